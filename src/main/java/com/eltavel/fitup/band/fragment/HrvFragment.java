/*
 * Shows heart-rate-variability figures for one day at a time in a pager covering the last 1000
 * days, alongside week and month bar charts, and offers date navigation, detail, Lorenz and
 * landscape screens, and screenshot sharing. Views are bound and filled once, only after the host
 * activity exists and the page has become visible. Each page selection runs show, which updates
 * the navigation controls and starts background threads that read HrvDao and post results to
 * MyHandler on the thread that created it. A day result is dropped if the pager has since moved to
 * another date. Week and month queries rerun only when the new date falls outside the cached tw/tm
 * day lists, and share outcomes reach the host activity's toasts through the same handler.
 */
package com.eltavel.fitup.band.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.activity.HrvInfoDataActivity;
import com.eltavel.fitup.band.activity.HrvLandActivity;
import com.eltavel.fitup.band.activity.LorenzActivity;
import com.eltavel.fitup.band.adapter.HrvHeadAdapter;
import com.eltavel.fitup.band.bean.HrvComplex;
import com.eltavel.fitup.band.bean.HrvHeadBean;
import com.eltavel.fitup.band.bean.HrvStatisticsBean;
import com.eltavel.fitup.band.dao.HrvDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HrvLeftView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvTouchView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every navigation and panel button, and as the Umeng share
 * callback whose results are forwarded to the handler as messages 4 to 6.
 */
public class HrvFragment extends Fragment implements View.OnClickListener,
        UMShareListener {
    /**
     * Set in onAttach and used for intents, dialogs and toasts; the toast helpers cast it to
     * HealthDataInfoActivity, so the host must be of that type.
     */
    private Activity myActivity;
    /**
     * Set in onActivityCreated; together with isVisible it decides when loadData may run.
     */
    private boolean isCreate;
    private boolean isVisible;
    private boolean isAdded;
    /**
     * Becomes true on the first successful loadData so views, data and listeners are set up only
     * once.
     */
    private boolean isLoaded;
    private String today;//今天的日期
    /**
     * Date the pager is focused on; starts from the "date" argument or today, then follows page
     * selections and the date dialog.
     */
    private String curDate;// 当前时间
    private ScrollView hsv_hrv;
    //top区
    private DateMoveView dmv_hrv;
    private ImageButton ib_hrv_land;
    private ImageButton ib_hrv_today;
    private TextView tv_hrv_date;
    private TextView tv_hrv_turn_left;
    private TextView tv_hrv_turn_right;
    private RelativeLayout rl_hrv_buoys;
    private RelativeLayout rl_hrv_buoys_info;
    private TextView tv_hrv_begin_time;
    private TextView tv_hrv_end_time;
    private TextView tv_max_hrv_value;
    private TextView tv_min_hrv_value;
    //中间区
    private HrvLeftView hlv_left;
    private MyViewPager vp_hrv;
    private TextView tv_hrv_index;//hrv值
    private ImageView iv_hrv_index;//指针
    private RelativeLayout rl_hrv_show_all_data;//展示全部数据
    private RelativeLayout rl_lorenz_statistics;//展示洛伦兹数据
    private RelativeLayout rl_hrv_show_statistics_data;//显示统计数据
    private LinearLayout ll_hrv_statistics;//统计数据
    private TextView tv_hrv_week_num;//第几周
    private HrvWeekView hwk_hrv;//周柱状图
    private TextView tv_hrv_month_num;//月份
    private HrvMonthView hmw_hrv;//月柱状图
    private RadioButton rb_hrv_collapse;//收起
    private Handler handler;
    private Runnable runnable;
    /**
     * One bean per day, oldest first; the last element is today, so a pager index maps directly to
     * a day offset.
     */
    private List<HrvHeadBean> hrvHeadBeanList;
    private HrvHeadAdapter hrvHeadAdapter;
    /**
     * Pager index shown first; stays 999 (today) when curDate is not among the generated days.
     */
    private int firstIndex;//第一次进入显示的位置

    private List<HrvStatisticsBean> hrvStatisticsBeans2;

    private HrvDao hrvDao;

    /**
     * Index value the pointer image was last animated to, used as the start of the next animation.
     */
    private int lastRoation;

    private String monthFirstDay;//一个月的第一天
    private String weekFirstDay;//周一
    /**
     * Average RR interval of the last accepted day result, passed on to the Lorenz screen together
     * with rrns.
     */
    private int avgRrn;//平均rrn
    private ArrayList<Integer> rrns;//rrns
    /**
     * Per-day statistics for the displayed week and month, replaced by the worker threads and read
     * by updateWeek/updateMonth after messages 2 and 3.
     */
    private List<HrvStatisticsBean> hrvWeeks;
    private List<HrvStatisticsBean> hrvMonths;
    private List<String> hasDataList;//有数据的日期
    private DateDialog dateDialog;
    private Dialog shareDialog;
    /**
     * Day timestamps of the week and month currently charted; null until the first show, and used
     * to skip requerying while the selected date stays inside them.
     */
    private List<Long> tw;//周的时间戳
    private List<Long> tm;//月的时间戳
    /**
     * Day index from the last accepted day result; 0 is shown as the empty text and moves the
     * pointer to the start.
     */
    private int index;

    /**
     * Day average HRV from the last accepted result; zero or below means the day has no data,
     * which clears the chart and the index.
     */
    private int avgHrv2;
    /**
     * Sums of the per-day averages, reset before each query; a total of zero means the whole week
     * or month is empty.
     */
    private int wHrvSum;//用于判断周和月是否有数据
    private int mHrvSum;

    private final String tag = "HrvFragment";


    private AlbumOrientationEventListener orientionListener;
    /**
     * Orientation state shared with the listener: preOrientation is the reading that started the
     * delayed check, newOrientation the latest rounded reading, onDelay marks a pending check, and
     * changed cancels it.
     */
    private int preOrientation = -1;
    private int newOrientation;

    private boolean onDelay = false;
    private boolean changed = false;

    public HrvFragment() {
        // Required empty public constructor
    }

    private Activity getMyActivity() {
        return myActivity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_hrv, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Whichever of this and setUserVisibleHint arrives second lets loadData pass its guard.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible transition counts; becoming hidden leaves isVisible true and does not
        // undo loading.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Runs init steps in order: views must be bound before initData sets fonts and visibility, and
     * listeners are added only once the pager and its list exist.
     */
    private void loadData() {
        if (isCreate && isVisible) {
            if (!isLoaded) {
                // Flag is set first, so any later lifecycle or visibility call skips the whole
                // block.
                isLoaded = true;
                initView();
                initData();
                addListener();
            }
        }
    }

    /**
     * Share result handlers run from MyHandler messages 4 to 6 on the handler's thread.
     */
    private void shareCancel() {
        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_share_cancel));
    }

    private void shareFail() {
        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_share_fail));
    }

    private void shareSuccess() {
        ((HealthDataInfoActivity) getMyActivity()).showSuccessToast(getString(R.string.app_share_success));
    }


    private void initView() {
        // Views are looked up in the host activity's view tree, so the fragment layout must
        // already be attached when this runs.
        hsv_hrv = (ScrollView) getActivity().findViewById(R.id.hsv_hrv);
        dmv_hrv = (DateMoveView) getActivity().findViewById(R.id.dmv_hrv);
        ib_hrv_land = (ImageButton) getActivity().findViewById(R.id.ib_hrv_land);
        ib_hrv_today = (ImageButton) getActivity().findViewById(R.id.ib_hrv_today);
        tv_hrv_date = (TextView) getActivity().findViewById(R.id.tv_hrv_date);
        tv_hrv_turn_left = (TextView) getActivity().findViewById(R.id.tv_hrv_turn_left);
        tv_hrv_turn_right = (TextView) getActivity().findViewById(R.id.tv_hrv_turn_right);
        rl_hrv_buoys = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv_buoys);
        rl_hrv_buoys_info = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv_buoys_info);
        tv_hrv_begin_time = (TextView) getActivity().findViewById(R.id.tv_hrv_begin_time);
        tv_hrv_end_time = (TextView) getActivity().findViewById(R.id.tv_hrv_end_time);
        tv_max_hrv_value = (TextView) getActivity().findViewById(R.id.tv_max_hrv_value);
        tv_min_hrv_value = (TextView) getActivity().findViewById(R.id.tv_min_hrv_value);

        hlv_left = (HrvLeftView) getActivity().findViewById(R.id.hlv_left);
        vp_hrv = (MyViewPager) getActivity().findViewById(R.id.vp_hrv);
        tv_hrv_index = (TextView) getActivity().findViewById(R.id.tv_hrv_index);
        iv_hrv_index = (ImageView) getActivity().findViewById(R.id.iv_hrv_index);
        rl_hrv_show_all_data = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv_show_all_data);
        rl_lorenz_statistics = (RelativeLayout) getActivity().findViewById(R.id.rl_lorenz_statistics);
        rl_hrv_show_statistics_data = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv_show_statistics_data);
        ll_hrv_statistics = (LinearLayout) getActivity().findViewById(R.id.ll_hrv_statistics);
        tv_hrv_week_num = (TextView) getActivity().findViewById(R.id.tv_hrv_week_num);
        hwk_hrv = (HrvWeekView) getActivity().findViewById(R.id.hwk_hrv);
        tv_hrv_month_num = (TextView) getActivity().findViewById(R.id.tv_hrv_month_num);
        hmw_hrv = (HrvMonthView) getActivity().findViewById(R.id.hmw_hrv);
        rb_hrv_collapse = (RadioButton) getActivity().findViewById(R.id.rb_hrv_collapse);
    }

    private void initData() {
        setFont();//字体
        // The handler and runnable hold the fragment only weakly, so queued work does not keep it
        // alive.
        runnable = new MyRunnable(this);
        handler = new MyHandler(this);
        hlv_left.setData(false);
        dmv_hrv.setVisibility(View.VISIBLE);
        rl_hrv_buoys.setVisibility(View.INVISIBLE);
        // Created only if absent, so a repeated call keeps the existing list.
        if (hrvStatisticsBeans2 == null) {
            hrvStatisticsBeans2 = new ArrayList<>();
        }
        today = DateUtil.getTodayDate();
        // Requires the fragment arguments to be set; an empty or missing "date" falls back to
        // today.
        String date = getArguments().getString("date");//传进来的date
        if (date == null || date.isEmpty()) {
            curDate = today;
        } else {
            curDate = date;
        }
        if (hrvDao == null) {
            hrvDao = new HrvDao(getMyActivity());
        }
        // Dates with stored data, handed to the date dialog.
        hasDataList = hrvDao.queryHasDataDate();
        initPager();//初始化viewPager
        // The first page is shown explicitly, because the initial setCurrentItem runs before the
        // page-change listener is installed in addListener.
        show(hrvHeadBeanList.get(firstIndex));//第一次展示
    }

    /**
     * Builds 1000 day beans from today minus 999 up to today, then attaches the adapter and jumps
     * to the focused day.
     */
    private void initPager() {
        hrvHeadBeanList = new ArrayList<>();
        firstIndex = 999;
        for (int i = 999; i >= 0; i--) {
            HrvHeadBean hrvHeadBean = new HrvHeadBean();
            String date = DateUtil.getDateByDate(today, -i);//获得日期
            hrvHeadBean.setDate(date);
            // The focused position is 999 minus the day offset; for a curDate three days before
            // today, i is 3 and firstIndex becomes 996.
            if (curDate != null && curDate.equals(date)) {//如果等于聚焦的日期 保存聚焦的位置
                firstIndex = 999 - i;
            }
            hrvHeadBeanList.add(hrvHeadBean);
        }
        //初始化adapter
        hrvHeadAdapter = new HrvHeadAdapter(getMyActivity(), hrvHeadBeanList, new HrvTouchView.TouchListener() {
            @Override
            public void onTouch(int index, long time, int max, int min, float transiX) {
                // A negative index from the touch view means the touch ended, so the date row
                // comes back and the buoy panel hides.
                if (index >= 0) {
                    dmv_hrv.setVisibility(View.INVISIBLE);
                    rl_hrv_buoys.setVisibility(View.VISIBLE);
                    tv_hrv_begin_time.setText(DateUtil.formatHm(time));
                    // The buoy shows a 20-minute span starting at the touched slot, matching the
                    // 20-minute windows queried in queryHrv.
                    tv_hrv_end_time.setText(DateUtil.formatHm(time + 20 * 60 * 1000));
                    tv_max_hrv_value.setText(max + "");
                    tv_min_hrv_value.setText(min + "");
                    rl_hrv_buoys_info.setTranslationX(transiX);
                } else {
                    dmv_hrv.setVisibility(View.VISIBLE);
                    rl_hrv_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        vp_hrv.setAdapter(hrvHeadAdapter);
        // Puts the pager on the focused day; since the list is ordered oldest first, index 999 is
        // today.
        vp_hrv.setCurrentItem(firstIndex);

    }



    //设置字体
    private void setFont() {
        // Needs the views bound in initView, which is why setFont runs first in initData.
        tv_max_hrv_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_min_hrv_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_hrv_index.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
    }

    private void addListener() {
        dmv_hrv.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // Swipes on the date row step the pager only while the left arrow is enabled, and
                // stay within index 0 and the last page.
                if (tv_hrv_turn_left.isEnabled()) {//可用状态
                    int index = vp_hrv.getCurrentItem();
                    if (index > 0) {
                        index--;
                        vp_hrv.setCurrentItem(index);
                    }
                }
            }

            @Override
            public void onRightMove() {
                if (tv_hrv_turn_left.isEnabled()) {
                    int index = vp_hrv.getCurrentItem();
                    if (index < hrvHeadBeanList.size() - 1) {
                        index++;
                        vp_hrv.setCurrentItem(index);
                    }
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        });
        vp_hrv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether swipe, arrow, today button or dialog, ends here and
                // refreshes curDate and all panels.
                HrvHeadBean headBean = hrvHeadBeanList.get(position);
                curDate = headBean.getDate();
                show(headBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ib_hrv_land.setOnClickListener(this);
        ib_hrv_today.setOnClickListener(this);
        tv_hrv_date.setOnClickListener(this);
        tv_hrv_turn_left.setOnClickListener(this);
        tv_hrv_turn_right.setOnClickListener(this);
        rl_hrv_show_all_data.setOnClickListener(this);
        rl_lorenz_statistics.setOnClickListener(this);
        rl_hrv_show_statistics_data.setOnClickListener(this);
        rb_hrv_collapse.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs one second after a landscape reading; if no different or unknown reading arrived
     * meanwhile, opens the landscape chart with the current date and orientation. onDelay is
     * cleared in either case so a new check can start.
     */
    private void checkOrientation() {
        if (!changed) {//没有变化 执行加载心率图横屏操作
            Activity activity = getMyActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, HrvLandActivity.class);
                intent.putExtra("date", curDate);
                intent.putExtra("orientation", newOrientation);
                startActivity(intent);
            }
        }
        onDelay = false;
    }


    /**
     * Refreshes the arrow and today controls, starts the day query, and requeries week and month
     * only when needed.
     */
    private void show(HrvHeadBean headBean) {
        String date = headBean.getDate();
        // Today's page hides the today button and disables the right arrow, since no later day
        // exists in the pager.
        if (date.equals(today)) {//是今天
            ib_hrv_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_hrv_turn_right.setEnabled(false);
        } else {
            ib_hrv_today.setVisibility(View.VISIBLE);
            // Compares day timestamps: earlier days enable the right arrow, while a date later
            // than today keeps it disabled.
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_health_top_turn);
                tv_hrv_turn_right.setEnabled(true);//不靠近今天 可用
            } else {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_hrv_turn_right.setEnabled(false);
            }
        }
        tv_hrv_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // Runs on every call; its result may arrive after the pager moves and is then discarded by
        // MyHandler.
        queryHrv(date);
        // First call: compute the week number and day stamps, then query; a null or empty list
        // shows the empty chart instead.
        if (tw == null) {
            int week = DateUtil.getWeekNum(date);//第几周
            tv_hrv_week_num.setText(week + "");
            tw = DateUtil.getWeekDate(date);//周的时间戳
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekHrv(tw);
            } else {
                hwk_hrv.setData(null, "");//没有数据
            }
        } else {
            Long curDateStamp = DateUtil.getDate(date);//获得时间戳
            // Same week as before means the cached chart stays; only a date outside tw rebuilds
            // it.
            if (!tw.contains(curDateStamp)) {//如果不包含当前时间戳
                int week = DateUtil.getWeekNum(date);//第几周
                tv_hrv_week_num.setText(week + "");
                tw = DateUtil.getWeekDate(date);//周的时间戳
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekHrv(tw);
                } else {
                    hwk_hrv.setData(null, "");
                }
            }
        }

        if (tm == null) {
            // The month label joins the first two dash-separated parts of the date string, so the
            // date must contain at least two dashes' worth of fields.
            String[] dateSplit = date.split("-");//分割时间
            String monthDate = dateSplit[0] + "-" + dateSplit[1];//获得年月
            tv_hrv_month_num.setText(monthDate);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                Logger.i("hrvFragment", "tm size =" + tm.size());
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthHrv(tm);
            } else {
                hmw_hrv.setData(null, "");
            }
        } else {
            Long curDateStamp = DateUtil.getDate(date);//获得时间戳
            // As with the week, the month is reloaded only when the date's day stamp is missing
            // from tm.
            if (!tm.contains(curDateStamp)) {//如果不包含当前时间戳
                String[] dateSplit = date.split("-");//分割时间
                String monthDate = dateSplit[0] + "-" + dateSplit[1];//获得年月
                tv_hrv_month_num.setText(monthDate);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthHrv(tm);
                } else {
                    hmw_hrv.setData(null, "");
                }
            }
        }
    }
    //查询hrv数据


    private void queryHrv(String _date) {
        // Runs on a new thread and reports through handler message 1, whose bundle carries the
        // queried date so stale results can be recognised.
        Logger.i(tag, "date= " + _date);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int dayIndex = 0;
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                List<HrvStatisticsBean> hrvStatisticsBeans = new ArrayList<>();
                ArrayList<Integer> rrnsList = new ArrayList<>();
                long date = DateUtil.getDate(_date);
                // Splits the first seven hours after the day stamp into 21 slots of 20 minutes;
                // each queries from the slot start to 19 minutes later, and empty slots are
                // skipped.
                for (int i = 0; i < 21; i++) {
                    int minutes = 20 * 60 * 1000;
                    HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(date + i * minutes, date + i * minutes + 19 * 60 * 1000);
                    if (hrvStatisticsBean != null) {
                        hrvStatisticsBeans.add(hrvStatisticsBean);
                    }
                }
                // Day average, RR list and index all use the same seven-hour window as the slots.
                int dayAvgHrv = Math.round(hrvDao.queryAvgHrv(date, date + 7 * 60 * 60 * 1000));
                //查询rrns
                List<String> rrnsStr = hrvDao.queryRRns(date, date + 7 * 60 * 60 * 1000);
                int rrnTotal = 0;
                int validCount = 0;
                for (String rrnStr : rrnsStr) {
                    String[] srcRRN = rrnStr.split(",");
                    for (String aSrc : srcRRN) {
                        // RR strings are comma-separated with brackets around the list; brackets
                        // are stripped from the first and last items before parsing.
                        if (aSrc.startsWith("[")) {
                            aSrc = aSrc.replace("[", "");
                        }
                        if (aSrc.endsWith("]")) {
                            aSrc = aSrc.replace("]", "");
                        }
                        int temp = Integer.parseInt(aSrc);
                        // Values are scaled by ten and only positive results are kept; "[80,0]"
                        // yields one value, 800, and a count of 1.
                        temp *= 10;
                        if (temp > 0) {
                            rrnsList.add(temp);
                            rrnTotal += temp;
                            validCount++;
                        }
                    }
                }
                int dayAvgRrn;
                // With no positive values the average is 0 instead of dividing by zero.
                if (validCount > 0) {
                    dayAvgRrn = rrnTotal / validCount;
                } else {
                    dayAvgRrn = 0;
                }
                // The index goes in the bundle beside the averages, while the slot list and RR
                // list travel as an HrvComplex in message.obj.
                dayIndex = hrvDao.queryIndex(date, date + 7 * 60 * 60 * 1000);//index
                Logger.i(tag, "index= " + dayIndex);
                HrvComplex hrvComplex = new HrvComplex();
                hrvComplex.setHrvStatisticsBeans(hrvStatisticsBeans);
                hrvComplex.setRrns(rrnsList);
                Message message = new Message();
                message.what = 1;
                message.obj = hrvComplex;
                Bundle result = new Bundle();
                result.putString("date", _date);
                result.putInt("index", dayIndex);
                result.putInt("avgHrv", dayAvgHrv);
                result.putInt("avgRrn", dayAvgRrn);
                message.setData(result);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Resets the sum, then a worker fills hrvWeeks with one statistics bean per day in tw, using
     * an empty bean for days without data so each day keeps its position.
     */
    private synchronized void queryWeekHrv(List<Long> tw) {
        wHrvSum = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                hrvWeeks = new ArrayList<>();
                for (int i = 0; i < tw.size(); i++) {
                    long dateStamp = tw.get(i);
                    HrvStatisticsBean statistics = hrvDao.queryStatistics(dateStamp, dateStamp + 7 * 60 * 60 * 1000);
                    if (statistics == null) {
                        statistics = new HrvStatisticsBean();
                    }
                    // Adds each day's average so updateWeek can tell an all-empty week from one
                    // with data.
                    wHrvSum += statistics.getAvgHrv();
                    statistics.setIndex(hrvDao.queryIndex(dateStamp, dateStamp + 7 * 60 * 60 * 1000));
                    hrvWeeks.add(statistics);
                }
                // Message 2 makes the handler call updateWeek on its own thread.
                handler.sendEmptyMessage(2);
            }
        }).start();

    }

    /**
     * Same procedure as the week query over the month's day stamps, ending with message 3 and
     * updateMonth.
     */
    private synchronized void queryMonthHrv(List<Long> tm) {
        mHrvSum = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                hrvMonths = new ArrayList<>();
                for (int i = 0; i < tm.size(); i++) {
                    long dateStamp = tm.get(i);
                    HrvStatisticsBean statistics = hrvDao.queryStatistics(dateStamp, dateStamp + 7 * 60 * 60 * 1000);
                    if (statistics == null) {
                        statistics = new HrvStatisticsBean();
                    }
                    mHrvSum += statistics.getAvgHrv();
                    statistics.setIndex(hrvDao.queryIndex(dateStamp, dateStamp + 7 * 60 * 60 * 1000));
                    hrvMonths.add(statistics);
                }
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    /**
     * Runs on the handler thread with an accepted day result: fills or clears the current page's
     * chart, sets the index text and colour, and animates the pointer.
     */
    private void update(List<HrvStatisticsBean> hrvStatisticsBeans2, ArrayList<Integer> rrns) {
        if (vp_hrv != null) {
            // No positive average means no chart data, so the page's list is set to null rather
            // than to the slot list.
            if (avgHrv2 <= 0) {
                hrvHeadBeanList.get(vp_hrv.getCurrentItem()).setHrvs(null);
                hrvHeadAdapter.notifyDataSetChanged();
            } else {
                hrvHeadBeanList.get(vp_hrv.getCurrentItem()).setHrvs(hrvStatisticsBeans2);
                hrvHeadAdapter.notifyDataSetChanged();
            }
        }
        if (getMyActivity() != null) {
            // A zero index or an empty day shows the empty text and forces index to 0, so the
            // pointer returns to the start.
            if (index == 0 || avgHrv2 <= 0) {
                SkinManager.get().setTextViewColor(tv_hrv_index, R.color.nor_cl_hrv_index_thumb);
                tv_hrv_index.setText(getMyActivity().getString(R.string.app_empty));
                index = 0;
            } else {
                SkinManager.get().setTextViewColor(tv_hrv_index, R.color.nor_cl_hrv_health_index);
                tv_hrv_index.setText(index + "");
            }
        }
        // Animates from the previous value to the new one, then stores the new one as the next
        // start.
        startAnimotion(lastRoation, index);
        lastRoation = index;//记录上次index位置
        this.rrns = rrns;
    }

    /**
     * A null list means no query has finished; a zero sum still passes the week start so the chart
     * can label the empty week.
     */
    private void updateWeek() {
        if (hrvWeeks != null) {
            if (wHrvSum > 0) {
                hwk_hrv.setData(hrvWeeks, weekFirstDay);
            } else {
                hwk_hrv.setData(null, weekFirstDay);
            }
        } else {
            hwk_hrv.setData(null, "");
        }
    }

    private void updateMonth() {
        if (hrvMonths != null) {
            if (mHrvSum > 0) {
                hmw_hrv.setData(hrvMonths, monthFirstDay);
            } else {
                hmw_hrv.setData(null, monthFirstDay);
            }
        } else {
            hmw_hrv.setData(null, "");
        }
    }

    /**
     * Maps the index to pixels as one hundredth of the screen width minus 19 dp on each side; for
     * a 1080 px screen where 19 dp is 57 px, unit is 9.66, and index 50 moves the pointer to 483
     * px.
     */
    private void startAnimotion(float start, float end) {
        float unit = ((float) ScreenUtil.getScreenWidth(getMyActivity()) - 2 * ScreenUtil.dip2px(getMyActivity(), 19)) / 100;
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_hrv_index, "translationX", start * unit, end * unit);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * The dialog and its listener are created once; later calls only refresh the data-date list
     * and the highlighted date.
     */
    private void showDateDialog(String date, List<String> hasDateList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    long stamp = DateUtil.getDate(date);
                    long curData = DateUtil.getDate(today);
                    // Dates after today are refused with a no-data toast.
                    if (stamp <= curData) {//大于今天日期 不显示
                        int index = -1;
                        for (int i = 0; i < hrvHeadBeanList.size(); i++) {
                            HrvHeadBean headBean = hrvHeadBeanList.get(i);
                            String headDate = headBean.getDate();
                            if (headDate.equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        // A date older than the 1000 pager days finds no match and gets the same
                        // toast; a match moves the pager and refreshes the panels even if that
                        // page is already current.
                        if (index != -1) {
                            curDate = date;
                            vp_hrv.setCurrentItem(index);
                            HrvHeadBean headBean = hrvHeadBeanList.get(index);
                            show(headBean);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString
                                    (R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString
                                (R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDateList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_hrv_land://横屏显示
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), HrvLandActivity.class);
                intent.putExtra("date", curDate);
                intent.putExtra("orientation", newOrientation);
                startActivity(intent);
                break;
            case R.id.ib_hrv_today:
                // The last pager index is always today.
                vp_hrv.setCurrentItem(hrvHeadBeanList.size() - 1);
                break;
            case R.id.tv_hrv_date:
                String date;
                // Uses today if curDate is empty, so the dialog always opens on some date.
                if (curDate.isEmpty()) {
                    date = today;
                } else {
                    date = curDate;
                }
                showDateDialog(date, hasDataList);
                break;

            case R.id.tv_hrv_turn_left:
                int leftIndex = vp_hrv.getCurrentItem();
                if (leftIndex > 0) {
                    leftIndex--;
                    vp_hrv.setCurrentItem(leftIndex);
                }
                break;
            case R.id.tv_hrv_turn_right:
                int rightIndex = vp_hrv.getCurrentItem();
                if (rightIndex < hrvHeadBeanList.size() - 1) {
                    rightIndex++;
                    vp_hrv.setCurrentItem(rightIndex);
                }
                break;
            case R.id.rl_hrv_show_all_data://显示所有数据
                MobclickAgent.onEvent(getMyActivity(), "hrv_showAll");
                Intent allIntent = new Intent();
                allIntent.setClass(getMyActivity(), HrvInfoDataActivity.class);
                allIntent.putExtra("date", curDate);
                startActivity(allIntent);
                break;
            case R.id.rl_lorenz_statistics://显示洛伦兹图
                MobclickAgent.onEvent(getMyActivity(), "hrv_showMore");
                Intent lorenzIntent = new Intent();
                lorenzIntent.setClass(getMyActivity(), LorenzActivity.class);
                // Passes the average and RR list from the last accepted day result; rrns stays
                // null until such a result arrives.
                lorenzIntent.putExtra("avgRrn", avgRrn);
                lorenzIntent.putExtra("rrns", rrns);
                startActivity(lorenzIntent);
                break;
            case R.id.rl_hrv_show_statistics_data://显示统计状态
                rl_hrv_show_statistics_data.setVisibility(View.GONE);
                ll_hrv_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_hrv_collapse://收起
                rl_hrv_show_statistics_data.setVisibility(View.VISIBLE);
                ll_hrv_statistics.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Renders the scroll view to a fixed PNG on external storage, then either opens the system
     * chooser or shares via Umeng to the chosen platform.
     */
    private void screenShoot(SHARE_MEDIA shareMedia, boolean isOtherStyle) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String fileName = path + "hrvShare.png";
        File data = new File(path);//创建分享图片路径
        if (!data.exists()) {
            data.mkdirs();
        }
        File photoFile = new File(fileName);
        // Any earlier image is deleted so a fresh file is created before the bitmap is written.
        if (photoFile.exists()) {
            photoFile.delete();
        }
        try {
            photoFile.createNewFile();
            // A null bitmap from the capture counts as failure and shows the screenshot-failed
            // toast.
            if (ScreenShootUtil.getScrollViewBitmap(hsv_hrv, fileName) != null) {
                if (isOtherStyle) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), photoFile);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(new File(fileName));
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    // Umeng reports the result back to this fragment's UMShareListener methods.
                    new ShareAction(getMyActivity()).setPlatform(shareMedia).withMedia(new UMImage(getMyActivity(), new File(fileName))).setCallback(this).share();
                }

            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string
                        .app_screen_fail));
            }

        } catch (Exception e) {
            // Any error while creating the file or sharing shows the same screenshot-failed toast.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }

    }

    /**
     * 显示分享框
     */
    public void showShareDialog() {
        // Does nothing before the fragment is attached; the dialog is built once and reused, and
        // each platform callback closes it before taking the screenshot.
        Activity activity = getMyActivity();
        if (activity != null) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity, new ShareDialog.OnShareListener() {
                    @Override
                    public void onWechatShare() {
                        dismiss();
                        screenShoot(SHARE_MEDIA.WEIXIN, false);
                    }

                    @Override
                    public void onWechatFriendShare() {
                        dismiss();
                        screenShoot(SHARE_MEDIA.WEIXIN_CIRCLE, false);
                    }

                    @Override
                    public void onWeiboShare() {
                        dismiss();
                        screenShoot(SHARE_MEDIA.SINA, false);
                    }

                    @Override
                    public void onQqShare() {
                        dismiss();
                        screenShoot(SHARE_MEDIA.QQ, false);
                    }

                    @Override
                    public void onQzoneShare() {
                        dismiss();
                        screenShoot(SHARE_MEDIA.QZONE, false);
                    }

                    @Override
                    public void onFacebookShare() {
                        dismiss();
                        screenShoot(SHARE_MEDIA.FACEBOOK, false);
                    }

                    @Override
                    public void onWhatsappShare() {
                        dismiss();
                        screenShoot(SHARE_MEDIA.WHATSAPP, false);
                    }

                    @Override
                    public void onTwitterShare() {
                        dismiss();
                        screenShoot(SHARE_MEDIA.TWITTER, false);
                    }

                    @Override
                    public void onTelegramShare() {
                        dismiss();
                    }

                    @Override
                    public void onLineShare() {
                        dismiss();
                    }

                    @Override
                    public void onSkypeShare() {
                        dismiss();
                    }

                    @Override
                    public void onMoreShare() {
                        dismiss();
                        // Only the "more" option uses the system chooser instead of a Umeng
                        // platform.
                        screenShoot(SHARE_MEDIA.MORE, true);
                    }

                });
                shareDialog.setCanceledOnTouchOutside(true);
            }
            shareDialog.show();
        }

    }

    /**
     * Safe to call before the dialog exists because of the null check.
     */
    private void dismiss() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Share results are posted to the handler so the toast runs on the handler's thread.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(6);
    }

    /**
     * Holds the fragment weakly, and when posted with a delay it does nothing if the fragment has
     * been collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<HrvFragment> weakReference;

        MyRunnable(HrvFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            HrvFragment activity = weakReference.get();
            if (activity != null) {
                activity.checkOrientation();
            }
        }
    }

    /**
     * Every background result and share outcome comes through here: 1 day data, 2 week, 3 month, 4
     * to 6 share success, failure and cancel.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HrvFragment> weakReference;

        public MyHandler(HrvFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HrvFragment activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1://更新日数据
                        Bundle result = msg.getData();
                        // Drops a day result whose date is no longer the current page, so fast
                        // paging cannot show an older day's data.
                        if (activity.vp_hrv != null && !activity.hrvHeadBeanList.get(activity.vp_hrv.getCurrentItem()).getDate().equals(result.getString("date"))) {
                            break;
                        }
                        activity.index = result.getInt("index");
                        activity.avgHrv2 = result.getInt("avgHrv");
                        activity.avgRrn = result.getInt("avgRrn");
                        HrvComplex hrvComplex = (HrvComplex) msg.obj;
                        List<HrvStatisticsBean> hrvStatisticsBeans = hrvComplex.getHrvStatisticsBeans();
                        ArrayList<Integer> rrns = hrvComplex.getRrns();
                        activity.update(hrvStatisticsBeans, rrns);
                        break;
                    case 2://更新周数据
                        activity.updateWeek();
                        break;
                    case 3://更新月数据
                        activity.updateMonth();
                        break;
                    case 4://分享成功
                        activity.shareSuccess();
                        break;
                    case 5://分享失败
                        activity.shareFail();
                        break;
                    case 6://取消分享
                        activity.shareCancel();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Rounds sensor angles to quarter turns and, on a landscape reading, schedules
     * checkOrientation one second later.
     */
    private class AlbumOrientationEventListener extends OrientationEventListener {

        /**
         * Creates a new OrientationEventListener for the specified context using the default system
         * delay for sensor updates.
         */
        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        /**
         * Creates a new OrientationEventListener for the specified context using the given system
         * delay for sensor updates.
         *
         * @param rate    The desired delay between sensor updates.
         */
        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            Logger.i("RateFragment", "orientation=" + orientation);
            // The sensor reports unknown when the device lies flat; during a pending check this
            // cancels the landscape switch.
            if (orientation == ORIENTATION_UNKNOWN) {//忽略平躺状态
                if (onDelay) {
                    changed = true;
                }
                return;
            }
            // Rounds to the nearest multiple of 90 with a 30-degree lead and wraps 360 to 0; 65
            // becomes 95 / 90 * 90 = 90, and 340 becomes 360, then 0.
            orientation = (orientation + 30) / 90 * 90;
            orientation %= 360;
            Logger.i("RateFragment", "orat=" + orientation);
            newOrientation = orientation;
            if (!onDelay && newOrientation == 90 || newOrientation == 270) {
                changed = false;
                onDelay = true;
                preOrientation = newOrientation;
                handler.postDelayed(runnable, 1000);
            }
            // Any reading other than the one that started the delay marks the orientation as
            // changed, so checkOrientation will not open the landscape screen.
            if (newOrientation != preOrientation) {
                changed = true;
            }

        }
    }
}
