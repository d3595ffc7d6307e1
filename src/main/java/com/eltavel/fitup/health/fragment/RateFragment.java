/*
 * Shows heart-rate data for one day, plus the week and month around it, inside a pager that holds
 * the last 1000 days. Setup waits until the fragment is both created and visible. From then on
 * show() drives three background queries. Day results come back to the UI thread through
 * MyHandler, while week and month results come back as posted runnables, and each result is
 * dropped if the page or period has moved on. A persisted style flag chooses between hourly
 * buckets with max, min and average and 10-minute average buckets. Date arrows, swipes, a calendar
 * dialog and a screenshot share all work through the same pager.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.activity.HeartRateSettingActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.RateInfoDataActivity;
import com.eltavel.fitup.health.adapter.RateHeadAdapter;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.RateHeadBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HeartRateLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.RateMonthView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView;
import com.eltavel.fitup.widget.RateWeekView2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch serves every clickable view registered in addListener. The DAO fields hrd and
 * sleepDao may also be created lazily by the query threads, not only on the UI thread.
 */
public class RateFragment extends Fragment implements View.OnClickListener {

    private String tag = "RateFragment";
    //状态控制
    private boolean isCreate, isVisible, isLoaded;
    /**
     * Scroll view that screenShoot captures whole as the shared bitmap.
     */
    private ScrollView hsv_rate;
    //日期滑动
    private DateMoveView dmv_rate;
    private ImageButton ib_land;
    private ImageButton ib_rate_today;
    private TextView tv_rate_date;
    private TextView tv_rate_turn_left;
    private TextView tv_rate_turn_right;
    //浮块
    private RelativeLayout rl_rate_buoys;
    private RelativeLayout rl_buoys_info;
    private TextView tv_rate_begin_time;
    private TextView tv_rate_end_time;
    private TextView tv_buoys_rate;

    //浮块2
    private RelativeLayout rl_rate_buoys2;
    private RelativeLayout rl_buoys_info2;
    private TextView tv_rate_begin_time2;
    private TextView tv_rate_end_time2;
    private TextView tv_buoys_max_rate;
    private TextView tv_buoys_min_rate;
    private TextView tv_buoys_avg_rate;


    //心率左侧图
    private HeartRateLeftView hrlv_rate;
    //ViewPager适配图
    private MyViewPager vp_rate;

    private TextView tv_rest_rate;
    private TextView tv_max_rate;
    private TextView tv_min_rate;
    private TextView tv_avg_rate;
    private RelativeLayout rl_rate_scope;
    private RelativeLayout rl_rate_show_all_data;
    private RelativeLayout rl_rate_show_statistics_data;
    private LinearLayout ll_rate_statistics;

    //周图
    private TextView tv_rate_week_num;
    private RateWeekView rwv_week;
    //月图
    private TextView tv_rate_month_num;
    private RateMonthView rmv_month;
    private RateWeekView2 rwv_week2;

    private RateMonthView2 rmv_month2;
    //折叠
    private RelativeLayout rl_rate_collapse;
    //新旧切换
    private TextView btn_change_style;
    /**
     * Built in initPager over rateHeadBeanList; the update methods write chart data into the
     * list's beans and then call notifyDataSetChanged so the current page redraws.
     */
    private RateHeadAdapter rateHeadAdapter;
    /**
     * Both dialogs are built on first use and then reused, so their selection listeners are
     * attached only once.
     */
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;

    /**
     * Created in initData or lazily by any query thread; the threads check it and assign it
     * without locking.
     */
    private HeartRateDao hrd;
    private SleepDataDao sleepDao;

    private UserInfoResultDao userInfoDao;

    /**
     * Upper heart-rate limit. It stays 190 until queryRateScope replaces it with the user's stored
     * value or 220 minus age. updateDay and updateDay2 pass it to the bean as the highest rate
     * when the day has no chart data.
     */
    private int maxRate = 190;

    private Activity myActivity;
    /**
     * One bean per day, oldest first and today last; a list index equals the pager position, and
     * the update methods fill the bean at the current position.
     */
    private List<RateHeadBean> rateHeadBeanList;
    /**
     * Set once in initData; it is the newest pager page and the upper bound for dates picked in
     * the dialogs.
     */
    private String today;
    /**
     * Date of the page shown. It starts from the "date" argument, then follows page changes and
     * dialog picks, and is read by checkOpt, the detail launch and the dialog.
     */
    private String curDate;
    /**
     * Pager position to open on; initPager leaves it at 999 (today) unless curDate matches an
     * earlier day.
     */
    private int firstIndex;
    /**
     * Day totals copied from message 1 just before updateDay or updateDay2 runs, so they always
     * belong to the last day result that was applied.
     */
    private int restRate;
    private int min;
    private int max;
    private float avg;
    /**
     * Dates with stored heart-rate data, read once in initData; only showDateDialog consumes it.
     */
    private List<String> hasDataList;
    /**
     * Created in initData before the first show(), because queryDayRate sends to it from its
     * worker thread.
     */
    private MyHandler handler;
    /**
     * Holds the fragment through a weak reference so queued messages do not keep it alive. It is
     * built on the UI thread in initData, so handleMessage runs there and may touch views.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<RateFragment> reference;

        MyHandler(RateFragment rf) {
            reference = new WeakReference<>(rf);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A cleared reference means the fragment is gone, so the message is ignored.
            RateFragment rf = reference.get();
            if (rf != null) {
                switch (msg.what) {
                    case 1:
                        // The style is read again when the message arrives, not when the query
                        // started. If the style flag is 1, the day result is drawn with
                        // updateDay2, otherwise with updateDay. A result for a day that is no
                        // longer the page shown is dropped.
                        Object[] result = (Object[]) msg.obj;
                        // result holds the bucket list, the date string, the day average and the
                        // rest rate in that order, as built in queryDayRate; max and min travel in
                        // arg1 and arg2.
                        if (!result[1].equals(rf.rateHeadBeanList.get(rf.vp_rate.getCurrentItem()).getDate())) {
                            break;
                        }
                        rf.max = msg.arg1;
                        rf.min = msg.arg2;
                        rf.avg = (Float) result[2];
                        rf.restRate = (Integer) result[3];
                        if (SpUtil.getRateStyle(rf.getMyActivity().getApplicationContext()) == 1) {
                            rf.updateDay2((List<HrStatisticsBean>) result[0]);
                        } else {
                            rf.updateDay((List<HrStatisticsBean>) result[0]);
                        }
                        //数据更新完成之后显示按钮使之可以点击
                        rf.btn_change_style.setEnabled(true);
                        break;
                    // Cases 2 and 3 draw the week or month list in obj using the totals already
                    // stored in the w* or m* fields.
                    case 2:
                        rf.updateWeek((List<AvgRateBean>) msg.obj);
                        break;
                    case 3:
                        rf.updateMonth((List<AvgRateBean>) msg.obj);
                        break;
                }
            }
        }
    }

    //详细日期
    private List<Long> tw;
    /**
     * Date string of tw's first day, passed to both week views as the second setData argument.
     */
    private String weekFirstDay = "";
    /**
     * Defaults 100 and 60 match the starting bounds in queryWeekRate, so the week's axis range
     * never shrinks below 60 to 100.
     */
    private float wMax = 100;
    private float wMin = 60;
    /**
     * Sum of the positive daily averages and the number of such days; updateWeek divides one by
     * the other, and a zero count selects the empty chart.
     */
    private float wsum;
    private int wcount;

    //详细日期
    private List<Long> tm;
    /**
     * Same roles as the week fields, for the month held in tm; they are filled by queryMonthRate
     * and read by updateMonth.
     */
    private String monthFirstDay = "";
    private float mMax = 100;
    private float mMin = 60;
    private float msum;
    private int mcount;

    /**
     * Activity stored in onAttach; the query threads use it for contexts and DAO construction.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.view_rate, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Whichever of this callback and a true setUserVisibleHint comes second is the one that
        // actually runs the setup in loadData.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint is acted on, and isVisible is never cleared, so hiding the page later
        // changes nothing here.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    private void loadData() {
        // Needs both creation and visibility, and runs once: isLoaded is set before the setup
        // calls and is never reset, so later hints do not rebuild views or add listeners again.
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    /**
     * Looks views up through the host activity rather than the fragment's own view, so it must run
     * after the fragment view is attached, which loadData guarantees, and these ids must be unique
     * in the activity.
     */
    private void initView() {
        hsv_rate = getActivity().findViewById(R.id.hsv_rate);
        dmv_rate = getActivity().findViewById(R.id.dmv_rate);
        ib_land = getActivity().findViewById(R.id.ib_land);
        ib_rate_today = getActivity().findViewById(R.id.ib_rate_today);
        tv_rate_date = getActivity().findViewById(R.id.tv_rate_date);
        tv_rate_turn_left = getActivity().findViewById(R.id.tv_rate_turn_left);
        tv_rate_turn_right = getActivity().findViewById(R.id.tv_rate_turn_right);
        rl_rate_buoys = getActivity().findViewById(R.id.rl_rate_buoys);
        rl_buoys_info = getActivity().findViewById(R.id.rl_buoys_info);
        tv_rate_begin_time = getActivity().findViewById(R.id.tv_rate_begin_time);
        tv_rate_end_time = getActivity().findViewById(R.id.tv_rate_end_time);
        tv_buoys_rate = getActivity().findViewById(R.id.tv_buoys_rate);
        rl_rate_buoys2 = getActivity().findViewById(R.id.rl_rate_buoys2);
        rl_buoys_info2 = getActivity().findViewById(R.id.rl_buoys_info2);
        tv_rate_begin_time2 = getActivity().findViewById(R.id.tv_rate_begin_time2);
        tv_rate_end_time2 = getActivity().findViewById(R.id.tv_rate_end_time2);
        tv_buoys_max_rate = getActivity().findViewById(R.id.tv_buoys_max_rate);
        tv_buoys_min_rate = getActivity().findViewById(R.id.tv_buoys_min_rate);
        tv_buoys_avg_rate = getActivity().findViewById(R.id.tv_buoys_avg_rate);
        hrlv_rate = getActivity().findViewById(R.id.hrlv_rate);
        vp_rate = getActivity().findViewById(R.id.vp_rate);
        tv_rest_rate = getActivity().findViewById(R.id.tv_rest_rate);
        tv_max_rate = getActivity().findViewById(R.id.tv_max_rate);
        tv_min_rate = getActivity().findViewById(R.id.tv_min_rate);
        tv_avg_rate = getActivity().findViewById(R.id.tv_avg_rate);
        rl_rate_scope = getActivity().findViewById(R.id.rl_rate_scope);
        rl_rate_show_all_data = getActivity().findViewById(R.id.rl_rate_show_all_data);
        rl_rate_show_statistics_data = getActivity().findViewById(R.id.rl_rate_show_statistics_data);
        ll_rate_statistics = getActivity().findViewById(R.id.ll_rate_statistics);
        tv_rate_week_num = getActivity().findViewById(R.id.tv_rate_week_num);
        rwv_week = getActivity().findViewById(R.id.rwv_week);
        rwv_week2 = getActivity().findViewById(R.id.rwv_week2);
        tv_rate_month_num = getActivity().findViewById(R.id.tv_rate_month_num);
        rmv_month = getActivity().findViewById(R.id.rmv_month);
        rmv_month2 = getActivity().findViewById(R.id.rmv_month2);
        rl_rate_collapse = getActivity().findViewById(R.id.rl_rate_collapse);
        btn_change_style = getActivity().findViewById(R.id.btn_change_style);

    }

    /**
     * Order matters: setFont needs the bound views, the handler must exist before show() starts a
     * day query, and initPager must fill rateHeadBeanList and firstIndex before show() reads the
     * bean at that index.
     */
    private void initData() {
        setFont();
        handler = new MyHandler(this);

        // Starts with the date mover visible and the hourly float hidden; the 10-minute float's
        // initial visibility comes from the layout.
        dmv_rate.setVisibility(View.VISIBLE);
        rl_rate_buoys2.setVisibility(View.INVISIBLE);

        // Style 1 shows the second week and month views and labels the button to go back to the
        // old style; any other value shows the first pair and offers the new style. onClick
        // repeats this block for each toggle.
        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
            rwv_week.setVisibility(View.INVISIBLE);
            rwv_week2.setVisibility(View.VISIBLE);
            rmv_month.setVisibility(View.INVISIBLE);
            rmv_month2.setVisibility(View.VISIBLE);
            String text1 = getMyActivity().getString(R.string.app_use_old);
            SpannableString sContent1 = new SpannableString(text1);
            // The underline covers the whole label so the button reads as a text link.
            sContent1.setSpan(new UnderlineSpan(), 0, text1.length(), 0);
            btn_change_style.setText(sContent1);
        } else {
            rwv_week.setVisibility(View.VISIBLE);
            rwv_week2.setVisibility(View.INVISIBLE);
            rmv_month.setVisibility(View.VISIBLE);
            rmv_month2.setVisibility(View.INVISIBLE);
            String text2 = getMyActivity().getString(R.string.app_use_new);
            SpannableString sContent2 = new SpannableString(text2);
            sContent2.setSpan(new UnderlineSpan(), 0, text2.length(), 0);
            btn_change_style.setText(sContent2);
        }

        today = DateUtil.getTodayDate();
        // getArguments() must be non-null here. A missing or empty "date" falls back to today.
        String date = getArguments().getString("date");
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }
        if (hrd == null) {
            hrd = new HeartRateDao(getMyActivity());
        }
        //初始化hasDataList
        hasDataList = hrd.queryHasDataDate();
        // Must run after today and curDate are set, since it builds the list relative to today and
        // searches it for curDate.
        initPager();
        // firstIndex is always valid, so this draws the requested day or today. It is called
        // directly because the page change listener is only registered later in addListener.
        show(rateHeadBeanList.get(firstIndex));
        // The host's options are toggled only when the page is visible; later page changes call
        // checkOpt themselves.
        if (isVisible) {
            checkOpt();
        }
    }

    private void initPager() {
        rateHeadBeanList = new ArrayList<>();
        // 999 gives 1000 pages. i runs from 999 down to 0, so index 0 is today minus 999 days and
        // index 999 is today.
        int tempCount = 999;
        firstIndex = tempCount;
        //初始化1000天的列表
        for (int i = tempCount; i >= 0; i--) {
            RateHeadBean b = new RateHeadBean();
            String d = DateUtil.getDateByDate(today, -i);
            b.setDate(d);
            // Example: a curDate five days back matches at i = 5, giving firstIndex 999 - 5 = 994.
            // A date outside the window matches nothing, so the pager opens on today.
            if (curDate != null && curDate.equals(d)) {
                firstIndex = tempCount - i;
            }
            rateHeadBeanList.add(b);
        }
        // The adapter receives one touch listener per chart style. The first drives the 10-minute
        // float and the second drives the hourly float, and each hides the other float first so
        // only one is on screen.
        rateHeadAdapter = new RateHeadAdapter(getMyActivity(), rateHeadBeanList, new HeartRateTouchView.TouchListener() {
            @Override
            public void onTouch(int index, long time, int rate, int maxRate, int minRate, float x) {
                rl_rate_buoys2.setVisibility(View.INVISIBLE);
                // A negative index ends the touch: the float hides and the date mover returns.
                if (index < 0) {
                    dmv_rate.setVisibility(View.VISIBLE);
                    rl_rate_buoys.setVisibility(View.INVISIBLE);
                } else {
                    dmv_rate.setVisibility(View.INVISIBLE);
                    rl_rate_buoys.setVisibility(View.VISIBLE);
                    // Each point covers 10 minutes, so the float reads from time to time plus
                    // 600,000 ms, for example 08:20 to 08:30.
                    long gap = 10 * 60 * 1000L;
                    tv_rate_begin_time.setText(DateUtil.formatHm(time));
                    tv_rate_end_time.setText(DateUtil.formatHm(time + gap));
                    tv_buoys_rate.setText(rate + "");
                    // Slides the info box horizontally to the touched x reported by the chart
                    // view.
                    rl_buoys_info.setTranslationX(x);
                }
            }
        }, new HeartRateTouchView3.TouchListener() {
            @Override
            public void onTouch(int index, long time, int max, int min, int avg, float x) {
                rl_rate_buoys.setVisibility(View.INVISIBLE);
                if (index < 0) {
                    dmv_rate.setVisibility(View.VISIBLE);
                    rl_rate_buoys2.setVisibility(View.INVISIBLE);
                } else {
                    dmv_rate.setVisibility(View.INVISIBLE);
                    rl_rate_buoys2.setVisibility(View.VISIBLE);
                    // Hourly buckets, so the end label is 3,600,000 ms after the start, for
                    // example 14:00 to 15:00.
                    long gap = 60* 60 * 1000L;
                    tv_rate_begin_time2.setText(DateUtil.formatHm(time));
                    tv_rate_end_time2.setText(DateUtil.formatHm(time + gap));
                    tv_buoys_max_rate.setText(max + "");
                    tv_buoys_min_rate.setText(min + "");
                    tv_buoys_avg_rate.setText(avg + "");
                    rl_buoys_info2.setTranslationX(x);

                }
            }
        });
        vp_rate.setAdapter(rateHeadAdapter);
        // Opens on the requested day. No page change listener is registered yet, so this call does
        // not trigger show().
        vp_rate.setCurrentItem(firstIndex);
    }

    /**
     * Applies the same medium typeface to the five numeric labels; TypeFaceUtil.getInstance is
     * asked for it again on each line.
     */
    private void setFont() {
        tv_rest_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_max_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_min_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_avg_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_rate_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }

    /**
     * Refreshes everything for one date: arrow state and title, then the day query. The week and
     * month queries run only when the date leaves the cached period.
     */
    private void show(RateHeadBean item) {
        String date = item.getDate();
        // On today the forward arrow is dimmed and disabled and the today button is hidden.
        // Earlier dates enable the arrow; a later date keeps it disabled.
        if (date.equals(today)) {
            ib_rate_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_rate_turn_right.setEnabled(false);
        } else {
            ib_rate_today.setVisibility(View.VISIBLE);
            tv_rate_turn_right.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn);
                tv_rate_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_rate_turn_right.setEnabled(false);
            }
        }
        // Title is built from the date's millisecond value through DateUtil.toDate3.
        tv_rate_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        //三个图
        queryDayRate(date);
        //week 图
        if (tw == null) {
            // First call: set the week number label, fetch the week's days and query them. A null
            // or empty day list leaves the first week view empty with range 40 to 120.
            int i = DateUtil.getWeekNum(date);
            tv_rate_week_num.setText(i + "");
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekRate(tw);
            } else {
                rwv_week.setData(null, "", 0, 120, 40);
            }
        } else {
            Long d = DateUtil.getDate(date);
            // Later calls re-query only when the date's millisecond value is not in tw, so moving
            // within one week keeps the week chart. tw is replaced before the new query, so older
            // pending results fail the identity check in queryWeekRate.
            if (!tw.contains(d)) {
                int i = DateUtil.getWeekNum(date);
                tv_rate_week_num.setText(i + "");
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekRate(tw);
                } else {
                    rwv_week.setData(null, "", 0, 120, 40);
                }
            }
        }
        //month 图
        if (tm == null) {
            // Month label splits the date on "-" and joins the first two parts with ".", so
            // year-month-day becomes year.month; this relies on dates using "-".
            String[] sDate = date.split("-");
            String eDate = sDate[0] + "." + sDate[1];
            tv_rate_month_num.setText(eDate);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthRate(tm);
            } else {
                // With no month days both month views are cleared, unlike the week branch, which
                // clears only the first week view.
                rmv_month.setData(null, "", 0, 120, 40);
                rmv_month2.setData(null, "", 0, 120, 40);
            }
        } else {
            Long d = DateUtil.getDate(date);
            // Same caching as the week: the month is re-queried only when the date falls outside
            // tm.
            if (!tm.contains(d)) {
                String[] sDate = date.split("-");
                String eDate = sDate[0] + "." + sDate[1];
                tv_rate_month_num.setText(eDate);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthRate(tm);
                } else {
                    rmv_month.setData(null, "", 0, 120, 40);
                    rmv_month2.setData(null, "", 0, 120, 40);
                }
            }
        }
    }

    private void addListener() {
        // Only the two swipe callbacks act; date selection and clicks on the date mover do
        // nothing.
        dmv_rate.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {


            }

            @Override
            public void onClick() {
            }

            //左移 从右到左
            @Override
            public void onLeftMove() {
                // A swipe moves back one day, like the back arrow.
                if(tv_rate_turn_left.isEnabled()){
                    int index = vp_rate.getCurrentItem();
                    if(index > 0){
                        index--;
                        vp_rate.setCurrentItem(index);
                    }
                }
            }

            //右移 从左到右
            @Override
            public void onRightMove() {
                // Steps forward one page and stops at the last index, which is today.
                if(tv_rate_turn_left.isEnabled()){
                    int index = vp_rate.getCurrentItem();
                    if(index < rateHeadBeanList.size() - 1){
                        index++;
                        vp_rate.setCurrentItem(index);
                    }
                }
            }
        });
        tv_rate_date.setOnClickListener(this);
        ib_land.setOnClickListener(this);
        tv_rate_turn_left.setOnClickListener(this);
        tv_rate_turn_right.setOnClickListener(this);
        ib_rate_today.setOnClickListener(this);
        // Each selected page sets curDate before show() so that checkOpt, the detail launch and
        // the dialog all see the new day.
        vp_rate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                RateHeadBean temp = rateHeadBeanList.get(i);
                curDate = temp.getDate();
                show(temp);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rl_rate_show_all_data.setOnClickListener(this);
        rl_rate_scope.setOnClickListener(this);
        rl_rate_show_statistics_data.setOnClickListener(this);
        rl_rate_collapse.setOnClickListener(this);
        btn_change_style.setOnClickListener(this);
    }

    /**
     * The host must be a HealthDataInfoActivity or the cast throws. Its options are shown only on
     * today's page, and nothing happens until both curDate and today are set.
     */
    public void checkOpt() {
        if (curDate != null && today != null) {
            if (curDate.equals(today)) {
                ((HealthDataInfoActivity) getMyActivity()).showOpt();
            } else {
                ((HealthDataInfoActivity) getMyActivity()).hideOpt();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_style:
                // Flips the persisted style and tells the adapter, then swaps which week and month
                // views are visible and relabels the button to offer the other style.
                if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {//脉率之前是新的
                    SpUtil.setRateStyle(getMyActivity(), 0);//风格改为了旧的
                    rateHeadAdapter.setRateStyle(0);
                    rwv_week.setVisibility(View.VISIBLE);
                    rwv_week2.setVisibility(View.INVISIBLE);
                    rmv_month.setVisibility(View.VISIBLE);
                    rmv_month2.setVisibility(View.INVISIBLE);
                    String text2 = getMyActivity().getString(R.string.app_use_new);
                    SpannableString sContent2 = new SpannableString(text2);
                    sContent2.setSpan(new UnderlineSpan(), 0, text2.length(), 0);
                    btn_change_style.setText(sContent2);
                } else {//风格0改为1
                    SpUtil.setRateStyle(getMyActivity(), 1);//之前是旧的，风格改为了新的
                    rateHeadAdapter.setRateStyle(1);
                    rwv_week.setVisibility(View.INVISIBLE);
                    rwv_week2.setVisibility(View.VISIBLE);
                    rmv_month.setVisibility(View.INVISIBLE);
                    rmv_month2.setVisibility(View.VISIBLE);
                    String text1 = getMyActivity().getString(R.string.app_use_old);
                    SpannableString sContent1 = new SpannableString(text1);
                    sContent1.setSpan(new UnderlineSpan(), 0, text1.length(), 0);
                    btn_change_style.setText(sContent1);
                }
                //数据更新之后再出现
                btn_change_style.setEnabled(false);
                // Redraws the current page in the new style. The week and month are not re-queried
                // because the date is still inside tw and tm, and updateWeek and updateMonth
                // always fill both views of each pair.
                RateHeadBean temp = rateHeadBeanList.get(vp_rate.getCurrentItem());
                show(temp);
                checkOpt();
                break;
            case R.id.ib_rate_today:
                // Jumps to the last index (today); onPageSelected then refreshes the page.
                vp_rate.setCurrentItem(rateHeadBeanList.size() - 1);
                break;
            case R.id.rl_rate_show_all_data:
                // Opens the detail screen for the day being shown.
                Intent i3 = new Intent();
                i3.setClass(getMyActivity(), RateInfoDataActivity.class);
                i3.putExtra("date", curDate);
                startActivity(i3);
                break;
            case R.id.rl_rate_show_statistics_data:
                // Expands the statistics block; rl_rate_collapse reverses this, so only one of the
                // two is ever visible.
                rl_rate_show_statistics_data.setVisibility(View.GONE);
                ll_rate_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_rate_scope:
                Intent i1 = new Intent();
                i1.setClass(getMyActivity(), HeartRateSettingActivity.class);
                // rateWarnFlag is true only when device support data exists and reports heart
                // warning as SUPPORT; missing data or any other status sends false.
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData != null) {
                    EFunctionStatus isHeartWaring = functionDeviceSupportData.getHeartWaring();
                    if (isHeartWaring != null && EFunctionStatus.SUPPORT == isHeartWaring) {
                        i1.putExtra("rateWarnFlag", true);
                    } else {
                        i1.putExtra("rateWarnFlag", false);
                    }
                } else {
                    i1.putExtra("rateWarnFlag", false);
                }
                startActivity(i1);
                break;
            case R.id.rl_rate_collapse:
                rl_rate_show_statistics_data.setVisibility(View.VISIBLE);
                ll_rate_statistics.setVisibility(View.GONE);
                break;
            case R.id.tv_rate_turn_left:
                // Steps back one page and stops at index 0, the oldest day.
                int index1 = vp_rate.getCurrentItem();
                if(index1 > 0){
                    index1--;
                    vp_rate.setCurrentItem(index1);
                }
                break;
            case R.id.tv_rate_turn_right:
                int index2 = vp_rate.getCurrentItem();
                if(index2 < rateHeadBeanList.size() - 1){
                    index2++;
                    vp_rate.setCurrentItem(index2);
                }
                break;
            case R.id.tv_rate_date:
                // Both branches open the same dialog with curDate and today.
                if (curDate == null || curDate.isEmpty()) {
                    showDateDialog2(curDate, today);
                } else {
                    showDateDialog2(curDate, today);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes maxRate on each resume once the page is set up, so the next day redraw uses
        // the current limit; it does not redraw anything by itself.
        if (isCreate && isVisible) {
            queryRateScope();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages and posted runnables so pending results do not reach the
        // fragment after it is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // These null checks cover a fragment destroyed before loadData ever bound the views.
        if (rwv_week != null) {
            rwv_week.release();
        }
        if (rmv_month != null) {
            rmv_month.release();
        }
    }

    /**
     * Calendar dialog driven by hasDataList. It is built once, so the listener attached on that
     * first call handles every later pick.
     */
    private void showDateDialog(String date, List<String> hl) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String d, int year, int month, int day) {
                    // Dates after today get the no-data toast. Earlier dates are searched in the
                    // pager list, which covers only the last 1000 days.
                    if (DateUtil.getDate(d) <= DateUtil.getDate(today)) {
                        //定位到想要的UI
                        int index = -1;
                        //循环判断出日期所在的位置
                        for (int i = 0; i < rateHeadBeanList.size(); i++) {
                            RateHeadBean temp = rateHeadBeanList.get(i);
                            String df = temp.getDate();
                            if (df.equals(d)) {
                                index = i;
                                break;
                            }
                        }
                        // A date older than the list gives index -1 and the same toast.
                        if (index != -1) {
                            curDate = d;
                            vp_rate.setCurrentItem(index);
                            RateHeadBean temp = rateHeadBeanList.get(index);
                            show(temp);
                            checkOpt();
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hl);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * The today parameter hides the field of the same name; onClick passes the field's value.
     */
    private void showDateDialog2(String date, String today) {
        if (dateDialog2 == null) {
            // The dialog is created only once, so its listener keeps the today passed on this
            // first call.
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String d, int year, int month, int day) {
                    // Dismisses the dialog first, so it closes on the toast paths too.
                    dismissDateDialog2();
                    if (DateUtil.getDate(d) <= DateUtil.getDate(today)) {
                        //定位到想要的UI
                        int index = -1;
                        //循环判断出日期所在的位置
                        for (int i = 0; i < rateHeadBeanList.size(); i++) {
                            RateHeadBean temp = rateHeadBeanList.get(i);
                            String df = temp.getDate();
                            if (df.equals(d)) {
                                index = i;
                                break;
                            }
                        }
                        // Sets curDate, moves the pager and then calls show() and checkOpt
                        // directly, so the picked day is drawn even when the pager is already on
                        // it.
                        if (index != -1) {
                            curDate = d;
                            vp_rate.setCurrentItem(index);
                            RateHeadBean temp = rateHeadBeanList.get(index);
                            show(temp);
                            checkOpt();
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // Copies the shared homePagerBeans map into a new HashMap so the dialog gets its own map
        // of the same entries, along with the stepFlag value.
        Map<String, HomePagerBean> tempMap = new HashMap<>();
        tempMap.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(tempMap, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    /**
     * Dismisses only when the dialog exists and is showing.
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }


    //截图
    public void screenShoot() {
        // Writes the scroll view as a PNG named by the current millisecond time into a folder on
        // external storage, then opens a share chooser. The host calls this method directly.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String file = dir + System.currentTimeMillis() + ".png";
        File f1 = new File(dir);
        if (!f1.exists()) {
            f1.mkdirs();
        }
        File f = new File(file);
        // Removes a file with the same name first, so createNewFile starts from an empty file.
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            Bitmap b = ScreenShootUtil.getScrollViewBitmap(hsv_rate, file);
            // A null bitmap gives the failure toast instead of a share.
            if (b != null) {
                Intent share = new Intent();
                Uri uri;
                // From API 24 a file Uri cannot be handed to other apps, so a FileProvider content
                // Uri with the app_file_provider authority is used and read permission is granted.
                // Older versions share the file Uri directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), f);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(f);
                }
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
                startActivity(Intent.createChooser(share, getMyActivity().getString(R.string.app_share_to)));
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any I/O or sharing error ends in the same failure toast as a null bitmap.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    /**
     * Takes the limit from the logged-in user's info. Visitor info is used when there is no user
     * result, or when the result has no user info. A stored limit of zero or less becomes 220
     * minus age, so age 35 gives 185. With neither source, maxRate keeps its previous value.
     */
    private void queryRateScope() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoResultDao(getMyActivity());
        }
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                int mr = userinfo.getMaxRate();
                if (mr <= 0) {
                    int age = DateUtil.getAge(userinfo.getBirthday());
                    mr = 220 - age;
                }
                maxRate = mr;
            } else {
                VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                if (virb != null) {
                    UserInfo visitInfo = virb.getVisitInfo();
                    if (visitInfo != null) {
                        int mr = visitInfo.getMaxRate();
                        if (mr <= 0) {
                            int age = DateUtil.getAge(visitInfo.getBirthday());
                            mr = 220 - age;
                        }
                        maxRate = mr;
                    }
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    int mr = visitInfo.getMaxRate();
                    if (mr <= 0) {
                        int age = DateUtil.getAge(visitInfo.getBirthday());
                        mr = 220 - age;
                    }
                    maxRate = mr;
                }
            }
        }
    }

    /**
     * The query runs on a new thread, so synchronized only covers starting the thread. The
     * results travel in message 1 and are applied only while their day is the page shown.
     */
    private synchronized void queryDayRate(String date) {
        // A fresh thread is started on every call, so quick page flips can leave several day
        // queries in flight; the date carried in the result lets the handler discard stale ones.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                // d is the date's millisecond value; all bucket and rest-window times are offsets
                // from it.
                long d = DateUtil.getDate(date);
                int max = hrd.queryMaxByDate(d);
                int min = hrd.queryMinByDate(d);
                float avg = hrd.queryAvgByDate(d);
                Logger.i(tag, "avg = " + avg);

                if (sleepDao == null) {
                    sleepDao = new SleepDataDao(getMyActivity());
                }
                // Offset 0 means the sleep records are read for this same date.
                List<SleepDataBean> sdbs6 = sleepDao.queryByDate(DateUtil.getDate(DateUtil.getDateByDate(date, 0)));

                // The rest window defaults to d through d plus 25,200,000 ms (seven hours). When
                // sleep records exist it runs from the first record's sleep-down time to the last
                // record's sleep-up time.
                long sleepDown = d;
                long sleepUp = d + 7 * 3600 * 1000;

                if (sdbs6 != null && sdbs6.size() > 0) {
                    sleepDown = sdbs6.get(0).getSleepDown();
                    sleepUp = sdbs6.get(sdbs6.size() - 1).getSleepUp();
                }
                // The average over the rest window is rounded, so 58.6 becomes 59; the labels show
                // "--" when the result is not positive.
                int restRate = Math.round(hrd.queryAvgByTime(sleepDown, sleepUp));
                Logger.i(tag, "start = " + sleepDown + "end = " + sleepUp + "restRate = " + restRate);

                // The style is read here to choose the bucket size, and the handler reads it again
                // to choose the drawing method.
                if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                    List<HrStatisticsBean> list1 = new ArrayList<>();
                    long startTime = System.currentTimeMillis();
                    // Builds 24 hourly buckets, each ending 3,540,000 ms after it starts, one
                    // minute before the next begins. For example, i = 2 spans d + 7,200,000 to d +
                    // 10,740,000. Null beans are skipped, so the list can hold fewer than 24.
                    for (int i = 0; i < 24; i++) {
                        //虚拟一个开始和结束
                        long s = d + i * 60 * 60 * 1000;
                        long e = s + 60 * 60 * 1000 - 1000 * 60;
                        HrStatisticsBean bean = hrd.queryStatistics2(d, s, e);
                        if (bean != null) {
                            list1.add(bean);
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    long time = (endTime - startTime) / 1000;
                    Logger.i(tag, "query seconds=" + time);

                    //获取这个日期的解析后列表，更新UI
                    Message m1 = new Message();
                    m1.what = 1;
                    m1.arg1 = max;
                    m1.arg2 = min;
                    m1.obj = new Object[]{list1, date, avg, restRate};
                    // The list and the date travel together so the handler can match the result to
                    // the page still shown.
                    handler.sendMessage(m1);
                } else {
                    List<HrStatisticsBean> list1 = new ArrayList<>();
                    //10min
                    for (int i = 0; i < 144; i++) {
                        //虚拟一个开始和结束
                        long s = d + i * 10 * 60 * 1000;
                        // Builds 144 ten-minute buckets, each ending 540,000 ms after it starts; i
                        // = 3 spans d + 1,800,000 to d + 2,340,000. Only buckets with a positive
                        // average are kept.
                        long e = s + 10 * 60 * 1000 - 1000 * 60;
                        HrStatisticsBean bean = hrd.queryStatistics2(d, s, e);
                        if (bean != null) {
                            int avgHr = bean.getAvgHr();
                            if (avgHr > 0) {//10分钟内平均值大于0才算
                                list1.add(bean);
                            }
                        }
                    }
                    //获取这个日期的解析后列表，更新UI
                    Message m1 = new Message();
                    m1.what = 1;
                    m1.arg1 = max;
                    m1.arg2 = min;
                    m1.obj = new Object[]{list1, date, avg, restRate};
                    handler.sendMessage(m1);
                }
            }
        }).start();

    }

    /**
     * Week query: fetches each day's average plus its raw rates, then folds positive-average days
     * into local totals that are copied to wMax, wMin, wsum and wcount on the main thread, only
     * while this week is still the one shown.
     */
    private synchronized void queryWeekRate(List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                List<AvgRateBean> list = new ArrayList<>();
                // The starting bounds of 100 and 60 mean the range always covers 60 to 100 and is
                // widened by any day's max or min. Days without a positive average are still
                // listed but not counted.
                float max = 100;
                float min = 60;
                float sum = 0;
                int count = 0;
                for (int i = 0; i < tw.size(); i++) {
                    // The bean is used without a null check, so the DAO must return one for every
                    // day. Two queries are made per day: the averages and the raw rates.
                    AvgRateBean ar = hrd.queryAvgRateByDate(tw.get(i));
                    //添加数据列表
                    ar.setRates(hrd.queryRates(tw.get(i)));
                    list.add(ar);
                    //统计数据
                    float avg = ar.getAvgRate();
                    if (avg > 0) {
                        max = Math.max(max, ar.getMaxRate());
                        min = Math.min(min, ar.getMinRate());
                        // Example: two days with averages 70 and 80, maxima 120 and 95, and minima
                        // 50 and 65 give max 120, min 50, sum 150 and count 2. updateWeek then
                        // draws average 75 with range 30 to 140.
                        sum += avg;
                        count++;
                    }
                }

                //获取这个日期的解析后列表，更新UI
                final float fMax = max, fMin = min, fSum = sum;
                final int fCount = count;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The identity check passes only while tw is still the same list object;
                        // show() replaces tw whenever the week changes.
                        if (tw == RateFragment.this.tw) {
                            wMax = fMax;
                            wMin = fMin;
                            wsum = fSum;
                            wcount = fCount;
                            updateWeek(list);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Month query: mirrors queryWeekRate and sets the mMax, mMin, msum and mcount fields read by
     * updateMonth.
     */
    private synchronized void queryMonthRate(List<Long> tm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                List<AvgRateBean> list = new ArrayList<>();
                float max = 100;
                float min = 60;
                float sum = 0;
                int count = 0;
                // tm holds every day of the month, so a 30-day month issues 60 DAO queries on this
                // thread.
                for (int i = 0; i < tm.size(); i++) {
                    AvgRateBean ar = hrd.queryAvgRateByDate(tm.get(i));
                    //添加数据列表
                    ar.setRates(hrd.queryRates(tm.get(i)));
                    list.add(ar);
                    //统计数据
                    float avg = ar.getAvgRate();
                    if (avg > 0) {
                        max = Math.max(max, ar.getMaxRate());
                        min = Math.min(min, ar.getMinRate());
                        sum += avg;
                        count++;
                    }
                }

                //获取这个日期的解析后列表，更新UI
                final float fMax = max, fMin = min, fSum = sum;
                final int fCount = count;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fields and charts change only while tm is still the list this query
                        // was started for.
                        if (tm == RateFragment.this.tm) {
                            mMax = fMax;
                            mMin = fMin;
                            msum = fSum;
                            mcount = fCount;
                            updateMonth(list);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 更新日数据
     */
    private void updateDay(final List<HrStatisticsBean> list) {
        // Tells the adapter to draw the 10-minute chart before the bean for the current page is
        // filled.
        rateHeadAdapter.setRateStyle(0);
        // The empty path fixes the range at 40 to 160, stores maxRate as the highest rate and
        // clears all three labels.
        if (list == null) {
            //如果这个日期没有点，就抛开逻辑，直接显示空图。
            hrlv_rate.setData(160, 40, 0, false);
            RateHeadBean temp = rateHeadBeanList.get(vp_rate.getCurrentItem());
            temp.setAvg(0);
            temp.setMax(160);
            temp.setMin(40);
            temp.setHrStatisticsBeanList(null);
            temp.setHighestRate(maxRate);
            rateHeadAdapter.notifyDataSetChanged();
            tv_max_rate.setText("--");
            tv_min_rate.setText("--");
            tv_avg_rate.setText("--");
        } else {
            // maxV and minV range over the positive bucket averages; 0 serves as "unset" because
            // zero averages never enter the loop.
            int maxV = 0, minV = 0;
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                HrStatisticsBean bean = list.get(i);
                int avgHr = bean.getAvgHr();
                if (avgHr > 0) {
                    if (maxV == 0 && minV == 0) {
                        maxV = avgHr;
                        minV = avgHr;
                    } else {
                        maxV = Math.max(maxV, avgHr);
                        minV = Math.min(minV, avgHr);
                    }
                    count++;
                }
            }
            //走到这一步数据是不为空的
            int usefulMax ;
            int usefulMin ;
            // Buckets exist but none has a positive average: default range 40 to 160, with 160
            // stored as the highest rate.
            if (count == 0) {//额外的处理，列表有数据但中心数字无数据
                usefulMax = 160;
                usefulMin = 40;
                hrlv_rate.setData(usefulMax, usefulMin, 0, false);
                RateHeadBean temp = rateHeadBeanList.get(vp_rate.getCurrentItem());
                temp.setAvg(0);
                temp.setMax(usefulMax);
                temp.setMin(usefulMin);
                temp.setHrStatisticsBeanList(list);
                temp.setHighestRate(usefulMax);
                rateHeadAdapter.notifyDataSetChanged();
            } else {
                // Pads the range out to tens after integer division. maxV 87 gives (8 + 2) * 10 =
                // 100 and minV 55 gives (5 - 2) * 10 = 30.
                usefulMax = (maxV / 10 + 2) * 10;
                usefulMin = (minV / 10 - 2) * 10;
                // The centre value is the day average from message 1, not an average of the
                // buckets.
                hrlv_rate.setData(usefulMax, usefulMin, (int) avg, false);
                RateHeadBean temp = rateHeadBeanList.get(vp_rate.getCurrentItem());
                temp.setAvg(avg);
                temp.setMax(usefulMax);
                temp.setMin(usefulMin);
                temp.setHrStatisticsBeanList(list);
                // Here the highest rate is the largest bucket average, unlike the maxRate stored
                // in the other two paths.
                temp.setHighestRate(maxV);
                rateHeadAdapter.notifyDataSetChanged();
            }
            if (maxV > 0) {
                tv_max_rate.setText(maxV + "");
            } else {
                tv_max_rate.setText("--");
            }
            if (minV > 0) {
                tv_min_rate.setText(minV + "");
            } else {
                tv_min_rate.setText("--");
            }
            if (avg > 0) {
                tv_avg_rate.setText((int) avg + "");
            } else {
                tv_avg_rate.setText("--");
            }
        }
        Logger.i("maxRate", "maxRate=" + maxRate);
        // Rest rate comes from message 1 and shows "--" unless it is positive.
        if (restRate > 0) {
            tv_rest_rate.setText(restRate + "");
        } else {
            tv_rest_rate.setText("--");
        }
    }

    /**
     * 更新日数据2
     */
    private void updateDay2(final List<HrStatisticsBean> list) {
        // Draws the hourly style. Range and labels come from the day's max and min read from the
        // DAO, not from the buckets, and the highest rate is always maxRate.
        rateHeadAdapter.setRateStyle(1);
        if (list == null) {
            //如果这个日期没有点，就抛开逻辑，直接显示空图。
            hrlv_rate.setData(160, 40, 0, false);
            RateHeadBean temp = rateHeadBeanList.get(vp_rate.getCurrentItem());
            temp.setAvg(0);
            temp.setMax(160);
            temp.setMin(40);
            temp.setHrStatisticsBeanList(null);
            temp.setHighestRate(maxRate);
            rateHeadAdapter.notifyDataSetChanged();
        } else {
            //走到这一步数据是不为空的
            int usefulMax ;
            int usefulMin ;
            // Max and min both zero means the DAO found no readings, so the range falls back to 40
            // to 160 while the bucket list is still stored.
            if (max == 0 && min == 0) {
                //额外的处理，文件里有数据但无点
                usefulMax = 160;
                usefulMin = 40;
                hrlv_rate.setData(usefulMax, usefulMin, 0, false);
                RateHeadBean temp = rateHeadBeanList.get(vp_rate.getCurrentItem());
                temp.setAvg(0);
                temp.setMax(usefulMax);
                temp.setMin(usefulMin);
                temp.setHrStatisticsBeanList(list);
                temp.setHighestRate(maxRate);
                rateHeadAdapter.notifyDataSetChanged();
            } else {
                // Example: max 132 gives (13 + 2) * 10 = 150 and min 48 gives (4 - 2) * 10 = 20.
                usefulMax = (max / 10 + 2) * 10;
                usefulMin = (min / 10 - 2) * 10;
                hrlv_rate.setData(usefulMax, usefulMin, (int) avg, false);
                RateHeadBean temp = rateHeadBeanList.get(vp_rate.getCurrentItem());
                temp.setAvg(avg);
                temp.setMax(usefulMax);
                temp.setMin(usefulMin);
                temp.setHrStatisticsBeanList(list);
                temp.setHighestRate(maxRate);
                rateHeadAdapter.notifyDataSetChanged();
            }
        }
        Logger.i("maxRate", "maxRate=" + maxRate);
        if (restRate > 0) {
            tv_rest_rate.setText(restRate + "");
        } else {
            tv_rest_rate.setText("--");
        }
        // Labels show the stored day values, or "--" when a value is zero or below.
        if (this.max > 0) {
            tv_max_rate.setText(this.max + "");
        } else {
            tv_max_rate.setText("--");
        }
        if (min > 0) {
            tv_min_rate.setText(min + "");
        } else {
            tv_min_rate.setText("--");
        }
        if (avg > 0) {
            tv_avg_rate.setText((int) avg + "");
        } else {
            tv_avg_rate.setText("--");
        }
    }

    /**
     * 更新周
     */
    private void updateWeek(List<AvgRateBean> list) {
        // Draws both week views from the w* totals. The average is wsum / wcount truncated, so 150
        // / 2 gives 75, and the range pads wMax up and wMin down to tens (120 becomes 140, 50
        // becomes 30). A zero count shows empty views with range 40 to 120.
        Logger.i(tag, "wcount  = " + wcount);
        if (wcount > 0) {
            float average = wsum / wcount;
            int mx = ((int) wMax / 10 + 2) * 10;
            int mn = ((int) wMin / 10 - 2) * 10;
            //列表与平均值
            rwv_week.setData(list, weekFirstDay, (int) average, mx, mn);
            rwv_week2.setData(list, weekFirstDay, (int) average, mx, mn);
        } else {
            //无数据，只更新为空数字。
            rwv_week.setData(null, weekFirstDay, 0, 120, 40);
            rwv_week2.setData(null, weekFirstDay, 0, 120, 40);
        }
    }

    /**
     * 刷新月
     */
    private void updateMonth(List<AvgRateBean> list) {
        // Same as updateWeek but with the m* totals, monthFirstDay and both month views; a zero
        // count leaves them empty with range 40 to 120.
        Logger.i(tag, "mcount  = " + mcount);
        if (mcount > 0) {
            float average = msum / mcount;
            int mx = ((int) mMax / 10 + 2) * 10;
            int mn = ((int) mMin / 10 - 2) * 10;
            //列表与平均值
            rmv_month.setData(list, monthFirstDay, (int) average, mx, mn);
            rmv_month2.setData(list, monthFirstDay, (int) average, mx, mn);
        } else {
            //无数据，只更新为空数字。
            rmv_month.setData(null, monthFirstDay, 0, 120, 40);
            rmv_month2.setData(null, monthFirstDay, 0, 120, 40);
        }
    }
}
