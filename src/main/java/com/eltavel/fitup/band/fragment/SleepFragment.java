/*
 * Shows one day's sleep record, with weekly and monthly summaries, in a swipeable pager of days,
 * and can share a screenshot of the scrolling page. Setup waits until the fragment is both created
 * and visible. It then looks up the views, builds a pager of 1000 days that ends at the newest
 * day, and attaches the listeners. Every page change goes through show(), which refreshes the
 * header and starts background database reads: one for the day, and one for the week or month only
 * when the date leaves the cached period. Worker threads return results to the main thread through
 * MyHandler, and the share callbacks report their outcome the same way. The percentages and scores
 * of the last shown record feed the detail screens opened from onClick.
 */
package com.eltavel.fitup.band.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.eltavel.fitup.band.activity.SleepCommonActivity;
import com.eltavel.fitup.band.adapter.SleepHeadAdapter;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SleepHeadBean;
import com.eltavel.fitup.band.bean.SleepShortBean;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.ShareDialog;
import com.eltavel.fitup.widget.SleepMonthView;
import com.eltavel.fitup.widget.SleepPercentView;
import com.eltavel.fitup.widget.SleepTouchView;
import com.eltavel.fitup.widget.SleepWeekView;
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
 * The fragment is the click listener for all of its views and the callback for every share started
 * with ShareAction, so onClick and the UMShareListener methods below serve the whole screen.
 */
public class SleepFragment extends Fragment implements View.OnClickListener, UMShareListener {
    private final String tag = "SleepFragment";
    private ScrollView hsv_sleep;
    private DateMoveView dmv_sleep;
    private ImageButton ib_sleep_today;
    private TextView tv_sleep_date;
    private TextView tv_sleep_turn_left, tv_sleep_turn_right;
    private RelativeLayout rl_buoys;
    private RelativeLayout rl_buoys_date;
    private TextView tv_sleep_buoys_begin, tv_sleep_buoys_end;
    private TextView tv_buoys_sleep_title;
    private TextView tv_buoys_sleep;
    private MyViewPager vp_sleep;
    private TextView tv_sleep_status;
    private TextView tv_total_sleep_hour, tv_total_sleep_min;
    private SleepPercentView spv_sleep;
    private TextView tv_deep_hour, tv_deep_min, tv_low_hour, tv_low_min;
    private RelativeLayout rl_awake, rl_other;
    private TextView tv_awake_hour, tv_awake_min, tv_other_hour, tv_other_minute;
    private TextView tv_fall_time, tv_out_time;
    private RelativeLayout rl_awake_count;
    private TextView tv_awake_count;
    private RelativeLayout rl_awake2;
    private TextView tv_awake_hour2, tv_awake_min2;
    private LinearLayout ll_sleep_common;
    private RelativeLayout rl_deep_percent, rl_low_percent, rl_other_percent;
    private TextView tv_deep_value, tv_low_value, tv_other_value;
    private RelativeLayout rl_awake_times, rl_fall_sleep_efficiency, rl_sleep_efficiency;
    private TextView tv_awake_times_value, tv_fall_sleep_value, tv_sleep_efficiency_value;
    private RelativeLayout rl_sleep_show_statistics_data;
    private LinearLayout ll_sleep_statistics;

    private TextView tv_sleep_week_num;
    private SleepWeekView swv_week;
    private TextView tv_week_avg_sleep_hour, tv_week_avg_sleep_min;
    private TextView tv_week_avg_deep_hour, tv_week_avg_deep_min;
    private TextView tv_week_avg_low_hour, tv_week_avg_low_min;

    private TextView tv_sleep_month_num;
    private SleepMonthView swv_month;
    private TextView tv_month_avg_sleep_hour, tv_month_avg_sleep_min;
    private TextView tv_month_avg_deep_hour, tv_month_avg_deep_min;
    private TextView tv_month_avg_low_hour, tv_month_avg_low_min;

    private RadioButton rb_sleep_collapse;
    private RelativeLayout rl_sleep_set_goal;

    /**
     * loadData runs its setup once, and only when isCreate and isVisible are both true and
     * isLoaded is still false. The hint and the activity-created callback can arrive in either
     * order, and whichever comes second triggers the setup.
     */
    private boolean isCreate, isVisible, isLoaded;

    private MyHandler handler;

    /**
     * Dates that have stored sleep data, read once in initData and handed to the date dialog each
     * time it opens.
     */
    private List<String> hasDataList;

    /**
     * today is the newest selectable day and the last pager page. It is yesterday when the
     * "precision" argument is false. curDate is the day on show and is updated on every page
     * selection.
     */
    private String today, curDate;
    private Activity myActivity;
    private DateDialog dateDialog;

    private SleepDataDao sdd;
    /**
     * Records for the day on show, replaced on the main thread only by the latest queryDaySleep
     * result. updateSleepItem indexes into it, and index 0 is what updateDay displays first.
     */
    private List<SleepDataBean> sdbs;
    /**
     * Day most recently passed to queryDaySleep. Only results for this day are shown.
     */
    private String queryDay;
    /**
     * Per-day summaries of the current week, rebuilt on a worker thread and then read by
     * updateWeek once message 2 arrives.
     */
    private List<SleepShortBean> wssbs;
    /**
     * Per-day summaries of the current month, built the same way and read by updateMonth on
     * message 3.
     */
    private List<SleepShortBean> mssbs;

    /**
     * Taken from the last record passed to updateSleepItem and sent as the "value" extra when a
     * detail row is tapped.
     */
    private int deepPercent, lowPercent, otherPercent;
    private int wakeTimes;
    private int fall_sleep_efficiency;
    private int sleep_efficiency;

    /**
     * One bean per pager page, oldest first. A bean's index is the position of the record shown
     * within that day's sdbs.
     */
    private List<SleepHeadBean> sleepHeadBeanList;
    private SleepHeadAdapter sleepHeadAdapter;
    /**
     * Page first shown by the pager. It defaults to 999, the last page, which is today.
     */
    private int firstIndex;

    /**
     * Day values of the week (tw) and the month (tm) now summarised, compared against
     * DateUtil.getDate results. While null, or while they contain the shown date, show() does not
     * query that period again.
     */
    private List<Long> tw;
    private List<Long> tm;
    /**
     * First day of the cached week or month, passed to the chart views with the summaries.
     */
    private String weekFirstDay = "";
    private String monthFirstDay = "";

    private UserInfoResultDao userInfoDao;
    private VisitInfoDao visitInfoDao;

    private Dialog shareDialog;

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Static, with a weak reference to the fragment, so pending messages do not keep a destroyed
     * fragment reachable. Handler() binds to the looper of the thread that builds it, here the
     * main thread in initData, so every handleMessage call runs on the UI thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SleepFragment> reference;

        MyHandler(SleepFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SleepFragment fragment = reference.get();
            if (fragment != null) {
                // Codes 1 to 3 redraw the day, week and month. Codes 4 to 6 come from the share
                // callbacks: success, error and cancel. Other codes are ignored.
                switch (msg.what) {
                    case 1:
                        fragment.updateDay();
                        break;
                    case 2:
                        fragment.updateWeek();
                        break;
                    case 3:
                        fragment.updateMonth();
                        break;
                    case 4:
                        fragment.shareSuccess();
                        break;
                    case 5:
                        fragment.shareFail();
                        break;
                    case 6:
                        fragment.shareCancel();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Each share toast casts the host to HealthDataInfoActivity, so this fragment has to be hosted
     * by that activity.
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

    /**
     * Averages the month over the days that have sleep, and scales the chart axes so the longest
     * day fits.
     */
    private void updateMonth() {
        int count = 0;
        int allSleepTime = 0;
        int allLowTime = 0;
        int allDeepTime = 0;
        int totalHour = 10;
        int lowHour = 4;
        int deepHour = 4;
        // Days with a total of 0 are left out of both the averages and the axis maxima, so days
        // without data do not pull the average down.
        for (int i = 0; i < mssbs.size(); i++) {
            SleepShortBean ssb = mssbs.get(i);
            if (ssb.getTotalSleep() > 0) {
                count += 1;
                allSleepTime += ssb.getTotalSleep();
                allLowTime += ssb.getLowSleep();
                allDeepTime += ssb.getDeepSleep();

                // Durations are in minutes, and integer division gives whole hours. For example,
                // 690 min gives 11 h.
                totalHour = Math.max(totalHour, ssb.getTotalSleep() / 60);
                lowHour = Math.max(lowHour, ssb.getLowSleep() / 60);
                deepHour = Math.max(deepHour, ssb.getDeepSleep() / 60);

            }
        }
        if (count > 0) {
            // Each axis is rounded to the next even number strictly above the largest hour count.
            // With the starting values, a total axis of 10 becomes 12 and low and deep axes of 4
            // become 6. A day of 11 h also gives 12, and 12 h gives 14.
            totalHour = (totalHour / 2 + 1) * 2;
            lowHour = (lowHour / 2 + 1) * 2;
            deepHour = (deepHour / 2 + 1) * 2;
            swv_month.setData(mssbs, totalHour, lowHour, deepHour, monthFirstDay);
            // Averages use integer division before the split into hours and minutes. For example,
            // days of 420 and 480 min give count 2 and 450 min, shown as 7 and 30.
            tv_month_avg_sleep_hour.setText("" + getSleepHour(allSleepTime / count));
            tv_month_avg_sleep_min.setText("" + getSleepMin(allSleepTime / count));
            tv_month_avg_deep_hour.setText("" + getSleepHour(allDeepTime / count));
            tv_month_avg_deep_min.setText("" + getSleepMin(allDeepTime / count));
            tv_month_avg_low_hour.setText("" + getSleepHour(allLowTime / count));
            tv_month_avg_low_min.setText("" + getSleepMin(allLowTime / count));
        } else {
            // With no day in the month, the chart gets no data and the same default axes that the
            // rounding produces from the starting values (12, 6, 6).
            swv_month.setData(null, 12, 6, 6, monthFirstDay);
            tv_month_avg_sleep_hour.setText("0");
            tv_month_avg_sleep_min.setText("0");
            tv_month_avg_deep_hour.setText("0");
            tv_month_avg_deep_min.setText("0");
            tv_month_avg_low_hour.setText("0");
            tv_month_avg_low_min.setText("0");
        }
    }


    /**
     * The same averaging and axis rounding as updateMonth, applied to the week list wssbs.
     */
    private void updateWeek() {
        int count = 0;
        int allSleepTime = 0;
        int allLowTime = 0;
        int allDeepTime = 0;
        int totalHour = 10;
        int lowHour = 4;
        int deepHour = 4;
        for (int i = 0; i < wssbs.size(); i++) {
            SleepShortBean ssb = wssbs.get(i);
            if (ssb.getTotalSleep() > 0) {
                count += 1;
                allSleepTime += ssb.getTotalSleep();
                allLowTime += ssb.getLowSleep();
                allDeepTime += ssb.getDeepSleep();

                totalHour = Math.max(totalHour, ssb.getTotalSleep() / 60);
                lowHour = Math.max(lowHour, ssb.getLowSleep() / 60);
                deepHour = Math.max(deepHour, ssb.getDeepSleep() / 60);
            }
        }
        if (count > 0) {
            totalHour = (totalHour / 2 + 1) * 2;
            lowHour = (lowHour / 2 + 1) * 2;
            deepHour = (deepHour / 2 + 1) * 2;
            swv_week.setData(wssbs, totalHour, lowHour, deepHour, weekFirstDay);
            tv_week_avg_sleep_hour.setText("" + getSleepHour(allSleepTime / count));
            tv_week_avg_sleep_min.setText("" + getSleepMin(allSleepTime / count));
            tv_week_avg_deep_hour.setText("" + getSleepHour(allDeepTime / count));
            tv_week_avg_deep_min.setText("" + getSleepMin(allDeepTime / count));
            tv_week_avg_low_hour.setText("" + getSleepHour(allLowTime / count));
            tv_week_avg_low_min.setText("" + getSleepMin(allLowTime / count));
        } else {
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
     * Runs on the main thread after queryDaySleep stores a new sdbs. It shows the first record of
     * the day and hands the whole list to the current page's bean, so the pager draws that day's
     * chart.
     */
    private void updateDay() {
        if (sdbs != null && sdbs.size() > 0) {
            updateSleepItem(0);
            // The bean of the page now selected is updated. The day query was started for that
            // page by show(), and the queryDay check confirms that the result belongs to the
            // latest requested day.
            SleepHeadBean shb = sleepHeadBeanList.get(vp_sleep.getCurrentItem());
            shb.setIndex(0);
            shb.setSleepDataBeans(sdbs);
            sleepHeadAdapter.notifyDataSetChanged();

        } else {
            // When the day has no record, the simple layout is shown (awake block and wake count,
            // no common panel) and every value is reset to zero.
            ll_sleep_common.setVisibility(View.GONE);
            rl_other.setVisibility(View.GONE);
            rl_awake.setVisibility(View.VISIBLE);
            rl_awake2.setVisibility(View.GONE);
            rl_awake_count.setVisibility(View.VISIBLE);
            SleepHeadBean shb = sleepHeadBeanList.get(vp_sleep.getCurrentItem());
            shb.setIndex(0);
            shb.setSleepDataBeans(null);
            sleepHeadAdapter.notifyDataSetChanged();
            tv_total_sleep_hour.setText("0");
            tv_total_sleep_min.setText("0");
            tv_sleep_status.setText(getString(R.string.app_empty));
            spv_sleep.setSleepData(0, 0, 0);
            tv_deep_hour.setText("0");
            tv_deep_min.setText("0");
            tv_low_hour.setText("0");
            tv_low_min.setText("0");
            tv_other_hour.setText("0");
            tv_other_minute.setText("0");
            tv_awake_hour.setText("0");
            tv_awake_min.setText("0");
            tv_awake_hour2.setText("0");
            tv_awake_min2.setText("0");
            tv_fall_time.setText("00:00");
            tv_out_time.setText("00:00");
            tv_awake_count.setText("0");
        }
    }

    /**
     * Fills the detail views from record index of sdbs. An index outside 0 to size-1, or a null
     * sdbs, leaves the views as they were. This is the case when onPre or onNext steps past either
     * end.
     */
    private void updateSleepItem(int index) {
        if (sdbs != null && index >= 0 && index < sdbs.size()) {
            SleepDataBean sdb = sdbs.get(index);

            int accurateType = sdb.getAccurateType();
            // Records with accurateType 1 get the detailed layout: common panel, other-duration
            // row and the second awake block. Any other value gets the simple layout with the wake
            // count.
            if (accurateType == 1) {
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

            int allSleepTime = sdb.getAllSleepTime();
            tv_total_sleep_hour.setText("" + getSleepHour(allSleepTime));
            tv_total_sleep_min.setText("" + getSleepMin(allSleepTime));

            int sleepQulity = sdb.getSleepQulity();
            // Quality 5 down to 2 map to their own labels. Every other value, including 1, 0 and
            // negatives, shows the poor label.
            if (sleepQulity == 5) {
                tv_sleep_status.setText(getString(R.string.app_perfet));
            } else if (sleepQulity == 4) {
                tv_sleep_status.setText(getString(R.string.app_well));
            } else if (sleepQulity == 3) {
                tv_sleep_status.setText(getString(R.string.app_good));
            } else if (sleepQulity == 2) {
                tv_sleep_status.setText(getString(R.string.app_general));
            } else {
                tv_sleep_status.setText(getString(R.string.app_poor));
            }

            int deepSleepTime = sdb.getDeepSleepTime();
            int lowSleepTime = sdb.getLowSleepTime();
            int otherDuration = sdb.getOtherDuration();
            // The percent view takes the three phase durations in minutes, the same values written
            // out as hours and minutes below.
            spv_sleep.setSleepData(deepSleepTime, lowSleepTime, otherDuration);

            tv_deep_hour.setText("" + getSleepHour(deepSleepTime));
            tv_deep_min.setText("" + getSleepMin(deepSleepTime));
            tv_low_hour.setText("" + getSleepHour(lowSleepTime));
            tv_low_min.setText("" + getSleepMin(lowSleepTime));
            tv_other_hour.setText("" + getSleepHour(otherDuration));
            tv_other_minute.setText("" + getSleepMin(otherDuration));

            //20:00~次日10:00入睡，计算相对目标入睡时间的延迟
            long downMills = sdb.getSleepDown();
            int deHour = DateUtil.getHour(downMills);
            // Latency is computed only for the first record of the day and only when its
            // sleep-down hour is 20 to 23 or 0 to 10. Otherwise both awake blocks show 0.
            if(index == 0 && (deHour >= 20 || deHour <= 10)){
                String preDay = DateUtil.toDate(sdb.getDate());
                // querySleepTime returns the target sleep start as a "date HH:mm" string. It moves
                // to the next day when the target hour is before noon.
                String time = querySleepTime(preDay);
                long d_time = DateUtil.getTime(time);
                Logger.i(tag, "time = " + time);
                //fallAsleepLatency
                int today_time = (int) ((downMills - d_time) / (1000 * 60));
                if(today_time > 0) {
                    tv_awake_hour.setText("" + getSleepHour(today_time));
                    tv_awake_min.setText("" + getSleepMin(today_time));
                    tv_awake_hour2.setText("" + getSleepHour(today_time));
                    tv_awake_min2.setText("" + getSleepMin(today_time));
                }else{
                    tv_awake_hour.setText("0");
                    tv_awake_min.setText("0");
                    tv_awake_hour2.setText("0");
                    tv_awake_min2.setText("0");
                }
            }else{
                tv_awake_hour.setText("0");
                tv_awake_min.setText("0");
                tv_awake_hour2.setText("0");
                tv_awake_min2.setText("0");
            }

            String downTime = DateUtil.formatHm(sdb.getSleepDown());
            tv_fall_time.setText(downTime);
            String upTime = DateUtil.formatHm(sdb.getSleepUp());
            tv_out_time.setText(upTime);
            // Each phase as a rounded share of the total. For example, a total of 480 with deep
            // 120, low 300 and other 60 gives 25, 63 (62.5 rounds up) and 13, so the three values
            // need not add up to 100.
            deepPercent = Math.round((float) deepSleepTime / allSleepTime * 100);
            lowPercent = Math.round((float) lowSleepTime / allSleepTime * 100);
            otherPercent = Math.round((float) otherDuration / allSleepTime * 100);
            // These fields also feed the detail screens opened from onClick, so they always
            // describe the record shown last.
            wakeTimes = sdb.getWakeCount();
            fall_sleep_efficiency = sdb.getFallAsleepScore();
            sleep_efficiency = sdb.getSleepEfficiencyScore();

            tv_deep_value.setText("" + deepPercent);
            tv_low_value.setText("" + lowPercent);
            tv_other_value.setText("" + otherPercent);
            tv_awake_count.setText("" + wakeTimes);
            tv_awake_times_value.setText("" + wakeTimes);
            tv_fall_sleep_value.setText("" + fall_sleep_efficiency);
            tv_sleep_efficiency_value.setText("" + sleep_efficiency);

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_sleep, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the activity as created. Setup still waits in loadData until the page is also
        // visible.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a true hint is acted on. Turning invisible later does not reset isVisible, so setup
        // never repeats.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This activity reference is used as the context for DAOs, dialogs, intents and toast
        // casts throughout the fragment.
        myActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears queued messages and posted runnables, so day, week, month and share results
            // already queued are not delivered to views after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (swv_week != null) {
            swv_week.release();
        }
        if (swv_month != null) {
            swv_month.release();
        }
    }

    /**
     * Order matters. initView has to fill the view fields before initData sets fonts and queries
     * data, and listeners are attached last, after the pager and its adapter exist.
     */
    private void loadData() {
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    private void initView() {
        // Views are looked up through the activity, not this fragment's own view, so the inflated
        // layout has to be attached to the activity's hierarchy before this runs.
        hsv_sleep = getActivity().findViewById(R.id.hsv_sleep);
        dmv_sleep = getActivity().findViewById(R.id.dmv_sleep);
        ib_sleep_today = getActivity().findViewById(R.id.ib_sleep_today);
        tv_sleep_date = getActivity().findViewById(R.id.tv_sleep_date);
        tv_sleep_turn_left = getActivity().findViewById(R.id.tv_sleep_turn_left);
        tv_sleep_turn_right = getActivity().findViewById(R.id.tv_sleep_turn_right);
        rl_buoys = getActivity().findViewById(R.id.rl_sleep_buoys);
        rl_buoys_date = getActivity().findViewById(R.id.rl_sleep_buoys_date);
        tv_sleep_buoys_begin = getActivity().findViewById(R.id.tv_sleep_buoys_begin);
        tv_sleep_buoys_end = getActivity().findViewById(R.id.tv_sleep_buoys_end);
        tv_buoys_sleep_title = getActivity().findViewById(R.id.tv_buoys_sleep_title);
        tv_buoys_sleep = getActivity().findViewById(R.id.tv_buoys_sleep);
        vp_sleep = getActivity().findViewById(R.id.vp_sleep);

        tv_sleep_status = getActivity().findViewById(R.id.tv_sleep_status);
        tv_total_sleep_hour = getActivity().findViewById(R.id.tv_total_sleep_hour);
        tv_total_sleep_min = getActivity().findViewById(R.id.tv_total_sleep_min);
        spv_sleep = getActivity().findViewById(R.id.spv_sleep);
        tv_deep_hour = getActivity().findViewById(R.id.tv_deep_hour);
        tv_deep_min = getActivity().findViewById(R.id.tv_deep_min);
        tv_low_hour = getActivity().findViewById(R.id.tv_low_hour);
        tv_low_min = getActivity().findViewById(R.id.tv_low_min);
        rl_awake = getActivity().findViewById(R.id.rl_awake);
        tv_awake_hour = getActivity().findViewById(R.id.tv_awake_hour);
        tv_awake_min = getActivity().findViewById(R.id.tv_awake_min);

        rl_other = getActivity().findViewById(R.id.rl_other);
        tv_other_hour = getActivity().findViewById(R.id.tv_other_hour);
        tv_other_minute = getActivity().findViewById(R.id.tv_other_min);

        tv_fall_time = getActivity().findViewById(R.id.tv_fall_time);
        tv_out_time = getActivity().findViewById(R.id.tv_out_time);
        rl_awake_count = getActivity().findViewById(R.id.rl_awake_count);
        tv_awake_count = getActivity().findViewById(R.id.tv_awake_count);
        rl_awake2 = getActivity().findViewById(R.id.rl_awake2);
        tv_awake_hour2 = getActivity().findViewById(R.id.tv_awake_hour2);
        tv_awake_min2 = getActivity().findViewById(R.id.tv_awake_min2);

        ll_sleep_common = getActivity().findViewById(R.id.ll_sleep_common);
        rl_deep_percent = getActivity().findViewById(R.id.rl_deep_percent);
        tv_deep_value = getActivity().findViewById(R.id.tv_deep_value);
        rl_low_percent = getActivity().findViewById(R.id.rl_low_percent);
        tv_low_value = getActivity().findViewById(R.id.tv_low_value);
        rl_other_percent = getActivity().findViewById(R.id.rl_other_percent);
        tv_other_value = getActivity().findViewById(R.id.tv_other_value);
        rl_awake_times = getActivity().findViewById(R.id.rl_awake_times);
        tv_awake_times_value = getActivity().findViewById(R.id.tv_awake_times_value);
        rl_fall_sleep_efficiency = getActivity().findViewById(R.id.rl_fall_sleep_efficiency);
        tv_fall_sleep_value = getActivity().findViewById(R.id.tv_fall_sleep_value);
        rl_sleep_efficiency = getActivity().findViewById(R.id.rl_sleep_efficiency);
        tv_sleep_efficiency_value = getActivity().findViewById(R.id.tv_sleep_efficiency_value);
        rl_sleep_show_statistics_data = getActivity().findViewById(R.id.rl_sleep_show_statistics_data);
        ll_sleep_statistics = getActivity().findViewById(R.id.ll_sleep_statistics);

        tv_sleep_week_num = getActivity().findViewById(R.id.tv_sleep_week_num);
        swv_week = getActivity().findViewById(R.id.swv_week);
        tv_week_avg_sleep_hour = getActivity().findViewById(R.id.tv_week_avg_sleep_hour);
        tv_week_avg_sleep_min = getActivity().findViewById(R.id.tv_week_avg_sleep_min);
        tv_week_avg_deep_hour = getActivity().findViewById(R.id.tv_week_avg_deep_hour);
        tv_week_avg_deep_min = getActivity().findViewById(R.id.tv_week_avg_deep_min);
        tv_week_avg_low_hour = getActivity().findViewById(R.id.tv_week_avg_low_hour);
        tv_week_avg_low_min = getActivity().findViewById(R.id.tv_week_avg_low_min);

        tv_sleep_month_num = getActivity().findViewById(R.id.tv_sleep_month_num);
        swv_month = getActivity().findViewById(R.id.swv_month);
        tv_month_avg_sleep_hour = getActivity().findViewById(R.id.tv_month_avg_sleep_hour);
        tv_month_avg_sleep_min = getActivity().findViewById(R.id.tv_month_avg_sleep_min);
        tv_month_avg_deep_hour = getActivity().findViewById(R.id.tv_month_avg_deep_hour);
        tv_month_avg_deep_min = getActivity().findViewById(R.id.tv_month_avg_deep_min);
        tv_month_avg_low_hour = getActivity().findViewById(R.id.tv_month_avg_low_hour);
        tv_month_avg_low_min = getActivity().findViewById(R.id.tv_month_avg_low_min);

        rb_sleep_collapse = getActivity().findViewById(R.id.rb_sleep_collapse);
        rl_sleep_set_goal = getActivity().findViewById(R.id.rl_sleep_set_goal);
    }

    private void initData() {
        // setFont dereferences the view fields, so it can only run after initView.
        setFont();
        // The handler is created here, before show() starts any query that posts to it.
        handler = new MyHandler(this);

        dmv_sleep.setVisibility(View.VISIBLE);
        rl_buoys.setVisibility(View.INVISIBLE);

        Bundle bundle = getArguments();
        String saveDate = bundle.getString("date");
        boolean precision = bundle.getBoolean("precision");
        // When precision is false, the newest day offered is yesterday, so every date calculation
        // below is anchored one day earlier.
        if (precision) {
            today = DateUtil.getTodayDate();
        } else {
            today = DateUtil.getDateByDate(DateUtil.getTodayDate(), -1);
        }
        // A "date" argument reopens the screen on a saved day. A null or empty value falls back to
        // the newest day.
        if (saveDate != null && !saveDate.isEmpty()) {
            curDate = saveDate;
        } else {
            curDate = today;
        }

        if (sdd == null) {
            sdd = new SleepDataDao(getMyActivity());
        }

        // Read synchronously on the calling thread, before the pager is built.
        hasDataList = sdd.queryHasDataDate();

        initPager();
        // The pager's own selection does not call onPageSelected here, because listeners are
        // attached later in addListener, so the first day is shown explicitly.
        show(sleepHeadBeanList.get(firstIndex));

    }

    private void initPager() {
        sleepHeadBeanList = new ArrayList<>();
        // Page p holds today minus (999 - p) days, so page 0 is 999 days back and page 999 is
        // today. For example, a curDate three days back matches at i = 3, giving firstIndex 996. A
        // curDate outside the window keeps 999.
        firstIndex = 999;
        for (int i = 999; i >= 0; i--) {
            SleepHeadBean shb = new SleepHeadBean();
            // DateUtil.getDateByDate shifts a date string by a signed number of days.
            String date = DateUtil.getDateByDate(today, -i);
            shb.setDate(date);
            if(curDate != null && curDate.equals(date)){
                firstIndex = 999 - i;
            }
            sleepHeadBeanList.add(shb);
        }

        sleepHeadAdapter = new SleepHeadAdapter(getMyActivity(), sleepHeadBeanList, new SleepTouchView.TouchListener() {
            @Override
            public void onTouch(int minute, boolean index, String startValue, String endValue, int type, int value, float translationX) {
                // A negative minute means the touch on the chart ended, and the date bar returns.
                // Any other value shows the buoy with the touched segment's time range, phase
                // title and value.
                if (minute < 0) {
                    dmv_sleep.setVisibility(View.VISIBLE);
                    rl_buoys.setVisibility(View.INVISIBLE);
                } else {
                    dmv_sleep.setVisibility(View.INVISIBLE);
                    rl_buoys.setVisibility(View.VISIBLE);
                    tv_sleep_buoys_begin.setText(startValue);
                    tv_sleep_buoys_end.setText(endValue);
                    // The index flag picks between two phase-code mappings. When true: 0 deep, 1
                    // low, 2 and 3 eye movement, 4 awake. When false: 0 low, 1 deep, 2 awake.
                    // Unknown codes keep the previous title.
                    if (index) {
                        if (type == 0) {
                            tv_buoys_sleep_title.setText(getString(R.string.app_deep_sleep));
                        } else if (type == 1) {
                            tv_buoys_sleep_title.setText(getString(R.string.app_low_sleep));
                        } else if (type == 2) {
                            tv_buoys_sleep_title.setText(getString(R.string.app_eye_move));
                        } else if (type == 3) {
                            tv_buoys_sleep_title.setText(getString(R.string.app_eye_move));
                        } else if (type == 4) {
                            tv_buoys_sleep_title.setText(getString(R.string.app_awake));
                        }
                    } else {
                        if (type == 0) {
                            tv_buoys_sleep_title.setText(getString(R.string.app_low_sleep));
                        } else if (type == 1) {
                            tv_buoys_sleep_title.setText(getString(R.string.app_deep_sleep));
                        } else if (type == 2) {
                            tv_buoys_sleep_title.setText(getString(R.string.app_awake));
                        }

                    }
                    tv_buoys_sleep.setText("" + value);
                    // Moves the buoy label horizontally to the touched position reported by the
                    // chart.
                    rl_buoys_date.setTranslationX(translationX);
                }
            }
        });
        sleepHeadAdapter.setItemListener(new SleepHeadAdapter.ItemListener() {
            @Override
            public void onPre(int position) {
                SleepHeadBean shb = sleepHeadBeanList.get(position);
                // onPre and onNext step the record index of a page by one, redraw the pager, and
                // then refresh the details for that record. updateSleepItem ignores indexes
                // outside the list.
                int index = shb.getIndex() - 1;
                shb.setIndex(index);
                sleepHeadAdapter.notifyDataSetChanged();
                updateSleepItem(index);
            }

            @Override
            public void onNext(int position) {
                SleepHeadBean shb = sleepHeadBeanList.get(position);
                int index = shb.getIndex() + 1;
                shb.setIndex(index);
                sleepHeadAdapter.notifyDataSetChanged();
                updateSleepItem(index);
            }
        });

        vp_sleep.setAdapter(sleepHeadAdapter);
        // Selecting the first page after setAdapter puts the pager on curDate's day.
        vp_sleep.setCurrentItem(firstIndex);
    }


    private void setFont() {
        tv_buoys_sleep.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_total_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_total_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());

        tv_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_awake_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_awake_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_awake_hour2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_awake_min2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_other_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_other_minute.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_fall_time.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_out_time.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_awake_count.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());

        tv_deep_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_low_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_other_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_awake_count.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_awake_times_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_fall_sleep_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_sleep_efficiency_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());

        tv_week_avg_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_avg_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_avg_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_avg_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_avg_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_avg_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());

        tv_month_avg_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_avg_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_avg_deep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_avg_deep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_avg_low_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_avg_low_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }

    private void show(SleepHeadBean sleepHeadBean) {
        String date = sleepHeadBean.getDate();
        tv_sleep_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // The right arrow, which moves to a later day, is enabled only for dates before today. The
        // today button is hidden when today is already shown.
        if (date.equals(today)) {
            ib_sleep_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_sleep_turn_right.setEnabled(false);
        } else {
            ib_sleep_today.setVisibility(View.VISIBLE);
            //小于今天，走右边箭头可用
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn);
                tv_sleep_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_sleep_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_sleep_turn_right.setEnabled(false);
            }

        }
        // The day query always runs. The week and month queries below run only when the shown date
        // leaves the cached period.
        queryDaySleep(date);
        //如果为空，则进行查询当前周睡眠
        if (tw == null) {
            int weekNum = DateUtil.getWeekNum(date);
            tv_sleep_week_num.setText("" + weekNum);
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekSleep(tw);
            } else {
                swv_week.setData(null, 12, 6, 6, "");
                tv_week_avg_sleep_hour.setText("0");
                tv_week_avg_sleep_min.setText("0");
                tv_week_avg_deep_hour.setText("0");
                tv_week_avg_deep_min.setText("0");
                tv_week_avg_low_hour.setText("0");
                tv_week_avg_low_min.setText("0");
            }

        } else {
            Long d = DateUtil.getDate(date);
            // Swiping within the same week keeps the existing summary, and the week is rebuilt
            // only when the new date is not one of its days.
            if (!tw.contains(d)) {
                int weekNum = DateUtil.getWeekNum(date);
                tv_sleep_week_num.setText("" + weekNum);
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekSleep(tw);
                } else {
                    swv_week.setData(null, 12, 6, 6, "");
                    tv_week_avg_sleep_hour.setText("0");
                    tv_week_avg_sleep_min.setText("0");
                    tv_week_avg_deep_hour.setText("0");
                    tv_week_avg_deep_min.setText("0");
                    tv_week_avg_low_hour.setText("0");
                    tv_week_avg_low_min.setText("0");
                }
            }

        }
        if (tm == null) {
            // The month label is the first two "-" separated parts of the date string, for example
            // year and month of "yyyy-MM-dd".
            String[] strs = date.split("-");
            String month = strs[0] + "-" + strs[1];
            tv_sleep_month_num.setText(month);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthSleep(tm);
            } else {
                swv_month.setData(null, 12, 6, 6, "");
                tv_month_avg_sleep_hour.setText("0");
                tv_month_avg_sleep_min.setText("0");
                tv_month_avg_deep_hour.setText("0");
                tv_month_avg_deep_min.setText("0");
                tv_month_avg_low_hour.setText("0");
                tv_month_avg_low_min.setText("0");
            }

        } else {
            Long d = DateUtil.getDate(date);
            if (!tm.contains(d)) {
                String[] strs = date.split("-");
                String month = strs[0] + "-" + strs[1];
                tv_sleep_month_num.setText(month);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthSleep(tm);
                } else {
                    swv_month.setData(null, 12, 6, 6, "");
                    tv_month_avg_sleep_hour.setText("0");
                    tv_month_avg_sleep_min.setText("0");
                    tv_month_avg_deep_hour.setText("0");
                    tv_month_avg_deep_min.setText("0");
                    tv_month_avg_low_hour.setText("0");
                    tv_month_avg_low_min.setText("0");
                }
            }

        }

    }

    /**
     * synchronized only covers starting the thread. The worker reads into a local list and posts it
     * to the main thread, where it replaces sdbs only if this is still the latest requested day.
     */
    private synchronized void queryDaySleep(final String preDay) {
        // Set before the worker starts, so the result of any earlier, slower query is dropped when
        // it is posted.
        queryDay = preDay;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                // The read runs off the main thread, and the list is kept local until the posted
                // runnable checks it against queryDay.
                final List<SleepDataBean> result = sdd.queryByDate(DateUtil.getDate(preDay));
                for (SleepDataBean sdb : result) {
                    Logger.i(tag, "sdb = " + sdb.toString());
                }
                // Delivers to the handler's main-thread looper, so sdbs and the views are only
                // touched on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preDay.equals(queryDay)) {
                            sdbs = result;
                            updateDay();
                        }
                    }
                });
            }
        }).start();
    }

    private synchronized void queryWeekSleep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                // A new list is assigned before it is filled. updateWeek reads it only after
                // message 2, which is sent once the loop is done.
                wssbs = new ArrayList<>();
                for (int i = 0; i < tw.size(); i++) {
                    long day = tw.get(i);
                    List<SleepDataBean> sdbs_ = sdd.queryByDate(day);
                    SleepShortBean ssb = new SleepShortBean();
                    ssb.setDate(DateUtil.toDate(day));
                    if (sdbs_ != null && sdbs_.size() > 0) {
                        int deepSleep = 0;
                        int lowSleep = 0;
                        int eyeMoveTime = 0;
                        int totalSleep = 0;
                        for (SleepDataBean sdb : sdbs_) {
                            deepSleep += sdb.getDeepSleepTime();
                            lowSleep += sdb.getLowSleepTime();
                            eyeMoveTime += sdb.getOtherDuration();
                            totalSleep += sdb.getAllSleepTime();
                        }
                        ssb.setDeepSleep(deepSleep);
                        ssb.setLowSleep(lowSleep);
                        ssb.setEyeMoveSleep(eyeMoveTime);
                        // Awake time is whatever part of the total the three phases do not cover.
                        // For example, a total of 480 with deep 120, low 240 and other 60 leaves
                        // 60. Several records on one day are summed first.
                        ssb.setAwakeSleep(totalSleep - deepSleep - lowSleep - eyeMoveTime);
                        ssb.setTotalSleep(totalSleep);

                    } else {
                        ssb.setDeepSleep(0);
                        ssb.setLowSleep(0);
                        ssb.setEyeMoveSleep(0);
                        ssb.setAwakeSleep(0);
                        ssb.setTotalSleep(0);
                    }
                    wssbs.add(ssb);
                }
                // Message 2 makes the handler run updateWeek on the main thread.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    private synchronized void queryMonthSleep(final List<Long> tm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                // Same per-day summary as queryWeekSleep, over the month's days, stored in mssbs
                // and announced with message 3.
                mssbs = new ArrayList<>();
                for (int i = 0; i < tm.size(); i++) {
                    long day = tm.get(i);
                    List<SleepDataBean> sdbs_ = sdd.queryByDate(day);
                    SleepShortBean ssb = new SleepShortBean();
                    ssb.setDate(DateUtil.toDate(day));
                    if (sdbs_ != null && sdbs_.size() > 0) {
                        int deepSleep = 0;
                        int lowSleep = 0;
                        int eyeMoveTime = 0;
                        int totalSleep = 0;
                        for (SleepDataBean sdb : sdbs_) {
                            deepSleep += sdb.getDeepSleepTime();
                            lowSleep += sdb.getLowSleepTime();
                            eyeMoveTime += sdb.getOtherDuration();
                            totalSleep += sdb.getAllSleepTime();
                        }
                        ssb.setDeepSleep(deepSleep);
                        ssb.setLowSleep(lowSleep);
                        ssb.setEyeMoveSleep(eyeMoveTime);
                        ssb.setAwakeSleep(totalSleep - deepSleep - lowSleep - eyeMoveTime);
                        ssb.setTotalSleep(totalSleep);

                    } else {
                        ssb.setDeepSleep(0);
                        ssb.setLowSleep(0);
                        ssb.setEyeMoveSleep(0);
                        ssb.setAwakeSleep(0);
                        ssb.setTotalSleep(0);
                    }
                    mssbs.add(ssb);
                }
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    private void addListener() {
        dmv_sleep.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int playDate) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLeftMove() {
                // A left swipe moves to the previous page, meaning an earlier day, but only while
                // the left arrow is enabled.
                if(tv_sleep_turn_left.isEnabled()) {
                    int position = vp_sleep.getCurrentItem();
                    if (position > 0) {
                        int next = position - 1;
                        vp_sleep.setCurrentItem(next);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // A right swipe moves to the next page, meaning a later day, under the same
                // enabled check as onLeftMove and only up to the last page.
                if(tv_sleep_turn_left.isEnabled()) {
                    int position = vp_sleep.getCurrentItem();
                    if (position < sleepHeadBeanList.size() - 1) {
                        int next = position + 1;
                        vp_sleep.setCurrentItem(next);
                    }
                }

            }
        });

        tv_sleep_date.setOnClickListener(this);
        tv_sleep_turn_left.setOnClickListener(this);
        tv_sleep_turn_right.setOnClickListener(this);
        ib_sleep_today.setOnClickListener(this);

        // Each selected page updates curDate and redraws through show(), and this is the path for
        // arrows, swipes, the today button and the date dialog.
        vp_sleep.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(position);
                curDate = sleepHeadBean.getDate();
                show(sleepHeadBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_deep_percent.setOnClickListener(this);
        rl_low_percent.setOnClickListener(this);
        rl_other_percent.setOnClickListener(this);

        rl_awake_times.setOnClickListener(this);
        rl_fall_sleep_efficiency.setOnClickListener(this);
        rl_sleep_efficiency.setOnClickListener(this);

        rl_sleep_show_statistics_data.setOnClickListener(this);
        rl_sleep_set_goal.setOnClickListener(this);

        rb_sleep_collapse.setOnClickListener(this);
    }

    /**
     * Computes the target time to fall asleep: the stored wake-up time minus 1.5 h per unit of
     * target sleep period. User info is used first, then visit info, then the defaults of 5 and
     * 00:00.
     */
    private String querySleepTime(String startDay) {
        int targetSleepPeriod = 5;
        int targetBedHour = 0;
        int targetBedMin = 0;

        if (userInfoDao == null) {
            userInfoDao = new UserInfoResultDao(getMyActivity());
        }
        // When no user info exists, or it has no UserInfo, the visit record supplies the same
        // three values.
        UserInfoResultBean userInfoResultBean = userInfoDao.query();
        if (userInfoResultBean != null) {
            UserInfo userinfo = userInfoResultBean.getUserinfo();
            if (userinfo != null) {
                targetSleepPeriod = userinfo.getTargetSleepPeriod();
                targetBedHour = userinfo.getWakeUpHour();
                targetBedMin = userinfo.getWakeUpMinute();
            } else {
                if (visitInfoDao == null) {
                    visitInfoDao = new VisitInfoDao(getMyActivity());
                }
                VisitInfo visitInfo = visitInfoDao.query();
                if (visitInfo != null) {
                    targetSleepPeriod = visitInfo.getTargetSleepPeriod();
                    targetBedHour = visitInfo.getWakeUpHour();
                    targetBedMin = visitInfo.getWakeUpMinute();

                }
            }
        } else {
            if (visitInfoDao == null) {
                visitInfoDao = new VisitInfoDao(getMyActivity());
            }
            VisitInfo visitInfo = visitInfoDao.query();
            if (visitInfo != null) {
                targetSleepPeriod = visitInfo.getTargetSleepPeriod();
                targetBedHour = visitInfo.getWakeUpHour();
                targetBedMin = visitInfo.getWakeUpMinute();
            }
        }

        // Only the first decimal of the hour offset becomes minutes, at 6 per tenth. For example,
        // period 5 with wake 07:00 gives 7.5 h, first = 0, second = 0 - 30 = -30, which borrows an
        // hour to 23:30. Wake 06:30 gives 23:00.
        float sleep = targetSleepPeriod * 1.5f;
        int first = targetBedHour - (int) sleep;
        int second = targetBedMin - (((int) (sleep * 10)) % 10) * 6;
        if (second < 0) {
            first -= 1;
            second += 60;
        }
        if (first < 0) {
            first += 24;
        }
        // A target hour before noon falls after midnight, so the date moves forward a day. For
        // example, period 4 with wake 09:00 gives 03:00 on the next day.
        if (first < 12) {
            startDay = DateUtil.getDateByDate(startDay, 1);
        }
        String sleepTime = "";
        // Hour and minute get a leading zero only below 9, and 9 itself is written as one digit.
        if (first < 9) {
            sleepTime += "0" + first;
        } else {
            sleepTime += "" + first;
        }
        if (second < 9) {
            sleepTime += ":0" + second;
        } else {
            sleepTime += ":" + second;
        }


        // The "date HH:mm" string is parsed back to milliseconds by DateUtil.getTime in
        // updateSleepItem.
        return startDay + " " + sleepTime;


    }


    /**
     * Captures the scroll view into a fixed file under external storage, replacing any earlier
     * capture. It then shares it either through the system chooser (isOther) or through
     * ShareAction for the chosen platform, with this fragment as the callback.
     */
    private void screenShoot(SHARE_MEDIA type, boolean isOther) {
        final String root_path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        final String path = root_path + "sleepShare.png";
        File dir = new File(root_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path);
        // The old capture is deleted and an empty file created before ScreenShootUtil receives the
        // same path.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_sleep, path);
            if (bitmap != null) {
                if (isOther) {
                    Intent intent = new Intent();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
                } else {
                    // Outcomes come back through onResult, onError and onCancel, which forward to
                    // the handler as codes 4 to 6.
                    new ShareAction(getMyActivity()).setPlatform(type)
                            .withMedia(new UMImage(getMyActivity(), new File(path))).setCallback(this).share();
                }
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }

        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    /**
     * The dialog is built once and reused. Each platform button closes it before taking the
     * screenshot, so the dialog is not part of the capture.
     */
    public void showShareDialog() {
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

                    // Telegram, Line and Skype only close the dialog, and no screenshot or share
                    // follows.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sleep_date:
                // The date dialog opens on the shown day, or on today when curDate is empty.
                String showDate = curDate.isEmpty() ? today : curDate;
                showDateDialog(showDate);
                break;
            case R.id.tv_sleep_turn_left:
                int position1 = vp_sleep.getCurrentItem();
                if (position1 > 0) {
                    int next = position1 - 1;
                    vp_sleep.setCurrentItem(next);
                }
                break;
            case R.id.tv_sleep_turn_right:
                int position2 = vp_sleep.getCurrentItem();
                if (position2 < sleepHeadBeanList.size() - 1) {
                    int next = position2 + 1;
                    vp_sleep.setCurrentItem(next);
                }
                break;
            case R.id.rl_sleep_set_goal:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), TargetSetActivity.class);
                startActivity(intent);
                break;
            case R.id.rb_sleep_collapse:
                rl_sleep_show_statistics_data.setVisibility(View.VISIBLE);
                ll_sleep_statistics.setVisibility(View.GONE);
                break;
            case R.id.rl_sleep_show_statistics_data:
                MobclickAgent.onEvent(getMyActivity(), "sleep_showMore");
                rl_sleep_show_statistics_data.setVisibility(View.GONE);
                ll_sleep_statistics.setVisibility(View.VISIBLE);
                break;
            // Detail screens get a type code and the matching value of the last shown record: 1
            // deep %, 2 low %, 3 other %, 4 wake count, 5 fall-asleep score, 6 sleep-efficiency
            // score.
            case R.id.rl_deep_percent:
                Intent intent1 = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("value", deepPercent);
                startActivity(intent1);
                break;
            case R.id.rl_low_percent:
                Intent intent2 = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("value", lowPercent);
                startActivity(intent2);
                break;
            case R.id.rl_other_percent:
                Intent intent6 = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent6.putExtra("type", 3);
                intent6.putExtra("value", otherPercent);
                startActivity(intent6);
                break;

            case R.id.rl_awake_times:
                Intent intent4 = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent4.putExtra("type", 4);
                intent4.putExtra("value", wakeTimes);
                startActivity(intent4);
                break;
            case R.id.rl_fall_sleep_efficiency:
                Intent intent5 = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent5.putExtra("type", 5);
                intent5.putExtra("value", fall_sleep_efficiency);
                startActivity(intent5);
                break;
            case R.id.rl_sleep_efficiency:
                Intent intent7 = new Intent(getMyActivity(), SleepCommonActivity.class);
                intent7.putExtra("type", 6);
                intent7.putExtra("value", sleep_efficiency);
                startActivity(intent7);
                break;
            case R.id.ib_sleep_today:
                // The last page is the newest day, so selecting it returns to today.
                vp_sleep.setCurrentItem(sleepHeadBeanList.size() - 1);

        }
    }

    /**
     * The dialog is created once with today as its anchor. The data-date list and the current date
     * are refreshed on every open.
     */
    private void showDateDialog(String date) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    int tag = -1;
                    for (int i = 0; i < sleepHeadBeanList.size(); i++) {
                        if (sleepHeadBeanList.get(i).getDate().equals(date)) {
                            tag = i;
                            break;
                        }
                    }
                    // A date outside the 1000-day pager window finds no page and only shows a
                    // toast. show() is also called directly because setCurrentItem does not fire
                    // onPageSelected when that page is already selected.
                    if (tag != -1) {
                        curDate = date;
                        vp_sleep.setCurrentItem(tag);
                        SleepHeadBean shb = sleepHeadBeanList.get(tag);
                        show(shb);
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * Hours and minutes from a minute count by integer division and remainder. For example, 450
     * gives 7 and 30.
     */
    private int getSleepHour(int minute) {
        return minute / 60;
    }

    private int getSleepMin(int minute) {
        return minute % 60;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The share callbacks only send codes to the handler, so each toast is shown on the main
        // thread through handleMessage.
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
}
