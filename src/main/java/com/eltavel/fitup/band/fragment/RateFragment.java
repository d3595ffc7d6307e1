/*
 * Shows heart-rate data for one day, its week and its month in a pager of 1000 daily pages ending
 * today. The user can pick a date, switch between two chart styles, open related screens and share
 * a screenshot. Setup waits until both onActivityCreated and a visible hint have arrived, then
 * binds views, loads data and adds listeners once per instance. Each page change calls show, which
 * starts background threads over the heart-rate and sleep stores. Their results return to the main
 * thread through MyHandler or posted runnables and are dropped if the shown day, week or month has
 * moved on.
 */
package com.eltavel.fitup.band.fragment;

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
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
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
import com.eltavel.fitup.band.activity.RateInfoDataActivity;
import com.eltavel.fitup.band.activity.RateLandActivity;
import com.eltavel.fitup.band.adapter.RateHeadAdapter;
import com.eltavel.fitup.band.bean.AvgRateBean;
import com.eltavel.fitup.band.bean.HrStatisticsBean;
import com.eltavel.fitup.band.bean.RateHeadBean;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.dao.HeartRateDao;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.mode.DeviceFunction;
import com.eltavel.fitup.setup.activity.HeartRateSettingActivity;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HeartRateLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.RateMonthView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every control wired in addListener and as the Umeng share
 * callback passed to ShareAction in screenShoot.
 */
public class RateFragment extends Fragment implements View.OnClickListener, UMShareListener {

    /**
     * Log tag used by updateWeek and updateMonth; other log calls pass their own tag strings.
     */
    private String tag = "RateFragment";
    private DateMoveView dmv_rate;
    private MyViewPager vp_rate;

    /**
     * 头部布局
     */
    private TextView tv_rate_date, tv_rest_rate, tv_max_rate, tv_min_rate, tv_avg_rate;
    private TextView tv_rate_turn_left, tv_rate_turn_right;
    private ImageButton ib_rate_today, ib_land;

    /**
     * 气泡提示框布局
     */
    private RelativeLayout rl_rate_buoys2;
    private RelativeLayout rl_buoys_info2;
    private TextView tv_rate_begin_time2;
    private TextView tv_rate_end_time2;
    private TextView tv_buoys_max_rate;
    private TextView tv_buoys_min_rate;
    private TextView tv_buoys_avg_rate;

    /**
     * 一天的心率显示
     */
    private HeartRateLeftView hrlv_rate;

    /**
     * 一周的心率显示
     */
    private RateWeekView rwv_week;
    private TextView tv_rate_week_num;

    /**
     * 一月的心率显示
     */
    private RateMonthView rmv_month;
    private TextView tv_rate_month_num;
    private RateWeekView2 rwv_week2;
    private RateMonthView2 rmv_month2;
    /**
     * 底部按钮
     */
    private RadioButton rb_rate_collapse;

    /**
     * 显示更多数据
     */
    private RelativeLayout rl_rate_show_all_data, rl_rate_scope, rl_rate_show_statistics_data;
    private LinearLayout ll_rate_statistics;

    private DateDialog dateDialog;

    /**
     * 右滑空间
     */
    private RateHeadAdapter rateHeadAdapter;
    private ScrollView hsv_rate;
    /**
     * Dates that have heart-rate records, read once in initData and handed to DateDialog through
     * setHasDataList each time the dialog opens.
     */
    private List<String> hasDataList;
    /**
     * Created in initData, or by a query thread if it is still null when that thread runs.
     */
    private HeartRateDao hrd;
    private VisitInfoDao visitInfoDao;
    private UserInfoResultDao userInfoDao;

    /**
     * Date of the page shown, as a dash-separated string whose first two parts are year and month
     * (show splits it that way); updated by the page listener and the date dialog.
     */
    private String curDate;
    private String today;

    /**
     * One bean per pager page, oldest first; the adapter draws from it, and updateDay or
     * updateDay2 write the day's chart data into the entry at the current page.
     */
    private List<RateHeadBean> rateHeadBeanList;
    /**
     * Index of the page to open on, worked out in initPager from curDate.
     */
    private int firstIndex;
    /**
     * Created in initData, so messages and posts can only be sent after loadData has run.
     */
    private MyHandler handler;
    private Activity myActivity;
    /**
     * Set the first time loadData passes its check, so views are bound and listeners added only
     * once per fragment instance.
     */
    private boolean isLoaded;
    private boolean isAdded;
    /**
     * avg, max, min and restRate are written only by MyHandler for message 1 and then read by
     * updateDay2 and the header text.
     */
    private float avg;
    private int max;
    private int min;
    /**
     * Set in onActivityCreated; together with isVisible it gates loadData and the refresh in
     * onResume.
     */
    private boolean isCreate;

    /**
     * Set when a visible hint arrives and never cleared, so onResume keeps refreshing the rate
     * scope once the fragment has been shown.
     */
    private boolean isVisible;
    private int restRate;
    private Dialog shareDialog;
    private TextView btn_change_style;

    /**
     * Only inflates the layout; initView finds the views later through the activity, once the
     * fragment is both created and visible.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_rate, container, false);
    }

    /**
     * Marks the fragment as created and tries to load; if the visible hint has not come yet,
     * loading waits for it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        loadData();
    }

    /**
     * This hint may arrive before onActivityCreated; loadData then returns early, and the later
     * onActivityCreated call does the load.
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
     * Keeps its own reference to the host, returned by getMyActivity and used for contexts, DAOs
     * and the toast calls that cast it to HealthDataInfoActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
    }

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Order matters: initData uses the views bound by initView, and addListener uses the pager
     * list that initData builds.
     */
    private void loadData() {
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    /**
     * Looks views up in the activity's hierarchy, not in this fragment's root, so the layout from
     * onCreateView must already be attached when this runs.
     */
    private void initView() {
        hsv_rate = (ScrollView) getActivity().findViewById(R.id.hsv_rate);
        dmv_rate = (DateMoveView) getActivity().findViewById(R.id.dmv_rate);
        ib_land = (ImageButton) getActivity().findViewById(R.id.ib_land);
        ib_rate_today = (ImageButton) getActivity().findViewById(R.id.ib_rate_today);
        tv_rate_date = (TextView) getActivity().findViewById(R.id.tv_rate_date);

        tv_rate_turn_left = (TextView) getActivity().findViewById(R.id.tv_rate_turn_left);
        tv_rate_turn_right = (TextView) getActivity().findViewById(R.id.tv_rate_turn_right);
        rl_rate_buoys2 = (RelativeLayout) getActivity().findViewById(R.id.rl_rate_buoys2);
        rl_buoys_info2 = (RelativeLayout) getActivity().findViewById(R.id.rl_buoys_info2);
        tv_rate_begin_time2 = (TextView) getActivity().findViewById(R.id.tv_rate_begin_time2);
        tv_rate_end_time2 = (TextView) getActivity().findViewById(R.id.tv_rate_end_time2);
        tv_buoys_max_rate = (TextView) getActivity().findViewById(R.id.tv_buoys_max_rate);
        tv_buoys_min_rate = (TextView) getActivity().findViewById(R.id.tv_buoys_min_rate);
        tv_buoys_avg_rate = (TextView) getActivity().findViewById(R.id.tv_buoys_avg_rate);

        hrlv_rate = (HeartRateLeftView) getActivity().findViewById(R.id.hrlv_rate);
        vp_rate = (MyViewPager) getActivity().findViewById(R.id.vp_rate);
        tv_rest_rate = (TextView) getActivity().findViewById(R.id.tv_rest_rate);
        tv_max_rate = (TextView) getActivity().findViewById(R.id.tv_max_rate);
        tv_min_rate = (TextView) getActivity().findViewById(R.id.tv_min_rate);
        tv_avg_rate = (TextView) getActivity().findViewById(R.id.tv_avg_rate);
        rl_rate_scope = (RelativeLayout) getActivity().findViewById(R.id.rl_rate_scope);
        rl_rate_show_all_data = (RelativeLayout) getActivity().findViewById(R.id.rl_rate_show_all_data);
        rl_rate_show_statistics_data = (RelativeLayout) getActivity().findViewById(R.id.rl_rate_show_statistics_data);
        ll_rate_statistics = (LinearLayout) getActivity().findViewById(R.id.ll_rate_statistics);

        tv_rate_week_num = (TextView) getActivity().findViewById(R.id.tv_rate_week_num);
        rwv_week = (RateWeekView) getActivity().findViewById(R.id.rwv_week);
        rwv_week2 = (RateWeekView2) getActivity().findViewById(R.id.rwv_week2);

        tv_rate_month_num = (TextView) getActivity().findViewById(R.id.tv_rate_month_num);
        rmv_month = (RateMonthView) getActivity().findViewById(R.id.rmv_month);
        rmv_month2 = (RateMonthView2) getActivity().findViewById(R.id.rmv_month2);

        rb_rate_collapse = (RadioButton) getActivity().findViewById(R.id.rb_rate_collapse);
        btn_change_style = (TextView)getActivity().findViewById(R.id.btn_change_style);
    }

    /**
     * setFont comes first because it uses views bound in initView; the handler and the orientation
     * runnable are created here.
     */
    private void initData() {
        setFont();
        handler = new MyHandler(this);
        dmv_rate.setVisibility(View.VISIBLE);
        rl_rate_buoys2.setVisibility(View.INVISIBLE);
        runnable = new MyRunnable(this);

        // With stored style 1 the second week and month charts are shown and the switch shows the
        // app_use_old text; any other value shows the first charts and the app_use_new text.
        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
            rwv_week.setVisibility(View.INVISIBLE);
            rwv_week2.setVisibility(View.VISIBLE);

            rmv_month.setVisibility(View.INVISIBLE);
            rmv_month2.setVisibility(View.VISIBLE);
            String useOld = getString(R.string.app_use_old);
            SpannableString spannableString = new SpannableString(useOld);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The underline covers the whole label, from index 0 to its length.
            spannableString.setSpan(underlineSpan, 0, useOld.length(), 0);
            btn_change_style.setText(spannableString);
        } else {
            rwv_week.setVisibility(View.VISIBLE);
            rwv_week2.setVisibility(View.INVISIBLE);

            rmv_month.setVisibility(View.VISIBLE);
            rmv_month2.setVisibility(View.INVISIBLE);
            String useNew = getString(R.string.app_use_new);
            SpannableString spannableString = new SpannableString(useNew);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, 0, useNew.length(), 0);
            btn_change_style.setText(spannableString);
        }

        today = DateUtil.getTodayDate();
        // The host may pass a date to open on; a missing or empty value falls back to today.
        // getArguments must be non-null here.
        String date = getArguments().getString("date");
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }
        if (hrd == null) {
            hrd = new HeartRateDao(getMyActivity());
        }
        // Read once per load, so later openings of the date dialog reuse this list.
        hasDataList = hrd.queryHasDataDate();
        initPager();
        // Draws the first page directly: setCurrentItem in initPager runs before addListener adds
        // the page listener, so it does not call show.
        show(rateHeadBeanList.get(firstIndex));
    }

    /**
     * Builds 1000 pages: index 0 is 999 days before today and index 999 is today. A curDate three
     * days back is matched at i = 3, giving firstIndex 999 - 3 = 996. A curDate outside this range
     * leaves firstIndex at 999, so the pager opens on today while curDate keeps the requested
     * value.
     */
    private void initPager() {
        /**
         * 右滑空间
         */
        rateHeadBeanList = new ArrayList<>();
        int count = 999;
        firstIndex = 999;
        for (int i = count; i >= 0; i--) {
            RateHeadBean rateHeadBean = new RateHeadBean();
            String cd = DateUtil.getDateByDate(today, -i);
            rateHeadBean.setDate(cd);
            if (curDate != null && curDate.equals(cd)) {
                firstIndex = count - i;
            }
            rateHeadBeanList.add(rateHeadBean);
        }
        // The two listeners serve the two day-chart styles the adapter can draw. Each hides the
        // date strip and shows the bubble at x with the touched interval's figures; a negative
        // position brings the strip back.
        rateHeadAdapter = new RateHeadAdapter(getMyActivity(), rateHeadBeanList, new HeartRateTouchView.TouchListener() {

            @Override
            public void onTouch(int position, long beginTime, int avgRate, int maxRate, int minRate, float x) {
                if (position < 0) {
                    dmv_rate.setVisibility(View.VISIBLE);
                    rl_rate_buoys2.setVisibility(View.INVISIBLE);
                } else {
                    dmv_rate.setVisibility(View.INVISIBLE);
                    rl_rate_buoys2.setVisibility(View.VISIBLE);

                    tv_rate_begin_time2.setText(DateUtil.formatHm(beginTime));
                    // The first listener's interval is 10 minutes (600000 ms), matching the 144
                    // ten-minute buckets that queryDayRate builds for style 0.
                    tv_rate_end_time2.setText(DateUtil.formatHm(beginTime + 600000));
                    tv_buoys_max_rate.setText("" + maxRate);
                    tv_buoys_min_rate.setText("" + minRate);
                    tv_buoys_avg_rate.setText("" + avgRate);

                    rl_buoys_info2.setTranslationX(x);
                }
            }
        }, new HeartRateTouchView3.TouchListener() {
            @Override
            public void onTouch(int position, long beginTime, int maxRate, int minRate, int avgRate,float x) {
                if (position < 0) {
                    dmv_rate.setVisibility(View.VISIBLE);
                    rl_rate_buoys2.setVisibility(View.INVISIBLE);
                } else {
                    dmv_rate.setVisibility(View.INVISIBLE);
                    rl_rate_buoys2.setVisibility(View.VISIBLE);

                    tv_rate_begin_time2.setText(DateUtil.formatHm(beginTime));
                    // Here the interval is one hour (3600000 ms), matching the 24 hourly buckets
                    // of style 1.
                    tv_rate_end_time2.setText(DateUtil.formatHm(beginTime + 3600000));
                    tv_buoys_max_rate.setText("" + maxRate);
                    tv_buoys_min_rate.setText("" + minRate);
                    tv_buoys_avg_rate.setText("" + avgRate);

                    rl_buoys_info2.setTranslationX(x);
                }
            }
        });
        vp_rate.setAdapter(rateHeadAdapter);
        vp_rate.setCurrentItem(firstIndex);
    }

    /**
     * Applies one medium typeface to the header figures and the week number; the month label keeps
     * its default font.
     */
    private void setFont() {
        tv_rest_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_max_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_min_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_avg_rate.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_rate_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }

    /**
     * Week chart state: the first day's label, plus the scale bounds and the sum and count of days
     * with data. The queryWeekRate result sets these on the main thread and updateWeek reads them.
     */
    private String weekFirstDay = "";
    private float wMax = 100;
    private float wMin = 60;
    private float wsum;
    private int wcount;

    /**
     * Month chart state, set from the queryMonthRate result and read by updateMonth in the same
     * way as the week fields.
     */
    private String monthFirstDay = "";
    private float mMax = 100;
    private float mMin = 60;
    private float msum;
    private int mcount;

    /**
     * Refreshes everything for one day. The header arrows and date always update and a new day
     * query always starts. The week and month queries run only when the day falls outside the
     * cached tw or tm day lists.
     */
    private void show(RateHeadBean rateHeadBean) {
        String date = rateHeadBean.getDate();

        // On today the forward arrow is greyed and disabled and the jump-to-today button is
        // hidden. For earlier days both are active, and a later day would disable the arrow again.
        if (date.equals(today)) {
            ib_rate_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_rate_turn_right.setEnabled(false);
        } else {
            ib_rate_today.setVisibility(View.VISIBLE);
            tv_rate_turn_right.setVisibility(View.VISIBLE);
            long cDate = DateUtil.getDate(date);
            long tDate = DateUtil.getDate(today);
            if (cDate < tDate) {
                SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn);
                tv_rate_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_rate_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_rate_turn_right.setEnabled(false);
            }
        }

        tv_rate_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        queryDayRate(date);

        // tw holds the day timestamps of the week last queried. A later date in the same week is
        // matched by contains against DateUtil.getDate of that date and does not query again.
        if (tw == null) {
            int week = DateUtil.getWeekNum(date);
            tv_rate_week_num.setText("" + week);
            tw = DateUtil.getWeekDate(date);

            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekRate(tw);
            } else {
                // When there are no week days, only the first week chart is cleared, with average
                // 0 and a scale of 120 down to 40.
                rwv_week.setData(null, "", 0, 120, 40);
            }
        } else {
            Long sd = DateUtil.getDate(date);
            if (!tw.contains(sd)) {
                int week = DateUtil.getWeekNum(date);
                tv_rate_week_num.setText("" + week);
                tw = DateUtil.getWeekDate(date);

                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekRate(tw);
                } else {
                    rwv_week.setData(null, "", 0, 120, 40);
                }
            }
        }

        if (tm == null) {
            // The month label is the year and month parts of the date, joined by a dash.
            String[] data = date.split("-");
            String m = data[0] + "-" + data[1];
            tv_rate_month_num.setText(m);
            tm = DateUtil.getMonthDate(date);

            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthRate(tm);
            } else {
                // An empty month clears both month charts to the default 120 to 40 scale.
                rmv_month.setData(null, "", 0, 120, 40);
                rmv_month2.setData(null, "", 120, 40);
            }
        } else {
            Long sd = DateUtil.getDate(date);
            if (!tm.contains(sd)) {
                String[] data = date.split("-");
                String m = data[0] + "-" + data[1];
                tv_rate_month_num.setText(m);
                tm = DateUtil.getMonthDate(date);

                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthRate(tm);
                } else {
                    rmv_month.setData(null, "", 0, 120, 40);
                    rmv_month2.setData(null, "", 120, 40);
                }
            }
        }
    }

    private void addListener() {
        // Gestures on the date strip step the pager; tap and date selection on the strip do
        // nothing.
        dmv_rate.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int type, int index, int position) {

            }

            @Override
            public void onLeftMove() {
                // Moving left goes back one day, like the left arrow.
                if (tv_rate_turn_left.isEnabled()) {
                    int currentItem = vp_rate.getCurrentItem();
                    if (currentItem > 0) {
                        currentItem--;
                        vp_rate.setCurrentItem(currentItem);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Moves one page forward without going past the last index; it checks the same
                // left-arrow enabled state as onLeftMove.
                if (tv_rate_turn_left.isEnabled()) {
                    int currentItem = vp_rate.getCurrentItem();
                    if (currentItem < rateHeadBeanList.size() - 1) {
                        currentItem++;
                        vp_rate.setCurrentItem(currentItem);
                    }
                }
            }

            @Override
            public void onClick() {

            }
        });
        tv_rate_date.setOnClickListener(this);
        ib_land.setOnClickListener(this);
        tv_rate_turn_left.setOnClickListener(this);
        tv_rate_turn_right.setOnClickListener(this);
        ib_rate_today.setOnClickListener(this);
        // Every page change updates curDate and calls show, whether it comes from a swipe, the
        // arrows, the dialog or the today button. Each call starts a new day query.
        vp_rate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                RateHeadBean rateHeadBean = rateHeadBeanList.get(position);
                curDate = rateHeadBean.getDate();
                show(rateHeadBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rl_rate_show_all_data.setOnClickListener(this);
        rl_rate_scope.setOnClickListener(this);
        rl_rate_show_statistics_data.setOnClickListener(this);
        rb_rate_collapse.setOnClickListener(this);
        btn_change_style.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_rate_date:
                // An empty curDate falls back to today for the dialog's selected date.
                String date = curDate;
                if (date.isEmpty()) {
                    date = today;
                }
                showDateDialog(date, hasDataList);
                break;
            case R.id.tv_rate_turn_left:
                int currentItem = vp_rate.getCurrentItem();
                if (currentItem > 0) {
                    currentItem--;
                    vp_rate.setCurrentItem(currentItem);
                }
                break;
            case R.id.tv_rate_turn_right:
                currentItem = vp_rate.getCurrentItem();
                if (currentItem < rateHeadBeanList.size() - 1) {
                    currentItem++;
                    vp_rate.setCurrentItem(currentItem);
                }
                break;
            case R.id.rl_rate_scope:
                intent = new Intent();
                intent.setClass(getMyActivity(), HeartRateSettingActivity.class);
                // The flag tells the settings screen whether the connected device reports
                // heart-rate warning support. No device data, or any status other than SUPPORT,
                // sends false.
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (deviceFunction != null) {
                    EFunctionStatus mEFunctionStatus = deviceFunction.getHeartWaring();
                    if (mEFunctionStatus != null && mEFunctionStatus == EFunctionStatus.SUPPORT) {
                        intent.putExtra("rateWarnFlag", true);
                    } else {
                        intent.putExtra("rateWarnFlag", false);
                    }
                } else {
                    intent.putExtra("rateWarnFlag", false);
                }
                startActivity(intent);
                break;
            case R.id.ib_land:
                // Opens the landscape chart for the current day, passing the last rounded
                // orientation and the maximum rate resolved by queryRateScope.
                intent = new Intent();
                intent.setClass(getMyActivity(), RateLandActivity.class);
                intent.putExtra("date", curDate);
                intent.putExtra("orientation", newOrientation);
                int mRate = maxRate;
                intent.putExtra("maxRate", mRate);
                startActivity(intent);
                break;
            case R.id.ib_rate_today:
                // The last page is today; the page listener then calls show for it.
                vp_rate.setCurrentItem(rateHeadBeanList.size() - 1);
                break;
            case R.id.rl_rate_show_all_data:
                MobclickAgent.onEvent(getMyActivity(), "hr_showAll");
                intent = new Intent();
                intent.setClass(getMyActivity(), RateInfoDataActivity.class);
                intent.putExtra("date", curDate);
                startActivity(intent);
                break;
            case R.id.rl_rate_show_statistics_data:
                MobclickAgent.onEvent(getMyActivity(), "hr_showMore");
                // Expands the statistics block and hides its expand row; the rb_rate_collapse case
                // reverses this.
                rl_rate_show_statistics_data.setVisibility(View.GONE);
                ll_rate_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_rate_collapse:
                rl_rate_show_statistics_data.setVisibility(View.VISIBLE);
                ll_rate_statistics.setVisibility(View.GONE);
                break;
            case R.id.btn_change_style:
                // Toggles the stored style between 0 and 1, informs the adapter, swaps which week
                // and month charts are visible and relabels the switch. updateWeek and updateMonth
                // already feed both chart kinds, so only their visibility changes here.
                if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                    SpUtil.setRateStyle(getMyActivity(), 0);
                    rateHeadAdapter.setRateStyle(0);
                    
                    rwv_week.setVisibility(View.VISIBLE);
                    rwv_week2.setVisibility(View.INVISIBLE);

                    rmv_month.setVisibility(View.VISIBLE);
                    rmv_month2.setVisibility(View.INVISIBLE);
                    String useOld = getString(R.string.app_use_new);
                    SpannableString spannableString = new SpannableString(useOld);
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    spannableString.setSpan(underlineSpan, 0, useOld.length(), 0);
                    btn_change_style.setText(spannableString);
                } else {
                    SpUtil.setRateStyle(getMyActivity(), 1);
                    rateHeadAdapter.setRateStyle(1);
                    MobclickAgent.onEvent(getMyActivity(), "hr_newVersion");

                    rwv_week.setVisibility(View.INVISIBLE);
                    rwv_week2.setVisibility(View.VISIBLE);

                    rmv_month.setVisibility(View.INVISIBLE);
                    rmv_month2.setVisibility(View.VISIBLE);

                    String useNew = getString(R.string.app_use_old);
                    SpannableString spannableString = new SpannableString(useNew);
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    spannableString.setSpan(underlineSpan, 0, useNew.length(), 0);
                    btn_change_style.setText(spannableString);
                }
                // The switch stays disabled until message 1 for the current day arrives; that
                // message comes from the fresh day query started by show below.
                btn_change_style.setEnabled(false);
                show(rateHeadBeanList.get(vp_rate.getCurrentItem()));
                break;
        }
    }

    /**
     * Re-reads maxRate from the stored profile on each resume, once the fragment has been created
     * and shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isCreate && isVisible) {
            queryRateScope();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message and posted runnable on this
     * handler. That includes queued week and month results and a delayed orientation check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rwv_week != null) {
            rwv_week.release();
        }
        if (rmv_month != null) {
            rmv_month.release();
        }
    }

    /**
     * Builds the dialog and its listener once; later calls only refresh its data list and selected
     * date before showing it.
     */
    private void showDateDialog(String curDate, List<String> hasDataList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    long cDate = DateUtil.getDate(date);
                    long tDate = DateUtil.getDate(today);
                    // result is 1 for today or an earlier date and -1 for a future date; a future
                    // date gets the no-data toast.
                    int result = (cDate <= tDate) ? 1 : (cDate > tDate ? -1 : 0);
                    if (result == 1) {
                        // Searches all 1000 pages in order; a date older than the first page is
                        // not found and also gets the no-data toast.
                        int index = -1;
                        for (int i = 0; i < rateHeadBeanList.size(); i++) {
                            RateHeadBean rateHeadBean = rateHeadBeanList.get(i);
                            String cd = rateHeadBean.getDate();
                            if (cd.equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            RateFragment.this.curDate = date;
                            vp_rate.setCurrentItem(index);
                            RateHeadBean rateHeadBean = rateHeadBeanList.get(index);
                            // Calls show directly, besides the page listener's call when
                            // setCurrentItem changes the page.
                            show(rateHeadBean);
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
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * Saves a bitmap of the whole scroll view as a PNG in a share folder on external storage,
     * replacing any earlier file, then shares it. With more set, the system chooser is used;
     * otherwise Umeng's ShareAction sends the file to platform with this fragment as callback.
     */
    private void screenShoot(final SHARE_MEDIA platform, boolean more) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String filePath = path + "rateShare" + ".png";

        File shareDirFile = new File(path);
        if (!shareDirFile.exists()) {
            shareDirFile.mkdirs();
        }

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // A null bitmap result counts as a failed capture and shows only the failure toast.
            if (ScreenShootUtil.getScrollViewBitmap(hsv_rate, filePath) != null) {
                if (more) {
                    Intent shareIntent = new Intent();
                    Uri uri;
                    // From API 24 on, a file URI inside an intent throws FileUriExposedException,
                    // so a FileProvider content URI with a read grant is used instead.
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    new ShareAction(getMyActivity())
                            .setPlatform(platform)
                            .withMedia(new UMImage(getMyActivity(), new File(filePath)))
                            .setCallback(this)
                            .share();
                }
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any exception while creating or sharing the file ends in the same failure toast as a
            // failed capture.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    /**
     * The share callbacks send messages 4, 5 and 6, so MyHandler shows the success, failure or
     * cancel toast.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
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
     * Holds the fragment weakly, so queued messages do not keep it alive; a message that arrives
     * after the fragment is collected is ignored. It is created in initData without a looper
     * argument and so runs on the looper of the thread that created it.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<RateFragment> rateFragmentWeakReference;

        MyHandler(RateFragment rateFragment) {
            rateFragmentWeakReference = new WeakReference<>(rateFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RateFragment rateFragment = rateFragmentWeakReference.get();
            if (rateFragment != null) {
                switch (msg.what) {
                    case 1:
                        //一天心率UI更新
                        // A result for a day that is no longer the page shown is dropped.
                        Object[] result = (Object[]) msg.obj;
                        if (!result[1].equals(rateFragment.rateHeadBeanList.get(rateFragment.vp_rate.getCurrentItem()).getDate())) {
                            break;
                        }
                        // arg1 and arg2 carry the day's max and min; obj carries the bucket list,
                        // the date, the average and the rest rate, in that order.
                        rateFragment.max = msg.arg1;
                        rateFragment.min = msg.arg2;
                        rateFragment.avg = (Float) result[2];
                        rateFragment.restRate = (Integer) result[3];
                        // The stored style at handling time picks which updater draws the list.
                        if (SpUtil.getRateStyle(rateFragment.getMyActivity().getApplicationContext()) == 1) {
                            rateFragment.updateDay2((List<HrStatisticsBean>) result[0]);
                        } else {
                            rateFragment.updateDay((List<HrStatisticsBean>) result[0]);
                        }
                        // Re-enables the style switch that onClick disabled.
                        rateFragment.btn_change_style.setEnabled(true);
                        break;
                    case 2:
                        //一周心率UI更新
                        rateFragment.updateWeek((List<AvgRateBean>) msg.obj);
                        break;
                    case 3:
                        //一月心率UI更新
                        rateFragment.updateMonth((List<AvgRateBean>) msg.obj);
                        break;
                    case 4:
                        rateFragment.shareSuccess();
                        break;
                    case 5:
                        rateFragment.shareFail();
                        break;
                    case 6:
                        rateFragment.shareCancel();
                        break;
                }
            }
        }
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

    /**
     * Public entry for the host to start sharing; it does nothing before onAttach. The dialog is
     * built once. Each choice dismisses it and captures a screenshot for its platform, except
     * Telegram, Line and Skype, which only dismiss.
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

    /**
     * Resolves the maximum heart rate: a positive stored value wins, otherwise 220 minus the age
     * from the birthday, so age 30 gives 190. Signed-in user info is tried first and visitor info
     * is the fallback. If neither exists, maxRate keeps its previous value.
     */
    private void queryRateScope() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoResultDao(getMyActivity());
        }
        UserInfoResultBean userInfoResultBean = userInfoDao.query();
        if (userInfoResultBean != null) {
            UserInfo userInfo = userInfoResultBean.getUserinfo();
            if (userInfo != null) {
                int maxRate = userInfo.getMaxRate();
                this.maxRate = maxRate > 0 ? maxRate : (220 - DateUtil.getAge(userInfo.getBirthday()));
            } else {
                //   userInfo为null的话去读取VisitInfo的信息
                if (visitInfoDao == null) {
                    visitInfoDao = new VisitInfoDao(getMyActivity());
                }
                VisitInfo visitInfo = visitInfoDao.query();
                if (visitInfo != null) {
                    int maxRate = visitInfo.getMaxRate();
                    this.maxRate = maxRate > 0 ? maxRate : (220 - DateUtil.getAge(visitInfo.getBirthday()));
                }
            }
        } else {
            //   userInfoResultBean为null的话去读取VisitInfo的信息
            if (visitInfoDao == null) {
                visitInfoDao = new VisitInfoDao(getMyActivity());
            }
            VisitInfo visitInfo = visitInfoDao.query();
            if (visitInfo != null) {
                int maxRate = visitInfo.getMaxRate();
                this.maxRate = maxRate > 0 ? maxRate : (220 - DateUtil.getAge(visitInfo.getBirthday()));
            }
        }
    }

    private SleepDataDao sleepDao;

    /**
     * synchronized only guards starting the thread; the query itself runs unsynchronized, so quick
     * page swipes can run several queries at once and their results arrive in any order. The
     * results travel in message 1 and are applied only while their day is the page shown.
     */
    private synchronized void queryDayRate(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }

                // Day start in milliseconds; the max, min, average and every bucket are counted
                // from it.
                long startTime = DateUtil.getDate(date);
                // max, min, avg and restRate reach the fields read by updateDay/updateDay2 only
                // through message 1.
                int max = hrd.queryMaxByDate(startTime);
                int min = hrd.queryMinByDate(startTime);
                float avg = hrd.queryAvgByDate(startTime);

                //先找前一天的睡眠时间段，若为空，取0:00-7:00代替
                if (sleepDao == null) {
                    sleepDao = new SleepDataDao(getMyActivity());
                }
                List<SleepDataBean> sleepDataBeanList = sleepDao.queryByDate(DateUtil.getDate(DateUtil.getDateByDate(date, -1)));
                long begin1 = DateUtil.getDate(date);
                long end1 = begin1 + 25200000;
                // When sleep records exist, the window runs from the first record's sleepDown to
                // the last record's sleepUp.
                if (sleepDataBeanList != null && sleepDataBeanList.size() > 0) {
                    SleepDataBean sleepDataBean_begin = sleepDataBeanList.get(0);
                    SleepDataBean sleepDataBean_end = sleepDataBeanList.get(sleepDataBeanList.size() - 1);
                    begin1 = sleepDataBean_begin.getSleepDown();
                    end1 = sleepDataBean_end.getSleepUp();
                }
                // The rest rate is the average over that window, rounded; for example 61.6 becomes
                // 62.
                int restRate = Math.round(hrd.queryAvgByTime(begin1, end1));

                // Style 1 uses 24 hourly buckets from the day start, each ending 59 minutes in,
                // and keeps every non-null result, even one with an average of 0. Style 0 uses 144
                // ten-minute buckets that end 9 minutes in and keeps only those with a positive
                // average.
                if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                    List<HrStatisticsBean> statisticsBeanList2 = new ArrayList<>();
                    for (int i = 0; i < 24; i++) {
                        // The L suffix makes the multiply long; at i = 23 the offset is 82,800,000
                        // ms.
                        long begin = startTime + i * 60 * 60 * 1000L;
                        long end = begin + 59 * 60 * 1000L;
                        HrStatisticsBean hrStatisticsBean = hrd.queryStatistics(begin, end);
                        if (hrStatisticsBean != null) {
                            int avgHr = hrStatisticsBean.getAvgHr();
                            statisticsBeanList2.add(hrStatisticsBean);
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = max;
                    message.arg2 = min;
                    message.obj = new Object[]{statisticsBeanList2, date, avg, restRate};
                    handler.sendMessage(message);
                }else{
                    List<HrStatisticsBean> statisticsBeanList = new ArrayList<>();
                    for (int i = 0; i < 144; i++) {
                        // This product stays int; at i = 143 it is 85,800,000 ms, within int
                        // range.
                        long begin = startTime + i * 10 * 60 * 1000;
                        long end = begin + 9 * 60 * 1000;
                        HrStatisticsBean hrStatisticsBean = hrd.queryStatistics(begin, end);
                        if (hrStatisticsBean != null && hrStatisticsBean.getAvgHr() > 0) {
                            statisticsBeanList.add(hrStatisticsBean);
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = max;
                    message.arg2 = min;
                    message.obj = new Object[]{statisticsBeanList, date, avg, restRate};
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private List<Long> tw;

    /**
     * Queries each day of the week on a background thread, builds one bean per day with its rate
     * list, and posts the result to the main thread.
     */
    private synchronized void queryWeekRate(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }

                final List<AvgRateBean> averageRateBeanList = new ArrayList<>();
                // Totals are kept locally and copied to the fields read by updateWeek on the main
                // thread, only while this week is still the one shown.
                float max = 100;
                float min = 60;
                float sum = 0;
                int count = 0;
                for (int i = 0; i < tw.size(); i++) {
                    AvgRateBean avgRateBean = hrd.queryAvgRateByDate(tw.get(i));
                    // queryAvgRateByDate's result is used without a null check, so it must return
                    // a bean for every day.
                    avgRateBean.setRates(hrd.queryRates(tw.get(i)));
                    averageRateBeanList.add(avgRateBean);
                    float at = avgRateBean.getAvgRate();
                    // Only days with a positive average move the bounds and the count. Days
                    // averaging 72 and 80 with no others give sum 152 and count 2, so updateWeek
                    // shows 76.
                    if (at > 0) {
                        max = Math.max(max, avgRateBean.getMaxRate());
                        min = Math.min(min, avgRateBean.getMinRate());
                        sum += at;
                        count++;
                    }
                }

                final float fMax = max, fMin = min, fSum = sum;
                final int fCount = count;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // tw here is the parameter; the identity check drops results for a week
                        // list that show has since replaced.
                        if (tw == RateFragment.this.tw) {
                            wMax = fMax;
                            wMin = fMin;
                            wsum = fSum;
                            wcount = fCount;
                            updateWeek(averageRateBeanList);
                        }
                    }
                });
            }
        }).start();
    }

    private List<Long> tm;

    /**
     * Same flow as queryWeekRate, over the month's day list, posting to updateMonth.
     */
    private synchronized void queryMonthRate(final List<Long> tm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                final List<AvgRateBean> monthAvgRateBeanList = new ArrayList<>();
                // Same local totals as the week query, applied to every day returned for the
                // month.
                float max = 100;
                float min = 60;
                float sum = 0;
                int count = 0;
                for (int i = 0; i < tm.size(); i++) {
                    AvgRateBean avgRateBean = hrd.queryAvgRateByDate(tm.get(i));
                    avgRateBean.setRates(hrd.queryRates(tm.get(i)));
                    monthAvgRateBeanList.add(avgRateBean);
                    float at = avgRateBean.getAvgRate();
                    if (at > 0) {
                        max = Math.max(max, avgRateBean.getMaxRate());
                        min = Math.min(min, avgRateBean.getMinRate());
                        sum += at;
                        count++;
                    }
                }

                final float fMax = max, fMin = min, fSum = sum;
                final int fCount = count;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if show has since replaced the month list.
                        if (tm == RateFragment.this.tm) {
                            mMax = fMax;
                            mMin = fMin;
                            msum = fSum;
                            mcount = fCount;
                            updateMonth(monthAvgRateBeanList);
                        }
                    }
                });
            }
        }).start();
    }

    private MyRunnable runnable;

    /**
     * Weakly held task for the delayed orientation check, so a pending post does not keep the
     * fragment alive.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<RateFragment> rateFragmentWeakReference;

        MyRunnable(RateFragment rateFragment) {
            rateFragmentWeakReference = new WeakReference<>(rateFragment);
        }

        @Override
        public void run() {
            RateFragment rateFragment = rateFragmentWeakReference.get();
            if (rateFragment != null) {
                rateFragment.checkOrientation();
            }
        }
    }

    /**
     * onDelay is true while an orientation check is pending. changed is set if the device leaves
     * the starting angle or reports unknown during the wait, and that stops the launch.
     */
    private boolean onDelay = false;
    private boolean changed = false;

    /**
     * Opens the landscape chart only if nothing changed during the one-second wait; either way it
     * clears onDelay so a new check can start.
     */
    private void checkOrientation() {
        if (!changed) {
            Activity activity = getMyActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, RateLandActivity.class);
                intent.putExtra("date", curDate);
                intent.putExtra("orientation", newOrientation);
                int maxRate1 = maxRate;
                intent.putExtra("maxRate", maxRate1);
                startActivity(intent);
            }
        }
        onDelay = false;
    }

    /**
     * preOrientation is the rounded angle that started the last check; newOrientation is the
     * latest rounded angle, also sent to the landscape screen.
     */
    private int preOrientation = -1;
    private int newOrientation;
    private AlbumOrientationEventListener orientionListener;

    /**
     * Starting value until queryRateScope resolves one.
     */
    private int maxRate = 190;

    /**
     * Turns raw sensor angles into quarter turns. On 90 or 270 it schedules checkOrientation one
     * second later, which opens the landscape screen if the device is still held that way.
     */
    private class AlbumOrientationEventListener extends OrientationEventListener {


        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation1) {
            int orientation = orientation1;
            Logger.i("RateFragment", "orientation=" + orientation);
            // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies
            // flat; during a pending check it cancels the launch.
            if (orientation == -1) {
                if (onDelay) {
                    changed = true;
                }
                return;
            }
            // Snaps to a quarter turn 30 degrees early. 65 gives 95 / 90 * 90 = 90, 59 gives 0,
            // and 340 gives 360 % 360 = 0.
            int origin = (orientation + 30) / 90 * 90 % 360;
            Logger.i("RateFragment", "orat=" + origin);

            newOrientation = origin;
            // && binds tighter than ||, so 90 starts a check only when none is pending, while each
            // 270 reading starts one and posts the runnable again.
            if ((!onDelay && newOrientation == 90) || newOrientation == 270) {
                changed = false;
                onDelay = true;
                preOrientation = newOrientation;
                handler.postDelayed(runnable, 1 * 1000L);
            }

            // Right after a check starts the two angles are equal; a later reading at a different
            // angle marks the check as changed.
            if (newOrientation != preOrientation) {
                changed = true;
            }
        }
    }

    /**
     * Widens the bounds to multiples of 10 with 20 of margin: mMax 135 gives (13 + 2) * 10 = 150
     * and mMin 58 gives (5 - 2) * 10 = 30. The average is truncated to an int; with no data both
     * charts are cleared to 120 down to 40.
     */
    private void updateMonth(List<AvgRateBean> monthAvgRateBeanList) {
        Logger.i(tag, "mcount  = " + mcount);
        if (mcount > 0) {
            float ma = msum / mcount;
            int max = (int) mMax / 10 + 2;
            max *= 10;
            int min = (int) mMin / 10 - 2;
            min *= 10;
            rmv_month.setData(monthAvgRateBeanList, monthFirstDay, (int) (ma), max, min);
            rmv_month2.setData(monthAvgRateBeanList, monthFirstDay, max, min);
        } else {
            rmv_month.setData(null, monthFirstDay, 0, 120, 40);
            rmv_month2.setData(null, monthFirstDay, 120, 40);
        }
    }

    /**
     * Same scale rule as updateMonth; because the week bounds start at 100 and 60, a week with
     * data gets a scale of at least 120 down to 40.
     */
    private void updateWeek(List<AvgRateBean> averageRateBeanList) {
        Logger.i(tag, "wcount  = " + wcount);
        if (wcount > 0) {
            float wa = wsum / wcount;
            int max = (int) wMax / 10 + 2;
            max *= 10;
            int min = (int) wMin / 10 - 2;
            min *= 10;
            rwv_week.setData(averageRateBeanList, weekFirstDay, (int) (wa), max, min);
            rwv_week2.setData(averageRateBeanList, weekFirstDay, max, min);
        } else {
            rwv_week.setData(null, weekFirstDay, 0, 120, 40);
            rwv_week2.setData(null, weekFirstDay, 120, 40);
        }
    }

    //新版本
    private void updateDay2(List<HrStatisticsBean> statisticsBeanList) {
        // Style 1 day update: the day's max, min and avg from message 1 set the scale, and
        // together with the bucket list they are written into the current page's bean before the
        // pager redraws. For example, max 142 and min 55 give (14 + 2) * 10 = 160 and (5 - 2) * 10
        // = 30.
        rateHeadAdapter.setRateStyle(1);
        if (statisticsBeanList == null) {
            hrlv_rate.setData(160, 40, 0, false);
            RateHeadBean rateHeadBean = rateHeadBeanList.get(vp_rate.getCurrentItem());
            rateHeadBean.setAvg(0);
            rateHeadBean.setMax(160);
            rateHeadBean.setMin(40);
            rateHeadBean.setHrStatisticsBeanList(null);
            rateHeadBean.setHighestRate(maxRate);
            rateHeadAdapter.notifyDataSetChanged();
        } else {
            // Max and min both 0 means the day had no readings, so the default 160 to 40 scale is
            // used while the list is still kept.
            if (max == 0 && min == 0) {
                hrlv_rate.setData(160, 40, 0, false);
                RateHeadBean rateHeadBean = rateHeadBeanList.get(vp_rate.getCurrentItem());
                rateHeadBean.setAvg(0);
                rateHeadBean.setMax(160);
                rateHeadBean.setMin(40);
                rateHeadBean.setHrStatisticsBeanList(statisticsBeanList);
                rateHeadBean.setHighestRate(maxRate);
                rateHeadAdapter.notifyDataSetChanged();
            } else {
                // These locals shadow the fields only inside this block.
                int max = this.max / 10 + 2;
                max *= 10;
                int min = this.min / 10 - 2;
                min *= 10;
                hrlv_rate.setData(max, min, (int) (avg), false);
                RateHeadBean rateHeadBean = rateHeadBeanList.get(vp_rate.getCurrentItem());
                rateHeadBean.setAvg(avg);
                rateHeadBean.setMax(max);
                rateHeadBean.setMin(min);
                rateHeadBean.setHrStatisticsBeanList(statisticsBeanList);
                rateHeadBean.setHighestRate(maxRate);
                rateHeadAdapter.notifyDataSetChanged();
            }
        }
        Logger.i("maxRate", "maxRate=" + maxRate);

        // A rest rate of 0 or less shows as "--".
        if (restRate > 0) {
            tv_rest_rate.setText("" + restRate);
        } else {
            tv_rest_rate.setText("--");
        }
        // The header shows the raw field values, not the widened scale.
        tv_max_rate.setText("" + max);
        tv_min_rate.setText("" + min);
        tv_avg_rate.setText("" + ((int) avg));
    }

    //老版本
    private void updateDay(List<HrStatisticsBean> statisticsBeanList) {
        // Style 0 day update: works out max, min and average from the bucket averages instead of
        // using the query's figures, then sets the scale, the page bean and the header.
        rateHeadAdapter.setRateStyle(0);
        if (statisticsBeanList == null) {
            hrlv_rate.setData(160, 40, 0, false);
            RateHeadBean rateHeadBean = rateHeadBeanList.get(vp_rate.getCurrentItem());
            rateHeadBean.setAvg(0);
            rateHeadBean.setMax(160);
            rateHeadBean.setMin(40);
            rateHeadBean.setHrStatisticsBeanList(null);
            rateHeadBean.setHighestRate(maxRate);
            rateHeadAdapter.notifyDataSetChanged();
            tv_max_rate.setText("0");
            tv_min_rate.setText("0");
            tv_avg_rate.setText("0");
        } else {
            int max = 0;
            int min = 0;
            int sum = 0;
            int count = 0;
            for (HrStatisticsBean hrStatisticsBean : statisticsBeanList) {
                int hr = hrStatisticsBean.getAvgHr();
                if (hr > 0) {
                    // Both being 0 means no positive bucket has been seen yet, so the first one
                    // sets both. Buckets 70, 90 and 65 give max 90, min 65 and average 225 / 3 =
                    // 75.
                    if (max == 0 && min == 0) {
                        max = min = hr;
                    } else {
                        max = Math.max(max, hr);
                        min = Math.min(min, hr);
                    }
                    sum += hr;
                    count++;
                }
            }
            if (count == 0) {
                hrlv_rate.setData(160, 40, 0, false);
                RateHeadBean rateHeadBean = rateHeadBeanList.get(vp_rate.getCurrentItem());
                rateHeadBean.setAvg(0);
                rateHeadBean.setMax(160);
                rateHeadBean.setMin(40);
                rateHeadBean.setHrStatisticsBeanList(statisticsBeanList);
                // With no positive buckets the bean's highest rate is 160; with data it is the
                // highest bucket average rather than maxRate.
                rateHeadBean.setHighestRate(160);
                rateHeadAdapter.notifyDataSetChanged();
            } else {
                int avg = sum / count;
                int maxScope = max / 10 + 2;
                maxScope *= 10;
                int minScope = min / 10 - 2;
                minScope *= 10;
                hrlv_rate.setData(maxScope, minScope, avg, false);
                RateHeadBean rateHeadBean = rateHeadBeanList.get(vp_rate.getCurrentItem());
                rateHeadBean.setAvg(avg);
                rateHeadBean.setMax(maxScope);
                rateHeadBean.setMin(minScope);
                rateHeadBean.setHrStatisticsBeanList(statisticsBeanList);
                rateHeadBean.setHighestRate(max);
                rateHeadAdapter.notifyDataSetChanged();
            }
            tv_max_rate.setText("" + max);
            tv_min_rate.setText("" + min);
            // avg here is the local integer bucket average, not the field.
            tv_avg_rate.setText("" + ((int) avg));
        }
        Logger.i("maxRate", "maxRate=" + maxRate);

        if (restRate > 0) {
            tv_rest_rate.setText("" + restRate);
        } else {
            tv_rest_rate.setText("--");
        }
    }
}
