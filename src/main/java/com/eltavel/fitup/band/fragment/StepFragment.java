/*
 * Shows step data for one chosen day, together with that day's week, its month and all-time
 * totals, and lets the user page between days, pick a date, open detail or goal screens, or share
 * a screenshot. Nothing loads until the host activity exists and the page is visible. Then the
 * views are bound, settings and user data are read, a pager of 1000 day pages ending today is
 * built, and listeners are attached. Each date change goes through show, which always starts a
 * background day query and starts week or month queries only when the date leaves the range last
 * queried. Worker threads fill fields and report back to the main-thread MyHandler, by message or
 * by posted runnable, and the update methods then copy those fields into views. Share results from
 * the Umeng callback also pass through the handler before a toast appears.
 */
package com.eltavel.fitup.band.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.activity.StepInfoDataActivity;
import com.eltavel.fitup.band.adapter.StepHeadAdapter;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.band.bean.StepHeadBean;
import com.eltavel.fitup.band.bean.StepTotal;
import com.eltavel.fitup.band.bean.StepTotalInfo;
import com.eltavel.fitup.band.dao.SportStepDao;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.mode.DeviceFunction;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.ShareDialog;
import com.eltavel.fitup.widget.StepMonthView;
import com.eltavel.fitup.widget.StepTouchView;
import com.eltavel.fitup.widget.StepWeekView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.util.SportUtil;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header, navigation and statistics controls, and as the
 * Umeng share callback whose results become handler messages 5 to 7.
 */
public class StepFragment extends Fragment implements View.OnClickListener, UMShareListener {
    /**
     * Log tag passed to Logger.
     */
    private final String tag = "StepFragment";
    /**
     * Scroll view whose whole content is rendered into the shared screenshot.
     */
    private ScrollView hsv_step_info;
    /**
     * Date strip. It is hidden while the chart's info box is shown, and shown again when the chart
     * reports a negative touch position.
     */
    private DateMoveView dmv_step;
    private TextView tv_left;
    private TextView tv_date;
    private TextView tv_right;
    private ImageButton ib_today;
    /**
     * Floating info box for a touched chart bar, shown in place of dmv_step.
     */
    private RelativeLayout rl_step_buoys;
    private RelativeLayout rl_step_buoys_info;
    private TextView tv_sleep_begin_time;
    private TextView tv_sleep_end_time;
    private TextView tv_buoys_step;
    private TextView tv_buoys_calc;
    /**
     * Pager with one page per day; its current item decides which date is shown.
     */
    private MyViewPager vp_step_head;
    private TextView tv_target_percent;
    private TextView tv_serial_num;
    private TextView tv_sapce;
    private TextView tv_max_num;
    private MyHorizontalProgressBar hpb_percent;
    private TextView tv_finish_step_num;
    private TextView tv_target_step_num;
    private TextView tv_day_step_num;
    private TextView tv_sport_distance;
    private TextView tv_distance_unit;
    private TextView tv_calorie_num;
    private RelativeLayout rl_step_show_all_data;
    private RelativeLayout rl_step_show_statistics_data;
    private LinearLayout ll_step_statistics;
    private TextView tv_week_num;
    private StepWeekView scv_week;
    private TextView tv_week_max_step_num;
    private TextView tv_week_reach_day_num;
    private TextView tv_step_day_avg;
    private TextView tv_step_week_sum;
    private TextView tv_distance_week_avg;
    private TextView tv_distance_week_sum;
    private TextView tv_week_distance_unit2;

    private TextView tv_calorie_week_avg;
    private TextView tv_calorie_week_sum;
    private TextView tv_month_num;
    private StepMonthView scv_month;
    private TextView tv_month_max_step_num;
    private TextView tv_month_day_sum;
    private TextView tv_month_reach_day_num;
    private TextView tv_distance_month_sum;
    private TextView tv_month_distance_unit2;
    private TextView tv_calorie_month_sum;
    private TextView tv_total_year;
    private TextView tv_total_month;
    private TextView tv_user_step_total;
    private TextView tv_day_max_step_num;
    private TextView tv_sum_distance_num;
    private TextView tv_day_total_distance_unit;
    private TextView tv_total_calorie_num;
    private TextView tv_total_sum_reach_num;
    private TextView tv_total_max_reach_num;
    /**
     * Adapter drawing each page's chart from the bean at that index.
     */
    private StepHeadAdapter stepHeadAdapter;
    /**
     * One bean per pager page: index 0 is 999 days before today and the last index is today.
     * updateDay writes the chart data into the bean of the current page.
     */
    private List<StepHeadBean> stepHeadBeans;
    /**
     * Today's date string from DateUtil, fixed when initData runs. Comparisons with it set the
     * arrow state and decide which values count as today.
     */
    private String today;
    /**
     * Date of the page being shown. It comes from the arguments first, then from page changes and
     * the date dialog.
     */
    private String curDate;
    private DateDialog dateDialog;
    /**
     * Dates that have data, passed to the date dialog.
     */
    private List<String> hasDataList;
    /**
     * Pager index of the start date. It stays 999, the today page, when the start date is not
     * among the pages.
     */
    private int firstIndex;
    /**
     * Activity saved in onAttach. It is used as the Context and is cast to HealthDataInfoActivity
     * for toasts.
     */
    private Activity myActivity;
    private RelativeLayout rl_step_set_goal;
    private RadioButton rb_step_collapse;
    /**
     * Created in initData. Every background query reports to it, so it must exist before the first
     * query starts.
     */
    private MyHandler handler;
    private UserInfoResultDao uDao;
    private VisitInfoDao vDao;
    private Dialog shareDialog;
    private SportStepDao ssd;
    /**
     * Per-interval records of the shown day, set on the handler's thread by queryDayStep.
     */
    private List<SportStepBean> steps;
    /**
     * Start-of-day timestamps of the week last queried; a new date inside this week skips the week
     * query.
     */
    private List<Long> tw;
    /**
     * Same as tw, for the month.
     */
    private List<Long> tm;
    /**
     * True when the device reports the new calculation function as supported or supported and
     * open; passed to every SportUtil.getKcal0 call.
     */
    private boolean isNew;
    /**
     * Daily step goal. It is replaced by the stored user or visitor goal, and reset to 10000 when
     * that goal is 0.
     */
    private int target = 10000;
    /**
     * Record interval of the shown day from querySpanByDate; 3600 selects the hourly chart type.
     */
    private int span;
    /**
     * First day of the queried week as a date string, passed to the week chart.
     */
    private String weekFirstDay = "";
    /**
     * Week results written by the queryWeekStep thread and read by updateWeek after message 2;
     * wmax is rounded up in place there.
     */
    private int wmax;
    private int wsum;
    private int wcurReachDay;
    private List<StepCountBean> wscbs;
    /**
     * First day of the queried month, passed to the month chart.
     */
    private String monthFirstDay = "";
    /**
     * Month results written by the queryMonthStep thread and read by updateMonth after message 3.
     */
    private int mmax;
    private int msum;
    private int mreachDay;
    private List<StepCountBean> mscbs;
    /**
     * Earliest record time from the database. updateTotal uses the current time instead when this
     * is 0 or less.
     */
    private long minDate;
    /**
     * Day totals of the shown day, set together with steps and span.
     */
    private StepCountBean scb;
    /**
     * Height used by the SportUtil estimates of distance and calories; it stays 170 until user
     * data is read.
     */
    private int height = 170;
    /**
     * All-time record summary from getMaxStep. Its date list also drives the target streak shown
     * in tv_serial_num.
     */
    private StepTotal st;
    /**
     * All-time totals filled by getTotal's thread and shown by updateTotal after message 4.
     */
    private int stepCount;
    private float distanceCount;
    private float calcCount;
    /**
     * Lazy-load gates: loadData proceeds only when isCreate and isVisible are both set, and
     * isLoaded makes it run once.
     */
    private boolean isCreate;
    private boolean isVisible;
    private boolean isLoaded;
    /**
     * Month and week calorie and distance sums built by the query threads.
     */
    private float mKcal;
    private float wKcal;
    private float mDistance;
    private float wDistance;
    /**
     * Days of the week with more than zero steps; the week averages divide by this.
     */
    private int wcount;
    /**
     * Today's values passed in by the host. -1 means not given, and then the database values are
     * used.
     */
    private int todayStep;
    private float todayDistance;
    private float todayKcal;

    /**
     * Only inflates the layout. The views are looked up later in initView, once the fragment is
     * both created and visible.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_step, container, false);
    }

    /**
     * Marks the activity as ready; if the page is already visible, this call starts the load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        loadData();
    }

    /**
     * Marks the page visible. The load starts here if the activity is already created, otherwise
     * it starts in onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    /**
     * Keeps the activity so worker threads and callbacks can reach it through getMyActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Drops pending handler messages and posted runnables so no update reaches the views after
     * destruction, then releases both chart views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (scv_week != null) {
            scv_week.release();
        }
        if (scv_month != null) {
            scv_month.release();
        }
    }

    /**
     * Runs the setup chain once. The order matters: initData needs the views from initView, and
     * getTotal sends to the handler that initData creates.
     */
    private void loadData() {
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
            getTotal();
        }
    }

    /**
     * Views are looked up through the activity, so its whole hierarchy is searched and the first
     * view with each id wins. This works only after the fragment's view is attached.
     */
    private void initView() {
        hsv_step_info = (ScrollView) getActivity().findViewById(R.id.hsv_step_info);
        dmv_step = (DateMoveView) getActivity().findViewById(R.id.dmv_step);
        tv_left = (TextView) getActivity().findViewById(R.id.tv_turn_left);
        tv_date = (TextView) getActivity().findViewById(R.id.tv_date);
        tv_right = (TextView) getActivity().findViewById(R.id.tv_turn_right);
        ib_today = (ImageButton) getActivity().findViewById(R.id.ib_today);
        rl_step_buoys = (RelativeLayout) getActivity().findViewById(R.id.rl_step_buoys);
        rl_step_buoys_info = (RelativeLayout) getActivity().findViewById(R.id.rl_step_buoys_info);
        tv_sleep_begin_time = (TextView) getActivity().findViewById(R.id.tv_sleep_begin_time);
        tv_sleep_end_time = (TextView) getActivity().findViewById(R.id.tv_sleep_end_time);
        tv_buoys_step = (TextView) getActivity().findViewById(R.id.tv_buoys_step);
        tv_buoys_calc = (TextView) getActivity().findViewById(R.id.tv_buoys_calc);
        vp_step_head = (MyViewPager) getActivity().findViewById(R.id.vp_step_head);
        tv_target_percent = (TextView) getActivity().findViewById(R.id.tv_target_percent);
        tv_serial_num = (TextView) getActivity().findViewById(R.id.tv_serial_num);
        tv_sapce = (TextView) getActivity().findViewById(R.id.tv_sapce);
        tv_max_num = (TextView) getActivity().findViewById(R.id.tv_max_num);
        hpb_percent = (MyHorizontalProgressBar) getActivity().findViewById(R.id.hpb_percent);
        tv_finish_step_num = (TextView) getActivity().findViewById(R.id.tv_finish_step_num);
        tv_target_step_num = (TextView) getActivity().findViewById(R.id.tv_target_step_num);
        tv_day_step_num = (TextView) getActivity().findViewById(R.id.tv_step_num);
        tv_sport_distance = (TextView) getActivity().findViewById(R.id.tv_sport_distance);
        tv_distance_unit = (TextView) getActivity().findViewById(R.id.tv_distance_unit);
        tv_calorie_num = (TextView) getActivity().findViewById(R.id.tv_calorie_num);
        rl_step_show_all_data = (RelativeLayout) getActivity().findViewById(R.id.rl_step_show_all_data);
        rl_step_show_statistics_data = (RelativeLayout) getActivity().findViewById(R.id.rl_step_show_statistics_data);
        ll_step_statistics = (LinearLayout) getActivity().findViewById(R.id.ll_step_statistics);
        tv_week_num = (TextView) getActivity().findViewById(R.id.tv_week_num);
        scv_week = (StepWeekView) getActivity().findViewById(R.id.scv_week);
        tv_week_max_step_num = (TextView) getActivity().findViewById(R.id.tv_week_max_step_num);
        tv_week_reach_day_num = (TextView) getActivity().findViewById(R.id.tv_week_reach_day_num);
        tv_step_day_avg = (TextView) getActivity().findViewById(R.id.tv_step_day_avg);
        tv_step_week_sum = (TextView) getActivity().findViewById(R.id.tv_step_week_sum);
        tv_distance_week_avg = (TextView) getActivity().findViewById(R.id.tv_distance_week_avg);
        tv_distance_week_sum = (TextView) getActivity().findViewById(R.id.tv_distance_week_sum);
        tv_week_distance_unit2 = (TextView) getActivity().findViewById(R.id.tv_week_distance_unit2);
        tv_calorie_week_avg = (TextView) getActivity().findViewById(R.id.tv_calorie_week_avg);
        tv_calorie_week_sum = (TextView) getActivity().findViewById(R.id.tv_calorie_week_sum);
        tv_month_num = (TextView) getActivity().findViewById(R.id.tv_month_num);
        scv_month = (StepMonthView) getActivity().findViewById(R.id.scv_month);
        tv_month_max_step_num = (TextView) getActivity().findViewById(R.id.tv_month_max_step_num);
        tv_month_day_sum = (TextView) getActivity().findViewById(R.id.tv_month_day_sum);
        tv_month_reach_day_num = (TextView) getActivity().findViewById(R.id.tv_month_reach_day_num);
        tv_distance_month_sum = (TextView) getActivity().findViewById(R.id.tv_distance_month_sum);
        tv_month_distance_unit2 = (TextView) getActivity().findViewById(R.id.tv_month_distance_unit2);
        tv_calorie_month_sum = (TextView) getActivity().findViewById(R.id.tv_calorie_month_sum);
        tv_total_year = (TextView) getActivity().findViewById(R.id.tv_total_year);
        tv_total_month = (TextView) getActivity().findViewById(R.id.tv_total_month);
        tv_user_step_total = (TextView) getActivity().findViewById(R.id.tv_user_step_total);
        tv_day_max_step_num = (TextView) getActivity().findViewById(R.id.tv_day_max_step_num);
        tv_sum_distance_num = (TextView) getActivity().findViewById(R.id.tv_sum_distance_num);
        tv_day_total_distance_unit = (TextView) getActivity().findViewById(R.id.tv_day_total_distance_unit);
        tv_total_calorie_num = (TextView) getActivity().findViewById(R.id.tv_total_calorie_num);
        tv_total_sum_reach_num = (TextView) getActivity().findViewById(R.id.tv_total_sum_reach_num);
        tv_total_max_reach_num = (TextView) getActivity().findViewById(R.id.tv_total_max_reach_num);
        rl_step_set_goal = (RelativeLayout) getActivity().findViewById(R.id.rl_step_set_goal);
        rb_step_collapse = (RadioButton) getActivity().findViewById(R.id.rb_step_collapse);
    }

    /**
     * Applies the medium typeface from the TypeFaceUtil instance to the number labels.
     */
    private void setFont() {
        tv_buoys_step.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_buoys_calc.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_target_percent.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_serial_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_sapce.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_max_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_day_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_sport_distance.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_calorie_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_max_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_reach_day_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_step_day_avg.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_step_week_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_distance_week_avg.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_distance_week_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_calorie_week_avg.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_calorie_week_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_max_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_reach_day_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_day_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_distance_month_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_calorie_month_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_user_step_total.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_day_max_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_sum_distance_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_total_calorie_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_total_sum_reach_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_total_max_reach_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }

    /**
     * Reads settings, user data and arguments before building the pager. setFont and the handler
     * come first because the later steps use the views and start queries.
     */
    private void initData() {
        setFont();
        handler = new MyHandler(this);
        // The device function data may be absent; isNew then stays false.
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (deviceFunction != null) {
            EFunctionStatus newCalcSport = deviceFunction.getNewCalcSport();
            if (newCalcSport == EFunctionStatus.SUPPORT || newCalcSport == EFunctionStatus.SUPPORT_OPEN) {
                isNew = true;
            }
        }
        // User data comes from the logged-in record when it has user info, otherwise from the
        // visitor record. If neither exists, the defaults of 170 and 10000 stay.
        if (uDao == null) {
            uDao = new UserInfoResultDao(getMyActivity());
        }
        UserInfoResultBean query = uDao.query();
        if (query != null) {
            UserInfo userinfo = query.getUserinfo();
            if (userinfo != null) {
                // Height is truncated to an int for the estimates.
                height = (int) userinfo.getHeight();
                target = userinfo.getTargetStep();
            } else {
                if (vDao == null) {
                    vDao = new VisitInfoDao(getMyActivity());
                }
                VisitInfo visitInfo = vDao.query();
                if (visitInfo != null) {
                    height = (int) visitInfo.getHeight();
                    target = visitInfo.getTargetStep();
                }
            }
        } else {
            if (vDao == null) {
                vDao = new VisitInfoDao(getMyActivity());
            }
            VisitInfo visitInfo = vDao.query();
            if (visitInfo != null) {
                height = (int) visitInfo.getHeight();
                target = visitInfo.getTargetStep();
            }
        }
        // A goal of 0 would make the percent divide by zero, so it falls back to 10000.
        if (target == 0) {
            target = 10000;
        }
        // Starts with the date strip shown and the chart info box hidden.
        dmv_step.setVisibility(View.VISIBLE);
        rl_step_buoys.setVisibility(View.INVISIBLE);
        // The metric setting picks one unit string for all four distance labels. The same setting
        // later decides whether distances are converted to miles.
        if (null != getMyActivity()) {
            if (SpUtil.getMertricSystem(getMyActivity().getApplicationContext())) {
                tv_distance_unit.setText(R.string.app_distance_unit);
                tv_week_distance_unit2.setText(R.string.app_distance_unit);
                tv_month_distance_unit2.setText(R.string.app_distance_unit);
                tv_day_total_distance_unit.setText(R.string.app_distance_unit);
            } else {
                tv_distance_unit.setText(R.string.app_distance_unit2);
                tv_week_distance_unit2.setText(R.string.app_distance_unit2);
                tv_month_distance_unit2.setText(R.string.app_distance_unit2);
                tv_day_total_distance_unit.setText(R.string.app_distance_unit2);
            }
        }
        today = DateUtil.getTodayDate();
        // The arguments bundle is read without a null check, so the host must always supply one.
        Bundle bundle = getArguments();
        String date = bundle.getString("date");
        // Each today value defaults to -1 when absent, which is the marker updateDay checks for.
        todayStep = bundle.getInt("todayStep", -1);
        todayDistance = bundle.getFloat("todayDistance", -1);
        todayKcal = bundle.getFloat("todayCalc", -1);
        // A missing or empty date opens the pager on today.
        if (date == null || date.isEmpty()) {
            curDate = today;
        } else {
            curDate = date;
        }
        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }
        // Dates with data, used by the date dialog.
        hasDataList = ssd.queryHasDataDate();

        // The pager is built and set to firstIndex before addListener runs, so no page-change
        // callback fires here; show is called directly for the first page instead.
        initPager();
        StepHeadBean stepHeadBean = stepHeadBeans.get(firstIndex);
        show(stepHeadBean);
    }

    /**
     * Builds 1000 pages, from 999 days ago up to today, so a page's index equals 999 minus its day
     * offset. Example: a start date 3 days ago has i = 3 and gives firstIndex = 996.
     */
    private void initPager() {
        stepHeadBeans = new ArrayList<>();
        int count = 999;
        firstIndex = count;
        for (int i = count; i >= 0; i--) {
            StepHeadBean stepHeadBean = new StepHeadBean();
            String date = DateUtil.getDateByDate(today, -i);
            stepHeadBean.setDate(date);
            if (curDate != null) {
                if (curDate.equals(date)) {
                    firstIndex = count - i;
                }
            }
            stepHeadBeans.add(stepHeadBean);
        }
        // The adapter reports chart touches. A negative position hides the info box. Otherwise the
        // box shows the bar's time range, steps and calories, and is shifted to the x offset s.
        stepHeadAdapter = new StepHeadAdapter(getMyActivity(), stepHeadBeans, new StepTouchView.TouchListener() {
            @Override
            public void onTouch(int type, int pos, long date, int step, int kcal, float s) {
                if (pos < 0) {
                    dmv_step.setVisibility(View.VISIBLE);
                    rl_step_buoys.setVisibility(View.INVISIBLE);
                } else {
                    dmv_step.setVisibility(View.INVISIBLE);
                    rl_step_buoys.setVisibility(View.VISIBLE);

                    tv_sleep_begin_time.setText(DateUtil.formatHm(date));
                    // Type 1 bars span one hour (1000 * 60 * 60 = 3600000 ms) and other bars span
                    // 30 minutes, so a type 1 bar starting on the hour is labelled from that hour
                    // to the next.
                    if (type == 1) {
                        tv_sleep_end_time.setText(DateUtil.formatHm(date + 1000 * 60 * 60));
                    } else {
                        tv_sleep_end_time.setText(DateUtil.formatHm(date + 1000 * 60 * 30));
                    }
                    tv_buoys_step.setText("" + step);
                    tv_buoys_calc.setText("" + kcal);
                    rl_step_buoys_info.setTranslationX(s);
                }
            }
        });
        vp_step_head.setAdapter(stepHeadAdapter);
        // The item is set before any listener exists, so onPageSelected is not called for the
        // first page.
        vp_step_head.setCurrentItem(firstIndex);
    }

    /**
     * Computes all-time totals on a worker thread, writing the fields that updateTotal reads after
     * message 4.
     */
    private void getTotal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                stepCount = ssd.getStepCount();
                int oldStepCount = ssd.getOldStepCount();
                // Stored distance and calorie sums are rounded with parser1 before anything is
                // added.
                distanceCount = FloatUtil.parser1(ssd.getDistanceCount());
                calcCount = FloatUtil.parser1(ssd.getKcalCount());
                // Steps counted under getOldStepCount get their distance and calories estimated
                // from height, and these estimates are added to the stored sums.
                if (oldStepCount > 0) {
                    distanceCount += SportUtil.getDistance1(oldStepCount, height);
                    calcCount += SportUtil.getKcal0(oldStepCount, height, isNew);
                }
                minDate = ssd.getMinDate();
                // The summary is built against the current goal value.
                st = ssd.getMaxStep(target);
                handler.sendEmptyMessage(4);
            }
        }).start();
    }

    /**
     * Updates the header for a date and starts its queries: the day query always, the week and
     * month queries only when the date lies outside the range last queried.
     */
    private void show(StepHeadBean stepHeadBean) {
        String date = stepHeadBean.getDate();
        // Forward navigation is allowed only for dates before today. Today and any later date
        // disable the right arrow, and today also hides the jump-to-today button.
        if (date.equals(today)) {
            ib_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn_enable);
            tv_right.setEnabled(false);
        } else {
            ib_today.setVisibility(View.VISIBLE);
            long d = DateUtil.getDate(date);
            long t = DateUtil.getDate(today);
            if (d < t) {
                SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn);
                tv_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn_enable);
                tv_right.setEnabled(false);
            }
        }
        // The date label is formatted from the date's time value.
        tv_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        queryDayStep(date);
        // First call: query the week containing the date. Later calls re-query only when the
        // date's time value is not in tw, so paging within a week keeps the current week figures.
        if (tw == null) {
            int weekNum = DateUtil.getWeekNum(date);
            tv_week_num.setText(weekNum + "");
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekStep(tw);
            } else {
                scv_week.setData(null, "", 1000, true);
                tv_week_reach_day_num.setText("0");
                tv_week_max_step_num.setText("0");
                tv_step_week_sum.setText("0");
                tv_step_day_avg.setText("0");
                tv_distance_week_sum.setText("0");
                tv_distance_week_avg.setText("0");
                tv_calorie_week_sum.setText("0");
                tv_calorie_week_avg.setText("0");
            }
        } else {
            Long d = DateUtil.getDate(date);
            if (!tw.contains(d)) {
                int weekNum = DateUtil.getWeekNum(date);
                tv_week_num.setText(weekNum + "");
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekStep(tw);
                } else {
                    scv_week.setData(null, "", 1000, true);
                    tv_week_reach_day_num.setText("0");
                    tv_week_max_step_num.setText("0");
                    tv_step_week_sum.setText("0");
                    tv_step_day_avg.setText("0");
                    tv_distance_week_sum.setText("0");
                    tv_distance_week_avg.setText("0");
                    tv_calorie_week_sum.setText("0");
                    tv_calorie_week_avg.setText("0");
                }
            }
        }
        // The month label is the first two dash-separated parts of the date string, year then
        // month. The month range is re-queried by the same rule as the week.
        if (tm == null) {
            Logger.i(tag, "date=" + date);
            String[] split = date.split("-");
            String m = split[0] + "-" + split[1];
            tv_month_num.setText(m);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthStep(tm);
            } else {
                Logger.i(tag, "size=0");
                tv_month_max_step_num.setText("0");
                scv_month.setData(null, "", 0, true);
                tv_month_day_sum.setText("0");
                tv_distance_month_sum.setText("0");
                tv_calorie_month_sum.setText("0");
            }
        } else {
            Long d = DateUtil.getDate(date);
            if (!tm.contains(d)) {
                String[] split = date.split("-");
                String m = split[0] + "-" + split[1];
                tv_month_num.setText(m);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthStep(tm);
                } else {
                    Logger.i(tag, "size=0");
                    tv_month_max_step_num.setText("0");
                    scv_month.setData(null, "", 0, true);
                    tv_month_day_sum.setText("0");
                    tv_distance_month_sum.setText("0");
                    tv_calorie_month_sum.setText("0");
                }
            }
        }
    }

    /**
     * The database work runs on a new thread; results are handed to the handler's thread, which
     * writes them into fields and calls updateDay only while that day is still the page shown.
     */
    private synchronized void queryDayStep(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                // The date string is turned into the time value that the DAO queries by.
                long milliseconds = DateUtil.getDate(date);
                final List<SportStepBean> daySteps = ssd.queryByDate(milliseconds);
                // When the stored calories or distance are 0, they are estimated from the step sum
                // and height, so a day with steps but no stored values still shows figures.
                final StepCountBean dayScb = ssd.getStepCountByDate(milliseconds, target);
                int step = dayScb.getStepSum();
                if (dayScb.getCalcSum() == 0) {
                    dayScb.setCalcSum(SportUtil.getKcal0(step, height, isNew));
                }
                if (dayScb.getDistanceSum() == 0) {
                    dayScb.setDistanceSum((float) SportUtil.getDistance1(step, height));
                }
                // Record interval of the day; updateDay reads 3600 as hourly.
                final int daySpan = ssd.querySpanByDate(milliseconds);
                // The field writes happen inside the posted runnable on the handler's thread, not
                // on this worker, so they never interleave with updateDay.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result for a day that is no longer the current page is dropped.
                        if (date.equals(stepHeadBeans.get(vp_step_head.getCurrentItem()).getDate())) {
                            steps = daySteps;
                            scb = dayScb;
                            span = daySpan;
                            updateDay();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds per-day totals for a week on a worker thread and sends message 2. The synchronized
     * lock covers only creating and starting the thread, not the query itself.
     */
    private synchronized void queryWeekStep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                StepCountBean stepCountBean;
                // The list and all sums are reset at the start, and updateWeek reads them once
                // message 2 arrives.
                wscbs = new ArrayList<>();
                wmax = 0;
                wsum = 0;
                wcount = 0;
                wcurReachDay = 0;
                wKcal = 0;
                wDistance = 0;
                for (int i = 0; i < tw.size(); i++) {
                    stepCountBean = ssd.getStepCountByDate(tw.get(i), target);
                    int step = stepCountBean.getStepSum();
                    float calcSum = stepCountBean.getCalcSum();
                    // wcount counts only days with steps, so empty days do not lower the averages.
                    if (step > 0) {
                        wcount++;
                    }
                    // Missing calories or distance are estimated from steps and height before they
                    // are summed.
                    if (calcSum == 0) {
                        stepCountBean.setCalcSum(SportUtil.getKcal0(step, height, isNew));
                    }
                    wKcal = wKcal + stepCountBean.getCalcSum();
                    if (stepCountBean.getDistanceSum() == 0) {
                        stepCountBean.setDistanceSum((float) SportUtil.getDistance1(step, height));
                    }
                    wDistance = wDistance + stepCountBean.getDistanceSum();
                    wmax = Math.max(wmax, step);
                    wsum = wsum + stepCountBean.getStepSum();
                    wscbs.add(stepCountBean);
                    // wcurReachDay is a run, not a total. A day meeting its own target adds one,
                    // and a missed day other than today resets it to 0. Example: reach, reach,
                    // miss, reach, then a missed today gives 1, 2, 0, 1, 1.
                    if (step >= stepCountBean.getTarget()) {
                        wcurReachDay++;
                    } else {
                        String date = DateUtil.toDate(tw.get(i));
                        String todayDate = DateUtil.getTodayDate();
                        if (!date.equals(todayDate)) {
                            wcurReachDay = 0;
                        }
                    }
                }
                // Tells the handler thread to run updateWeek.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Same pattern as the week query, for every day of a month, ending with message 3.
     */
    private synchronized void queryMonthStep(final List<Long> tm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getActivity());
                }
                StepCountBean stepCountBean;
                mscbs = new ArrayList<>();
                msum = 0;
                mmax = 0;
                mreachDay = 0;
                mKcal = 0;
                mDistance = 0;
                for (int i = 0; i < tm.size(); i++) {
                    long f = tm.get(i);
                    stepCountBean = ssd.getStepCountByDate(f, target);
                    int step = stepCountBean.getStepSum();
                    if (stepCountBean.getCalcSum() == 0) {
                        stepCountBean.setCalcSum(SportUtil.getKcal0(step, height, isNew));
                    }
                    mKcal = mKcal + stepCountBean.getCalcSum();
                    if (stepCountBean.getDistanceSum() == 0) {
                        stepCountBean.setDistanceSum((float) SportUtil.getDistance1(step, height));
                    }
                    mDistance = mDistance + stepCountBean.getDistanceSum();
                    mmax = Math.max(mmax, step);
                    msum = msum + step;
                    mscbs.add(stepCountBean);
                    // mreachDay is a plain count of days up to the start of today that met their
                    // target. Later days are summed but never counted.
                    if (f <= DateUtil.getDate(DateUtil.getTodayDate())) {
                        if (step >= stepCountBean.getTarget()) {
                            mreachDay++;
                        }
                    }
                }
                // Tells the handler thread to run updateMonth.
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    /**
     * Wires navigation. Swipes on the date strip and the arrows move the pager one page, and every
     * page change reaches show through onPageSelected.
     */
    private void addListener() {
        dmv_step.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // Swipes are accepted only while tv_left is enabled.
                if (tv_left.isEnabled()) {
                    int currentItem = vp_step_head.getCurrentItem();
                    if (currentItem > 0) {
                        currentItem--;
                        vp_step_head.setCurrentItem(currentItem);
                    }
                }
            }

            @Override
            public void onRightMove() {
                if (tv_left.isEnabled()) {
                    int currentItem = vp_step_head.getCurrentItem();
                    // Forward moves stop at the last page, which is today.
                    if (currentItem < stepHeadBeans.size() - 1) {
                        currentItem++;
                        vp_step_head.setCurrentItem(currentItem);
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
        vp_step_head.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether from a swipe, an arrow, the today button or the date
                // dialog, updates curDate before show, so updateDay and the click handlers see the
                // new date.
                StepHeadBean stepHeadBean = stepHeadBeans.get(position);
                curDate = stepHeadBean.getDate();
                show(stepHeadBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_date.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ib_today.setOnClickListener(this);
        rl_step_show_all_data.setOnClickListener(this);
        rl_step_show_statistics_data.setOnClickListener(this);
        rl_step_set_goal.setOnClickListener(this);
        rb_step_collapse.setOnClickListener(this);
    }

    /**
     * The dialog is created once and reused; each call only refreshes the data-day list and the
     * selected date.
     */
    private void showDateDialog(String curDate, List<String> hasDataList) {
        Activity myActivity = getMyActivity();
        if (dateDialog == null) {
            dateDialog = new DateDialog(myActivity, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Dates after today get the no-data toast. Other dates are looked up among the
                    // pages by exact string match.
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int sh = -1;
                        for (int i = 0; i < stepHeadBeans.size(); i++) {
                            StepHeadBean stepHeadBean = stepHeadBeans.get(i);
                            String shDate = stepHeadBean.getDate();
                            if (shDate.equals(date)) {
                                sh = i;
                                break;
                            }
                        }
                        // A date older than the first page is not found and also gets the no-data
                        // toast. When sh differs from the current page, setCurrentItem also fires
                        // onPageSelected, so show runs for that date once from there and once
                        // here.
                        if (sh != -1) {
                            StepFragment.this.curDate = date;
                            vp_step_head.setCurrentItem(sh);
                            StepHeadBean stepHeadBean = stepHeadBeans.get(sh);
                            show(stepHeadBean);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The data-day list is refreshed on every open, not only when the dialog is created.
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * Applies the day query results to the current page's chart bean and to the day labels; it
     * runs on the handler's thread because it touches views.
     */
    private void updateDay() {
        int targetStep = 0;
        if (steps != null) {
            int max = 0;
            // The chart scale comes from the largest interval count, and the goal from the largest
            // goal among the records.
            for (SportStepBean sb : steps) {
                max = Math.max(max, sb.getStep());
                targetStep = Math.max(targetStep, sb.getTarget());
            }
            // Rounds the scale up to the thousand above the maximum: 4321 becomes 5000, an exact
            // 3000 becomes 4000, and 0 becomes 1000.
            max = (max / 1000 + 1) * 1000;
            Logger.i(tag, "max = " + max);
            StepHeadBean stepHeadBean = stepHeadBeans.get(vp_step_head.getCurrentItem());
            // A one-hour span (3600 s) marks the hourly chart type 1; any other span gives type 0.
            if (span == 60 * 60) {
                stepHeadBean.setType(1);
                stepHeadBean.setMaxStep(max);
                stepHeadBean.setSteps(steps);
            } else {
                stepHeadBean.setType(0);
                stepHeadBean.setMaxStep(max);
                stepHeadBean.setSteps(steps);
            }

            stepHeadAdapter.notifyDataSetChanged();
        } else {
            // No records: an empty chart with a 2000-step scale.
            StepHeadBean stepHeadBean = stepHeadBeans.get(vp_step_head.getCurrentItem());
            stepHeadBean.setType(0);
            stepHeadBean.setMaxStep(2000);
            stepHeadBean.setSteps(null);
            stepHeadAdapter.notifyDataSetChanged();
        }
        // When no record carries a goal, the user goal is used, which keeps the percent divisor
        // non-zero.
        if (targetStep == 0) {
            targetStep = target;
        }
        tv_target_step_num.setText(targetStep + "");
        hpb_percent.setMax(targetStep);
        if (scb != null) {
            int stepSum;
            float distanceSum;
            float calcSum;
            // For today, values given by the host take precedence over the database ones, field by
            // field.
            if(curDate.equals(today)) {
                if (todayStep != -1) {
                    stepSum = todayStep;
                } else {
                    stepSum = scb.getStepSum();
                }
                if (todayDistance != -1) {
                    distanceSum = todayDistance;
                } else {
                    distanceSum = scb.getDistanceSum();
                }
                if (todayKcal != -1) {
                    calcSum = todayKcal;
                } else {
                    calcSum = scb.getCalcSum();
                }
            }else{
                stepSum = scb.getStepSum();
                distanceSum = scb.getDistanceSum();
                calcSum = scb.getCalcSum();
            }
            tv_day_step_num.setText(stepSum + "");
            tv_finish_step_num.setText(stepSum + "");
            // The percent is the step ratio passed through parser2Round, times 100, then cut to an
            // int: 7500 of 10000 gives 0.75 and shows 75%.
            int percent = (int) (FloatUtil.parser2Round(stepSum / (float) targetStep) * 100);
            tv_target_percent.setText(percent + "%");
            if (st != null) {
                List<StepTotalInfo> datas = st.getDatas();
                if (datas != null && datas.size() > 0) {
                    // The streak loop needs the record list in ascending date order, because it
                    // stops at the first record dated after the shown day.
                    if (curDate != null && !curDate.isEmpty()) {
                        long curDateFormat = DateUtil.getDate(curDate);
                        // consecutive days reaching the target up to the current date
                        int maxCount = 0;
                        for (StepTotalInfo stepTotalInfo : datas) {
                            if (stepTotalInfo.getDate() <= curDateFormat) {
                                if (stepTotalInfo.getStepCount() >= stepTotalInfo.getTarget()) {
                                    maxCount++;
                                } else if (stepTotalInfo.getDate() != DateUtil.getDate(today)) {
                                    // Example: reach, miss, reach, reach up to the shown day gives
                                    // 2. A miss dated today does not break the run.
                                    maxCount = 0;
                                }
                            } else {
                                break;
                            }
                        }
                        tv_serial_num.setText(maxCount + "");
                    }
                }
            }
            // Draws the progress bar against the maximum set from targetStep above.
            hpb_percent.draw(stepSum);
            if (null != getMyActivity()) {
                // Distance is shown raw in metric mode and converted with parseKm2Mile otherwise;
                // both results are rounded by parser1.
                if (SpUtil.getMertricSystem(getMyActivity().getApplicationContext())) {
                    tv_sport_distance.setText(FloatUtil.parser1(distanceSum) + "");
                } else {
                    tv_sport_distance.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(distanceSum)) + "");
                }
            }
            // Calories are truncated to an int.
            tv_calorie_num.setText((int) calcSum + "");
        } else {
            // Without day totals, today is estimated from the host step value (or 0) and the
            // height; other days show zeros.
            if(curDate.equals(today)){
                int stepSum;
                if(todayStep!=-1){
                    stepSum = todayStep;
                }else{
                    stepSum = 0;
                }
                tv_day_step_num.setText(stepSum + "");
                tv_finish_step_num.setText(stepSum + "");
                int percent = (int) (FloatUtil.parser2Round(stepSum / (float) targetStep) * 100);
                tv_target_percent.setText(percent + "%");
                if (st != null) {
                    List<StepTotalInfo> datas = st.getDatas();
                    if (datas != null && datas.size() > 0) {
                        if (curDate != null && !curDate.isEmpty()) {
                            long curDateFormat = DateUtil.getDate(curDate);
                            // consecutive days reaching the target up to the current date
                            int maxCount = 0;
                            for (StepTotalInfo stepTotalInfo : datas) {
                                if (stepTotalInfo.getDate() <= curDateFormat) {
                                    if (stepTotalInfo.getStepCount() >= stepTotalInfo.getTarget()) {
                                        maxCount++;
                                    } else if (stepTotalInfo.getDate() != DateUtil.getDate(today)) {
                                        maxCount = 0;
                                    }
                                } else {
                                    break;
                                }
                            }
                            tv_serial_num.setText(maxCount + "");
                        }
                    }
                }
                hpb_percent.draw(stepSum);
                // The estimate is shown in metric mode without parser1 rounding.
                double distance1 = SportUtil.getDistance1(stepSum, height);
                Logger.i(tag, "height=" + height+"distance="+distance1);
                if (null != getMyActivity()) {
                    if (SpUtil.getMertricSystem(getMyActivity().getApplicationContext())) {
                        tv_sport_distance.setText(distance1 + "");
                    } else {
                        tv_sport_distance.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile((float) distance1)) + "");
                    }
                }
                int kcal0 = SportUtil.getKcal0(stepSum, height, isNew);
                tv_calorie_num.setText(kcal0 + "");
            }else{
                tv_day_step_num.setText("0");
                tv_finish_step_num.setText("0");
                tv_target_percent.setText("0%");
                tv_serial_num.setText("0");
                hpb_percent.draw(0);
                tv_sport_distance.setText("0");
            }
        }
    }

    /**
     * Handler holding the fragment through a weak reference, so queued work does not keep a dead
     * fragment alive, and a message arriving after the fragment is collected is ignored. Codes: 1
     * day, 2 week, 3 month, 4 totals, 5 to 7 share success, failure and cancel.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<StepFragment> reference;

        /**
         * The no-argument Handler constructor binds to the looper of the creating thread, which is
         * the main thread when initData runs.
         */
        MyHandler(StepFragment stepFragment) {
            reference = new WeakReference<>(stepFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StepFragment stepFragment = reference.get();
            if (stepFragment != null) {
                switch (msg.what) {
                    case 1:
                        stepFragment.updateDay();
                        break;
                    case 2:
                        stepFragment.updateWeek();
                        break;
                    case 3:
                        stepFragment.updateMonth();
                        break;
                    case 4:
                        stepFragment.updateTotal();
                        break;
                    case 5:
                        stepFragment.shareSuccess();
                        break;
                    case 6:
                        stepFragment.shareFail();
                        break;
                    case 7:
                        stepFragment.shareCancel();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows month results. The label gets the raw maximum before mmax is rounded up to the next
     * thousand as the chart scale, e.g. 8421 is shown and 9000 is the scale.
     */
    private void updateMonth() {
        tv_month_reach_day_num.setText(mreachDay + "");
        tv_month_max_step_num.setText(mmax + "");
        mmax = (mmax / 1000 + 1) * 1000;
        boolean noData = false;
        // A month with no steps is drawn as no-data.
        if (msum <= 0) {
            noData = true;
        }
        scv_month.setData(mscbs, monthFirstDay, mmax, noData);
        Logger.i(tag, "mscbs size=" + mscbs.size());
        tv_month_day_sum.setText(msum + "");
        if (null != getMyActivity()) {
            if (SpUtil.getMertricSystem(getMyActivity().getApplicationContext())) {
                tv_distance_month_sum.setText(FloatUtil.parser1(mDistance) + "");
            } else {
                tv_distance_month_sum.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(mDistance)) + "");
            }
        }
        tv_calorie_month_sum.setText(FloatUtil.parser1(mKcal) + "");
    }

    /**
     * Same flow as updateMonth, for the week, plus daily averages.
     */
    private void updateWeek() {
        tv_week_reach_day_num.setText(wcurReachDay + "");
        tv_week_max_step_num.setText(wmax + "");
        // Rounding happens in place, after the label already shows the raw maximum.
        wmax = (wmax / 1000 + 1) * 1000;
        boolean noData = false;
        if (wsum <= 0) {
            noData = true;
        }
        scv_week.setData(wscbs, weekFirstDay, wmax, noData);
        tv_step_week_sum.setText(wsum + "");
        if (null != getMyActivity()) {
            if (SpUtil.getMertricSystem(getMyActivity().getApplicationContext())) {
                tv_distance_week_sum.setText(FloatUtil.parser1(wDistance) + "");
            } else {
                tv_distance_week_sum.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(wDistance)) + "");
            }
        }
        tv_calorie_week_sum.setText(FloatUtil.parser1(wKcal) + "");
        // The averages divide by active days, not by seven: 21000 steps over 3 active days gives
        // 7000. The step average uses integer division.
        if (wcount > 0) {
            tv_step_day_avg.setText(wsum / wcount + "");
            float tmp = wDistance / wcount;
            tmp = FloatUtil.parser1(tmp);
            if (null != getMyActivity()) {
                if (SpUtil.getMertricSystem(getMyActivity().getApplicationContext())) {
                    tv_distance_week_avg.setText(tmp + "");
                } else {
                    tv_distance_week_avg.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(tmp)) + "");
                }
            }
            tv_calorie_week_avg.setText(FloatUtil.parser1((wKcal / wcount)) + "");
        } else {
            tv_step_day_avg.setText("0");
            tv_distance_week_avg.setText("0");
            tv_calorie_week_avg.setText("0");
        }
    }

    /**
     * Shows all-time totals after getTotal's thread finishes. The start year and month come from
     * the earliest record.
     */
    private void updateTotal() {
        tv_user_step_total.setText(stepCount + "");
        if (minDate <= 0) {
            minDate = DateUtil.getCurTime();
        }
        int year = DateUtil.getYear(minDate);
        int month = DateUtil.getMonth(minDate);
        tv_total_year.setText(year + "");
        // The month is padded to two digits, so 3 becomes 03.
        if (month > 9) {
            tv_total_month.setText("" + month);
        } else {
            tv_total_month.setText("0" + month);
        }
        if (st != null) {
            tv_day_max_step_num.setText(st.getMaxStepCount() + "");
            // tv_max_num and tv_total_max_reach_num both show getMaxReachDay.
            tv_max_num.setText(st.getMaxReachDay() + "");
            tv_total_sum_reach_num.setText(st.getSumReachDay() + "");
            tv_total_max_reach_num.setText(st.getMaxReachDay() + "");
            List<StepTotalInfo> datas = st.getDatas();
            if (datas != null && datas.size() > 0) {
                // Recomputes the streak for curDate by the same rule as updateDay, because this
                // update can arrive after the day update and writes the same label.
                if (curDate != null && !curDate.isEmpty()) {
                    long curDateFormat = DateUtil.getDate(curDate);
                    // consecutive days reaching the target up to the current date
                    int currentCount = 0;
                    for (StepTotalInfo stepTotalInfo : datas) {
                        if (stepTotalInfo.getDate() <= curDateFormat) {
                            if (stepTotalInfo.getStepCount() >= stepTotalInfo.getTarget()) {
                                currentCount++;
                            } else if (stepTotalInfo.getDate() != DateUtil.getDate(today)) {
                                currentCount = 0;
                            }
                        } else {
                            break;
                        }
                    }
                    tv_serial_num.setText(currentCount + "");
                }
            }
        }
        Activity myActivity = getMyActivity();
        if (null != myActivity) {
            if (SpUtil.getMertricSystem(myActivity.getApplicationContext())) {
                tv_sum_distance_num.setText(FloatUtil.parser1(distanceCount) + "");
            } else {
                tv_sum_distance_num.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(distanceCount)) + "");
            }
        }
        // Calories are shown as the float already rounded by parser1 in getTotal.
        tv_total_calorie_num.setText(calcCount + "");
    }

    /**
     * Saves a bitmap of the whole scroll view to a fixed file under external storage, then shares
     * it through the system chooser when custom is true, or through Umeng ShareAction for the
     * given platform otherwise.
     */
    private void screenShoot(final SHARE_MEDIA share_media, boolean custom) {
        String sharePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String path = sharePath + "stepShare.png";
        File file = new File(sharePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Any earlier screenshot is deleted so each share writes a fresh file.
        file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // A null bitmap means the capture failed, and this gets the failure toast.
            if (ScreenShootUtil.getScrollViewBitmap(hsv_step_info, path) != null) {
                if (custom) {
                    Intent share_intent = new Intent();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    share_intent.setAction(Intent.ACTION_SEND);
                    share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                    share_intent.setType("image/*");
                    // The chooser lets the user pick any app that accepts image sends.
                    share_intent = Intent.createChooser(share_intent, getString(R.string.app_share_to));
                    startActivity(share_intent);
                } else {
                    // Results arrive through this fragment's UMShareListener methods.
                    new ShareAction(getMyActivity())
                            .setPlatform(share_media)
                            .withMedia(new UMImage(getMyActivity(), new File(path)))
                            .setCallback(this)
                            .share();
                }
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any exception while creating the file or sharing ends in the same failure toast.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    /**
     * Returns the activity saved in onAttach.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Public entry the host calls to open the share sheet; it does nothing without an activity.
     * The dialog is created once. Each choice closes it and then captures and shares, except
     * Telegram, Line and Skype, which only close it.
     */
    public void showShareDialog() {
        Activity activity = getMyActivity();
        if (null != activity) {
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
                        // More uses the system chooser instead of Umeng.
                        screenShoot(SHARE_MEDIA.MORE, true);
                    }

                });
                shareDialog.setCanceledOnTouchOutside(true);
            }
            shareDialog.show();
        }
    }

    private void dismiss() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Dispatches clicks by view id.
     */
    @Override
    public void onClick(View view) {
        int currentItem;
        switch (view.getId()) {
            case R.id.tv_date:
                // Falls back to today when curDate is empty.
                String curDate = this.curDate;
                if (curDate.isEmpty()) {
                    curDate = today;
                }
                showDateDialog(curDate, hasDataList);
                break;
            case R.id.tv_turn_left:
                // Arrow moves only change the pager item; onPageSelected does the refresh.
                currentItem = vp_step_head.getCurrentItem();
                if (currentItem > 0) {
                    currentItem--;
                    vp_step_head.setCurrentItem(currentItem);
                }
                break;
            case R.id.tv_turn_right:
                currentItem = vp_step_head.getCurrentItem();
                if (currentItem < stepHeadBeans.size() - 1) {
                    currentItem++;
                    vp_step_head.setCurrentItem(currentItem);
                }
                break;
            case R.id.ib_today:
                // The last page is today.
                vp_step_head.setCurrentItem(stepHeadBeans.size() - 1);
                break;
            case R.id.rl_step_show_all_data:
                // Logs an analytics event, then opens the detail screen for the shown date.
                MobclickAgent.onEvent(getMyActivity(), "step_showAll");
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), StepInfoDataActivity.class);
                intent.putExtra("date", this.curDate);
                startActivity(intent);
                break;
            case R.id.rl_step_show_statistics_data:
                MobclickAgent.onEvent(getMyActivity(), "step_showMore");
                // Expand and collapse swap the statistics panel with its summary row.
                rl_step_show_statistics_data.setVisibility(View.GONE);
                ll_step_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_step_set_goal:
                Intent intent2 = new Intent();
                intent2.setClass(getMyActivity(), TargetSetActivity.class);
                startActivity(intent2);
                break;
            case R.id.rb_step_collapse:
                rl_step_show_statistics_data.setVisibility(View.VISIBLE);
                ll_step_statistics.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Share callbacks send handler messages, so the toasts are shown on the handler's thread.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(5);
    }

    /**
     * Toasts require the host activity to be a HealthDataInfoActivity, because of this cast.
     */
    private void shareSuccess() {
        ((HealthDataInfoActivity) getMyActivity()).showSuccessToast(getString(R.string.app_share_success));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        handler.sendEmptyMessage(6);
    }

    /**
     * Failure toast for message 6.
     */
    private void shareFail() {
        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_share_fail));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(7);
    }

    /**
     * Cancel toast for message 7.
     */
    private void shareCancel() {
        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_share_cancel));
    }
}
