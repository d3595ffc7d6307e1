/*
 * Shows one day's blood pressure readings as a paged chart with summary numbers, shows week and
 * month average charts below it, and can share a screenshot. Pages are built once for the 1000
 * days ending today. Choosing a page by swipe, arrow, the today button or the date dialog runs
 * show. show starts a background database query for that day, and queries the week or month only
 * when the date falls outside the one already loaded. Each worker thread stores its results in
 * fields and posts a numbered message, which MyHandler turns into the matching update or share
 * toast on the UI thread.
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
import com.eltavel.fitup.band.activity.BpInfoDataActivity;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.adapter.BpHeadAdapter;
import com.eltavel.fitup.band.bean.AvgBpBean;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.bean.BpHeadBean;
import com.eltavel.fitup.band.bean.BpStatisticsBean;
import com.eltavel.fitup.band.dao.BloodPressureDao;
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
import com.eltavel.fitup.widget.DateMoveView;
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
 * Serves as the click listener for the header, arrows and statistics toggles, and as the share
 * callback. Toasts cast the host to HealthDataInfoActivity, so this fragment must be hosted by
 * that activity.
 */
public class BpFragment extends Fragment implements View.OnClickListener, UMShareListener {
    /**
     * Scroll view that screenShoot renders into the shared bitmap.
     */
    private ScrollView hsv_bp;
    private ImageButton ib_bp_today;
    private TextView tv_bp_turn_left, tv_bp_turn_right;
    private TextView tv_bp_date;
    /**
     * Swipe strip that moves one day per gesture. It is hidden while a chart point is touched, and
     * the reading popup shows in its place.
     */
    private DateMoveView dmv_bp;

    private RelativeLayout rl_bp_buoys;
    private RelativeLayout rl_bp_buoys_info;
    private TextView tv_bp_begin_time, tv_bp_end_time, tv_bp_high_value, tv_bp_low_value;

    private BpLeftView blv_left;
    private MyViewPager vp_bp;
    /**
     * One entry per page, oldest first, so index 999 is today. updateDay writes the chart top and
     * hourly statistics into the entry of the page on screen.
     */
    private List<BpHeadBean> bpHeadBeanList;
    private BpHeadAdapter bpHeadAdapter;

    private TextView tv_max_bp, tv_max_bp_date, tv_min_bp, tv_min_bp_date, tv_avg_bp, tv_last_bp;
    private RelativeLayout rl_bp_show_all_data;

    private RelativeLayout rl_bp_show_statistics_data;
    private LinearLayout ll_bp_statistics;
    private TextView tv_bp_week_num;
    private BpWeekView bwv_week;
    private TextView tv_bp_month_num;
    private BpMonthView bmv_month;
    private RadioButton rb_bp_collapse;

    /**
     * Date strings from DateUtil, compared with equals against page dates. curDate is never null
     * once initData has run.
     */
    private String today;
    private String curDate;
    /**
     * Dates that have readings, read once in initData and handed to the date dialog each time it
     * opens.
     */
    private List<String> hasDataList;
    /**
     * Page to open first. It stays 999 (today) when curDate matches none of the 1000 page dates.
     */
    private int firstIndex;
    /**
     * The three flags gate loadData so setup runs exactly once, after both the activity exists and
     * the page has been shown.
     */
    private boolean isCreate;
    private boolean isVisible;
    private boolean isLoaded;
    private DateDialog dateDialog;
    /**
     * bps2 is the raw day list written by the worker thread. bpbs is the UI-thread copy that
     * updateDay summarizes. bps holds the 24 hourly statistics for the chart.
     */
    private List<BloodPressureBean> bpbs;
    private List<BloodPressureBean> bps2;
    private List<BpStatisticsBean> bps;
    private BloodPressureDao bpd;
    private Activity myActivity;
    /**
     * Partner values for the summary: the diastolic value of the highest systolic reading, and
     * both values of the lowest diastolic reading.
     */
    private int maxLow = 0, minHigh = 0, minlow = 0;
    private Dialog shareDialog;
    private MyHandler handler;
    private String monthFirstDay, weekFirstDay;
    /**
     * Written by the week and month worker threads and read by updateWeek and updateMonth once the
     * handler message arrives. The counts include only days whose averages are both nonzero.
     */
    private int mcount, wcount, msumHigh, wsumHigh, msumLow, wsumLow;
    /**
     * Day timestamps of the loaded month and week, null until the first show. A later date is
     * requeried only when its timestamp is not in these lists.
     */
    private List<Long> tm, tw;
    private List<AvgBpBean> mabs, wabs;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching. Views are looked up later in initView, once the fragment is
        // both created and visible.
        return inflater.inflate(R.layout.view_bp, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Either this or a visible hint may come last. Whichever does completes the loadData
        // condition.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint is recorded. isVisible is never reset, so hiding the page later has no
        // effect here.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so worker threads, dialogs and toasts can reach the activity through getMyActivity.
        myActivity=activity;
    }

    private Activity getMyActivity(){
        return myActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending update and toast messages so none runs against a destroyed fragment, then
        // frees the chart views' resources.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(bwv_week!=null){
            bwv_week.release();
        }

        if(bmv_month!=null){
            bmv_month.release();
        }
    }

    private void loadData() {
        // isLoaded is never cleared, so views, pager and listeners are set up once per fragment
        // instance.
        if (isCreate && isVisible && !isLoaded) {
            isLoaded=true;
            initView();
            initData();
            addListener();
        }
    }

    private void initView() {
        // Views are found through the activity's window, which contains this fragment's layout by
        // the time loadData passes its gate.
        hsv_bp=getActivity().findViewById(R.id.hsv_bp);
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
        rb_bp_collapse = getActivity().findViewById(R.id.rb_bp_collapse);
    }

    private void initData() {
        setFont();
        // Created here on the UI thread before any query starts, so worker threads can post
        // results back to this thread.
        handler=new MyHandler(this);
        dmv_bp.setVisibility(View.VISIBLE);
        rl_bp_buoys.setVisibility(View.INVISIBLE);

        today = DateUtil.getTodayDate();
        // getArguments must be non-null. A missing or empty "date" opens on today.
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
        // The first page is shown directly because addListener runs after this, so no page-change
        // callback fires for the initial item.
        show(bpHeadBeanList.get(firstIndex));
    }

    private void initPager() {
        bpHeadBeanList = new ArrayList<>();
        firstIndex = 999;
        for (int i = 999; i >= 0; i--) {
            BpHeadBean bpHeadBean = new BpHeadBean();
            // Pages run from today minus 999 days up to today. For example, a curDate three days
            // back matches at i = 3, giving firstIndex 996.
            String targetDate = DateUtil.getDateByDate(today, -i);
            bpHeadBean.setDate(targetDate);
            if (curDate != null && curDate.equals(targetDate)) {
                firstIndex = 999 - i;
            }
            bpHeadBeanList.add(bpHeadBean);
        }

        // A touch on a chart reports a position of zero or more. A negative position means the
        // touch ended, and the swipe strip comes back.
        bpHeadAdapter = new BpHeadAdapter(getMyActivity(), bpHeadBeanList, new BpTouchView2.TouchListener() {
            @Override
            public void onTouch(int position, long time, int value,int low, float tov) {
                if (position >= 0) {
                    dmv_bp.setVisibility(View.INVISIBLE);
                    rl_bp_buoys.setVisibility(View.VISIBLE);
                    tv_bp_begin_time.setText(DateUtil.formatHm(time));
                    // The popup spans one hour from the touched time, matching the hourly buckets
                    // built in queryDayBp.
                    tv_bp_end_time.setText(DateUtil.formatHm(time + 3600*1000));
                    tv_bp_high_value.setText(value + "");
                    tv_bp_low_value.setText(low+"");
                    // tov shifts the popup horizontally to line up with the touched point.
                    rl_bp_buoys_info.setTranslationX(tov);
                } else {
                    dmv_bp.setVisibility(View.VISIBLE);
                    rl_bp_buoys.setVisibility(View.INVISIBLE);
                }

            }
        });
        vp_bp.setAdapter(bpHeadAdapter);
        // Opens on curDate's page, or on today when curDate was out of range.
        vp_bp.setCurrentItem(firstIndex);
    }

    private void setFont() {
        // Gives the numeric labels the same medium typeface. The month label keeps the layout's
        // font.
        tv_bp_high_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_bp_low_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_max_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_min_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_avg_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_last_bp.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_bp_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }

    private  void show(BpHeadBean bpHeadBean) {
        String date = bpHeadBean.getDate();
        // The forward arrow is disabled on today and on any later date, and enabled only for
        // earlier dates. The today button shows whenever the page isn't today.
        if (date.equals(today)) {
            ib_bp_today.setVisibility(View.INVISIBLE);

            SkinManager.get().setTextViewColor(tv_bp_turn_right,
                    R.color.nor_cl_health_top_turn_enable);
            tv_bp_turn_right.setEnabled(false);
        } else {
            ib_bp_today.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {

                SkinManager.get().setTextViewColor(tv_bp_turn_right,
                        R.color.nor_cl_health_top_turn);
                tv_bp_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_bp_turn_right,
                        R.color.nor_cl_health_top_turn_enable);
                tv_bp_turn_right.setEnabled(false);
            }
        }
        tv_bp_date
                .setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // The day query runs on every call, whether or not the week or month changed.
        queryDayBp(date);

        // First call: the week is loaded unconditionally. An empty or null list clears the week
        // chart instead of querying.
        if (tw == null) {
            int weekNum = DateUtil.getWeekNum(date);
            tv_bp_week_num.setText(weekNum + "");

            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                Logger.i("BpFragment","not null");
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekBp(tw);
            } else {
                Logger.i("BpFragment","is null");
                bwv_week.setData(null, "", 0, 0);
            }
        } else {
            Long l = DateUtil.getDate(date);
            // Still inside the loaded week: labels and week chart are left as they are, and no
            // query runs.
            if (!tw.contains(l)) {
                int weekNum = DateUtil.getWeekNum(date);
                tv_bp_week_num.setText(weekNum + "");

                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    Logger.i("BpFragment","not null");
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekBp(tw);
                } else {
                    Logger.i("BpFragment","is null");
                    bwv_week.setData(null, "", 0, 0);
                }
            }
        }

        if (tm == null) {
            // The date must contain at least one '-'. The label is the first two parts, so
            // "year-month-day" becomes "year-month".
            String[] ss = date.split("-");
            String s = ss[0] + "-" + ss[1];
            tv_bp_month_num.setText(s);

            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthBp(tm);
            } else {
                // Unlike the week path, the month path passes an empty first-day string when
                // clearing.
                bmv_month.setData(null, "", 0, 0);
            }
        } else {
            Long l = DateUtil.getDate(date);
            if (!tm.contains(l)) {
                String[] ss = date.split("-");
                String s = ss[0] + "-" + ss[1];
                tv_bp_month_num.setText(s);

                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthBp(tm);
                } else {
                    bmv_month.setData(null, "", 0, 0);
                }
            }
        }
    }

    private void addListener() {
        dmv_bp.setListener(new CustomCalendarTouchListener() {

            @Override
            public void onClick() {

            }

            @Override
            public void onLeftMove() {
                // A drag back is taken while the back arrow is enabled.
                if (tv_bp_turn_left.isEnabled()) {
                    // Swiping back moves one page toward older dates and stops at index 0. The
                    // resulting page change runs show.
                    int position = vp_bp.getCurrentItem();
                    if (position > 0) {
                        position--;
                        vp_bp.setCurrentItem(position);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Forward swipes also check the back arrow's state. They stop at the last page,
                // today.
                if (tv_bp_turn_left.isEnabled()) {
                    int position = vp_bp.getCurrentItem();
                    if (position < bpHeadBeanList.size() - 1) {
                        position++;
                        vp_bp.setCurrentItem(position);
                    }
                }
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
        rb_bp_collapse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so both arrow cases step from the page currently on screen.
        int position = vp_bp.getCurrentItem();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_bp_date:
                String date = this.curDate;
                // Falls back to today if curDate is empty, so the dialog always opens on a valid
                // date.
                if (date.isEmpty()) {
                    date = today;
                }
                showDateDialog(date, hasDataList);
                break;
            case R.id.ib_bp_today:
                // The last page is today. Moving there fires onPageSelected, which refreshes the
                // view.
                vp_bp.setCurrentItem(bpHeadBeanList.size() - 1);
                break;
            case R.id.tv_bp_turn_left:
                if (position > 0) {
                    position--;
                    vp_bp.setCurrentItem(position);
                }
                break;
            case R.id.tv_bp_turn_right:
                if (position < bpHeadBeanList.size() - 1) {
                    position++;
                    vp_bp.setCurrentItem(position);
                }
                break;
            case R.id.rl_bp_show_all_data:
                // Logs an analytics event, then opens the full reading list for the date on
                // screen.
                MobclickAgent.onEvent(getMyActivity(), "bp_showAll");
                intent.setClass(getMyActivity(), BpInfoDataActivity.class);
                intent.putExtra("date", curDate);
                startActivity(intent);
                break;

            case R.id.rl_bp_show_statistics_data:
                MobclickAgent.onEvent(getMyActivity(), "bp_showMore");
                // Expands the week and month statistics. rb_bp_collapse reverses this.
                rl_bp_show_statistics_data.setVisibility(View.GONE);
                ll_bp_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_bp_collapse:
                rl_bp_show_statistics_data.setVisibility(View.VISIBLE);
                ll_bp_statistics.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showDateDialog(String date, List<String> hasDataList) {
        // The dialog and its listener are built once. Only its data-date list and start date are
        // refreshed each time it opens.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Dates after today are rejected with a toast. Dates older than the first page
                    // give position -1 and the same toast.
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int position = -1;
                        for (int i = 0; i < bpHeadBeanList.size(); i++) {
                            BpHeadBean bpHeadBean = bpHeadBeanList.get(i);
                            if (bpHeadBean.getDate().equals(date)) {
                                position = i;
                                break;
                            }
                        }

                        if (position != -1) {
                            curDate = date;
                            vp_bp.setCurrentItem(position);
                            BpHeadBean bpHeadBean = bpHeadBeanList.get(position);
                            // Calling show directly also refreshes when the chosen date is already
                            // the current page, where setCurrentItem fires no page-change
                            // callback.
                            show(bpHeadBean);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                        }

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

    //update
    private void updateDay() {
        // Runs on the UI thread after message 1. It summarizes the day list queryDayBp stored in
        // bps2.
        if (bps2 != null && bps2.size() > 0) {
            if (bpbs == null) {
                bpbs = new ArrayList<>();
            } else {
                bpbs.clear();
            }
            // Copied into bpbs so the summary below works on its own list rather than the field
            // the worker thread assigns.
            bpbs.addAll(bps2);

            // Reset per day so values from the previous day never leak into the labels.
            maxLow = 0;
            minHigh = 0;
            minlow = 0;

            int max = 0;
            long maxTime = 0, minTime = 0;
            int sum_low = 0, sum_high = 0;
            for (int i = 0; i < bpbs.size(); i++) {
                BloodPressureBean bloodPressureBean = bpbs.get(i);
                if (bloodPressureBean != null) {
                    int high = bloodPressureBean.getHighPressure();
                    int low = bloodPressureBean.getLowPressure();
                    sum_high += high;
                    sum_low += low;
                    // Strict comparison keeps the first of several equal maxima. Because max
                    // starts at 0, a day whose highs are all 0 keeps time 0 and partner 0.
                    if (high > max) {
                        max = high;
                        maxLow = low;
                        maxTime = bloodPressureBean.getTime();
                    }

                    // The first entry seeds the minimum. After that, a lower diastolic value
                    // replaces it, and ties keep the earlier reading.
                    if (i == 0) {
                        minlow = low;
                        minHigh = high;
                        minTime = bloodPressureBean.getTime();
                    } else {
                        if (low < minlow) {
                            minlow = low;
                            minHigh = high;
                            minTime = bloodPressureBean.getTime();
                        }
                    }
                }
            }

            // chart top: at least 160, rounded up to the next ten plus one step
            int top = Math.max(160, max);

            // Worked numbers: a max of 172 gives top 172, div 17 + 2 = 19, and top 190. A max of
            // 150 is floored to 160, giving div 18 and top 180.
            int div = top / 10 + 2;
            top = div * 10;

            blv_left.setData(top, false);

            // The current page's bean receives the scale and hourly stats, and the adapter is told
            // to redraw.
            BpHeadBean bpHeadBean = bpHeadBeanList.get(vp_bp.getCurrentItem());
            bpHeadBean.setMax(top);
            bpHeadBean.setBps(bps);
            bpHeadAdapter.notifyDataSetChanged();

            tv_max_bp.setText(max + "/" + maxLow);
            tv_max_bp_date.setText(DateUtil.formatHm(maxTime));
            tv_min_bp.setText(minHigh + "/" + minlow);
            tv_min_bp_date.setText(DateUtil.formatHm(minTime));
            // Integer division truncates the averages. For example, highs of 120 and 121 average
            // to 120.
            tv_avg_bp.setText(sum_high / bpbs.size() + "/" + sum_low / bpbs.size());
            // The latest reading is the last entry in the order the query returned them.
            tv_last_bp.setText(bpbs.get(bpbs.size() - 1).getHighPressure() + "/"
                    + bpbs.get(bpbs.size() - 1).getLowPressure());
        } else {
            if (bpbs == null) {
                bpbs = new ArrayList<>();
            } else {
                bpbs.clear();
            }
            // No readings: the chart uses the same 180 scale a low day would get, and every label
            // shows zeros.
            blv_left.setData(180, false);

            BpHeadBean bpHeadBean = bpHeadBeanList.get(vp_bp.getCurrentItem());
            bpHeadBean.setMax(180);
            bpHeadBean.setBps(null);
            bpHeadAdapter.notifyDataSetChanged();

            tv_max_bp.setText(0 + "/" + 0);
            tv_max_bp_date.setText("00:00");
            tv_min_bp.setText(0 + "/" + 0);
            tv_min_bp_date.setText("00:00");

            tv_avg_bp.setText(0 + "/" + 0);
            tv_last_bp.setText(0 + "/" + 0);
        }
    }

    private void updateWeek(){
        // Averages cover only days with both values nonzero. For example, days of 120/80 and
        // 130/90 plus an empty day give wcount 2 and 125/85.
        if(wcount>0){
            bwv_week.setData(wabs, weekFirstDay, wsumHigh/wcount, wsumLow/wcount);
        }else{
            bwv_week.setData(null, weekFirstDay, 0, 0);
        }
    }

    private void updateMonth(){
        // Same averaging as updateWeek over the month's days. mcount 0 clears the chart and also
        // avoids dividing by zero.
        if(mcount>0){
            bmv_month.setData(mabs, monthFirstDay,msumHigh/mcount, msumLow/mcount);
        }else{
            bmv_month.setData(null, "",0, 0);
        }
    }

    /*
    分享
     */
    private void screenShoot(SHARE_MEDIA shareMedia, boolean isMore) {
        // The screenshot always goes to one fixed file under external storage, replaced on every
        // share.
        String sdcardPic = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";

        String filePath = sdcardPic + "bpShare.png";
        File sdcard = new File(sdcardPic);
        if (!sdcard.exists()) {
            sdcard.mkdirs();
        }
        File file = new File(filePath);
        // An older image is removed first so the share never sends a stale file.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // The scroll view is rendered with the target path. A null bitmap counts as a capture
            // failure and shows a toast.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_bp, filePath);
            if (bitmap != null) {
                if (isMore) {
                    Intent shareIntent = new Intent();
                    Uri uri;
                    // From API 24, file URIs handed to other apps are rejected, so a FileProvider
                    // content URI with a temporary read grant is used there.
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                        // 给目标应用一个临时授权
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }


                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    // Named platforms go through the share library with this fragment as callback.
                    // Results come back through onResult, onError or onCancel.
                    new ShareAction(getMyActivity())
                            .setPlatform(shareMedia)
                            .withMedia(new UMImage(getMyActivity(), new File(filePath)))
                            .setCallback(this)
                            .share();
                }

            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any exception, including file creation, ends in the same capture-failure toast.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }

    }

    /**
     * Public entry for the host to open the share sheet. Nothing happens while the fragment has no
     * activity.
     */
    public void showShareDialog() {
        Activity activity = getMyActivity();
        if (activity != null) {
            if (shareDialog == null) {
                // Built once with one callback per platform. Each callback closes the sheet before
                // capturing, so the sheet is not on screen at that point.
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
                        screenShoot(SHARE_MEDIA.MORE, true);
                    }
                });
                // Tapping outside closes the sheet without sharing.
                shareDialog.setCanceledOnTouchOutside(true);
            }
            shareDialog.show();

        }
    }

    /**
     * Guarded because the sheet may not have been built yet.
     */
    private void dismiss() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * synchronized only covers starting the thread. The query itself runs on the new worker
     * thread.
     */
    private synchronized void queryDayBp(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                long queryTime = DateUtil.getDate(date);
                List<BpStatisticsBean> list = new ArrayList<>();

                // one statistics entry per hour, each window 59 minutes long
                for (int i = 0; i < 24; i++) {
                    // Bucket i starts i hours after the day's start time. For example, i = 13
                    // covers hour 13 of that day.
                    BpStatisticsBean bpStatisticsBean = bpd.queryStatistics(queryTime + i * 60 * 60 * 1000L,
                            queryTime + i * 60 * 60 * 1000L + 3540000L);
                    list.add(bpStatisticsBean);
                }

                List<BloodPressureBean> dayList = bpd.queryByDate(queryTime);
                // Results go into fields, and message 1 makes updateDay read them on the UI
                // thread.
                bps = list;
                bps2 = dayList;
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * The parameter is the same list show just stored in tw. Sums and counts restart at zero on
     * every run.
     */
    private synchronized void queryWeekBp(final List<Long> tw){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                wabs=new ArrayList<>();
                wsumHigh=0;
                wsumLow=0;
                wcount=0;
                for(int i=0;i<tw.size();i++){
                   AvgBpBean avgBpBean= bpd.queryAvgByDate(tw.get(i));
                   if(avgBpBean!=null){
                       int h=avgBpBean.getHighPressure();
                       int l=avgBpBean.getLowPressure();
                       // Days with any zero average still go into wabs for the chart, but are left
                       // out of the sums and count.
                       if(h!=0&&l!=0){
                           wsumHigh+=h;
                           wsumLow+=l;
                           wcount++;
                       }
                       wabs.add(avgBpBean);
                   }
                }
                // Message 2 triggers updateWeek on the UI thread.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Same flow as queryWeekBp over the month's days, with its own fields and message 3.
     */
    private synchronized void queryMonthBp(final List<Long> tm){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                mabs=new ArrayList<>();
                msumHigh=0;
                msumLow=0;
                mcount=0;
                for(int i=0;i<tm.size();i++){
                    AvgBpBean avgBpBean= bpd.queryAvgByDate(tm.get(i));
                    if(avgBpBean!=null){
                        int h=avgBpBean.getHighPressure();
                        int l=avgBpBean.getLowPressure();
                        if(h!=0&&l!=0){
                            msumHigh+=h;
                            msumLow+=l;
                            mcount++;
                        }
                        mabs.add(avgBpBean);
                    }
                }
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    private void shareSuccess() {
        ((HealthDataInfoActivity) getMyActivity()).showSuccessToast(getString(R.string.app_share_success));
    }

    private void shareFail() {
        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_share_fail));
    }

    private void shareCancel() {
        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_share_cancel));
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Share results are routed through the handler so their toasts run on the UI thread. Codes
        // 4, 5 and 6 stand for success, failure and cancel.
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
     * Static with a weak reference so queued messages don't keep a destroyed fragment alive.
     * Messages are dropped once the fragment has been collected.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<BpFragment> weakReference;

        public MyHandler(BpFragment bpFragment){
            weakReference=new WeakReference<BpFragment>(bpFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may already be gone. In that case the message is ignored.
            BpFragment bpFragment=weakReference.get();
            if (bpFragment !=null) {
                switch (msg.what) {
                    case 1:
                        bpFragment.updateDay();
                        break;
                    case 2:
                        bpFragment.updateWeek();
                        break;
                    case 3:
                        bpFragment.updateMonth();
                        break;

                    case 4:
                        bpFragment.shareSuccess();
                        break;
                    case 5:
                        bpFragment.shareFail();
                        break;
                    case 6:
                        bpFragment.shareCancel();
                        break;
                    default:

                        break;
                }
            }
        }
    }
}
