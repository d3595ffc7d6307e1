/*
 * Shows one day's blood pressure readings in a pager of day pages, with a max/min/average/last
 * summary and charts of daily averages for the week and the month. Setup runs only once the
 * fragment is both created and visible. It looks up views through the host activity and builds
 * 1000 day pages ending today. From then on, every date change goes through show(). show() updates
 * the header and starts background DAO queries for the day, and for the week and month when the
 * date has left the cached date lists tw and tm. Each query posts its result to the main-thread
 * handler, where updateDay, updateWeek or updateMonth draws it only if that period is still the
 * one shown.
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
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.BpInfoDataActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.adapter.BpHeadAdapter;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpHeadBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.BpLeftView;
import com.eltavel.fitup.widget.BpMonthView;
import com.eltavel.fitup.widget.BpTouchView2;
import com.eltavel.fitup.widget.BpWeekView;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyViewPager;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BpFragment extends Fragment implements View.OnClickListener {
    /**
     * One entry per day; index 0 is 999 days before today and the last index is today, so list
     * indices double as pager positions.
     */
    private List<BpHeadBean> bpHeadBeanList;
    /**
     * Pager position of curDate found while building the pages; stays 999 (today) when curDate is
     * not among the generated dates.
     */
    private int firstIndex;
    private String today;
    /**
     * Date of the page on screen. It is set from the "date" argument, a page selection or a dialog
     * pick, and read by checkOpt and the detail-activity launch.
     */
    private String curDate;
    private MyViewPager vp_bp;
    private TextView tv_max_bp;
    private TextView tv_max_bp_date;
    private TextView tv_min_bp;
    private TextView tv_min_bp_date;
    private TextView tv_avg_bp;
    private TextView tv_last_bp;
    private RelativeLayout rl_bp_show_all_data;
    private RelativeLayout rl_bp_show_statistics_data;
    private LinearLayout ll_bp_statistics;
    private TextView tv_bp_week_num;
    private BpWeekView bwv_week;
    private TextView tv_bp_month_num;
    private BpMonthView bmv_month;
    /**
     * Filled from the DAO in initData and only handed to showDateDialog.
     */
    private List<String> hasDataList;
    private TextView tv_bp_date;
    private ImageButton ib_bp_today;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    private TextView tv_bp_turn_left;
    private TextView tv_bp_turn_right;
    private ScrollView hsv_bp;
    private DateMoveView dmv_bp;
    private BpLeftView blv_left;
    private BpHeadAdapter bpHeadAdapter;
    private RelativeLayout rl_bp_buoys;
    private RelativeLayout rl_bp_buoys_info;
    private TextView tv_bp_begin_time;
    private TextView tv_bp_end_time;
    private TextView tv_bp_high_value;
    private TextView tv_bp_low_value;
    private RelativeLayout rl_bp_collapse;
    /**
     * Created lazily in initData or inside any query thread, whichever runs first.
     */
    private BloodPressureDao bpd;
    /**
     * Hourly statistics for the shown day (24 entries), stored on the current page bean for its
     * chart.
     */
    private List<BpStatisticsBean> bps;
    /**
     * Raw readings of the shown day, replaced by each accepted day query.
     */
    private List<BloodPressureBean> bps2;
    private List<BloodPressureBean> bpbs;
    /**
     * Created in initData before the first show(), because every query thread posts its result to
     * it.
     */
    private MyHandler handler;
    /**
     * isCreate, isVisible and isLoaded together gate loadData so setup runs once, after both the
     * activity is created and the page is visible.
     */
    private boolean isCreate;
    private boolean isVisible;
    private boolean isLoaded;
    /**
     * Start-of-day times of the week containing the shown date; the posted week result compares
     * its list against this reference to decide whether it is still current.
     */
    private List<Long> tw;
    /**
     * Month totals from queryMonthBp: highest daily average high, sums of highs and lows, and the
     * number of days that have both values.
     */
    private int mMax;
    private int msumHigh;
    private int msumLow;
    private int mcount;
    private String monthFirstDay;
    private List<AvgBpBean> mabs;
    private int wMax;
    private int wsumHigh;
    private int wsumLow;
    private int wcount;
    private String weekFirstDay;
    private List<AvgBpBean> wabs;
    /**
     * Start-of-day times of the shown month, used like tw for membership checks and for matching
     * month results.
     */
    private List<Long> tm;
    /**
     * Kept from onAttach; used for the DAO context, intents, strings and the casts to
     * HealthDataInfoActivity.
     */
    private Activity myActivity;

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; the no-argument Handler
     * constructor binds to the looper of the creating thread, which is the main thread in
     * initData.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BpFragment> reference;

        public MyHandler(BpFragment o) {
            reference = new WeakReference<>(o);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Null once the fragment has been collected, in which case the message is dropped.
            final BpFragment activity = reference.get();
            if (null != activity) {
                switch (msg.what) {
                    case 1:
                        // 天数据查询完成
                        activity.updateDay();
                        break;
                    case 2:
                        // 本周数据查询完成
                        activity.updateWeek();
                        break;
                    case 3:
                        // 本月数据查询完成
                        activity.updateMonth();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Averages use integer division by the number of days with data. Axis example: mMax 173 gives
     * max(160,173)=173, 173/10=17, plus 2 is 19, times 10 gives 190.
     */
    private void updateMonth() {
        if (mcount > 0) {
            // Any mMax up to 169 yields 180, the same scale used when there is no data.
            int max = (Math.max(160, mMax) / 10 + 2) * 10;
            bmv_month.setData(mabs, monthFirstDay, msumHigh / mcount, msumLow / mcount, max);
        } else {
            bmv_month.setData(null, "", 0, 0, 180);
        }
    }

    /**
     * Same as updateMonth but for the week; with no data it still passes weekFirstDay so the chart
     * keeps its start date.
     */
    private void updateWeek() {
        if (wcount > 0) {
            int max = (Math.max(160, wMax) / 10 + 2) * 10;
            bwv_week.setData(wabs, weekFirstDay, wsumHigh / wcount, wsumLow / wcount, max);
        } else {
            bwv_week.setData(null, weekFirstDay, 0, 0, 180);
        }
    }

    /**
     * Counts updateDay runs; onResume reloads only after at least one day result has been drawn.
     */
    private int count = 0;

    /**
     * Recomputes the summary texts, the left axis and the current page's chart from bps and bps2;
     * when there are no readings it resets them to "--" placeholders and the default 180 scale.
     */
    private void updateDay() {
        count++;
        if (bps2 != null && bps2.size() > 0) {
            if (bpbs == null) {
                bpbs = new ArrayList<>();
            } else {
                bpbs.clear();
            }
            // bps2 holds the latest day result; copying it into bpbs keeps the summary below
            // working on a stable list for this pass.
            bpbs.addAll(bps2);
            // max* tracks the reading with the highest systolic value together with its diastolic
            // value and time; the strict comparison keeps the first reading on ties.
            int maxHigh = 0;
            int maxLow = 0;
            long maxTime = 0;
            int minHigh = 0;
            int minLow = 0;
            long minTime = 0;
            int sumHigh = 0;
            int sumLow = 0;
            for (int i = 0; i < bpbs.size(); i++) {
                BloodPressureBean b = bpbs.get(i);
                if (b != null) {
                    int high = b.getHighPressure();
                    int low = b.getLowPressure();
                    sumHigh += high;
                    sumLow += low;
                    if (high > maxHigh) {
                        maxHigh = high;
                        maxLow = low;
                        maxTime = b.getTime();
                    }
                    // 最低值按低压比较
                    if (i == 0) {
                        minHigh = high;
                        minLow = low;
                        minTime = b.getTime();
                    } else {
                        if (low < minLow) {
                            minHigh = high;
                            minLow = low;
                            minTime = b.getTime();
                        }
                    }
                }
            }
            // Example: maxHigh 145 gives max(160,145)=160, 160/10=16, plus 2 is 18, times 10 gives
            // 180; maxHigh 178 gives 17+2=19, so 190.
            int max = (Math.max(160, maxHigh) / 10 + 2) * 10;
            blv_left.setData(max, false);
            // The result is attached to the current page; results for any other date are dropped
            // before they reach here.
            BpHeadBean bpHeadBean = bpHeadBeanList.get(vp_bp.getCurrentItem());
            bpHeadBean.setMax(max);
            bpHeadBean.setBps(bps);
            bpHeadAdapter.notifyDataSetChanged();
            tv_max_bp.setText(maxHigh + "/" + maxLow);
            tv_max_bp_date.setText(DateUtil.formatHm(maxTime));
            tv_min_bp.setText(minHigh + "/" + minLow);
            tv_min_bp_date.setText(DateUtil.formatHm(minTime));
            // Integer averages over all entries in bpbs, e.g. highs 120 and 131 give 251/2 = 125.
            tv_avg_bp.setText((sumHigh / bpbs.size()) + "/" + (sumLow / bpbs.size()));
            // "Last" is the final element in the order the DAO returned the readings.
            tv_last_bp.setText(bpbs.get(bpbs.size() - 1).getHighPressure() + "/" + bpbs.get(bpbs.size() - 1).getLowPressure());
        } else {
            if (bpbs == null) {
                bpbs = new ArrayList<>();
            } else {
                bpbs.clear();
            }
            // 180 matches what the axis formula yields for any maximum up to 169, so empty and low
            // days share a scale.
            blv_left.setData(180, false);
            BpHeadBean bpHeadBean = bpHeadBeanList.get(vp_bp.getCurrentItem());
            bpHeadBean.setMax(180);
            bpHeadBean.setBps(null);
            bpHeadAdapter.notifyDataSetChanged();
            tv_max_bp.setText("--/--");
            tv_max_bp_date.setText("--");
            tv_min_bp.setText("--/--");
            tv_min_bp_date.setText("--");
            tv_avg_bp.setText("--/--");
            tv_last_bp.setText("--/--");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_bp, container, false);
    }

    /**
     * By this point the fragment's layout is attached to the activity, which initView relies on
     * since it finds views through getActivity().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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

    @Override
    public void onResume() {
        super.onResume();
        if (count > 0 && isCreate && isVisible && isLoaded) {
            // This reloads the page currently selected in the pager.
            if (bpHeadBeanList != null && vp_bp.getCurrentItem() < bpHeadBeanList.size()) {
                BpHeadBean bpHeadBean = bpHeadBeanList.get(vp_bp.getCurrentItem());
                show(bpHeadBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing pending callbacks stops posted query results from touching views after
        // destruction; the week and month charts are then released.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (bwv_week != null) bwv_week.release();
        if (bmv_month != null) bmv_month.release();
    }

    private void loadData() {
        // Called from both onActivityCreated and setUserVisibleHint; whichever satisfies the last
        // condition triggers setup, and isLoaded keeps it from running twice.
        if (isCreate && isVisible && !isLoaded) {
            initView();
            initData();
            addListener();
            isLoaded = true;
        }
    }

    /**
     * All lookups go through the host activity, so these ids must be present in the activity's
     * view hierarchy when this runs.
     */
    private void initView() {
        hsv_bp = getActivity().findViewById(R.id.hsv_bp);
        dmv_bp = getActivity().findViewById(R.id.dmv_bp);
        ib_bp_today = getActivity().findViewById(R.id.ib_bp_today);
        tv_bp_date = getActivity().findViewById(R.id.tv_bp_date);
        tv_bp_turn_left = getActivity().findViewById(R.id.tv_bp_turn_left);
        tv_bp_turn_right = getActivity().findViewById(R.id.tv_bp_turn_right);
        rl_bp_buoys = getActivity().findViewById(R.id.rl_bp_buoys);
        rl_bp_buoys_info = getActivity().findViewById(R.id.rl_bp_buoys_info);
        tv_bp_begin_time = getActivity().findViewById(R.id.tv_bp_begin_time);
        tv_bp_end_time = getActivity().findViewById(R.id.tv_bp_end_time);
        tv_bp_high_value = getActivity().findViewById(R.id.tv_bp_high_value);
        tv_bp_low_value = getActivity().findViewById(R.id.tv_bp_low_value);
        blv_left = getActivity().findViewById(R.id.blv_left);
        vp_bp = getActivity().findViewById(R.id.vp_bp);
        tv_max_bp = getActivity().findViewById(R.id.tv_max_bp);
        tv_max_bp_date = getActivity().findViewById(R.id.tv_max_bp_date);
        tv_min_bp = getActivity().findViewById(R.id.tv_min_bp);
        tv_min_bp_date = getActivity().findViewById(R.id.tv_min_bp_date);
        tv_avg_bp = getActivity().findViewById(R.id.tv_avg_bp);
        tv_last_bp = getActivity().findViewById(R.id.tv_last_bp);
        rl_bp_show_all_data = getActivity().findViewById(R.id.rl_bp_show_all_data);
        rl_bp_show_statistics_data = getActivity().findViewById(R.id.rl_bp_show_statistics_data);
        ll_bp_statistics = getActivity().findViewById(R.id.ll_bp_statistics);
        tv_bp_week_num = getActivity().findViewById(R.id.tv_bp_week_num);
        bwv_week = getActivity().findViewById(R.id.bwv_week);
        tv_bp_month_num = getActivity().findViewById(R.id.tv_bp_month_num);
        bmv_month = getActivity().findViewById(R.id.bmv_month);
        rl_bp_collapse = getActivity().findViewById(R.id.rl_bp_collapse);
    }

    private void initData() {
        // Order matters: fonts need the views, the handler must exist before show() starts
        // queries, and curDate must be set before initPager computes firstIndex.
        setFont();
        handler = new MyHandler(this);
        dmv_bp.setVisibility(View.VISIBLE);
        rl_bp_buoys.setVisibility(View.INVISIBLE);
        today = DateUtil.getTodayDate();
        // Expects an arguments bundle; an empty or missing "date" falls back to today.
        String date = getArguments().getString("date");
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }
        if (bpd == null) {
            bpd = new BloodPressureDao(getMyActivity());
        }
        hasDataList = bpd.queryHasDataDate();
        initPager();
        BpHeadBean bpHeadBean = bpHeadBeanList.get(firstIndex);
        // Shown explicitly because the pager listener is attached later in addListener, so
        // setCurrentItem in initPager does not trigger onPageSelected.
        show(bpHeadBean);
        if(isVisible) {
            // Shows or hides the host activity's option for the starting date.
            checkOpt();
        }
    }

    private void initPager() {
        // Builds pages from today-999 to today. For example, curDate three days ago is reached at
        // count 3 and gets index 999-3 = 996.
        bpHeadBeanList = new ArrayList<>();
        int count = 999;
        firstIndex = count;
        while (count >= 0) {
            BpHeadBean bpHeadBean = new BpHeadBean();
            String date = DateUtil.getDateByDate(today, -count);
            bpHeadBean.setDate(date);
            if (curDate != null && curDate.equals(date)) {
                firstIndex = 999 - count;
            }
            bpHeadBeanList.add(bpHeadBean);
            count--;
        }
        // A touch at position >= 0 hides the date strip and shows a floating info box at x with an
        // hour window and the two values; a negative position restores the strip.
        bpHeadAdapter = new BpHeadAdapter(getMyActivity(), bpHeadBeanList, new BpTouchView2.TouchListener() {
            @Override
            public void onTouch(int position, long timeS, int value1, int value2, float x) {
                if (position >= 0) {
                    dmv_bp.setVisibility(View.INVISIBLE);
                    rl_bp_buoys.setVisibility(View.VISIBLE);
                    tv_bp_begin_time.setText(DateUtil.formatHm(timeS));
                    // The end label is the touched start time plus 60*60*1000 ms, one hour later.
                    tv_bp_end_time.setText(DateUtil.formatHm(timeS + 60 * 60 * 1000));
                    tv_bp_high_value.setText(value1 + "");
                    tv_bp_low_value.setText(value2 + "");
                    rl_bp_buoys_info.setTranslationX(x);
                } else {
                    dmv_bp.setVisibility(View.VISIBLE);
                    rl_bp_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        vp_bp.setAdapter(bpHeadAdapter);
        // Selecting the page here fires no listener yet, since addListener runs after initData.
        vp_bp.setCurrentItem(firstIndex);
    }

    private void setFont() {
        // Each value label gets the same typeface from the TypeFaceUtil singleton.
        tv_bp_high_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_bp_low_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_max_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_min_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_avg_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_last_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_bp_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }

    /**
     * Updates the header for the page's date, starts the day query, and refreshes the week or
     * month only when the date's start time is not in tw or tm; moving within the same week or
     * month keeps the drawn charts.
     */
    private void show(BpHeadBean heartHeadBean) {
        String date = heartHeadBean.getDate();
        // Today hides the jump-to-today button and disables the right arrow; earlier dates enable
        // it; any date after today disables it.
        if (date.equals(today)) {
            ib_bp_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_bp_turn_right.setEnabled(false);
        } else {
            ib_bp_today.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_health_top_turn);
                tv_bp_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_bp_turn_right.setEnabled(false);
            }
        }
        tv_bp_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        queryDayBp(date);
        // The first call has no cached week, so the label and week list are always computed.
        if (tw == null) {
            int weekNum = DateUtil.getWeekNum(date);
            tv_bp_week_num.setText(weekNum + "");
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                Logger.i("BpFragment", "not null");
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekBp(tw);
            } else {
                Logger.i("BpFragment", "is null");
                bwv_week.setData(null, "", 0, 0, 180);
            }
        } else {
            // A date outside the cached week replaces tw, which also makes any still-running older
            // week query's result be ignored.
            Long wd = DateUtil.getDate(date);
            if (!tw.contains(wd)) {
                int weekNum = DateUtil.getWeekNum(date);
                tv_bp_week_num.setText(weekNum + "");
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    Logger.i("BpFragment", "not null");
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekBp(tw);
                } else {
                    Logger.i("BpFragment", "is null");
                    bwv_week.setData(null, "", 0, 0, 180);
                }
            }
        }
        if (tm == null) {
            // The month label joins the first two dash-separated parts of the date with a dot.
            String[] split = date.split("-");
            String s = split[0] + "." + split[1];
            tv_bp_month_num.setText(s);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthBp(tm);
            } else {
                bmv_month.setData(null, "", 0, 0, 180);
            }
        } else {
            Long md = DateUtil.getDate(date);
            // Same membership rule as the week: a new month list replaces tm and starts a fresh
            // month query.
            if (!tm.contains(md)) {
                String[] split = date.split("-");
                String s = split[0] + "." + split[1];
                tv_bp_month_num.setText(s);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthBp(tm);
                } else {
                    bmv_month.setData(null, "", 0, 0, 180);
                }
            }
        }
    }

    private void addListener() {
        dmv_bp.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // Moving left on the strip steps back a day, gated by the left arrow's enabled
                // state.
                if (tv_bp_turn_left.isEnabled()) {
                    // Steps back one page, stopping at index 0, the oldest day.
                    int current = vp_bp.getCurrentItem();
                    if (current > 0) {
                        current--;
                        vp_bp.setCurrentItem(current);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Steps forward one page, stopping at the last index, which is today.
                if (tv_bp_turn_left.isEnabled()) {
                    int current = vp_bp.getCurrentItem();
                    if (current < bpHeadBeanList.size() - 1) {
                        current++;
                        vp_bp.setCurrentItem(current);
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
        vp_bp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                BpHeadBean bpHeadBean = bpHeadBeanList.get(position);
                curDate = bpHeadBean.getDate();
                show(bpHeadBean);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tv_bp_date.setOnClickListener(this);
        ib_bp_today.setOnClickListener(this);
        tv_bp_turn_left.setOnClickListener(this);
        tv_bp_turn_right.setOnClickListener(this);
        rl_bp_show_all_data.setOnClickListener(this);
        rl_bp_show_statistics_data.setOnClickListener(this);
        rl_bp_collapse.setOnClickListener(this);

    }

    /**
     * Assumes the host activity is a HealthDataInfoActivity; the option is shown only when the
     * selected date is today.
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
            case R.id.tv_bp_date:
                showDateDialog2(curDate, today);
                break;
            case R.id.ib_bp_today:
                // The last page is always today, so this jumps straight to it.
                vp_bp.setCurrentItem(bpHeadBeanList.size() - 1);
                break;
            case R.id.tv_bp_turn_left: {
                int current = vp_bp.getCurrentItem();
                if (current > 0) {
                    current--;
                    vp_bp.setCurrentItem(current);
                }
                break;
            }
            case R.id.tv_bp_turn_right: {
                int current = vp_bp.getCurrentItem();
                if (current < bpHeadBeanList.size() - 1) {
                    current++;
                    vp_bp.setCurrentItem(current);
                }
                break;
            }
            case R.id.rl_bp_show_statistics_data:
                // Expanding hides the entry row and shows the statistics block; the collapse case
                // below reverses this.
                rl_bp_show_statistics_data.setVisibility(View.GONE);
                ll_bp_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_bp_collapse:
                rl_bp_show_statistics_data.setVisibility(View.VISIBLE);
                ll_bp_statistics.setVisibility(View.GONE);
                break;
            case R.id.rl_bp_show_all_data:
                // Opens the detail screen for the date currently shown.
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), BpInfoDataActivity.class);
                intent.putExtra("date", curDate);
                startActivity(intent);
                break;
        }
    }

    /**
     * The dialog and its listener are built once; later calls only refresh the marked dates and
     * the preselected date. A pick after today, or one not among the 1000 generated days, shows a
     * no-data toast.
     */
    private void showDateDialog(String curDate, final List<String> hasDateList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int timeZone, int deviceCode, int deviceType) {
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int index = -1;
                        for (int i = 0; i < bpHeadBeanList.size(); i++) {
                            if (bpHeadBeanList.get(i).getDate().equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            BpFragment.this.curDate = date;
                            // setCurrentItem fires onPageSelected only when the page actually
                            // changes, so the explicit show() also covers picking the page already
                            // on screen.
                            vp_bp.setCurrentItem(index);
                            BpHeadBean bpHeadBean = bpHeadBeanList.get(index);
                            show(bpHeadBean);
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
        dateDialog.setHasDataList(hasDateList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * Like showDateDialog, but marks dates from the device data manager's pager map. The today
     * compared in the listener is the value passed when the dialog was first created, because the
     * listener is built only once.
     */
    private void showDateDialog2(final String curDate, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int timeZone, int deviceCode, int deviceType) {
                    // The dialog is closed before the pick is handled, whether or not the date is
                    // accepted.
                    dismissDateDialog2();
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int index = -1;
                        for (int i = 0; i < bpHeadBeanList.size(); i++) {
                            if (bpHeadBeanList.get(i).getDate().equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            BpFragment.this.curDate = date;
                            vp_bp.setCurrentItem(index);
                            BpHeadBean bpHeadBean = bpHeadBeanList.get(index);
                            show(bpHeadBean);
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
        // HashMap.putAll takes a shallow snapshot of the shared map at the time the dialog opens.
        Map<String, HomePagerBean> data = new HashMap<>();
        data.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(data, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    public void screenShoot() {
        // Writes a PNG named by the current millisecond time into a share directory on external
        // storage, creating the directory first.
        String screenShootDir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String path = screenShootDir + System.currentTimeMillis() + ".png";
        File fatherPath = new File(screenShootDir);
        if (!fatherPath.exists()) {
            fatherPath.mkdirs();
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // Renders the whole scroll view into the file; a null bitmap means rendering failed
            // and a failure toast is shown instead of sharing.
            if (ScreenShootUtil.getScrollViewBitmap(hsv_bp, path) != null) {
                Intent shareIntent = new Intent();
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(getMyActivity(), getMyActivity().getString(R.string.app_file_provider), file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setType("image/*");
                shareIntent = Intent.createChooser(shareIntent, getMyActivity().getString(R.string.app_share_to));
                startActivity(shareIntent);
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any failure while creating the file or sharing ends in the same failure toast.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    /**
     * 查询当天每小时统计及全天数据
     */
    private synchronized void queryDayBp(final String date) {
        // Each call starts a new thread; synchronized covers only the thread launch, not the
        // query. Results are built in local lists and handed over on the UI thread, and only
        // the result for the page still shown is applied.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                long start = DateUtil.getDate(date);
                final List<BpStatisticsBean> dayBps = new ArrayList<>();
                // Hour i covers start + i hours up to one minute before the next hour; for
                // example, i = 0 spans 0 to 3,540,000 ms after midnight.
                for (int i = 0; i < 24; i++) {
                    BpStatisticsBean hourBean = bpd.queryStatistics(start + i * 60 * 60 * 1000, start + i * 60 * 60 * 1000 + 60 * 60 * 1000 - 1000 * 60);
                    dayBps.add(hourBean);
                }
                // The full-day range ends at start + 86,340,000 ms, one minute before the next
                // midnight.
                final List<BloodPressureBean> dayBps2 = bpd.queryBetweenTime(start, start + 24 * 60 * 60 * 1000 - 60 * 1000);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Discards the result when the user has moved to another date since the
                        // query started.
                        if (!date.equals(bpHeadBeanList.get(vp_bp.getCurrentItem()).getDate())) {
                            return;
                        }
                        bps = dayBps;
                        bps2 = dayBps2;
                        updateDay();
                    }
                });
            }
        }).start();
    }

    /**
     * 查询周平均值
     */
    private synchronized void queryWeekBp(final List<Long> ws) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                // Totals (highest high, sum of highs, sum of lows, day count) are built locally and
                // applied on the UI thread, only while this week is still the one shown.
                final List<AvgBpBean> abs = new ArrayList<>();
                final int[] sums = new int[4];
                for (int i = 0; i < ws.size(); i++) {
                    AvgBpBean h = bpd.queryAvgByDate(ws.get(i));
                    if (h != null) {
                        int high = h.getHighPressure();
                        int low = h.getLowPressure();
                        if (high != 0 && low != 0) {
                            sums[0] = Math.max(sums[0], high);
                            sums[1] += high;
                            sums[2] += low;
                            sums[3]++;
                        }
                        abs.add(h);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares references: a list from a newer show() call supersedes this
                        // one, even if it holds the same days.
                        if (ws == tw) {
                            wabs = abs;
                            wMax = sums[0];
                            wsumHigh = sums[1];
                            wsumLow = sums[2];
                            wcount = sums[3];
                            updateWeek();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 查询月平均值
     */
    private synchronized void queryMonthBp(final List<Long> ms) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                final List<AvgBpBean> abs = new ArrayList<>();
                final int[] sums = new int[4];
                for (int i = 0; i < ms.size(); i++) {
                    AvgBpBean h = bpd.queryAvgByDate(ms.get(i));
                    if (h != null) {
                        int high = h.getHighPressure();
                        int low = h.getLowPressure();
                        // Days where either value is 0 do not count toward mcount, so they do not
                        // lower the month averages.
                        if (high != 0 && low != 0) {
                            sums[0] = Math.max(sums[0], high);
                            sums[1] += high;
                            sums[2] += low;
                            sums[3]++;
                        }
                        abs.add(h);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result from an older month list is dropped here, and updateMonth then
                        // draws from the newly stored totals.
                        if (ms == tm) {
                            mabs = abs;
                            mMax = sums[0];
                            msumHigh = sums[1];
                            msumLow = sums[2];
                            mcount = sums[3];
                            updateMonth();
                        }
                    }
                });
            }
        }).start();
    }

}
