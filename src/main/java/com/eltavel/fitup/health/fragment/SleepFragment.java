/*
 * Shows sleep records one day at a time on a pager of 1000 daily pages that ends at today or
 * yesterday, with week and month summaries for the week and month that contain the shown day.
 * Setup runs once through loadData, after both onActivityCreated and a visible user hint. It binds
 * views, builds the pages, picks the starting date and installs listeners, in that order. Each
 * page change goes through show, which starts background database queries; their results come back
 * on the main thread through the handler and are applied only while the same day, week or month is
 * still shown. The other entry points are a date picker, swipe and arrow navigation, per-metric
 * detail screens, goal settings and a screenshot share.
 */
package com.eltavel.fitup.health.fragment;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.SleepCommonActivity;
import com.eltavel.fitup.health.adapter.SleepHeadAdapter;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SleepHeadBean;
import com.eltavel.fitup.health.model.SleepShortBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepMonthView;
import com.eltavel.fitup.widget.SleepPercentView;
import com.eltavel.fitup.widget.SleepTouchView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 睡眠视图
 */
public class SleepFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private final String tag = "SleepFragment";

    private MyViewPager vp_sleep;
    private RelativeLayout rl_sleep_show_statistics_data;//展示睡眠的汇总数据
    private RelativeLayout rl_sleep_collapse;//折叠图标
    private RelativeLayout rl_sleep_set_goal;//点击进入设置睡眠页面
    private SleepPercentView spv_sleep;

    private TextView tv_sleep_status;//睡眠状态
    private TextView tv_total_sleep_hour;//总睡眠时长
    private TextView tv_total_sleep_min;

    private TextView tv_deep_hour;//深睡时间
    private TextView tv_deep_min;

    private TextView tv_low_hour;
    private TextView tv_low_min;

    private TextView tv_awake_hour;//清醒时间
    private TextView tv_awake_min;

    private TextView tv_awake_count;//清醒次数
    private RelativeLayout rl_awake_count;
    private RelativeLayout rl_awake;//清醒时间布局

    private RelativeLayout rl_other;//其它时间布局
    private TextView tv_other_hour;//其它时间
    private TextView tv_other_minute;

    private TextView tv_fall_time;//入睡时间
    private TextView tv_out_time;//清醒时间

    private TextView tv_week_avg_sleep_hour;//周平均睡眠时长
    private TextView tv_week_avg_sleep_min;

    private TextView tv_week_avg_deep_hour;//周平均深睡时长
    private TextView tv_week_avg_deep_min;

    private TextView tv_week_avg_low_hour;//周平均浅睡时长
    private TextView tv_week_avg_low_min;

    private TextView tv_month_avg_sleep_hour;//月平均睡眠时长
    private TextView tv_month_avg_sleep_min;

    private TextView tv_month_avg_deep_hour;//月平均深睡时长
    private TextView tv_month_avg_deep_min;

    private TextView tv_month_avg_low_hour;//月平均浅睡时长
    private TextView tv_month_avg_low_min;

    private TextView tv_other_value;//其它时间占比值

    private ScrollView hsv_sleep;
    private TextView tv_sleep_date;//显示的日期
    private TextView tv_sleep_turn_left;
    private TextView tv_sleep_turn_right;
    private ImageButton ib_sleep_today;//快速返回今日数据
    /**
     * Created in initData and used by the query threads to post their results to the main thread.
     * It stays null until loadData has run, so onDestroy checks it before clearing it.
     */
    private MyHandler handler;

    /**
     * Rounded percentages of the shown record's total sleep, computed in updateSleepItem and kept
     * so onClick can pass the current values to SleepCommonActivity.
     */
    private int deepPercent;//深睡占比
    private int lowPercent;//浅睡占比
    private int otherPercent;//其它占比
    private int wakeTimes;//当日醒、醒来次数之和
    private int fall_sleep_efficiency;//入睡效率
    private int sleep_efficiency;//睡眠效率

    /**
     * Pager adapter over sleepHeadBeanList; notifyDataSetChanged is called whenever a bean's
     * record list or record index changes.
     */
    private SleepHeadAdapter sleepHeadAdapter;
    /**
     * One bean per day, oldest first, so pager position i holds the date (999 - i) days before
     * today; the last entry is today.
     */
    private List<SleepHeadBean> sleepHeadBeanList;
    /**
     * Pager position of curDate when the pages are built; it stays 999 (the last page) when
     * curDate is not among the 1000 dates.
     */
    private int firstIndex;//首次进入的位置
    /**
     * The newest date on the pager, either the current date or the day before, depending on the
     * "precision" argument.
     */
    private String today;//今天的日期
    private SleepDataDao sdd;//查询数据库
    /**
     * Dates with stored sleep data, read once in initData and given only to DateDialog.
     */
    private List<String> hasDataList;//有数据的日期

    /**
     * Activity received in onAttach; used as the Context for DAOs, dialogs, strings and intents in
     * this class.
     */
    private Activity myActivity;
    /**
     * Date of the page being shown, in the same string format as the page beans' dates; updated on
     * every page selection and date-dialog pick.
     */
    private String curDate;//当前显示的日期
    private DateDialog dateDialog;//选择日期的对话框

    private DateMoveView dmv_sleep;//左右滑动切换日期
    private RelativeLayout rl_buoys;//显示浮标
    private RelativeLayout rl_buoys_date;//浮标下的时间位置
    private TextView tv_sleep_buoys_begin;//浮标显示睡眠开始时间
    private TextView tv_sleep_buoys_end;//浮标显示睡眠结束时间
    private TextView tv_buoys_sleep_title;//浮标睡眠
    private TextView tv_buoys_sleep;//浮标睡眠时间
    private RelativeLayout rl_deep_percent;//点击显示指标的相关信息
    private RelativeLayout rl_low_percent;
    private RelativeLayout rl_other_percent;
    private RelativeLayout rl_awake_times;
    private RelativeLayout rl_fall_sleep_efficiency;
    private RelativeLayout rl_sleep_efficiency;
    private TextView tv_deep_value;//深睡占比值
    private TextView tv_low_value;//浅睡占比值
    private TextView tv_awake_times_value;//醒、醒来次数之和的值
    private TextView tv_fall_sleep_value;//入睡效率
    private TextView tv_sleep_efficiency_value;//睡眠效率
    private TextView tv_awake_hour2;
    private TextView tv_awake_min2;
    private LinearLayout ll_sleep_common;
    private RelativeLayout rl_awake2;
    private TextView tv_sleep_week_num;//当前周的周数
    private SleepWeekView swv_week;
    private TextView tv_sleep_month_num;//当前月
    private SleepMonthView swv_month;
    private LinearLayout ll_sleep_statistics;
    /**
     * isCreate and isVisible are set by the lifecycle callbacks and isLoaded by loadData. Setup
     * runs only when the first two are true and the third is false, so it runs exactly once.
     */
    private boolean isCreate;
    private boolean isVisible;
    private boolean isLoaded;
    /**
     * Millisecond day values of the week and month being summarised. Each list is replaced only
     * when the shown date falls outside it. Background results are accepted only if they belong to
     * the list object still stored here.
     */
    private List<Long> tw;
    private List<Long> tm;
    /**
     * Per-day summaries for the shown week and month, filled by the query threads and read by
     * updateWeek and updateMonth.
     */
    private List<SleepShortBean> wssbs;
    private List<SleepShortBean> mssbs;
    /**
     * First day of the shown week and month as date strings, passed to the chart views together
     * with the data; both are empty until the first query.
     */
    private String weekFirstDay = "";
    private String monthFirstDay = "";
    private DateDialog2 dateDialog2;
    /**
     * All sleep records of the shown day, in the order returned by queryByDate; updateSleepItem
     * indexes into this list.
     */
    private List<SleepDataBean> sdbs;
    private UserInfoResultDao userInfoDao;

    public SleepFragment() {
    }

    /**
     * Returns the Activity stored by onAttach, which stays set even when getActivity is not used.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it; initView looks the views up through the
        // activity's window afterwards.
        return inflater.inflate(R.layout.view_sleep, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready; loadData still waits for the visible hint.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is only ever set to true here, so once the page has been visible setup can run
        // as soon as the view is ready.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity for getMyActivity.
        myActivity = activity;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any result runnables the query threads have posted but not yet run, so none of
            // them touches the views after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (swv_week != null) {
            // The chart views are released here; both may still be null if setup never ran.
            swv_week.release();
        }
        if (swv_month != null) {
            swv_month.release();
        }
    }

    private void loadData() {
        // isLoaded is set first, so later visibility hints or repeated calls do nothing.
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            // initView must come before initData, because setFont and initData use the bound
            // views; addListener runs last, after the pager already has its adapter and first
            // page.
            initView();
            initData();
            addListener();
        }
    }

    private void initView() {
        // Every view is found through the activity's findViewById, which searches the whole window
        // and needs the fragment view to be attached already. This is true by onActivityCreated.
        hsv_sleep = (ScrollView) getActivity().findViewById(R.id.hsv_sleep);
        dmv_sleep = (DateMoveView) getActivity().findViewById(R.id.dmv_sleep);
        ib_sleep_today = (ImageButton) getActivity().findViewById(R.id.ib_sleep_today);
        tv_sleep_date = (TextView) getActivity().findViewById(R.id.tv_sleep_date);
        tv_sleep_turn_left = (TextView) getActivity().findViewById(R.id.tv_sleep_turn_left);
        tv_sleep_turn_right = (TextView) getActivity().findViewById(R.id.tv_sleep_turn_right);
        rl_buoys = (RelativeLayout) getActivity().findViewById(R.id.rl_sleep_buoys);//显示浮标
        rl_buoys_date = (RelativeLayout) getActivity().findViewById(R.id.rl_sleep_buoys_date);//浮标下的时间位置
        tv_sleep_buoys_begin = (TextView) getActivity().findViewById(R.id.tv_sleep_buoys_begin);//浮标显示睡眠开始时间
        tv_sleep_buoys_end = (TextView) getActivity().findViewById(R.id.tv_sleep_buoys_end);//浮标显示睡眠结束时间
        tv_buoys_sleep_title = (TextView) getActivity().findViewById(R.id.tv_buoys_sleep_title);//浮标睡眠状态
        tv_buoys_sleep = (TextView) getActivity().findViewById(R.id.tv_buoys_sleep);//浮标睡眠时间
        vp_sleep = (MyViewPager) getActivity().findViewById(R.id.vp_sleep);
        tv_sleep_status = (TextView) getActivity().findViewById(R.id.tv_sleep_status);
        tv_total_sleep_hour = (TextView) getActivity().findViewById(R.id.tv_total_sleep_hour);
        tv_total_sleep_min = (TextView) getActivity().findViewById(R.id.tv_total_sleep_min);
        spv_sleep = (SleepPercentView) getActivity().findViewById(R.id.spv_sleep);
        tv_deep_hour = (TextView) getActivity().findViewById(R.id.tv_deep_hour);
        tv_deep_min = (TextView) getActivity().findViewById(R.id.tv_deep_min);
        tv_low_hour = (TextView) getActivity().findViewById(R.id.tv_low_hour);
        tv_low_min = (TextView) getActivity().findViewById(R.id.tv_low_min);
        rl_awake = (RelativeLayout) getActivity().findViewById(R.id.rl_awake);
        tv_awake_hour = (TextView) getActivity().findViewById(R.id.tv_awake_hour);
        tv_awake_min = (TextView) getActivity().findViewById(R.id.tv_awake_min);
        rl_other = (RelativeLayout) getActivity().findViewById(R.id.rl_other);//布局
        tv_other_hour = (TextView) getActivity().findViewById(R.id.tv_other_hour);//其它时间
        tv_other_minute = (TextView) getActivity().findViewById(R.id.tv_other_min);
        tv_fall_time = (TextView) getActivity().findViewById(R.id.tv_fall_time);//入睡时间
        tv_out_time = (TextView) getActivity().findViewById(R.id.tv_out_time);//清醒时间
        rl_awake_count = (RelativeLayout) getActivity().findViewById(R.id.rl_awake_count);
        tv_awake_count = (TextView) getActivity().findViewById(R.id.tv_awake_count);
        rl_awake2 = (RelativeLayout) getActivity().findViewById(R.id.rl_awake2);
        tv_awake_hour2 = (TextView) getActivity().findViewById(R.id.tv_awake_hour2);
        tv_awake_min2 = (TextView) getActivity().findViewById(R.id.tv_awake_min2);
        ll_sleep_common = (LinearLayout) getActivity().findViewById(R.id.ll_sleep_common);
        rl_deep_percent = (RelativeLayout) getActivity().findViewById(R.id.rl_deep_percent);//深睡占比
        tv_deep_value = (TextView) getActivity().findViewById(R.id.tv_deep_value);
        rl_low_percent = (RelativeLayout) getActivity().findViewById(R.id.rl_low_percent);//浅睡占比
        tv_low_value = (TextView) getActivity().findViewById(R.id.tv_low_value);
        rl_other_percent = (RelativeLayout) getActivity().findViewById(R.id.rl_other_percent);//眼动时间
        tv_other_value = (TextView) getActivity().findViewById(R.id.tv_other_value);
        rl_awake_times = (RelativeLayout) getActivity().findViewById(R.id.rl_awake_times);//当日清醒次数
        tv_awake_times_value = (TextView) getActivity().findViewById(R.id.tv_awake_times_value);//当日清醒总次数:醒、中间醒来
        rl_fall_sleep_efficiency = (RelativeLayout) getActivity().findViewById(R.id.rl_fall_sleep_efficiency);//入睡效率
        tv_fall_sleep_value = (TextView) getActivity().findViewById(R.id.tv_fall_sleep_value);
        rl_sleep_efficiency = (RelativeLayout) getActivity().findViewById(R.id.rl_sleep_efficiency);//睡眠效率
        tv_sleep_efficiency_value = (TextView) getActivity().findViewById(R.id.tv_sleep_efficiency_value);
        rl_sleep_show_statistics_data = (RelativeLayout) getActivity().findViewById(R.id.rl_sleep_show_statistics_data);//显示统计数据
        ll_sleep_statistics = (LinearLayout) getActivity().findViewById(R.id.ll_sleep_statistics);
        tv_sleep_week_num = (TextView) getActivity().findViewById(R.id.tv_sleep_week_num);//当前周数
        swv_week = (SleepWeekView) getActivity().findViewById(R.id.swv_week);
        tv_week_avg_sleep_hour = (TextView) getActivity().findViewById(R.id.tv_week_avg_sleep_hour);//周平均睡眠时长
        tv_week_avg_sleep_min = (TextView) getActivity().findViewById(R.id.tv_week_avg_sleep_min);
        tv_week_avg_deep_hour = (TextView) getActivity().findViewById(R.id.tv_week_avg_deep_hour);//周平均深睡时长
        tv_week_avg_deep_min = (TextView) getActivity().findViewById(R.id.tv_week_avg_deep_min);
        tv_week_avg_low_hour = (TextView) getActivity().findViewById(R.id.tv_week_avg_low_hour);//周平均浅睡时长
        tv_week_avg_low_min = (TextView) getActivity().findViewById(R.id.tv_week_avg_low_min);
        tv_sleep_month_num = (TextView) getActivity().findViewById(R.id.tv_sleep_month_num);//当前月
        swv_month = (SleepMonthView) getActivity().findViewById(R.id.swv_month);
        tv_month_avg_sleep_hour = (TextView) getActivity().findViewById(R.id.tv_month_avg_sleep_hour);//月平均睡眠时长
        tv_month_avg_sleep_min = (TextView) getActivity().findViewById(R.id.tv_month_avg_sleep_min);
        tv_month_avg_deep_hour = (TextView) getActivity().findViewById(R.id.tv_month_avg_deep_hour);//月平均深睡时长
        tv_month_avg_deep_min = (TextView) getActivity().findViewById(R.id.tv_month_avg_deep_min);
        tv_month_avg_low_hour = (TextView) getActivity().findViewById(R.id.tv_month_avg_low_hour);//月平均浅睡时长
        tv_month_avg_low_min = (TextView) getActivity().findViewById(R.id.tv_month_avg_low_min);
        rl_sleep_collapse = (RelativeLayout) getActivity().findViewById(R.id.rl_sleep_collapse);//折叠按钮
        rl_sleep_set_goal = (RelativeLayout) getActivity().findViewById(R.id.rl_sleep_set_goal);//点击进入睡眠目标设置
    }

    private void initData() {
        // Applies the number typeface to the bound text views before any values are shown.
        setFont();
        handler = new MyHandler(this);
        // Starts in the non-touch state: the date row is visible and the floating buoy is hidden
        // until the chart reports a touch.
        dmv_sleep.setVisibility(View.VISIBLE);
        rl_buoys.setVisibility(View.INVISIBLE);
        Bundle bundle = getArguments();
        // The fragment needs an arguments Bundle. A null or empty "date" means start at the newest
        // page.
        String date = bundle.getString("date");
        boolean precision = bundle.getBoolean("precision");
        // When precision is false the newest page is yesterday. For example, with a current date D
        // the last page is D minus one day and the right arrow stops there.
        if (precision) {
            today = DateUtil.getTodayDate();
        } else {
            today = DateUtil.getDateByDate(DateUtil.getTodayDate(), -1);
        }
        if (date == null || date.isEmpty()) {
            curDate = today;
        } else {
            curDate = date;
        }
        // The DAO is created lazily here. The query threads repeat the same check in case they run
        // first.
        if (sdd == null) {
            sdd = new SleepDataDao(getMyActivity());
        }
        hasDataList = sdd.queryHasDataDate();
        initPager();
        // The first page is shown by calling show directly, because the page-change listener is
        // only installed later in addListener, and setCurrentItem in initPager therefore reports
        // no selection.
        show(sleepHeadBeanList.get(firstIndex));
    }

    private void setFont() {
        // Each numeric label gets the getDinot_medium typeface from the TypeFaceUtil instance for
        // this activity.
        tv_buoys_sleep.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_total_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_total_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_awake_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_awake_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_awake_hour2.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_awake_min2.setTypeface(TypeFaceUtil.getInstance(getActivity()).
               getDinot_medium());
        tv_other_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_other_minute.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_fall_time.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_out_time.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_awake_count.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_deep_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_low_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_other_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_awake_count.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_awake_times_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_fall_sleep_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_sleep_efficiency_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_week_avg_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_week_avg_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_week_avg_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_week_avg_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_week_avg_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_week_avg_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_month_avg_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_month_avg_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_month_avg_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_month_avg_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_month_avg_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
        tv_month_avg_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).
                getDinot_medium());
    }

    private void initPager() {
        sleepHeadBeanList = new ArrayList<>();
        // num counts down from 999 to 0, giving 1000 pages with the oldest date first. For
        // example, if curDate is 3 days before today, it matches at num = 3, so firstIndex = 996.
        int num = 999;
        firstIndex = 999;
        for (; num >= 0; num--) {
            SleepHeadBean lhb = new SleepHeadBean();
            String date = DateUtil.getDateByDate(today, -num);
            lhb.setDate(date);
            if (curDate != null && curDate.equals(date)) {
                firstIndex = 999 - num;
            }
            sleepHeadBeanList.add(lhb);
        }
        // The touch callback from a page's sleep chart drives the floating buoy that shows the
        // touched segment's time range, stage and minutes.
        sleepHeadAdapter = new SleepHeadAdapter(getMyActivity(), sleepHeadBeanList, new SleepTouchView.TouchListener() {
            @Override
            public void onTouch(int position, boolean precision, String begin, String end, int type,
                                int minutes, float translateX) {
                // A negative position means no segment is touched, so the date row comes back and
                // the buoy is hidden.
                if (position < 0) {
                    dmv_sleep.setVisibility(View.VISIBLE);
                    rl_buoys.setVisibility(View.INVISIBLE);
                } else {
                    dmv_sleep.setVisibility(View.INVISIBLE);
                    rl_buoys.setVisibility(View.VISIBLE);
                    tv_sleep_buoys_begin.setText(begin);
                    tv_sleep_buoys_end.setText(end);
                    // The stage code mapping depends on the record kind. With precision, 0 is
                    // deep, 1 light, 2 and 3 eye movement and 4 awake. Without it, 0 is light, 1
                    // deep and 2 awake. Any other code leaves the previous title.
                    if (precision) {
                        if (type == 0) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_deep_sleep));
                        } else if (type == 1) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_low_sleep));
                        } else if (type == 2) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_eye_move));
                        } else if (type == 3) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_eye_move));
                        } else if (type == 4) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_awake));
                        }
                    } else {
                        if (type == 0) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_low_sleep));
                        } else if (type == 1) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_deep_sleep));
                        } else if (type == 2) {
                            tv_buoys_sleep_title.setText(getMyActivity().getString(R.string.app_awake));
                        }
                    }
                    // Minutes are shown as a raw number; the unit label comes from the layout.
                    tv_buoys_sleep.setText("" + minutes);
                    // Moves the begin/end time row horizontally to follow the touched position.
                    rl_buoys_date.setTranslationX(translateX);
                }
            }
        });
        // A page can hold several records for one day. onPre and onNext step the page bean's
        // record index and redraw the summary for that record.
        sleepHeadAdapter.setItemListener(new SleepHeadAdapter.ItemListener() {
            @Override
            public void onPre(int pos) {
                SleepHeadBean load = sleepHeadBeanList.get(pos);
                int index = load.getIndex() - 1;
                load.setIndex(index);
                sleepHeadAdapter.notifyDataSetChanged();
                updateSleepItem(index);
            }

            @Override
            public void onNext(int pos) {
                SleepHeadBean load = sleepHeadBeanList.get(pos);
                int index = load.getIndex() + 1;
                load.setIndex(index);
                sleepHeadAdapter.notifyDataSetChanged();
                updateSleepItem(index);
            }
        });
        vp_sleep.setAdapter(sleepHeadAdapter);
        // Selecting the starting page here fires no page listener yet, because none is set until
        // addListener.
        vp_sleep.setCurrentItem(firstIndex);
    }

    /**
     * Updates the header for the page's date, then refreshes the day, and the week and month only
     * when the date leaves the cached range.
     */
    private void show(SleepHeadBean shb) {
        String date = shb.getDate();
        // The header shows the date after turning the string into milliseconds and formatting it
        // for the current locale's resources.
        tv_sleep_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // On the newest page the "back to today" button is hidden and the right arrow is disabled
        // and tinted as inactive.
        if (date.equals(today)) {
            ib_sleep_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_sleep_turn_right.setEnabled(false);
        } else {
            ib_sleep_today.setVisibility(View.VISIBLE);
            long curTime = DateUtil.getDate(date);
            long todayTime = DateUtil.getDate(today);
            // Pages before today re-enable the right arrow. A date argument later than today keeps
            // it disabled.
            if (curTime < todayTime) {
                SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn);
                tv_sleep_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_sleep_turn_right.setEnabled(false);
            }
        }
        // The day query always runs, because each page shows a different day.
        queryDaySleep(date);
        // On the first call tw is null, so the week label, list and query are set up
        // unconditionally.
        if (tw == null) {
            int week = DateUtil.getWeekNum(date);
            tv_sleep_week_num.setText(week + "");
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekSleep(tw);
            } else {
                showWeekEmpty();
            }
        } else {
            Long time = DateUtil.getDate(date);
            // Paging inside the same week keeps tw and skips the week query. This depends on
            // DateUtil.getDate returning the same millisecond values that getWeekDate stores.
            if (!tw.contains(time)) {
                int week = DateUtil.getWeekNum(date);
                tv_sleep_week_num.setText(week + "");
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekSleep(tw);
                } else {
                    showWeekEmpty();
                }
            }
        }
        if (tm == null) {
            // The month label joins the first two dash-separated parts of the date with a dot, so
            // the date must be a dash-separated year-month-day string.
            String ds = date.split("-")[0] + "." + date.split("-")[1];
            tv_sleep_month_num.setText(ds);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthSleep(tm);
            } else {
                showMonthEmpty();
            }
        } else {
            Long time = DateUtil.getDate(date);
            // As with the week, a new month query starts only when the date is outside the cached
            // month list.
            if (!tm.contains(time)) {
                String ds = date.split("-")[0] + "." + date.split("-")[1];
                tv_sleep_month_num.setText(ds);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthSleep(tm);
                } else {
                    showMonthEmpty();
                }
            }
        }
    }

    private void showMonthEmpty() {
        // Clears the month chart and averages. The scales 12, 6 and 6 are the same ones
        // updateMonth derives from its starting maxima of 10, 4 and 4.
        swv_month.setData(null, 12, 6, 6, "");
        tv_month_avg_sleep_hour.setText("0");
        tv_month_avg_sleep_min.setText("0");
        tv_month_avg_deep_hour.setText("0");
        tv_month_avg_deep_min.setText("0");
        tv_month_avg_low_hour.setText("0");
        tv_month_avg_low_min.setText("0");
    }

    private void showWeekEmpty() {
        // Same reset for the week chart and week averages.
        swv_week.setData(null, 12, 6, 6, "");
        tv_week_avg_sleep_hour.setText("0");
        tv_week_avg_sleep_min.setText("0");
        tv_week_avg_deep_hour.setText("0");
        tv_week_avg_deep_min.setText("0");
        tv_week_avg_low_hour.setText("0");
        tv_week_avg_low_min.setText("0");
    }

    /**
     * synchronized only orders the thread start. The query itself runs on a new thread, and the
     * result is posted to the main thread through the handler, where it is stored in sdbs only if
     * its date is still the page shown.
     */
    private synchronized void queryDaySleep(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                // Reads every record stored for that day on the worker thread, then logs each one.
                final List<SleepDataBean> result = sdd.queryByDate(DateUtil.getDate(date));
                for (SleepDataBean sdb : result) {
                    Logger.i(tag, "sdb = " + sdb.toString());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The date is checked against the page currently in the pager, so a slow
                        // query for a page the user has already left does not overwrite sdbs.
                        if (date.equals(sleepHeadBeanList.get(vp_sleep.getCurrentItem()).getDate())) {
                            sdbs = result;
                            updateDay();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds one SleepShortBean per day of tw off the main thread and then hands the list over
     * through the handler.
     */
    private synchronized void queryWeekSleep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                // The list is built on the worker thread and handed to wssbs on the main thread,
                // only while this week is still the one shown.
                final List<SleepShortBean> list = new ArrayList<>();
                // The loop makes one database query per day, so a week costs seven queries.
                for (int i = 0; i < tw.size(); i++) {
                    long date = tw.get(i);
                    List<SleepDataBean> datas = sdd.queryByDate(date);
                    SleepShortBean ssb = new SleepShortBean();
                    ssb.setDate(DateUtil.toDate(date));
                    // A day with several records is summed. A day with none gets an all-zero bean
                    // so the chart still has an entry for it.
                    if (datas != null && datas.size() > 0) {
                        int deep = 0;
                        int low = 0;
                        int other = 0;
                        int total = 0;
                        for (SleepDataBean sdb : datas) {
                            deep += sdb.getDeepSleepTime();
                            low += sdb.getLowSleepTime();
                            other += sdb.getOtherDuration();
                            total += sdb.getAllSleepTime();
                        }
                        ssb.setDeepSleep(deep);
                        ssb.setLowSleep(low);
                        ssb.setEyeMoveSleep(other);
                        // Awake time is what the total leaves after the three stages. For example,
                        // total 480, deep 120, light 240 and other 60 gives 60 minutes awake.
                        ssb.setAwakeSleep(total - deep - low - other);
                        ssb.setTotalSleep(total);
                    } else {
                        ssb.setDeepSleep(0);
                        ssb.setLowSleep(0);
                        ssb.setEyeMoveSleep(0);
                        ssb.setAwakeSleep(0);
                        ssb.setTotalSleep(0);
                    }
                    list.add(ssb);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reference comparison: if show has since replaced the list with a new
                        // week, this result is discarded.
                        if (tw == SleepFragment.this.tw) {
                            wssbs = list;
                            updateWeek();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds per-day summaries for every day in tm on a worker thread; a month costs one query per
     * day.
     */
    private synchronized void queryMonthSleep(final List<Long> tm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                // Same per-day aggregation and hand-over as the week query.
                final List<SleepShortBean> list = new ArrayList<>();
                for (int i = 0; i < tm.size(); i++) {
                    long date = tm.get(i);
                    List<SleepDataBean> datas = sdd.queryByDate(date);
                    SleepShortBean ssb = new SleepShortBean();
                    ssb.setDate(DateUtil.toDate(date));
                    if (datas != null && datas.size() > 0) {
                        int deep = 0;
                        int low = 0;
                        int other = 0;
                        int total = 0;
                        for (SleepDataBean sdb : datas) {
                            deep += sdb.getDeepSleepTime();
                            low += sdb.getLowSleepTime();
                            other += sdb.getOtherDuration();
                            total += sdb.getAllSleepTime();
                        }
                        ssb.setDeepSleep(deep);
                        ssb.setLowSleep(low);
                        ssb.setEyeMoveSleep(other);
                        ssb.setAwakeSleep(total - deep - low - other);
                        ssb.setTotalSleep(total);
                    } else {
                        ssb.setDeepSleep(0);
                        ssb.setLowSleep(0);
                        ssb.setEyeMoveSleep(0);
                        ssb.setAwakeSleep(0);
                        ssb.setTotalSleep(0);
                    }
                    list.add(ssb);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only if tm is still the same list object, so a result for a
                        // month already left is dropped.
                        if (tm == SleepFragment.this.tm) {
                            mssbs = list;
                            updateMonth();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 更新睡眠情况
     */
    private void updateSleepItem(int pos) {
        // Does nothing when no records are loaded or the index is past the end, which also stops
        // onNext from stepping beyond the last record.
        if (sdbs == null || pos >= sdbs.size()) {
            return;
        }
        SleepDataBean sdb = sdbs.get(pos);
        int type = sdb.getAccurateType();
        Logger.i(tag, "sdb = " + sdb.toString());
        // Accurate type 1 shows the extra metrics block, the eye-movement row and the second awake
        // layout. Every other type shows the plain awake row with a wake count instead.
        if (type == 1) {
            ll_sleep_common.setVisibility(View.VISIBLE);
            rl_other.setVisibility(View.VISIBLE);
            rl_awake.setVisibility(View.GONE);
            rl_awake2.setVisibility(View.VISIBLE);
            rl_awake_count.setVisibility(View.GONE);
        } else {
            ll_sleep_common.setVisibility(View.GONE);
            rl_other.setVisibility(View.GONE);
            rl_awake.setVisibility(View.VISIBLE);
            rl_awake2.setVisibility(View.GONE);
            rl_awake_count.setVisibility(View.VISIBLE);
        }
        // Durations are treated as minutes and split into hours and remaining minutes, as in
        // getSleepHour and getSleepMin.
        int totalSleep = sdb.getAllSleepTime();
        tv_total_sleep_hour.setText(getSleepHour(totalSleep) + "");
        tv_total_sleep_min.setText(getSleepMin(totalSleep) + "");
        int quality = sdb.getSleepQulity();
        // Quality levels 5 to 2 map to their own labels. Any other value, including 0 or above 5,
        // shows the lowest label.
        if (quality == 5) {
            tv_sleep_status.setText(getMyActivity().getString(R.string.app_perfet));
        } else if (quality == 4) {
            tv_sleep_status.setText(getMyActivity().getString(R.string.app_well));
        } else if (quality == 3) {
            tv_sleep_status.setText(getMyActivity().getString(R.string.app_good));
        } else if (quality == 2) {
            tv_sleep_status.setText(getMyActivity().getString(R.string.app_general));
        } else {
            tv_sleep_status.setText(getMyActivity().getString(R.string.app_poor));
        }

        int deepTime = sdb.getDeepSleepTime();
        int lowTime = sdb.getLowSleepTime();
        int eyeMoveTime = sdb.getOtherDuration();
        // The percent ring gets deep, light and eye-movement minutes; the awake share is not
        // passed to it.
        spv_sleep.setSleepData(deepTime, lowTime, eyeMoveTime);
        tv_deep_hour.setText(getSleepHour(deepTime) + "");
        tv_deep_min.setText(getSleepMin(deepTime) + "");
        tv_low_hour.setText(getSleepHour(lowTime) + "");
        tv_low_min.setText(getSleepMin(lowTime) + "");
        tv_other_hour.setText(getSleepHour(eyeMoveTime) + "");
        tv_other_minute.setText(getSleepMin(eyeMoveTime) + "");

        long fallTime = sdb.getSleepDown();
        Logger.i(tag, "fall time = " + sdb.getSleepDown());
        int hour = DateUtil.getHour(fallTime);
        // Awake time before falling asleep is computed only for the first record of the day, and
        // only when the fall-asleep hour is 20 to 23 or 0 to 10. Every other record shows zeros.
        if (pos == 0 && (hour >= 20 || hour <= 10)) {
            // querySleepTime takes the record's date and returns a "date HH:mm" bedtime, which
            // DateUtil.getTime turns back into milliseconds.
            String date = querySleepTime(DateUtil.toDate(sdb.getDate()));
            long time = DateUtil.getTime(date);
            Logger.i(tag, "time = " + date);
            // The millisecond difference is turned into whole minutes. For example, falling asleep
            // 45 minutes after the computed time gives awake = 45.
            int awake = (int) ((fallTime - time) / (60 * 1000));
            // A gap of a full day or more is treated as no awake time. A zero or negative gap
            // (asleep before the computed time) falls through to showEmptyAwake.
            if (awake >= 24 * 60) {
                awake = 0;
            }
            if (awake > 0) {
                tv_awake_hour.setText(getSleepHour(awake) + "");
                tv_awake_min.setText(getSleepMin(awake) + "");
                tv_awake_hour2.setText(getSleepHour(awake) + "");
                tv_awake_min2.setText(getSleepMin(awake) + "");
            } else {
                showEmptyAwake();
            }
        } else {
            showEmptyAwake();
        }
        // Fall-asleep and wake-up times are formatted as hour:minute from the record's millisecond
        // timestamps.
        String fall = DateUtil.formatHm(sdb.getSleepDown());
        tv_fall_time.setText(fall);
        String out = DateUtil.formatHm(sdb.getSleepUp());
        tv_out_time.setText(out);
        //相关指标的比例
        deepPercent = Math.round((float) deepTime / totalSleep * 100);
        lowPercent = Math.round((float) lowTime / totalSleep * 100);
        otherPercent = Math.round((float) eyeMoveTime / totalSleep * 100);
        // The wake count is shown in two views, one per layout variant, and kept for the detail
        // screen.
        wakeTimes = sdb.getWakeCount();
        fall_sleep_efficiency = sdb.getFallAsleepScore();
        sleep_efficiency = sdb.getSleepEfficiencyScore();
        tv_deep_value.setText(deepPercent + "");
        tv_low_value.setText(lowPercent + "");
        tv_other_value.setText(otherPercent + "");
        tv_awake_count.setText(wakeTimes + "");
        tv_awake_times_value.setText(wakeTimes + "");
        tv_fall_sleep_value.setText(fall_sleep_efficiency + "");
        tv_sleep_efficiency_value.setText(sleep_efficiency + "");
    }

    /**
     * Zeroes both awake layouts, since updateSleepItem may have made either of them visible.
     */
    private void showEmptyAwake() {
        tv_awake_hour.setText("0");
        tv_awake_min.setText("0");
        tv_awake_hour2.setText("0");
        tv_awake_min2.setText("0");
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep a destroyed
     * fragment alive. Message codes 1, 2 and 3 select the day, week and month refresh.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SleepFragment> reference;

        MyHandler(SleepFragment lf) {
            this.reference = new WeakReference<>(lf);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may already be collected, in which case the message is ignored.
            SleepFragment lf = reference.get();
            if (lf != null) {
                switch (msg.what) {
                    case 1:
                        lf.updateDay();
                        break;
                    case 2:
                        lf.updateWeek();
                        break;
                    case 3:
                        lf.updateMonth();
                        break;
                }
            }
        }
    }

    /**
     * Expects sdbs to belong to the pager's current page; the post in queryDaySleep checks this
     * before calling.
     */
    private void updateDay() {
        if (sdbs != null && sdbs.size() > 0) {
            // The first record is shown, and the page bean's index is reset to 0 so the header
            // navigation starts from that record.
            updateSleepItem(0);
            SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(vp_sleep.getCurrentItem());
            sleepHeadBean.setIndex(0);
            sleepHeadBean.setSleepDataBeans(sdbs);
            sleepHeadAdapter.notifyDataSetChanged();
        } else {
            // With no records the layout falls back to the non-accurate variant. The page's record
            // list is cleared and every value shows zero or the empty status.
            ll_sleep_common.setVisibility(View.GONE);
            rl_other.setVisibility(View.GONE);
            rl_awake.setVisibility(View.VISIBLE);
            rl_awake2.setVisibility(View.GONE);
            rl_awake_count.setVisibility(View.VISIBLE);
            SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(vp_sleep.getCurrentItem());
            sleepHeadBean.setIndex(0);
            sleepHeadBean.setSleepDataBeans(null);
            sleepHeadAdapter.notifyDataSetChanged();
            tv_total_sleep_hour.setText("0");
            tv_total_sleep_min.setText("0");
            tv_sleep_status.setText(getMyActivity().getString(R.string.app_empty));
            spv_sleep.setSleepData(0, 0, 0);
            tv_deep_hour.setText("0");
            tv_deep_min.setText("0");
            tv_low_hour.setText("0");
            tv_low_min.setText("0");
            tv_other_hour.setText("0");
            tv_other_minute.setText("0");
            showEmptyAwake();
            tv_fall_time.setText("00:00");
            tv_out_time.setText("00:00");
            tv_awake_count.setText("0");
        }
    }

    /**
     * Averages and chart scales are derived from wssbs; it must already be set, as the post in
     * queryWeekSleep does before calling.
     */
    private void updateWeek() {
        int totalCount = 0;
        // Starting maxima in hours. They set the smallest chart scales, 12 for total and 6 for
        // light and deep, even when every day slept less.
        int maxTotal = 10;
        int maxLow = 4;
        int maxDeep = 4;
        int totalTotal = 0;
        int totalLow = 0;
        int totalDeep = 0;
        for (int i = 0; i < wssbs.size(); i++) {
            SleepShortBean ssb = wssbs.get(i);
            // Days without sleep count neither toward the average nor toward the maxima, so
            // missing days do not pull the average down.
            if (ssb.getTotalSleep() > 0) {
                totalCount++;
                totalTotal += ssb.getTotalSleep();
                totalLow += ssb.getLowSleep();
                totalDeep += ssb.getDeepSleep();
                // Minutes are turned into whole hours by integer division, so 479 minutes counts
                // as 7 hours.
                maxTotal = Math.max(maxTotal, ssb.getTotalSleep() / 60);
                maxLow = Math.max(maxLow, ssb.getLowSleep() / 60);
                maxDeep = Math.max(maxDeep, ssb.getDeepSleep() / 60);
            }
        }
        if (totalCount > 0) {
            // The scale is the next even number strictly above the maximum. For example, a maximum
            // of 10 gives (5 + 1) * 2 = 12, and 7 gives (3 + 1) * 2 = 8.
            int totalScale = (maxTotal / 2 + 1) * 2;
            int lowScale = (maxLow / 2 + 1) * 2;
            int deepScale = (maxDeep / 2 + 1) * 2;
            swv_week.setData(wssbs, totalScale, lowScale, deepScale, weekFirstDay);
            // The average uses integer division over sleeping days only. For example, 420 and 480
            // minutes over 2 days gives 450, shown as 7 h 30 min.
            tv_week_avg_sleep_hour.setText(getSleepHour(totalTotal / totalCount) + "");
            tv_week_avg_sleep_min.setText(getSleepMin(totalTotal / totalCount) + "");
            tv_week_avg_deep_hour.setText(getSleepHour(totalDeep / totalCount) + "");
            tv_week_avg_deep_min.setText(getSleepMin(totalDeep / totalCount) + "");
            tv_week_avg_low_hour.setText(getSleepHour(totalLow / totalCount) + "");
            tv_week_avg_low_min.setText(getSleepMin(totalLow / totalCount) + "");
        } else {
            // No sleeping day in the week: the chart is cleared with the default scales but keeps
            // the week's first day.
            swv_week.setData(null, 12, 6, 6, weekFirstDay);
            tv_week_avg_sleep_hour.setText("0");
            tv_week_avg_sleep_min.setText("0");
            tv_week_avg_deep_hour.setText("0");
            tv_week_avg_deep_min.setText("0");
            tv_week_avg_low_hour.setText("0");
            tv_week_avg_low_min.setText("0");
        }
    }

    /**
     * The same aggregation as updateWeek, applied to mssbs and the month views.
     */
    private void updateMonth() {
        int totalCount = 0;
        int maxTotal = 10;
        int maxLow = 4;
        int maxDeep = 4;
        int totalTotal = 0;
        int totalLow = 0;
        int totalDeep = 0;
        // mssbs must already be set; the post in queryMonthSleep assigns it before calling.
        for (int i = 0; i < mssbs.size(); i++) {
            SleepShortBean ssb = mssbs.get(i);
            if (ssb.getTotalSleep() > 0) {
                totalCount++;
                totalTotal += ssb.getTotalSleep();
                totalLow += ssb.getLowSleep();
                totalDeep += ssb.getDeepSleep();
                maxTotal = Math.max(maxTotal, ssb.getTotalSleep() / 60);
                maxLow = Math.max(maxLow, ssb.getLowSleep() / 60);
                maxDeep = Math.max(maxDeep, ssb.getDeepSleep() / 60);
            }
        }
        if (totalCount > 0) {
            // The same next-even-number scale rule as the week chart.
            int totalScale = (maxTotal / 2 + 1) * 2;
            int lowScale = (maxLow / 2 + 1) * 2;
            int deepScale = (maxDeep / 2 + 1) * 2;
            swv_month.setData(mssbs, totalScale, lowScale, deepScale, monthFirstDay);
            tv_month_avg_sleep_hour.setText(getSleepHour(totalTotal / totalCount) + "");
            tv_month_avg_sleep_min.setText(getSleepMin(totalTotal / totalCount) + "");
            tv_month_avg_deep_hour.setText(getSleepHour(totalDeep / totalCount) + "");
            tv_month_avg_deep_min.setText(getSleepMin(totalDeep / totalCount) + "");
            tv_month_avg_low_hour.setText(getSleepHour(totalLow / totalCount) + "");
            tv_month_avg_low_min.setText(getSleepMin(totalLow / totalCount) + "");
        } else {
            swv_month.setData(null, 12, 6, 6, monthFirstDay);
            tv_month_avg_sleep_hour.setText("0");
            tv_month_avg_sleep_min.setText("0");
            tv_month_avg_deep_hour.setText("0");
            tv_month_avg_deep_min.setText("0");
            tv_month_avg_low_hour.setText("0");
            tv_month_avg_low_min.setText("0");
        }
    }

    private int getSleepHour(int timeMin) {
        // Whole hours of a minute count; for example, 450 gives 7.
        return timeMin / 60;
    }

    private int getSleepMin(int timeMin) {
        // Remaining minutes after whole hours; for example, 450 gives 30.
        return timeMin % 60;
    }

    private void addListener() {
        // Swipes on the date row move the pager one page and stop at the first and last page.
        dmv_sleep.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // Swiping one way goes to the previous page, gated on the left-turn button's
                // state like the other way.
                if (tv_sleep_turn_left.isEnabled()) {
                    int curItem = vp_sleep.getCurrentItem();
                    if (curItem > 0) {
                        curItem--;
                        vp_sleep.setCurrentItem(curItem);
                    }
                }
            }

            @Override
            public void onRightMove() {
                if (tv_sleep_turn_left.isEnabled()) {
                    int curItem = vp_sleep.getCurrentItem();
                    if (curItem < sleepHeadBeanList.size() - 1) {
                        curItem++;
                        vp_sleep.setCurrentItem(curItem);
                    }
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int i, int i1, int i2) {

            }
        });
        tv_sleep_date.setOnClickListener(this);
        tv_sleep_turn_left.setOnClickListener(this);
        tv_sleep_turn_right.setOnClickListener(this);
        ib_sleep_today.setOnClickListener(this);
        // The pager is the single place where curDate changes during paging; each selection
        // records the page's date and refreshes everything through show.
        vp_sleep.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                SleepHeadBean model = sleepHeadBeanList.get(i);
                curDate = model.getDate();
                show(model);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Each metric row opens its detail screen in onClick with the value cached by the last
        // updateSleepItem call.
        rl_deep_percent.setOnClickListener(this);
        rl_low_percent.setOnClickListener(this);
        rl_other_percent.setOnClickListener(this);
        rl_awake_times.setOnClickListener(this);
        rl_fall_sleep_efficiency.setOnClickListener(this);
        rl_sleep_efficiency.setOnClickListener(this);
        // The collapsed summary row and the collapse button switch between the compact row and the
        // full statistics block.
        rl_sleep_show_statistics_data.setOnClickListener(this);
        rl_sleep_set_goal.setOnClickListener(this);
        rl_sleep_collapse.setOnClickListener(this);

    }

    /**
     * Builds a "date HH:mm" time by subtracting 1.5 times the target sleep period (in hours) from
     * the wake-up time. The result can fall on the previous day.
     */
    private String querySleepTime(String date) {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoResultDao(getMyActivity());
        }
        // The logged-in user's info is used first. The visitor info from UserManager is the
        // fallback when the app has no result bean or the bean has no user.
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        int hour = 0;
        int min = 0;
        // Defaults when neither source supplies values: a period of 5 and a wake-up time of 00:00.
        int sleepDuration = 5;
        if (uirb != null) {
            UserInfo ui = uirb.getUserinfo();
            if (ui != null) {
                sleepDuration = ui.getTargetSleepPeriod();
                hour = ui.getWakeUpHour();
                min = ui.getWakeUpMinute();
            } else {
                VisitInfoResultBean vrb = UserManager.getInstance(getMyActivity()).getVirb();
                if (vrb != null) {
                    UserInfo vi = vrb.getVisitInfo();
                    if (vi != null) {
                        sleepDuration = vi.getTargetSleepPeriod();
                        hour = vi.getWakeUpHour();
                        min = vi.getWakeUpMinute();
                    }
                }
            }
        } else {
            VisitInfoResultBean vrb = UserManager.getInstance(getMyActivity()).getVirb();
            if (vrb != null) {
                UserInfo vi = vrb.getVisitInfo();
                if (vi != null) {
                    sleepDuration = vi.getTargetSleepPeriod();
                    hour = vi.getWakeUpHour();
                    min = vi.getWakeUpMinute();
                }
            }
        }
        // Worked example: period 5 gives sd = 7.5, integerSleep = 7 and tenPartSleep = 5. Wake-up
        // 07:00 then gives hour 0 and min -30, which becomes min 30 and hour -1, and finally hour
        // 23.
        float sd = sleepDuration * 1.5f;
        int integerSleep = (int) sd;
        // Only the first decimal digit of sd is kept, and each tenth of an hour becomes 6 minutes.
        int tenPartSleep = (int) (sd * 10) % 10;
        hour = hour - integerSleep;
        min = min - tenPartSleep * 6;
        // Borrows an hour when the minutes go negative.
        if (min < 0) {
            min = 60 + min;
            hour = hour - 1;
        }
        // Wraps a negative hour back into 0 to 23.
        if (hour < 0) {
            hour = 24 + hour;
        }
        // An hour after noon is taken to be the evening before, so the date moves back one day. In
        // the worked example 23:30 lands on the previous date.
        if (hour > 12) {
            date = DateUtil.getDateByDate(date, -1);
        }
        String h;
        // Both fields are zero-padded to two digits so DateUtil.getTime receives a fixed HH:mm
        // format.
        if (hour < 10) {
            h = 0 + "" + hour;
        } else {
            h = hour + "";
        }
        String m;
        if (min < 10) {
            m = "0" + min;
        } else {
            m = "" + min;
        }
        return date + " " + h + ":" + m;
    }

    /**
     * Renders the whole scroll view to a PNG under the shared external storage folder and opens a
     * share chooser. Failures show a toast through the host activity, which must be a
     * HealthDataInfoActivity.
     */
    public void screenShoot() {
        String sharePath = Environment.getExternalStorageDirectory()
                .getPath() + "/WoFit/share/";
        // The file name is the current time in milliseconds, so each capture gets a new file.
        String path = sharePath + System.currentTimeMillis() + ".png";
        File captureFile = new File(sharePath);
        // mkdirs creates any missing parent folders of the share directory.
        if (!captureFile.exists()) {
            captureFile.mkdirs();
        }
        final File f = new File(path);
        if (f.exists()) f.delete();
        try {
            f.createNewFile();
            // A null bitmap from ScreenShootUtil counts as a failed capture and no share starts.
            if (ScreenShootUtil.getScrollViewBitmap(hsv_sleep, path) != null) {
                Intent shareIntent = new Intent();
                Uri imgUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgUri = FileProvider.getUriForFile(getMyActivity(),
                            getString(R.string.app_file_provider), f);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    imgUri = Uri.fromFile(f);
                }
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                shareIntent.setType("image/*");
                // The chooser lets the user pick the receiving app, with a localized title.
                startActivity(Intent.createChooser(shareIntent, getMyActivity().
                        getString(R.string.app_share_to)));
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().
                        getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any exception, including failing to create the file, ends in the same failure toast.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().
                    getString(R.string.app_screen_fail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_sleep_today://快速返回今日
                // Jumps to the last page, which holds today; onPageSelected then refreshes the
                // view.
                vp_sleep.setCurrentItem(sleepHeadBeanList.size() - 1);
                break;
            case R.id.tv_sleep_date:
                // Opens the date picker at the shown date, limited by today.
                showDateDialog2(curDate, today);
                break;
            case R.id.tv_sleep_turn_left://向左翻页
                int curItem = vp_sleep.getCurrentItem();
                // The arrows move one page within the list bounds. The right arrow's enabled state
                // is managed in show.
                if (curItem > 0) {
                    curItem--;
                    vp_sleep.setCurrentItem(curItem);
                }
                break;
            case R.id.tv_sleep_turn_right://向右翻页
                curItem = vp_sleep.getCurrentItem();
                if (curItem < sleepHeadBeanList.size() - 1) {
                    vp_sleep.setCurrentItem(curItem + 1);
                }
                break;
            case R.id.rl_deep_percent://深睡占比信息
                // Type codes 1 to 6 tell SleepCommonActivity which metric to explain: deep, light
                // and eye-movement shares, wake count, fall-asleep score and sleep efficiency
                // score.
                Intent intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", deepPercent);
                startActivity(intent);
                break;
            case R.id.rl_low_percent://浅睡占比信息
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("value", lowPercent);
                startActivity(intent);
                break;
            case R.id.rl_other_percent://点击眼动信息
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("value", otherPercent);
                startActivity(intent);
                break;
            case R.id.rl_awake_times://醒、醒来次数之和
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("value", wakeTimes);
                startActivity(intent);
                break;
            case R.id.rl_fall_sleep_efficiency://入睡效率
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("value", fall_sleep_efficiency);
                startActivity(intent);
                break;
            case R.id.rl_sleep_efficiency://睡眠效率
                intent = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("value", sleep_efficiency);
                startActivity(intent);
                break;
            case R.id.rl_sleep_show_statistics_data:
                // Expanding hides the compact row and shows the statistics block; collapsing does
                // the reverse.
                rl_sleep_show_statistics_data.setVisibility(View.GONE);//点击展开
                ll_sleep_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_sleep_collapse:
                rl_sleep_show_statistics_data.setVisibility(View.VISIBLE);//点击收缩
                ll_sleep_statistics.setVisibility(View.GONE);
                break;
            case R.id.rl_sleep_set_goal://点击进入睡眠目标设置
                // Goal settings open directly unless the connected device's number is in getUkNums
                // and a sync is running; in that case only a toast is shown.
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                Intent turnIntent = new Intent();
                if (pwdInfo != null) {
                    int deviceNumber = pwdInfo.getDeviceNumber();
                    if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            turnIntent.setClass(getMyActivity(), TargetSetActivity.class);
                            startActivity(turnIntent);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().
                                    getString(R.string.app_is_sync));
                        }
                    } else {
                        turnIntent.setClass(getMyActivity(), TargetSetActivity.class);
                        startActivity(turnIntent);
                    }
                } else {
                    turnIntent.setClass(getMyActivity(), TargetSetActivity.class);
                    startActivity(turnIntent);
                }
                break;
        }
    }

    /**
     * The dialog is created once and reused; each call refreshes its data-date list and selected
     * date.
     */
    private void showDateDialog(String curDate) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Looks up the pager position for the picked date with a linear search over
                    // the 1000 pages.
                    int index = -1;
                    for (int i = 0; i < sleepHeadBeanList.size(); i++) {
                        SleepHeadBean shb = sleepHeadBeanList.get(i);
                        String itemDate = shb.getDate();
                        if (itemDate.equals(date)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        SleepFragment.this.curDate = date;
                        vp_sleep.setCurrentItem(index);
                        SleepHeadBean shb = sleepHeadBeanList.get(index);
                        // show is also called directly, because picking the page already shown
                        // triggers no page-selected callback, and the view would otherwise not
                        // refresh.
                        show(shb);
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * Like showDateDialog, but with DateDialog2, whose marked dates come from DeviceDataManager's
     * home page beans and step flag.
     */
    private void showDateDialog2(String curDate, String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // The dialog is closed before the selection is applied.
                    dismissDateDialog2();
                    int index = -1;
                    for (int i = 0; i < sleepHeadBeanList.size(); i++) {
                        SleepHeadBean shb = sleepHeadBeanList.get(i);
                        String itemDate = shb.getDate();
                        if (itemDate.equals(date)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        SleepFragment.this.curDate = date;
                        vp_sleep.setCurrentItem(index);
                        SleepHeadBean shb = sleepHeadBeanList.get(index);
                        show(shb);
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // Gives the dialog its own HashMap holding the current entries of homePagerBeans, so later
        // additions to the manager's map do not reach the open dialog.
        Map<String, HomePagerBean> stepDataBeans = new HashMap<>();
        stepDataBeans.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(stepDataBeans, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null) {
            if (dateDialog2.isShowing()) {
                dateDialog2.dismiss();
            }
        }
    }
}
