/*
 * Shows one day's heart rate variability in a paged chart, with week and month summaries below and
 * a pointer that slides to the day's index. Loading waits until the activity is created and the
 * fragment is visible; it then finds the views, builds a 1000-page pager of consecutive days
 * ending today, and attaches listeners. Each page change goes through show, which updates the
 * arrows and title and starts worker threads for the day and, when needed, the week and month.
 * Workers post results to MyHandler on the main thread, which drops any result that is no longer
 * current.
 */
package com.eltavel.fitup.health.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.HrvInfoDataActivity;
import com.eltavel.fitup.health.activity.LorenzActivity;
import com.eltavel.fitup.health.adapter.HrvHeadAdapter;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HrvComplex;
import com.eltavel.fitup.health.model.HrvHeadBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HrvLeftView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvTouchView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.MyViewPager;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 心率变异性主页面
 */
public class HrvFragment extends Fragment implements View.OnClickListener {
    /**
     * Built on the first call to showDateDialog and reused after that, so its listener is attached
     * only once.
     */
    private DateDialog dateDialog;
    private final String tag = "HrvFragment";
    private DateMoveView dmv_hrv;                 //月日历
    private ImageButton ib_hrv_land;            //横屏
    private ImageButton ib_hrv_today;           //返回当天
    private TextView tv_hrv_date;               //日历标题
    private TextView tv_hrv_turn_left;          //日历前一天
    private TextView tv_hrv_turn_right;         //日历后一天
    private ScrollView hsv_hrv;                  //ScrollView
    private RelativeLayout rl_hrv_buoys;         //浮动的浮标信息
    private RelativeLayout rl_hrv_buoys_info;    //浮标本身
    private TextView tv_hrv_begin_time;          //浮标开始时间
    private TextView tv_hrv_end_time;            //浮标结束时间
    private TextView tv_max_hrv_value;           //最大心率变异值
    private TextView tv_min_hrv_value;           //最小心率变异值
    private HrvLeftView hlv_left;               //日显示的左侧图
    private MyViewPager vp_hrv;                 //按日翻页的心率变异图
    private TextView tv_hrv_index;              //心率变异性指数
    private ImageView iv_hrv_index;             //心率变异性指针
    private RelativeLayout rl_hrv_show_all_data; //显示全部数据按钮
    private RelativeLayout rl_lorenz_statistics;  //洛伦兹统计
    private RelativeLayout rl_hrv_show_statistics_data;//查看统计数据按钮
    private LinearLayout ll_hrv_statistics;     //统计部分
    private TextView tv_hrv_week_num;           //时间第几周
    private HrvWeekView hwk_hrv;                //周统计图
    private TextView tv_hrv_month_num;          //时间第几月
    private HrvMonthView hmw_hrv;               //月统计图
    private RelativeLayout rl_hrv_collapse;     //收起按钮

    /**
     * Created in initData before the first query thread starts, because every worker thread posts
     * its result to it.
     */
    private Handler handler;
    /**
     * Used with isVisible to gate loadData: both must be true before setup runs, and isLoaded
     * makes setup run at most once.
     */
    private boolean isCreate;
    private boolean isLoaded;
    /**
     * Only ever set to true, so after the fragment has been visible once, a later false hint does
     * not undo it.
     */
    private boolean isVisible;
    /**
     * Date of the page being shown, in the same string form as HrvHeadBean dates; the date dialog
     * and the all-data screen receive it.
     */
    private String curDate; //日期
    private String today;

    private HrvDao hrvDao;
    private Activity myActivity;
    private List<HrvHeadBean> hrvHeadBeanList; //ViewPage的适配器数据
    private HrvHeadAdapter hrvHeadAdapter;
    /**
     * Position the pager opens on: 999, which is today, unless curDate matches an earlier page.
     */
    private int firstIndex;  //当前显示的日期
    private List<HrvStatisticsBean> hrvStatisticsBeans2; //日数据
    private ArrayList<Integer> rrns;                                    //洛伦兹数据
    /**
     * Set from handler message 1 and reset to 0 by update when the day has no data; startAnimotion
     * reads it as a position on a 0 to 100 scale.
     */
    private int index;                                      //心率变异性指数
    private int avgRrn;                                     //洛伦兹平均rrn
    private int avgHrv2;                                    //心率变异性平均值
    /**
     * Index the pointer was last animated to, so that each animation starts where the previous one
     * ended.
     */
    private int lastRoation;                                //保存上次指针的位置

    /**
     * The handler compares the list in message 2 with this field by reference, so replacing it in
     * show makes any week query still running stale.
     */
    private List<Long> tw;                                  //当前星期的日期
    /**
     * Compared by reference with the list in message 3, the same way as tw, so a month result for
     * a replaced list is ignored.
     */
    private List<Long> tm;                                  //当前月显示的天数
    private int wHrvSum;                                    //一周的hrv总值
    private int mHrvSum;                                    //一月的hrv总值
    private List<HrvStatisticsBean> hrvWeeks;               //周数据
    private String weekFirstDay;                           //周数据的第一天
    private List<HrvStatisticsBean> hrvMonths;              //月数据
    private String monthFirstDay;                          //月数据第一天

    private DateDialog2 dateDialog2;
    private List<String> hasDataList;                      //有数据的日期

    public HrvFragment() {
    }

    /**
     * Returns the activity stored in onAttach, which is null until the fragment has been attached.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_hrv, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view hierarchy as ready; whichever of this and a true visibility hint comes
        // second performs the load.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint is recorded and triggers loading; loadData itself ignores the call
        // until onActivityCreated has also run.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
    }


    /**
     * Order matters: initView fills the view fields that initData uses, and addListener runs last,
     * so the pager's first setCurrentItem in initPager reaches no page listener.
     */
    private void loadData() {
        if (!isCreate || !isVisible) {
            return;
        }
        if (isLoaded) {
            return;
        }
        isLoaded = true;
        initView();
        initData();
        addListener();
    }


    private void initView() {
        // Each view is found by id through the host activity, which relies on the fragment's
        // inflated layout already being in the activity's hierarchy, as it is once
        // onActivityCreated has run.
        hsv_hrv = getActivity().findViewById(R.id.hsv_hrv);
        dmv_hrv = getActivity().findViewById(R.id.dmv_hrv);
        ib_hrv_land = getActivity().findViewById(R.id.ib_hrv_land);
        ib_hrv_today = getActivity().findViewById(R.id.ib_hrv_today);
        tv_hrv_date = getActivity().findViewById(R.id.tv_hrv_date);
        tv_hrv_turn_left = getActivity().findViewById(R.id.tv_hrv_turn_left);
        tv_hrv_turn_right = getActivity().findViewById(R.id.tv_hrv_turn_right);
        rl_hrv_buoys = getActivity().findViewById(R.id.rl_hrv_buoys);
        rl_hrv_buoys_info = getActivity().findViewById(R.id.rl_hrv_buoys_info);
        tv_hrv_begin_time = getActivity().findViewById(R.id.tv_hrv_begin_time);
        tv_hrv_end_time = getActivity().findViewById(R.id.tv_hrv_end_time);
        tv_max_hrv_value = getActivity().findViewById(R.id.tv_max_hrv_value);
        tv_min_hrv_value = getActivity().findViewById(R.id.tv_min_hrv_value);
        hlv_left = getActivity().findViewById(R.id.hlv_left);
        vp_hrv = getActivity().findViewById(R.id.vp_hrv);
        tv_hrv_index = getActivity().findViewById(R.id.tv_hrv_index);
        iv_hrv_index = getActivity().findViewById(R.id.iv_hrv_index);
        rl_hrv_show_all_data = getActivity().findViewById(R.id.rl_hrv_show_all_data);
        rl_lorenz_statistics = getActivity().findViewById(R.id.rl_lorenz_statistics);
        rl_hrv_show_statistics_data = getActivity().findViewById(R.id.rl_hrv_show_statistics_data);
        ll_hrv_statistics = getActivity().findViewById(R.id.ll_hrv_statistics);
        tv_hrv_week_num = getActivity().findViewById(R.id.tv_hrv_week_num);
        hwk_hrv = getActivity().findViewById(R.id.hwk_hrv);
        tv_hrv_month_num = getActivity().findViewById(R.id.tv_hrv_month_num);
        hmw_hrv = getActivity().findViewById(R.id.hmw_hrv);
        rl_hrv_collapse = getActivity().findViewById(R.id.rl_hrv_collapse);
    }

    private void initData() {
        setFont();
        // The handler must exist before show, at the end of this method, starts the first query
        // thread.
        handler = new MyHandler(this);
        rrns = new ArrayList<>();
        hlv_left.setData(false);
        dmv_hrv.setVisibility(View.VISIBLE);
        // The buoy stays hidden until a touch on the chart reports a segment.
        rl_hrv_buoys.setVisibility(View.INVISIBLE);
        if (hrvStatisticsBeans2 == null) {
            hrvStatisticsBeans2 = new ArrayList<>();
        }
        today = DateUtil.getTodayDate();
        // The fragment must have been given arguments; a missing or empty "date" falls back to
        // today.
        String date = getArguments().getString("date"); //获取传递过来的日期
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }
        if (hrvDao == null) {
            hrvDao = new HrvDao(getMyActivity());
        }

        hasDataList = hrvDao.queryHasDataDate();

        initPager();
        // Shows the opening page directly, because listeners are not attached yet and the pager's
        // initial selection produces no onPageSelected call.
        show(hrvHeadBeanList.get(firstIndex));
    }

    /**
     * The loop runs i from 999 down to 0 and adds today minus i days, so page p holds today minus
     * (999 - p) days and the last page is today. For example, a curDate three days before today
     * matches at i = 3, giving firstIndex = 996. A curDate more than 999 days back, or after
     * today, matches nothing, and the pager opens on today.
     */
    private void initPager() {
        hrvHeadBeanList = new ArrayList<>();
        int cItem = 999;
        firstIndex = cItem;
        for (int i = cItem; i >= 0; i--) {
            HrvHeadBean heatHeadBean = new HrvHeadBean();
            String date = DateUtil.getDateByDate(today, -i);
            heatHeadBean.setDate(date);
            if (curDate != null && curDate.equals(date)) {
                firstIndex = cItem - i;
            }
            hrvHeadBeanList.add(heatHeadBean);
        }

        hrvHeadAdapter = new HrvHeadAdapter(getMyActivity(), hrvHeadBeanList, new HrvTouchView.TouchListener() {
            @Override
            public void onTouch(int index, long startTime, int maxHrv, int minHrv, float translationX) {
                // A non-negative index means the finger is over a segment: the month calendar is
                // hidden and the buoy shows that segment's 20-minute window and its max and min,
                // shifted to translationX. A negative index brings the calendar back.
                if (index >= 0) {
                    dmv_hrv.setVisibility(View.INVISIBLE);
                    rl_hrv_buoys.setVisibility(View.VISIBLE);
                    tv_hrv_begin_time.setText(DateUtil.formatHm(startTime));
                    tv_hrv_end_time.setText(DateUtil.formatHm(startTime + 1200000L)); //20分钟一段
                    tv_max_hrv_value.setText("" + maxHrv);
                    tv_min_hrv_value.setText("" + minHrv);
                    rl_hrv_buoys_info.setTranslationX(translationX);
                } else {
                    dmv_hrv.setVisibility(View.VISIBLE);
                    rl_hrv_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        vp_hrv.setAdapter(hrvHeadAdapter);
        vp_hrv.setCurrentItem(firstIndex);
    }


    /**
     * 设置字体样式
     */
    private void setFont() {
        tv_max_hrv_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_min_hrv_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_hrv_index.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
    }

    private void addListener() {
        // Swipes on the calendar strip page the chart the same way as the arrow buttons, one day
        // at a time.
        dmv_hrv.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // Like the left arrow, this moves the pager to a lower position, which shows an
                // earlier day.
                if (tv_hrv_turn_left.isEnabled()) {
                    int currItem = vp_hrv.getCurrentItem();
                    if (currItem > 0) {
                        vp_hrv.setCurrentItem(--currItem);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Moves the pager to the next, later day and stops at the last page, which is
                // today.
                if (tv_hrv_turn_left.isEnabled()) {
                    int currItem = vp_hrv.getCurrentItem();
                    if (currItem < hrvHeadBeanList.size() - 1) {
                        vp_hrv.setCurrentItem(++currItem);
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
                // curDate is updated before show so that the dialogs and the all-data screen use
                // the date now on screen.
                HrvHeadBean hrvBean = hrvHeadBeanList.get(position);
                curDate = hrvBean.getDate();
                show(hrvBean);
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
        rl_hrv_collapse.setOnClickListener(this);
    }


    /**
     * 显示跟当前日期有关的内容
     */
    private void show(HrvHeadBean hrvBean) {
        String date = hrvBean.getDate();
        // On today the right arrow is disabled and the return-to-today button is hidden. An
        // earlier date enables the right arrow, and a later date disables it.
        if (date.equals(today)) {
            ib_hrv_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_hrv_turn_right.setEnabled(false);
        } else {
            ib_hrv_today.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_health_top_turn);
                tv_hrv_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_hrv_turn_right.setEnabled(false);
            }
        }
        tv_hrv_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // The day query runs on every call; the week and month queries below run only when the
        // date leaves the cached range.
        queryHrv(date);
        //周数据
        if (tw == null) {
            int weekNum = DateUtil.getWeekNum(date);
            tv_hrv_week_num.setText(weekNum + "");
            tw = DateUtil.getWeekDate(date);
            // A null or empty week list clears the chart without starting a query.
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekHrv(tw);
            } else {
                hwk_hrv.setData(null, "");
            }
        } else {
            Long time = DateUtil.getDate(date);
            if (!tw.contains(time)) {
                int weekNum = DateUtil.getWeekNum(date);
                tv_hrv_week_num.setText(weekNum + "");
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekHrv(tw);
                } else {
                    hwk_hrv.setData(null, "");
                }
            }

        }

        //月数据
        if (tm == null) {
            // The month label is built from the first two dash-separated parts of the date, so a
            // date shaped YYYY-MM-DD is shown as YYYY.MM.
            String[] spDate = date.split("-");
            String year_month = spDate[0] + "." + spDate[1];
            tv_hrv_month_num.setText(year_month);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                Logger.i("hrvFragment", "tm size =" + tm.size());
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthHrv(tm);
            } else {
                hmw_hrv.setData(null, "");
            }
        } else {
            Long time = DateUtil.getDate(date);
            // Same rule as the week: tm is replaced, and the month is queried again, only when the
            // date's day start is not in the cached month.
            if (!tm.contains(time)) {
                String[] spDate = date.split("-");
                String year_month = spDate[0] + "." + spDate[1];
                tv_hrv_month_num.setText(year_month);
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

    /**
     * 查询日数据
     */
    private synchronized void queryHrv(final String date) {
        // Only starting the thread happens under the lock; the queries in run execute after the
        // method has returned.
        Logger.i("HrvFragment", "date= " + date);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a worker thread, so the results are kept in locals and reach the
                // fields index, avgRrn, avgHrv2 and rrns only through handler message 1.
                int index = 0;
                int avgRrn = 0;
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                List<HrvStatisticsBean> hrvOfDays = new ArrayList<>();
                ArrayList<Integer> rrns2 = new ArrayList<>();
                long beginT = DateUtil.getDate(date);
                // The window is 21 segments of 20 minutes from the day's start, which is 420
                // minutes or 25200000 ms, the same span used for the average, RR and index queries
                // below. Each segment queries 1140000 ms (19 minutes) from its start, and segments
                // with no result are skipped.
                for (int i = 0; i < 21; i++) {
                    long segmentStart = i * 20 * 60 * 1000L + beginT;
                    HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(segmentStart,
                            1140000L + segmentStart, false);
                    if (hrvStatisticsBean != null) {
                        hrvOfDays.add(hrvStatisticsBean);
                    }
                }

                // The rounded average decides later whether the day has data: update treats 0 or
                // less as none.
                int avgHrv2 = Math.round(hrvDao.queryAvgHrv(beginT, beginT + 25200000L));
                List<String> rrs = hrvDao.queryRRns(beginT, beginT + 25200000L);
                int rrnsNum = 0;  //洛伦兹数据总和
                int count = 0;  //数据个数
                // Each stored string is a comma list that may carry brackets at its ends. Every
                // value is multiplied by 10, and only positive results are kept and averaged. For
                // example, "[80,0,75]" gives 800 and 750, a sum of 1550 and a count of 2, so
                // avgRrn is 775. A token that is not a plain integer, such as one with a space,
                // makes parseInt throw, which ends the thread with no message.
                for (String r : rrs) {
                    String[] r2 = r.split(",");
                    for (String rr : r2) {
                        if (rr.startsWith("[")) {
                            rr = rr.replace("[", "");
                        }
                        if (rr.endsWith("]")) {
                            rr = rr.replace("]", "");
                        }
                        int rrn = Integer.parseInt(rr) * 10;
                        if (rrn > 0) {
                            rrns2.add(rrn);
                            rrnsNum = (rrnsNum + rrn);
                            count = count + 1;
                        }
                    }
                }
                // Integer division; when no positive values were found avgRrn stays 0.
                if (count > 0) { //取洛伦兹的平均数据
                    avgRrn = rrnsNum / count;
                } else {
                    avgRrn = 0;
                }
                index = hrvDao.queryIndex(beginT, beginT + 25200000L); //取心率变异性指数
                Logger.i(tag, "index = " + index
                        + "avgRrn = " + avgRrn
                        + "avgHrv2 = " + avgHrv2 + "rrs = " + rrs);
                HrvComplex hrvComplex = new HrvComplex();
                hrvComplex.setHrvStatisticsBeans(hrvOfDays);
                hrvComplex.setRrns(rrns2);
                // Index and avgRrn travel in arg1 and arg2, and the rest goes in obj together with
                // the date, so that the handler can match the result to the current page.
                Message message = new Message();
                message.what = 1;
                message.arg1 = index;
                message.arg2 = avgRrn;
                message.obj = new Object[]{hrvComplex, date, avgHrv2};
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 统计一周的数据
     */
    private synchronized void queryWeekHrv(final List<Long> tw) {
        // Resets the field before the thread starts; the worker builds its own sum and list, which
        // replace the fields only through message 2.
        wHrvSum = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                // The list and sum are built locally and reach the fields only through message 2,
                // which is dropped if another week has been chosen since.
                List<HrvStatisticsBean> hrvWeeks = new ArrayList<>();
                int wHrvSum = 0;
                // Each day is queried over its first 25200000 ms with the true flag, and its
                // average is added to the sum, so that updateWeek can tell a week with no data
                // (sum 0) from one with data.
                for (int i = 0; i < tw.size(); i++) {
                    long beginT = tw.get(i);
                    HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(beginT, beginT + 25200000L, true);
                    wHrvSum = wHrvSum + hrvStatisticsBean.getAvgHrv();
                    hrvStatisticsBean.setIndex(hrvDao.queryIndex(beginT, beginT + 25200000L));
                    hrvWeeks.add(hrvStatisticsBean);
                }
                // The week list passed in travels with the result, so the handler can check it
                // against the current tw by reference.
                handler.sendMessage(handler.obtainMessage(2, new Object[]{hrvWeeks, wHrvSum, tw}));
            }
        }).start();

    }

    /**
     * 统计一个月的数据
     */
    private synchronized void queryMonthHrv(final List<Long> tm) {
        // Works like queryWeekHrv, but over the month's days, and reports through message 3.
        mHrvSum = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                List<HrvStatisticsBean> hrvMonths = new ArrayList<>();
                int mHrvSum = 0;
                for (int i = 0; i < tm.size(); i++) {
                    long beginT = tm.get(i);
                    HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(beginT, beginT + 25200000L, true);
                    // The sum lets updateMonth draw an empty chart when every day of the month
                    // averages 0.
                    mHrvSum = mHrvSum + hrvStatisticsBean.getAvgHrv();
                    hrvStatisticsBean.setIndex(hrvDao.queryIndex(beginT, beginT + 25200000L));
                    hrvMonths.add(hrvStatisticsBean);
                }
                handler.sendMessage(handler.obtainMessage(3, new Object[]{hrvMonths, mHrvSum, tm}));
            }
        }).start();
    }

    /**
     * Holds the fragment through a weak reference so a pending message does not keep it reachable;
     * messages that arrive after it has been collected are ignored. It is built in initData with
     * no looper argument, so it delivers messages on the thread that built it, the main thread
     * there.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HrvFragment> reference;

        public MyHandler(HrvFragment hrvFragment) {
            reference = new WeakReference<>(hrvFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HrvFragment hrvFragment = reference.get();
            if (hrvFragment != null) {
                switch (msg.what) {
                    case 1: {
                        Object[] result = (Object[]) msg.obj;
                        HrvComplex hrvComplex = (HrvComplex) result[0];
                        List<HrvStatisticsBean> hrvOfDays = hrvComplex.getHrvStatisticsBeans();
                        ArrayList<Integer> rrns = hrvComplex.getRrns();
                        // The day result is applied only if its date equals the date of the
                        // current page, so a slow query for a page already left cannot overwrite
                        // the day on screen. When vp_hrv is null the check passes.
                        if (hrvFragment.vp_hrv == null || result[1].equals(hrvFragment.hrvHeadBeanList
                                .get(hrvFragment.vp_hrv.getCurrentItem()).getDate())) {
                            hrvFragment.index = msg.arg1;
                            hrvFragment.avgRrn = msg.arg2;
                            hrvFragment.avgHrv2 = (Integer) result[2];
                            hrvFragment.update(hrvOfDays, rrns);
                        }
                    }
                    break;
                    case 2: {
                        Object[] result = (Object[]) msg.obj;
                        // Reference comparison: the week result is applied only if show has not
                        // replaced tw since this query started.
                        if (result[2] == hrvFragment.tw) {
                            hrvFragment.hrvWeeks = (List<HrvStatisticsBean>) result[0];
                            hrvFragment.wHrvSum = (Integer) result[1];
                            hrvFragment.updateWeek();
                        }
                    }
                    break;
                    case 3: {
                        Object[] result = (Object[]) msg.obj;
                        // Same check for the month: a result for a tm list that has since been
                        // replaced is ignored.
                        if (result[2] == hrvFragment.tm) {
                            hrvFragment.hrvMonths = (List<HrvStatisticsBean>) result[0];
                            hrvFragment.mHrvSum = (Integer) result[1];
                            hrvFragment.updateMonth();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * The day data is stored on the current page; results for any other date are dropped before
     * this is called.
     */
    private void update(List<HrvStatisticsBean> hrvOfDays, ArrayList<Integer> rrns) {
        if (vp_hrv != null) {
            // An average of 0 or less clears the chart data of the current page; otherwise that
            // page gets the day's segments.
            if (avgHrv2 <= 0) {   //表示没有数据
                hrvHeadBeanList.get(vp_hrv.getCurrentItem()).setHrvs(null);
                hrvHeadAdapter.notifyDataSetChanged();
            } else {
                hrvHeadBeanList.get(vp_hrv.getCurrentItem()).setHrvs(hrvOfDays);
                hrvHeadAdapter.notifyDataSetChanged();
            }
        }

        if (getMyActivity() != null) {
            // With no index or no average, the index shows as empty, and index, rrns and avgRrn
            // are reset, so the pointer animates back to 0 and the Lorenz screen opens with empty
            // data.
            if (index == 0 || avgHrv2 <= 0) {
                SkinManager.get().setTextViewColor(tv_hrv_index, R.color.nor_cl_hrv_index_thumb);
                tv_hrv_index.setText(getMyActivity().getString(R.string.app_empty));
                index = 0;
                this.rrns = new ArrayList<>();
                avgRrn = 0;
            } else {
                SkinManager.get().setTextViewColor(tv_hrv_index, R.color.nor_cl_hrv_health_index);
                tv_hrv_index.setText(index + "");
                this.rrns = rrns;
            }
        }

        // Saving index after starting the animation makes the next animation begin from this
        // position.
        startAnimotion(lastRoation, index);
        lastRoation = index;
    }


    private void updateWeek() {
        if (hrvWeeks != null) {
            // A week whose daily averages sum to 0 is drawn without data but keeps its first-day
            // label.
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
        // Same rule as updateWeek: a month sum of 0 draws an empty chart that still has its
        // first-day label.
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
     * Maps a 0 to 100 scale onto the screen width, less 25 dp of padding on each side. For
     * example, on a 1080 px screen with 25 dp equal to 75 px, each point is (1080 - 150) / 100 =
     * 9.3 px, so index 60 puts the pointer at translationX 558. The move takes one second.
     */
    private void startAnimotion(float from, float to) {
        float screenWidth = ScreenUtil.getScreenWidth(getMyActivity());
        float padding = ScreenUtil.dip2px(getMyActivity(), 25);
        float singleP2 = (screenWidth - padding * 2) / 100;
        float fo = singleP2 * from;
        float ft = singleP2 * to;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(iv_hrv_index, "translationX", fo, ft);
        animatorX.setDuration(1000);
        animatorX.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hrv_date:
                // Opens the second date dialog with the shown date and today.
                showDateDialog2(curDate, today);
                break;
            case R.id.ib_hrv_today:
                // The last page is always today.
                vp_hrv.setCurrentItem(hrvHeadBeanList.size() - 1);
                break;

            case R.id.tv_hrv_turn_left:
                // The arrows step one page within the list's bounds; the page listener then
                // updates curDate and calls show.
                int curr = vp_hrv.getCurrentItem();
                if (curr > 0) {
                    vp_hrv.setCurrentItem(--curr);
                }
                break;
            case R.id.tv_hrv_turn_right:
                int curr2 = vp_hrv.getCurrentItem();
                if (curr2 < hrvHeadBeanList.size() - 1) {
                    vp_hrv.setCurrentItem(++curr2);
                }
                break;
            case R.id.rl_hrv_show_all_data: {
                Intent intent2 = new Intent();
                intent2.setClass(getMyActivity(), HrvInfoDataActivity.class);
                // The all-data screen opens on the day currently shown.
                intent2.putExtra("date", curDate);
                startActivity(intent2);
            }
            break;
            case R.id.rl_hrv_show_statistics_data: { //展开
                // Expanding hides the button and shows the statistics; collapsing below does the
                // reverse.
                rl_hrv_show_statistics_data.setVisibility(View.GONE);
                ll_hrv_statistics.setVisibility(View.VISIBLE);
            }
            break;

            case R.id.rl_hrv_collapse: { //收起
                rl_hrv_show_statistics_data.setVisibility(View.VISIBLE);
                ll_hrv_statistics.setVisibility(View.GONE);
            }
            break;

            case R.id.rl_lorenz_statistics: { //洛伦兹统计
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), LorenzActivity.class);
                // After a day with no data, update has reset these, so the Lorenz screen receives
                // 0 and an empty list.
                intent.putExtra("avgRrn", avgRrn);
                intent.putExtra("rrns", rrns);
                Logger.i("HrvFragment", "avgRRn = " + avgRrn + "rrns = " + rrns.size());
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Captures the whole scroll view into a new PNG in a share folder on external storage and
     * offers it through a share chooser. The failure toast casts the host to
     * HealthDataInfoActivity, so this needs that activity as its host.
     */
    public void screenShoot() {
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String filePath = fileName + System.currentTimeMillis() + ".png";
        File path = new File(fileName);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(filePath);
        // Any existing file with the same timestamped name is replaced.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            if (ScreenShootUtil.getScrollViewBitmap(hsv_hrv, filePath) != null) {
                Intent intent = new Intent();
                Uri fileUri;
                // From Android N, a file URI may not be handed to another app, so a FileProvider
                // content URI with a read grant is used; older versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(getMyActivity(),
                            getMyActivity().getString(R.string.app_file_provider), file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri); //传输图片或者文件 采用流的方式
                intent.setType("image/*");   //分享文件

                startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
            } else {
                ((HealthDataInfoActivity) getMyActivity())
                        .showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity())
                    .showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    /**
     * 显示有数据的日历
     */
    private void showDateDialog(String date, List<String> hasDataDays) {
        // The listener accepts only dates up to today and looks for the page holding that date; a
        // date outside the 1000 pages shows the no-data toast.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener((date1, y, m, d) -> {
                if (DateUtil.getDate(date1) <= DateUtil.getDate(today)) {
                    int index = -1;
                    for (int i = 0; i < hrvHeadBeanList.size(); i++) {
                        HrvHeadBean bean = hrvHeadBeanList.get(i);
                        if (bean.getDate().equals(date1)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        curDate = date1;
                        // The pager calls onPageSelected only when the page changes, so the direct
                        // show call covers a date that is already on screen; for any other page,
                        // show runs twice.
                        vp_hrv.setCurrentItem(index);
                        HrvHeadBean hrvHeadBean = hrvHeadBeanList.get(index);
                        show(hrvHeadBean);
                    } else {
                        ((HealthDataInfoActivity) getMyActivity())
                                .showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                } else {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                }
            });
        }
        dateDialog.setHasDataList(hasDataDays);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * Works like showDateDialog, but closes the dialog before handling the chosen date. Because
     * the dialog and its listener are created only once, the listener keeps the today passed on
     * the first call.
     */
    private void showDateDialog2(String date, String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener((date1, y, m, d) -> {
                dismissDateDialog2();
                if (DateUtil.getDate(date1) <= DateUtil.getDate(today)) {
                    int index = -1;
                    for (int i = 0; i < hrvHeadBeanList.size(); i++) {
                        HrvHeadBean bean = hrvHeadBeanList.get(i);
                        if (bean.getDate().equals(date1)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        curDate = date1;
                        vp_hrv.setCurrentItem(index);
                        HrvHeadBean hrvHeadBean = hrvHeadBeanList.get(index);
                        show(hrvHeadBean);
                    } else {
                        ((HealthDataInfoActivity) getMyActivity())
                                .showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                } else {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                }
            });
        }
        // Copies the home pager map into a new HashMap so the dialog gets a snapshot; each call
        // refreshes it together with the step flag.
        Map<String, HomePagerBean> data = new HashMap<>();
        data.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(data, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling this at any other time does
     * nothing.
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }
}
