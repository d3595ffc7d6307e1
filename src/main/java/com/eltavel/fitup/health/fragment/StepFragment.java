/*
 * Shows one day's step data inside a host health screen, together with week, month and lifetime
 * statistics for the selected day. A ViewPager of 1000 day pages ending at today drives the
 * selection: selecting a page sets curDate and calls show(), which starts background queries on
 * SportStepDao for the day, and for the week and month only when the day falls outside the cached
 * ranges. Each query thread builds its results locally and posts them back through MyHandler,
 * where they are applied only if the same day, week or month is still selected, and then drawn by
 * updateDay, updateWeek or updateMonth. Lifetime totals come from getTotal and reach updateTotal
 * through message 4. Loading waits until the fragment is both created and visible, and then runs
 * once.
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
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.StepInfoDataActivity;
import com.eltavel.fitup.health.adapter.StepHeadAdapter;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.health.model.StepHeadBean;
import com.eltavel.fitup.health.model.StepTotal;
import com.eltavel.fitup.health.model.StepTotalInfo;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.StepMonthView;
import com.eltavel.fitup.widget.StepTouchView;
import com.eltavel.fitup.widget.StepWeekView;
import com.evmero.protocol.util.SportUtil;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen setup follows a fixed order in loadData: initView finds the views, initData fills them
 * and creates the handler, addListener wires input, and getTotal starts the lifetime query; later
 * code relies on every earlier step.
 */
public class StepFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag passed to Logger in this class.
     */
    private final String tag = "StepFragment";

    /**
     * Created in initData; every background query reports back through it, so getTotal and the
     * query methods must not run before initData has set it.
     */
    private MyHandler handler;
    /**
     * Set by setUserVisibleHint(true) and never cleared; loadData needs both this and isCreate.
     */
    private boolean isVisible;
    /**
     * Set in onActivityCreated, once the view hierarchy exists, so initView can find the views.
     */
    private boolean isCreate;
    /**
     * Guards loadData so the views, data and listeners are set up only once per fragment instance.
     */
    private boolean isLoaded;

    //view
    private ScrollView hsv_step_info;
    /**
     * Date strip shown while no chart bar is touched; it swaps visibility with rl_step_buoys in
     * the pager touch listener.
     */
    private DateMoveView dmv_step;
    private TextView tv_left;
    private TextView tv_date;
    private TextView tv_right;
    private ImageButton ib_today;

    /**
     * Popup shown over the chart while a bar segment is touched, holding its time range, steps and
     * calories.
     */
    private RelativeLayout rl_step_buoys;
    private RelativeLayout rl_step_buoys_info;
    private TextView tv_sleep_begin_time;
    private TextView tv_sleep_end_time;
    private TextView tv_buoys_step;
    private TextView tv_buoys_calc;

    /**
     * One page per day; page 999 is today and page 999 - i is i days earlier, as built in
     * initPager.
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
    private RelativeLayout rl_step_set_goal;
    private RelativeLayout rl_step_collapse;

    //data
    private Activity myActivity;
    /**
     * Day data for the selected page, assigned together on the main thread by queryDayStep before
     * updateDay runs; steps stays null until the first day query returns.
     */
    private List<SportStepBean> steps;
    private SportStepDao ssd;
    private StepCountBean scb;
    /**
     * Lifetime totals written by the getTotal worker thread and read by updateTotal after message
     * 4.
     */
    private int stepCount;
    private float distanceCount;
    private float calcCount;
    /**
     * Earliest stored record time from the DAO; updateTotal replaces a value of 0 or less with the
     * current time.
     */
    private long minDate;
    /**
     * Day-start times of the week being shown, set in show(); a new day outside this list triggers
     * a fresh week query, and queryWeekStep compares against this reference to drop stale results.
     */
    private List<Long> tw;
    /**
     * Largest daily step count of the week; updateWeek shows it and then rounds it up for the
     * chart scale.
     */
    private int wmax;
    private int wsum;
    private int wcount;
    private float wKcal;
    private float wDistance;
    /**
     * Length of the run of days reaching their target, as counted by queryWeekStep.
     */
    private int wcurReachDay;
    private List<StepCountBean> wscbs;

    /**
     * Day-start times of the month being shown; it plays the same role for queryMonthStep that tw
     * plays for the week.
     */
    private List<Long> tm;
    private List<StepCountBean> mscbs;
    /**
     * Largest daily step count of the month; updateMonth shows it and then rounds it up for the
     * chart scale.
     */
    private int mmax;
    private int msum;
    private float mKcal;
    private float mDistance;
    /**
     * Number of days up to today in the month that reached their target, not necessarily in a row.
     */
    private int mreachDay;

    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    /**
     * Set by getTotal from ssd.getMaxStep(target); read by both updateTotal and updateDay.
     */
    private StepTotal st;
    private UserInfoResultDao uDao;

    /**
     * Both are date strings compared with equals; curDate follows the selected pager page and may
     * be set earlier by the "date" argument or a date dialog.
     */
    private String today;
    private String curDate;
    /**
     * Daily step goal used when a day has no stored target; initData overrides it from the user or
     * visitor profile and falls back to 10000 when that is 0.
     */
    private int target = 10000;
    /**
     * Bucket span of the selected day as returned by querySpanByDate; updateDay treats 3600 as a
     * distinct chart type.
     */
    private int span;
    /**
     * Formatted first day of the shown week and month, passed to the chart views with the data.
     */
    private String weekFirstDay="";
    private String monthFirstDay="";
    /**
     * Dates with stored data, loaded in initData from the DAO.
     */
    private List<String> hasDataList;
    /**
     * Pager index of curDate, defaulting to 999 (today) when curDate is not among the 1000 page
     * dates.
     */
    private int firstIndex;
    private List<StepHeadBean> stepHeadBeans;
    private StepHeadAdapter stepHeadAdapter;
    /**
     * Live values for today passed in the arguments; -1 means not supplied, and updateDay then
     * uses stored values instead.
     */
    private int todayStep;
    private float todayDistance;
    private float todayKcal;
    /**
     * Height used for every distance and calorie estimate from SportUtil; no code here changes it.
     */
    private int height = 170;
    /**
     * Passed unchanged to SportUtil.getKcal0 in every calorie estimate.
     */
    private boolean isNew = true;

    /**
     * Takes no parameters; initData reads "date", "todayStep", "todayDistance" and "todayCalc"
     * from the arguments Bundle, so the Bundle must be set before loading.
     */
    public StepFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_step, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the views as ready; if the page is already visible this call performs the first
        // load, otherwise setUserVisibleHint will.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a true hint triggers loading; a false hint changes nothing, so data loaded once
        // stays shown when the page comes back.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep a destroyed
     * fragment in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<StepFragment> reference;

        MyHandler(StepFragment stepFragment) {
            reference = new WeakReference<>(stepFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference may already be cleared when a late message arrives; the message is
            // then ignored.
            StepFragment stepFragment = reference.get();
            if (stepFragment != null) {
                // Message codes map to the redraw methods: 1 day, 2 week, 3 month, 4 lifetime
                // totals (the code getTotal sends).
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
                }
            }
        }
    }

    /**
     * Returns the activity stored in onAttach, so callers check for null before reading
     * preferences.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Runs on the main thread after getTotal has filled stepCount, distanceCount, calcCount,
     * minDate and st.
     */
    private void updateTotal() {
        tv_user_step_total.setText("" + stepCount);
        // With no stored records minDate is 0 or less, so the current time stands in and the year
        // and month shown are the current ones.
        if (minDate <= 0) {
            minDate = DateUtil.getCurTime();
        }
        int year = DateUtil.getYear(minDate);
        int month = DateUtil.getMonth(minDate);
        tv_total_year.setText(year + "");
        // Pads the month to two digits: month 7 shows "07", month 12 shows "12".
        if (month > 9) {
            tv_total_month.setText(month + "");
        } else {
            tv_total_month.setText("0" + month);
        }
        // st is null until getTotal has finished; the streak and best-day fields then keep their
        // previous text.
        if (st != null) {
            tv_day_max_step_num.setText(st.getMaxStepCount() + "");
            tv_max_num.setText(st.getMaxReachDay() + "");
            tv_total_sum_reach_num.setText(st.getSumReachDay() + "");
            tv_total_max_reach_num.setText(st.getMaxReachDay() + "");
            // Counts the current run of days reaching target up to curDate. The loop stops at the
            // first entry past curDate, so entries must come in ascending date order. A miss on
            // today is skipped, so an unfinished today does not break the run: reach, reach, miss,
            // reach, then today missed gives 1, 2, 0, 1 and stays 1.
            int serialNum = 0;
            List<StepTotalInfo> datas = st.getDatas();
            if (datas != null && datas.size() > 0) {
                if (curDate != null && !curDate.isEmpty()) {
                    for (StepTotalInfo info : datas) {
                        if (info.getDate() <= DateUtil.getDate(curDate)) {
                            if (info.getStepCount() >= info.getTarget()) {
                                serialNum++;
                            } else {
                                if (info.getDate() == DateUtil.getDate(today)) {
                                    continue;
                                }
                                serialNum = 0;
                            }
                        } else {
                            break;
                        }
                    }
                    tv_serial_num.setText(serialNum + "");
                }
            }
        }
        Activity myAct = getMyActivity();
        if (myAct != null) {
            // Distances are stored in kilometres and converted to miles for display when the
            // metric preference is off.
            if (SpUtil.getMertricSystem(myAct.getApplicationContext())) {
                tv_sum_distance_num.setText(FloatUtil.parser1(distanceCount) + "");
            } else {
                tv_sum_distance_num.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(distanceCount)) + "");
            }
        }
        tv_total_calorie_num.setText(calcCount + "");
    }

    /**
     * Draws the month on the main thread from the fields queryMonthStep has just set.
     */
    private void updateMonth() {
        tv_month_reach_day_num.setText("" + mreachDay);
        // The raw maximum is shown before mmax is rounded up to the next thousand for the chart
        // scale: 4321 becomes 5000, 5000 becomes 6000, and 0 becomes 1000.
        tv_month_max_step_num.setText("" + mmax);
        mmax = (mmax / 1000 + 1) * 1000;
        // A month with no steps at all is flagged so the chart can draw its empty state.
        boolean isZero = msum <= 0;
        scv_month.setData(mscbs, monthFirstDay, mmax, isZero);
        Logger.i(tag, "mscbs size=" + mscbs.size());
        tv_month_day_sum.setText("" + msum);
        Activity myAct = getMyActivity();
        if (myAct != null) {
            if (SpUtil.getMertricSystem(myAct.getApplicationContext())) {
                tv_distance_month_sum.setText(FloatUtil.parser1(mDistance) + "");
            } else {
                tv_distance_month_sum.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(mDistance)) + "");
            }
        }

        tv_calorie_month_sum.setText(FloatUtil.parser1(mKcal) + "");
    }

    /**
     * Draws the week on the main thread from the fields queryWeekStep has just set.
     */
    private void updateWeek() {
        tv_week_reach_day_num.setText("" + wcurReachDay);
        tv_week_max_step_num.setText("" + wmax);
        // Rounds the week maximum up to the next thousand after it has been shown, so the top bar
        // never touches the chart edge: 8750 becomes 9000.
        wmax = (wmax / 1000 + 1) * 1000;
        boolean isZero = wsum <= 0;
        scv_week.setData(wscbs, weekFirstDay, wmax, isZero);
        tv_step_week_sum.setText("" + wsum);
        Activity myAct = getMyActivity();
        if (myAct != null) {
            if (SpUtil.getMertricSystem(myAct.getApplicationContext())) {
                tv_distance_week_sum.setText(FloatUtil.parser1(wDistance) + "");
            } else {
                tv_distance_week_sum.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(wDistance)) + "");
            }
        }
        tv_calorie_week_sum.setText(FloatUtil.parser1(wKcal) + "");
        // wcount counts only days with steps, so averages ignore empty days and a week without
        // steps avoids dividing by zero.
        if (wcount > 0) {
            // Integer division truncates: 20,005 steps over 3 active days shows 6668.
            tv_step_day_avg.setText("" + (wsum / wcount));
            // The average is formed in kilometres first and converted to miles afterwards if
            // needed.
            float value = FloatUtil.parser1(wDistance / wcount);
            Activity myAct1 = getMyActivity();
            if (myAct1 != null) {
                if (SpUtil.getMertricSystem(myAct1.getApplicationContext())) {
                    tv_distance_week_avg.setText("" + value);
                } else {
                    tv_distance_week_avg.setText("" + FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(value)));
                }
            }
            tv_calorie_week_avg.setText(FloatUtil.parser1(wKcal / wcount) + "");
        } else {
            tv_step_day_avg.setText("0");
            tv_distance_week_avg.setText("0");
            tv_calorie_week_avg.setText("0");
        }
    }

    /**
     * Draws the selected day's chart and summary; it must run on the main thread after
     * queryDayStep has set steps, scb and span.
     */
    private void updateDay() {
        int max;
        int maxTarget = 0;
        // Before any day data arrives the current page gets an empty type 0 chart with a fixed
        // scale of 2000.
        if (steps == null) {
            StepHeadBean stepHeadBean = stepHeadBeans.get(vp_step_head.getCurrentItem());
            stepHeadBean.setType(0);
            stepHeadBean.setMaxStep(2000);
            stepHeadBean.setSteps(null);
            stepHeadAdapter.notifyDataSetChanged();
        } else {
            max = 0;
            // The largest stored target among the day's records becomes the goal shown for that
            // day, in place of the profile target.
            for (SportStepBean step : steps) {
                max = Math.max(max, step.getStep());
                maxTarget = Math.max(maxTarget, step.getTarget());
            }
            // Rounds the tallest bucket up to the next thousand: 1234 gives a scale of 2000, and a
            // day with no steps gives 1000.
            max = (max / 1000 + 1) * 1000;
            Logger.i(tag, "max = " + max);
            StepHeadBean stepHeadBean = stepHeadBeans.get(vp_step_head.getCurrentItem());
            // A span of 3600 selects chart type 1; any other span uses type 0.
            if (span == 3600) {
                stepHeadBean.setType(1);
                stepHeadBean.setMaxStep(max);
                stepHeadBean.setSteps(steps);
            } else {
                stepHeadBean.setType(0);
                stepHeadBean.setMaxStep(max);
                stepHeadBean.setSteps(steps);
            }
            stepHeadAdapter.notifyDataSetChanged();
        }
        // Days whose records carry no target fall back to the profile target, so maxTarget is
        // never 0 in the divisions below.
        if (maxTarget == 0) {
            maxTarget = target;
        }
        tv_target_step_num.setText("" + maxTarget);
        hpb_percent.setMax(maxTarget);

        // scb holds the stored totals of the selected day; the branches below pick between them,
        // the live values for today from the arguments, and estimates from steps.
        if (scb != null) {
            int stepSum;
            float distanceSum;
            int calcSum;
            // For today the live values from the arguments take priority, and each -1 falls back
            // to the stored sum.
            if (curDate.equals(today)) {
                stepSum = todayStep;
                if (stepSum == -1) {
                    stepSum = scb.getStepSum();
                }
                distanceSum = todayDistance;
                if (distanceSum == -1) {
                    distanceSum = scb.getDistanceSum();
                }
                // A live calorie value is truncated by the int cast, while a stored one is rounded
                // with Math.round.
                calcSum = todayKcal != -1 ? (int) todayKcal : Math.round(scb.getCalcSum());
            } else {
                stepSum = scb.getStepSum();
                distanceSum = scb.getDistanceSum();
                calcSum = Math.round(scb.getCalcSum());
            }

            tv_day_step_num.setText("" + stepSum);
            tv_finish_step_num.setText("" + stepSum);
            // The ratio goes through FloatUtil.parser2Round, is scaled by 100 and truncated to an
            // int; for example 7,345 of 10,000 steps is a ratio of 0.7345 before rounding.
            float percent = FloatUtil.parser2Round(stepSum / (float) maxTarget) * 100;
            tv_target_percent.setText(getMyActivity().getString(R.string.app_percent_pre) + (int) percent + getMyActivity().getString(R.string.app_percent_suf));
            // Counts the streak the same way as updateTotal, reading the last st that getTotal
            // delivered.
            int serialNum = 0;
            StepTotal st1 = st;
            if (st1 != null) {
                List<StepTotalInfo> datas = st1.getDatas();
                if (datas != null && datas.size() > 0) {
                    if (curDate != null && !curDate.isEmpty()) {
                        long date = DateUtil.getDate(curDate);
                        for (StepTotalInfo info : datas) {
                            if (info.getDate() <= date) {
                                if (info.getStepCount() >= info.getTarget()) {
                                    serialNum++;
                                } else {
                                    if (info.getDate() == DateUtil.getDate(today)) {
                                        continue;
                                    }
                                    serialNum = 0;
                                }
                            } else {
                                break;
                            }
                        }
                        tv_serial_num.setText("" + serialNum);
                    }
                }
            }
            // Redraws the progress bar, whose maximum was set to maxTarget above.
            hpb_percent.draw(stepSum);
            Activity myAct = getMyActivity();
            if (myAct != null) {
                if (SpUtil.getMertricSystem(myAct.getApplicationContext())) {
                    tv_sport_distance.setText(FloatUtil.parser1(distanceSum) + "");
                } else {
                    tv_sport_distance.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(distanceSum)) + "");
                }
            }
            tv_calorie_num.setText(calcSum + "");
        } else {
            // A past day without stored totals shows zeros; the calorie field keeps its previous
            // text.
            if(!curDate.equals(today)) {

                tv_day_step_num.setText("0");
                tv_finish_step_num.setText("0");
                tv_target_percent.setText(getMyActivity().getString(R.string.app_percent_pre) + 0 + getMyActivity().getString(R.string.app_percent_suf));
                tv_serial_num.setText("0");
                hpb_percent.draw(0);
                tv_sport_distance.setText("0");
            }else{

                // Today without stored totals uses the live step count, or 0 when none was passed,
                // and estimates distance and calories from steps and height.
                int stepSum = todayStep;
                if(stepSum==-1){
                    stepSum = 0;
                }

                tv_day_step_num.setText("" + stepSum);
                tv_finish_step_num.setText("" + stepSum);
                float percent = FloatUtil.parser2Round(stepSum / (float) maxTarget) * 100;
                tv_target_percent.setText(getMyActivity().getString(R.string.app_percent_pre) + (int) percent + getMyActivity().getString(R.string.app_percent_suf));
                int serialNum = 0;
                StepTotal st1 = st;
                if (st1 != null) {
                    List<StepTotalInfo> datas = st1.getDatas();
                    if (datas != null && datas.size() > 0) {
                        if (curDate != null && !curDate.isEmpty()) {
                            long date = DateUtil.getDate(curDate);
                            for (StepTotalInfo info : datas) {
                                if (info.getDate() <= date) {
                                    if (info.getStepCount() >= info.getTarget()) {
                                        serialNum++;
                                    } else {
                                        if (info.getDate() == DateUtil.getDate(today)) {
                                            continue;
                                        }
                                        serialNum = 0;
                                    }
                                } else {
                                    break;
                                }
                            }
                            tv_serial_num.setText("" + serialNum);
                        }
                    }
                }
                hpb_percent.draw(stepSum);
                // In metric mode the estimate is shown unrounded; in imperial mode it is converted
                // and rounded with parser1.
                double distanceDouble = SportUtil.getDistance1(stepSum,height);
                Logger.i(tag,"height="+height+"distance="+distanceDouble);
                Activity myAct = getMyActivity();
                if (myAct != null) {
                    if (SpUtil.getMertricSystem(myAct.getApplicationContext())) {
                        tv_sport_distance.setText(distanceDouble + "");
                    } else {
                        tv_sport_distance.setText(FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile((float)distanceDouble)) + "");
                    }
                }
                // The calorie estimate uses the same height and isNew as the query threads, so the
                // figures match the week and month totals.
                int calc = SportUtil.getKcal0(stepSum,height,isNew);
                tv_calorie_num.setText(calc + "");
            }
        }

    }

    /**
     * Keeps the activity for getMyActivity, since most methods here read resources and preferences
     * from it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Drops queued messages and posted result runnables so nothing redraws views after destroy,
     * and releases the two chart views.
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
     * Runs from both onActivityCreated and setUserVisibleHint; whichever of the two conditions
     * becomes true second starts the single load.
     */
    private void loadData() {
        if (isCreate && isVisible) {
            if (!isLoaded) {
                isLoaded = true;
                // Views are found first because initData writes to them, and listeners come after
                // initData so the initial setCurrentItem does not fire onPageSelected.
                initView();
                initData();
                addListener();

                getTotal();
            }
        }
    }

    /**
     * Looks up views through the activity, which only works once this fragment's view is attached
     * to it, which is why loadData waits for onActivityCreated.
     */
    private void initView() {
        hsv_step_info = getActivity().findViewById(R.id.hsv_step_info);

        dmv_step = getActivity().findViewById(R.id.dmv_step);
        tv_left = getActivity().findViewById(R.id.tv_turn_left);
        tv_date = getActivity().findViewById(R.id.tv_step_date);
        tv_right = getActivity().findViewById(R.id.tv_turn_right);
        ib_today = getActivity().findViewById(R.id.ib_today);

        rl_step_buoys = getActivity().findViewById(R.id.rl_step_buoys);
        rl_step_buoys_info = getActivity().findViewById(R.id.rl_step_buoys_info);
        tv_sleep_begin_time = getActivity().findViewById(R.id.tv_sleep_begin_time);
        tv_sleep_end_time = getActivity().findViewById(R.id.tv_sleep_end_time);
        tv_buoys_step = getActivity().findViewById(R.id.tv_buoys_step);
        tv_buoys_calc = getActivity().findViewById(R.id.tv_buoys_calc);

        vp_step_head = getActivity().findViewById(R.id.vp_step_head);
        tv_target_percent = getActivity().findViewById(R.id.tv_target_percent);
        tv_serial_num = getActivity().findViewById(R.id.tv_serial_num);
        tv_sapce = getActivity().findViewById(R.id.tv_sapce);
        tv_max_num = getActivity().findViewById(R.id.tv_max_num);
        hpb_percent = getActivity().findViewById(R.id.hpb_percent);
        tv_finish_step_num = getActivity().findViewById(R.id.tv_finish_step_num);
        tv_target_step_num = getActivity().findViewById(R.id.tv_target_step_num);
        tv_day_step_num = getActivity().findViewById(R.id.tv_step_num);
        tv_sport_distance = getActivity().findViewById(R.id.tv_sport_distance);
        tv_distance_unit = getActivity().findViewById(R.id.tv_distance_unit);
        tv_calorie_num = getActivity().findViewById(R.id.tv_calorie_num);

        rl_step_show_all_data = getActivity().findViewById(R.id.rl_step_show_all_data);
        rl_step_show_statistics_data = getActivity().findViewById(R.id.rl_step_show_statistics_data);
        ll_step_statistics = getActivity().findViewById(R.id.ll_step_statistics);
        tv_week_num = getActivity().findViewById(R.id.tv_week_num);
        scv_week = getActivity().findViewById(R.id.scv_week);
        tv_week_max_step_num = getActivity().findViewById(R.id.tv_week_max_step_num);
        tv_week_reach_day_num = getActivity().findViewById(R.id.tv_week_reach_day_num);
        tv_step_day_avg = getActivity().findViewById(R.id.tv_step_day_avg);
        tv_step_week_sum = getActivity().findViewById(R.id.tv_step_week_sum);
        tv_distance_week_avg = getActivity().findViewById(R.id.tv_distance_week_avg);
        tv_distance_week_sum = getActivity().findViewById(R.id.tv_distance_week_sum);
        tv_week_distance_unit2 = getActivity().findViewById(R.id.tv_week_distance_unit2);
        tv_calorie_week_avg = getActivity().findViewById(R.id.tv_calorie_week_avg);
        tv_calorie_week_sum = getActivity().findViewById(R.id.tv_calorie_week_sum);

        tv_month_num = getActivity().findViewById(R.id.tv_month_num);
        scv_month = getActivity().findViewById(R.id.scv_month);
        tv_month_max_step_num = getActivity().findViewById(R.id.tv_month_max_step_num);
        tv_month_day_sum = getActivity().findViewById(R.id.tv_month_day_sum);
        tv_month_reach_day_num = getActivity().findViewById(R.id.tv_month_reach_day_num);
        tv_distance_month_sum = getActivity().findViewById(R.id.tv_distance_month_sum);
        tv_month_distance_unit2 = getActivity().findViewById(R.id.tv_month_distance_unit2);
        tv_calorie_month_sum = getActivity().findViewById(R.id.tv_calorie_month_sum);

        tv_total_year = getActivity().findViewById(R.id.tv_total_year);
        tv_total_month = getActivity().findViewById(R.id.tv_total_month);
        tv_user_step_total = getActivity().findViewById(R.id.tv_user_step_total);
        tv_day_max_step_num = getActivity().findViewById(R.id.tv_day_max_step_num);
        tv_sum_distance_num = getActivity().findViewById(R.id.tv_sum_distance_num);
        tv_day_total_distance_unit = getActivity().findViewById(R.id.tv_day_total_distance_unit);
        tv_total_calorie_num = getActivity().findViewById(R.id.tv_total_calorie_num);
        tv_total_sum_reach_num = getActivity().findViewById(R.id.tv_total_sum_reach_num);
        tv_total_max_reach_num = getActivity().findViewById(R.id.tv_total_max_reach_num);
        rl_step_set_goal = getActivity().findViewById(R.id.rl_step_set_goal);
        rl_step_collapse = getActivity().findViewById(R.id.rl_step_collapse);
    }

    /**
     * Applies the same typeface from TypeFaceUtil to every numeric field.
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

    //读取数据
    private void initData() {
        // Besides setting fonts and the handler, this reads the goal and the arguments and builds
        // the pager, then shows the first day; initView must have run before it.
        setFont();
        handler = new MyHandler(this);
        // Created only once, even if initData were entered again.
        if(uDao==null){
            uDao = new UserInfoResultDao(getMyActivity());
        }

        // Step goal is taken from the logged-in user's info when present, otherwise from the
        // visitor info; if neither supplies one the default of 10000 stays.
        UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
        if(uirb!=null){
            UserInfo u = uirb.getUserinfo();
            if(u!=null){
                target = u.getTargetStep();
            }else{
                VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                if(virb!=null){
                    UserInfo visitInfo = virb.getVisitInfo();
                    if(visitInfo!=null){
                        target = visitInfo.getTargetStep();
                    }
                }
            }
        }else{
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if(virb!=null){
                UserInfo visitInfo = virb.getVisitInfo();
                if(visitInfo!=null){
                    target = visitInfo.getTargetStep();
                }
            }

        }

        // A profile goal of 0 would make every day count as reached and leave progress bars
        // without a maximum, so it is replaced by 10000.
        if(target==0){
            target = 10000;
        }

        // Starts with the date strip visible and the touch popup hidden, matching the state after
        // a touch ends.
        dmv_step.setVisibility(View.VISIBLE);
        rl_step_buoys.setVisibility(View.INVISIBLE);
        Activity myAct = getMyActivity();
        if (myAct != null) {
            // Unit labels are set once here; the number fields use the same metric preference each
            // time they are drawn.
            if (SpUtil.getMertricSystem(myAct.getApplicationContext())) {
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

        // today is fixed at load time and is not refreshed if the screen stays open past midnight.
        today = DateUtil.getTodayDate();
        Bundle bundle = getArguments();
        String date = bundle.getString("date");
        // Missing keys give -1, which updateDay reads as "no live value".
        todayStep = bundle.getInt("todayStep", -1);
        todayDistance = bundle.getFloat("todayDistance", -1);
        todayKcal = bundle.getFloat("todayCalc", -1);
        Logger.i(tag, "date = " + date + "todayStep" + todayStep + "todayDistance" + todayDistance + "todayCalc" + todayKcal);
        // An empty or missing "date" argument opens the screen on today.
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }
        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }
        hasDataList = ssd.queryHasDataDate();
        // initPager needs today and curDate to find firstIndex, and show needs the built pages, so
        // these two calls keep this order.
        initPager();
        show(stepHeadBeans.get(firstIndex));
    }

    /**
     * Builds the 1000 day pages, attaches the adapter and jumps to curDate's page.
     */
    private void initPager() {
        stepHeadBeans = new ArrayList<>();
        firstIndex = 999;
        // Iterates i from 999 down to 0 so the list runs oldest to newest: i = 999 is added first
        // at index 0, and i = 0 (today) ends up at index 999. A curDate 3 days before today
        // matches at i = 3, giving firstIndex 996.
        for (int i = 999; i >= 0; i--) {
            StepHeadBean stepHeadBean = new StepHeadBean();
            String date = DateUtil.getDateByDate(today, -i);
            stepHeadBean.setDate(date);
            if (curDate != null && curDate.equals(date)) {
                firstIndex = 999 - i;
            }
            stepHeadBeans.add(stepHeadBean);
        }
        // The adapter reports chart touches here; the popup shows the bucket's time range, steps
        // and calories.
        stepHeadAdapter = new StepHeadAdapter(getMyActivity(), stepHeadBeans, new StepTouchView.TouchListener() {
            @Override
            public void onTouch(int span, int segment, long time, int step, int calc, float x) {

                // A negative segment means no bar is touched, so the date strip comes back and the
                // popup hides.
                if (segment < 0) {
                    dmv_step.setVisibility(View.VISIBLE);
                    rl_step_buoys.setVisibility(View.INVISIBLE);
                } else {
                    dmv_step.setVisibility(View.INVISIBLE);
                    rl_step_buoys.setVisibility(View.VISIBLE);
                    tv_sleep_begin_time.setText(DateUtil.formatHm(time));
                    // span == 1 marks hour buckets, so the end time is 60 minutes after the start;
                    // otherwise buckets are 30 minutes.
                    if(span==1) {
                        tv_sleep_end_time.setText(DateUtil.formatHm(time + 60 * 60 * 1000));
                    }else {
                        tv_sleep_end_time.setText(DateUtil.formatHm(time + 30 * 60 * 1000));
                    }
                    tv_buoys_step.setText(step + "");
                    tv_buoys_calc.setText(calc + "");
                    // Moves the popup horizontally to the x position reported for the touched bar.
                    rl_step_buoys_info.setTranslationX(x);
                }

            }
        });
        // addListener has not run yet, so this jump does not trigger onPageSelected; initData
        // calls show itself for that reason.
        vp_step_head.setAdapter(stepHeadAdapter);
        vp_step_head.setCurrentItem(firstIndex);
    }

    /**
     * Reads lifetime totals on a worker thread and hands them to updateTotal through message 4.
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
                distanceCount = FloatUtil.parser1(ssd.getDistanceCount());
                calcCount = FloatUtil.parser1(ssd.getKcalCount());
                // Older step counts stored without distance or calories get both estimated from
                // steps and height and added to the totals.
                if(oldStepCount>0) {
                    distanceCount += SportUtil.getDistance1(oldStepCount, height);
                    calcCount += SportUtil.getKcal0(oldStepCount,height,isNew);
                }
                minDate = ssd.getMinDate();
                // Built with the current goal, so initData must already have resolved target.
                st = ssd.getMaxStep(target);
                // Fields above are written on the worker thread and only read once this message is
                // handled on the main thread.
                handler.sendEmptyMessage(4);
            }
        }).start();
    }

    /**
     * Updates the header for the given page and starts the day query; the week and month are
     * queried again only when the day leaves the cached range.
     */
    private void show(StepHeadBean stepHeadBean) {
        String date = stepHeadBean.getDate();
        Logger.i(tag, "date = " + date);
        // The right arrow is disabled on today and on any later date, since the pager holds no
        // pages past today.
        if (date.equals(today)) {
            ib_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn_enable);
            tv_right.setEnabled(false);
        } else {
            ib_today.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn);
                tv_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn_enable);
                tv_right.setEnabled(false);
            }
        }
        tv_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // The day query runs on every call because each page has its own data.
        queryDayStep(date);
        // First call: no week cached yet, so the week list and label are built from this date.
        if (tw == null) {
            //week
            int weekNum = DateUtil.getWeekNum(date);
            tv_week_num.setText(weekNum + "");
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekStep(tw);
            } else {
                showWeekEmpty();
            }
        } else {
            // Moving within the same week keeps the week chart and its totals as they are, with no
            // new query.
            Long datel = DateUtil.getDate(date);
            if (!tw.contains(datel)) {
                int weekNum = DateUtil.getWeekNum(date);
                tv_week_num.setText(weekNum + "");
                tw = DateUtil.getWeekDate(date);
                if (tw != null&&tw.size()>0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekStep(tw);
                } else {
                    showWeekEmpty();
                }
            }
        }
        // Same caching for the month, keyed by the day-start times in tm.
        if (tm == null) {
            //month
            Logger.i(tag, "date=" + date);
            // The label joins the first two dash-separated parts of the date with a dot, so the
            // date string must contain at least two dashes.
            String[] split = date.split("-");
            String mm = split[0] + "." + split[1];
            tv_month_num.setText(mm);
            tm = DateUtil.getMonthDate(date);
            if (tm != null&&tm.size()>0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthStep(tm);
            } else {
                showMonthEmpty();
            }
        } else {
            Long datel = DateUtil.getDate(date);
            if (!tm.contains(datel)) {
                String[] split = date.split("-");
                String mm = split[0] + "." + split[1];
                tv_month_num.setText(mm);
                tm = DateUtil.getMonthDate(date);
                if (tm != null&&tm.size()>0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthStep(tm);
                } else {
                    showMonthEmpty();
                }
            }
        }
    }

    /**
     * Clears the month chart and totals when no day list could be built for the month.
     */
    private void showMonthEmpty() {
        Logger.i(tag, "size=0");
        tv_month_max_step_num.setText("0");
        scv_month.setData(null, "", 0, true);
        tv_month_day_sum.setText("0");
        tv_distance_month_sum.setText("0");
        tv_calorie_month_sum.setText("0");
    }

    /**
     * Clears the week chart and totals; the chart keeps a scale of 1000 so its axis stays
     * drawable.
     */
    private void showWeekEmpty() {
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

    /**
     * synchronized only covers starting the thread; results are applied in posted runnables on the
     * main thread.
     */
    private synchronized void queryDayStep(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                // The day's bucket records and its summary are both read with the same day-start
                // value from DateUtil.getDate.
                final List<SportStepBean> daySteps = ssd.queryByDate(DateUtil.getDate(date));
                final StepCountBean dayScb = ssd.getStepCountByDate(DateUtil.getDate(date), target);
                int stepSum = dayScb.getStepSum();
                // Stored totals of 0 are replaced by estimates from the step count, the same rule
                // the week and month queries use.
                if(dayScb.getCalcSum()==0) {
                    dayScb.setCalcSum(SportUtil.getKcal0(stepSum, height, isNew));
                }
                if(dayScb.getDistanceSum()==0) {
                    dayScb.setDistanceSum((float) SportUtil.getDistance1(stepSum, height));
                }
                final int daySpan = ssd.querySpanByDate(DateUtil.getDate(date));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have paged away while this query ran; results for a date
                        // that is no longer on screen are discarded.
                        if (!date.equals(stepHeadBeans.get(vp_step_head.getCurrentItem()).getDate())) {
                            return;
                        }
                        steps = daySteps;
                        scb = dayScb;
                        span = daySpan;
                        updateDay();
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the week's per-day summaries and totals off the main thread.
     */
    private synchronized void queryWeekStep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(ssd==null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                // Totals are built locally and applied on the main thread, only while this week is
                // still the one shown.
                final List<StepCountBean> list = new ArrayList<>();
                int max = 0;
                int sum = 0;
                int count = 0;
                int reachDay = 0;
                float kcal = 0;
                float distance = 0;
                for (int i = 0; i < tw.size(); i++) {
                    StepCountBean sb = ssd.getStepCountByDate(tw.get(i), target);
                    int stepSum = sb.getStepSum();
                    float calcSum = sb.getCalcSum();
                    // Only days with steps count toward wcount, the divisor for the daily
                    // averages.
                    if (stepSum > 0) {
                        count++;
                    }

                    if(calcSum==0) {
                        sb.setCalcSum(SportUtil.getKcal0(stepSum, height, isNew));
                    }
                    kcal +=  sb.getCalcSum();
                    if(sb.getDistanceSum()==0) {
                        sb.setDistanceSum((float) SportUtil.getDistance1(stepSum, height));
                    }
                    distance +=  sb.getDistanceSum();

                    max = Math.max(max, stepSum);
                    sum += sb.getStepSum();
                    list.add(sb);
                    // reachDay counts the run of reached days up to each day in order. A miss
                    // resets it to 0, except a miss on today, which leaves the run unchanged:
                    // reach, reach, then today at half its goal stays 2.
                    if (stepSum >= sb.getTarget()) {
                        reachDay++;
                    } else {
                        if (!DateUtil.toDate(tw.get(i)).equals(DateUtil.getTodayDate())) {
                            reachDay = 0;
                        }
                    }
                }
                // Copies into finals so the posted runnable can capture them.
                final int fMax = max, fSum = sum, fCount = count, fReachDay = reachDay;
                final float fKcal = kcal, fDistance = distance;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares references: if show has since replaced tw with another week's
                        // list, these results belong to an old week and are dropped.
                        if (tw == StepFragment.this.tw) {
                            wscbs = list;
                            wmax = fMax;
                            wsum = fSum;
                            wcount = fCount;
                            wcurReachDay = fReachDay;
                            wKcal = fKcal;
                            wDistance = fDistance;
                            updateWeek();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the month's per-day summaries and totals off the main thread, in the same way as
     * queryWeekStep.
     */
    private synchronized void queryMonthStep(final List<Long> tm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(ssd==null){
                    ssd = new SportStepDao(getActivity());
                }
                final List<StepCountBean> list = new ArrayList<>();
                int sum = 0;
                int max = 0;
                int reachDay = 0;
                float kcal = 0;
                float distance = 0;
                for (int i = 0; i < tm.size(); i++) {
                    long timeDay = tm.get(i);
                    StepCountBean sb = ssd.getStepCountByDate(timeDay, target);
                    int stepSum = sb.getStepSum();
                    if(sb.getCalcSum()==0){
                        sb.setCalcSum(SportUtil.getKcal0(stepSum, height, isNew));
                    }
                    kcal +=sb.getCalcSum();
                    if(sb.getDistanceSum()==0){
                        sb.setDistanceSum((float) SportUtil.getDistance1(stepSum, height));
                    }
                    distance +=sb.getDistanceSum();
                    max = Math.max(max, stepSum);
                    sum += stepSum;
                    list.add(sb);
                    // Counts every reached day up to today, with no reset on misses; days after
                    // today are never counted.
                    if (timeDay <= DateUtil.getDate(DateUtil.getTodayDate()) && stepSum >= sb.getTarget()) {
                        reachDay++;
                    }
                }
                final int fSum = sum, fMax = max, fReachDay = reachDay;
                final float fKcal = kcal, fDistance = distance;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applies the results only if tm still refers to the list this query was
                        // started with.
                        if (tm == StepFragment.this.tm) {
                            mscbs = list;
                            msum = fSum;
                            mmax = fMax;
                            mreachDay = fReachDay;
                            mKcal = fKcal;
                            mDistance = fDistance;
                            updateMonth();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Wires swipes on the date strip, page changes and clicks; addListener runs after initData so
     * the initial page jump does not re-enter show.
     */
    private void addListener() {
        dmv_step.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            @Override
            public void onLeftMove() {
                // Swiping on the date strip moves one page and stays within 0..size-1; the page
                // change listener then loads the new day.
                if (tv_left.isEnabled()) {
                    int item = vp_step_head.getCurrentItem();
                    if (item > 0) {
                        item--;
                        vp_step_head.setCurrentItem(item);
                    }
                }
            }

            @Override
            public void onRightMove() {
                if (tv_left.isEnabled()) {
                    int item = vp_step_head.getCurrentItem();
                    if (item < stepHeadBeans.size() - 1) {
                        item++;
                        vp_step_head.setCurrentItem(item);
                    }
                }
            }

            @Override
            public void onClick() {

            }
        });
        // Every page change, whether from a swipe, an arrow, the today button or a dialog, updates
        // curDate and reloads through show.
        vp_step_head.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                StepHeadBean stepHeadBean = stepHeadBeans.get(position);
                curDate = stepHeadBean.getDate();
                show(stepHeadBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // All of these clicks are routed to onClick below.
        tv_date.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ib_today.setOnClickListener(this);
        rl_step_show_all_data.setOnClickListener(this);
        rl_step_show_statistics_data.setOnClickListener(this);
        rl_step_set_goal.setOnClickListener(this);
        rl_step_collapse.setOnClickListener(this);
    }

    /**
     * Public entry for the host activity; it shows the activity's options only when today is
     * selected and hides them otherwise. The host must be a HealthDataInfoActivity, since the
     * activity is cast to it.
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

    /**
     * The dialog is built once and reused; each call refreshes its list of dates with data and its
     * selected date.
     */
    private void showDateDialog(String curDate,List<String> hasDataList) {
        if (dateDialog == null) {
            dateDialog =new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Dates after today, or outside the 1000 pages, have no page, so a toast is
                    // shown instead.
                    if(DateUtil.getDate(date)<=DateUtil.getDate(today)) {
                        int index = -1;
                        for(int i=0;i<stepHeadBeans.size();i++){
                            StepHeadBean stepHeadBean = stepHeadBeans.get(i);
                            if(stepHeadBean.getDate().equals(date)){
                                index = i;
                                break;
                            }
                        }

                        if(index!=-1) {
                            // show is also called directly because ViewPager does not fire
                            // onPageSelected when the index is already the current one.
                            StepFragment.this.curDate = date;
                            vp_step_head.setCurrentItem(index);
                            StepHeadBean stepHeadBean = stepHeadBeans.get(index);
                            show(stepHeadBean);
                        }else{
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                        }
                    }else{
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * Dialog with a per-day data map from DeviceDataManager; built once and reused like
     * showDateDialog.
     */
    private void showDateDialog2(String curDate,String today) {
        if (dateDialog2 == null) {
            dateDialog2 =new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // The dialog is dismissed before any navigation or toast.
                    dismissDateDialog2();
                    // This listener keeps the today passed on the first call, because the dialog
                    // and its listener are built only once.
                    if(DateUtil.getDate(date)<=DateUtil.getDate(today)) {
                        int index = -1;
                        for(int i=0;i<stepHeadBeans.size();i++){
                            StepHeadBean stepHeadBean = stepHeadBeans.get(i);
                            if(stepHeadBean.getDate().equals(date)){
                                index = i;
                                break;
                            }
                        }

                        if(index!=-1) {
                            StepFragment.this.curDate = date;
                            vp_step_head.setCurrentItem(index);
                            StepHeadBean stepHeadBean = stepHeadBeans.get(index);
                            show(stepHeadBean);
                        }else{
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                        }
                    }else{
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // Copies the manager's map into a new HashMap so the dialog holds its own set of entries
        // rather than the shared map.
        Map<String, HomePagerBean> hasData = new HashMap<>();
        hasData.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(hasData,DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    /**
     * Dismisses only if the dialog exists and is showing.
     */
    private void dismissDateDialog2(){
        if(dateDialog2!=null&&dateDialog2.isShowing()){
            dateDialog2.dismiss();
        }
    }

    /**
     * Saves the scroll view as a timestamped PNG in external storage and opens a share chooser; on
     * failure a toast is shown through the host activity.
     */
    public void screenShoot() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String fileName = path + System.currentTimeMillis() + ".png";
        File f = new File(path);
        // Creates the folder path on first use.
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(fileName);
        // The timestamp makes the name unique per millisecond; an existing file with that name is
        // replaced.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            Logger.i(tag, "create file success");
            // ScreenShootUtil receives the file name as well as the view; a null bitmap is treated
            // as a failure.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_step_info, fileName);
            Logger.i(tag, "create bitmap success");
            if (bitmap != null) {
                Intent intent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getMyActivity(), getMyActivity().getString(R.string.app_file_provider), file);//android 7.0 FileProvider
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                // The chooser lets the user pick the app that receives the image.
                Intent intent1 = Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to));
                startActivity(intent1);
            } else {
                Logger.i(tag, "create bitmap exception");
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any failure creating the file or the bitmap ends in the same failure toast.
            e.printStackTrace();
            Logger.i(tag, "create file exception");
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }


    /**
     * Clicks change the pager index only; the page change listener does the loading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Previous day, stopping at the oldest page.
            case R.id.tv_turn_left:
                int itemPre = vp_step_head.getCurrentItem();
                if (itemPre > 0) {
                    itemPre--;
                    vp_step_head.setCurrentItem(itemPre);
                }
                break;
            // Next day, stopping at the last page, which is today.
            case R.id.tv_turn_right:
                int itemNext = vp_step_head.getCurrentItem();
                if (itemNext < stepHeadBeans.size() - 1) {
                    itemNext++;
                    vp_step_head.setCurrentItem(itemNext);
                }
                break;
            // The date label opens the data-map date dialog for the current selection.
            case R.id.tv_step_date:
                showDateDialog2(curDate,today);
                break;
            // The last page is always today.
            case R.id.ib_today:
                int size = stepHeadBeans.size();
                vp_step_head.setCurrentItem(size - 1);
                break;
            // Opens the detailed view with the selected date under the "date" extra.
            case R.id.rl_step_show_all_data:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), StepInfoDataActivity.class);
                intent.putExtra("date",curDate);
                startActivity(intent);
                break;
            // Expands the statistics section; rl_step_collapse reverses it.
            case R.id.rl_step_show_statistics_data:
                rl_step_show_statistics_data.setVisibility(View.GONE);
                ll_step_statistics.setVisibility(View.VISIBLE);
                break;
            // With no device info, or a device number outside DeviceDataManager's list, the goal
            // screen opens directly; for a listed device it opens only while no data sync is
            // running, otherwise a toast is shown.
            case R.id.rl_step_set_goal:
                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                if(pwdData!=null){
                    int mDeviceNumber = pwdData.getDeviceNumber();
                    if(DeviceDataManager.getInstance().getUkNums().contains(mDeviceNumber)) {
                        if(!DeviceDataManager.getInstance().isSyncData()){
                            Intent tg = new Intent();
                            tg.setClass(getMyActivity(), TargetSetActivity.class);
                            startActivity(tg);
                        }else{
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_is_sync));
                        }
                    }else{
                        Intent tg = new Intent();
                        tg.setClass(getMyActivity(), TargetSetActivity.class);
                        startActivity(tg);
                    }
                }else{
                    Intent tg = new Intent();
                    tg.setClass(getMyActivity(), TargetSetActivity.class);
                    startActivity(tg);
                }
                break;
            case R.id.rl_step_collapse:
                rl_step_show_statistics_data.setVisibility(View.VISIBLE);
                ll_step_statistics.setVisibility(View.GONE);
                break;
        }
    }
}
