/*
 * Shows exercise statistics for one sport type over a week, month, year or all time, with a tab
 * for each sport type, a radio group for the period, a ViewPager of period pages and a summary
 * with a one-row record list. onCreate runs initView, initData and addListener in that order.
 * initData builds the tabs, the adapters and the first list of period pages, and addListener wires
 * handlers onto them. Tab, period, arrow, dialog, delete and (for week, month and year) page
 * changes all reach querySport, which reads SportDataDao records for a type and a window in
 * seconds, styles the chart, fills the summary and stores the records on the current page's
 * SportTypeDateBean. The fields type, index, currDate, startDay and endDay are the shared state
 * these handlers read and rewrite.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.sport.adapter.SportItemAdapter2;
import com.eltavel.fitup.sport.adapter.SportItemClickListener;
import com.eltavel.fitup.sport.adapter.SportTypesAdapter;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.DeleteSportBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportTypeDateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SportStatisticsTagView;
import com.eltavel.fitup.widget.SportStatisticsView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks for the back button, the date label, both arrows and the show-all row;
 * the pager, date bar, radio group, tabs, list rows and charts use the listeners registered in
 * addListener.
 */
public class SportTypeStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "SportTypeStatisticsActivity";

    private RadioGroup rg_sport_select;
    private View rg_view_sport1;
    private View rg_view_sport2;
    private View rg_view_sport3;
    private ImageButton ib_back;
    private DateMoveView rl_sport_date;
    private RelativeLayout rl_sport_left;
    private ImageButton iv_sport_left;
    private ImageButton iv_sport_right;
    private TextView tv_sport_date;
    private TextView tv_sport_unit1;
    private TextView tv_sport_unit2;
    private TextView tv_total_duration_des;
    private RelativeLayout rl_other_chart;
    private RelativeLayout rl_empty_other_data;
    private RelativeLayout rl_other_data;
    private TextView tv_other_year;
    private View view_other;
    private TextView tv_other_unit;
    private SportStatisticsTagView rstv_other;
    private SportStatisticsView rsv_other;
    private TabLayout tab_sport_model;
    private RelativeLayout rl_other_data_list;
    private RecyclerView rcy_other;
    private RelativeLayout rl_plank_data_list;
    private RelativeLayout rl_plank_data_list_head;
    private TextView tv_highest_recoder;
    private TextView tv_total_duration;
    private RecyclerView rcy_plank;
    private RelativeLayout rl_show_all_data;
    private MyViewPager mvp_sport_type;
    private RelativeLayout rl_other_top;
    private Handler handler;

    /**
     * Sport type code of the selected tab, taken from the tab's Integer tag; it is the switch key
     * in querySport and stays 0 if no tab exists.
     */
    private int type = 0;
    /**
     * Records returned by the latest querySport call, in DAO order; SSVSelectListener reads it by
     * chart position, so a position is only valid against the most recent query.
     */
    private List<SportInfoBean> others;
    private SportDataDao sdd;
    private SportItemAdapter2 otherAdapter;
    /**
     * Backing list of otherAdapter, holding at most one record: the newest record after a query,
     * or the chart-selected one. It is cleared and refilled in place so the adapter keeps seeing
     * the list it was built with.
     */
    private List<SportInfoBean> otherInfos;
    private SportItemAdapter2 plankAdapter;
    private boolean otherModify;
    private boolean plankModify;
    /**
     * Current window bounds in Unix seconds; both being 0 marks the all-time period, which
     * querySport answers with the unbounded DAO query.
     */
    private long startDay = 0;
    private long endDay = 0;
    /**
     * Anchor date of the visible period. initDate, formatDate and the date-label click treat an
     * empty value as today, which is how the radio listener resets it.
     */
    private String currDate;
    private String today;
    private DateDialog2 dateDialog2;
    /**
     * One entry per pager page, oldest period first; initDate clears and refills this same
     * instance so sportTypesAdapter, which was given this list, sees the new pages.
     */
    private List<SportTypeDateBean> sportTypeDateBeans;
    private SportTypesAdapter sportTypesAdapter;
    /**
     * Period mode: 1 week, 2 month, 3 year, 4 all time, set by the radio listener; it starts at
     * week to match rb_sport_week being checked in initView.
     */
    private int index = 1;
    /**
     * Page the pager is moved to after initDate rebuilds the list: the newest page for week, month
     * and year, and 0 for the single all-time page.
     */
    private int firstIndex;
    /**
     * Read once in initData; picks kilometre or mile labels and the km-to-mile conversion in
     * querySport, and is handed to the chart tag view in SSVMoveListener.
     */
    private boolean isMertricSystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_type_statistics);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // The order is needed: initView binds the views initData reads, and initData creates
        // otherAdapter and adds the tabs before addListener attaches to them. Because the tab
        // listener is added after the tabs, adding them runs no query; the first query comes from
        // formatDate at the end of initData.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        rg_sport_select = (RadioGroup) findViewById(R.id.rg_sport_select);
        rg_view_sport1 = findViewById(R.id.rg_view_sport1);
        rg_view_sport2 = findViewById(R.id.rg_view_sport2);
        rg_view_sport3 = findViewById(R.id.rg_view_sport3);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_sport_date = (DateMoveView) findViewById(R.id.rl_sport_date);
        rl_sport_left = (RelativeLayout) findViewById(R.id.rl_sport_left);
        iv_sport_left = (ImageButton) findViewById(R.id.iv_sport_left);
        iv_sport_right = (ImageButton) findViewById(R.id.iv_sport_right);
        tv_sport_date = (TextView) findViewById(R.id.tv_sport_date);
        tv_sport_unit2 = (TextView) findViewById(R.id.tv_sport_unit2);
        tv_sport_unit1 = (TextView) findViewById(R.id.tv_sport_unit1);
        tv_total_duration_des = (TextView) findViewById(R.id.tv_total_duration_des);
        rl_other_chart = (RelativeLayout) findViewById(R.id.rl_other_chart);
        rl_empty_other_data = (RelativeLayout) findViewById(R.id.rl_empty_other_data);
        rl_other_data = (RelativeLayout) findViewById(R.id.rl_other_data);
        tv_other_year = (TextView) findViewById(R.id.tv_other_year);
        view_other = findViewById(R.id.view_other);
        tv_other_unit = (TextView) findViewById(R.id.tv_other_unit);
        rstv_other = (SportStatisticsTagView) findViewById(R.id.rstv_other);
        rsv_other = (SportStatisticsView) findViewById(R.id.rsv_other);
        tab_sport_model = (TabLayout) findViewById(R.id.tab_sport_model);
        rl_other_data_list = (RelativeLayout) findViewById(R.id.rl_other_data_list);
        rcy_other = (RecyclerView) findViewById(R.id.rcy_other);
        rl_plank_data_list = (RelativeLayout) findViewById(R.id.rl_plank_data_list);
        rl_plank_data_list_head = (RelativeLayout) findViewById(R.id.rl_plank_data_list_head);
        tv_highest_recoder = (TextView) findViewById(R.id.tv_highest_recoder);
        tv_total_duration = (TextView) findViewById(R.id.tv_total_duration);
        rcy_plank = (RecyclerView) findViewById(R.id.rcy_plank);
        rl_show_all_data = (RelativeLayout) findViewById(R.id.rl_show_all_data);
        mvp_sport_type = (MyViewPager) findViewById(R.id.mvp_sport_type);
        rl_other_top = (RelativeLayout) findViewById(R.id.rl_other_top);
        // Week is checked before the radio listener exists, so this sets the start state without
        // running the week case of that listener.
        rg_sport_select.check(R.id.rb_sport_week);
        // Same indicator visibility as the week case in the radio listener, so the first screen
        // matches a user picking week.
        rg_view_sport1.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        handler = new Handler();
        // today stays fixed for the activity's life and is the fallback whenever currDate is
        // empty; currDate starts equal to it and moves as the user pages.
        currDate = today = DateUtil.getTodayDate();
        setFont();
        isMertricSystem = SpUtil.getMertricSystem(getApplicationContext());
        boolean isSubUser = UserManager.getInstance(this).isSubUser();
        // Themes 0, 1 and 2 each get their own selected text and indicator colours for the sport
        // tabs; any other value leaves the TabLayout colours as they are.
        int selectTheme = SpUtil.getSelectTheme(getApplicationContext());
        if (selectTheme == 0) {
            tab_sport_model.setTabTextColors(getResources().getColor(R.color.nor_cl_sport_type_statics_normal), getResources().getColor(R.color.nor_cl_sport_type_statics_select0));
            tab_sport_model.setSelectedTabIndicatorColor(getResources().getColor(R.color.nor_cl_sport_type_statics_ind0));
        } else if (selectTheme == 1) {
            tab_sport_model.setTabTextColors(getResources().getColor(R.color.nor_cl_sport_type_statics_normal), getResources().getColor(R.color.nor_cl_sport_type_statics_select));
            tab_sport_model.setSelectedTabIndicatorColor(getResources().getColor(R.color.nor_cl_sport_type_statics_ind));
        } else if (selectTheme == 2) {
            tab_sport_model.setTabTextColors(getResources().getColor(R.color.nor_cl_sport_type_statics_normal2), getResources().getColor(R.color.nor_cl_sport_type_statics_select2));
            tab_sport_model.setSelectedTabIndicatorColor(getResources().getColor(R.color.nor_cl_sport_type_statics_ind2));
        }

        if (sdd == null) sdd = new SportDataDao(this);
        // Sub users get a tab only for sport types that have stored entries; other users always
        // get run, ride, plank, free training and walking, while indoor ride is gated on data for
        // both.
        if (isSubUser) {
            List<String> runDays = sdd.queryRunDay();
            if (runDays != null && runDays.size() > 0) {
                TabLayout.Tab tab = tab_sport_model.newTab();
                // The tag holds the sport type code that onTabSelected casts back to Integer and
                // stores in type; each tag added in this method has a matching case in
                // querySport's switch.
                tab.setTag(0);
                tab.setText(getString(R.string.app_run));
                tab_sport_model.addTab(tab);
            }
            List<String> rides = sdd.queryRide();
            if (rides != null && rides.size() > 0) {
                TabLayout.Tab tab = tab_sport_model.newTab();
                tab.setTag(1);
                tab.setText(getString(R.string.app_ride));
                tab_sport_model.addTab(tab);
            }

            List<String> indoorRides = sdd.queryIndoorRide();
            if (indoorRides != null && indoorRides.size() > 0) {
                TabLayout.Tab tab = tab_sport_model.newTab();
                tab.setTag(2);
                tab.setText(getString(R.string.app_sport_ride_indoor));
                tab_sport_model.addTab(tab);
            }
            List<String> planks = sdd.queryPlank();
            if (planks != null && planks.size() > 0) {
                TabLayout.Tab tab = tab_sport_model.newTab();
                tab.setTag(3);
                tab.setText(getString(R.string.app_plank));
                tab_sport_model.addTab(tab);
            }
            List<String> freeTrains = sdd.queryFreeTrain();
            if (freeTrains != null && freeTrains.size() > 0) {
                TabLayout.Tab tab = tab_sport_model.newTab();
                tab.setTag(4);
                tab.setText(getString(R.string.app_free_train));
                tab_sport_model.addTab(tab);
            }
            List<String> walks = sdd.queryWalk();
            if (walks != null && walks.size() > 0) {
                TabLayout.Tab tab = tab_sport_model.newTab();
                tab.setTag(5);
                tab.setText(getString(R.string.app_sport_walking));
                tab_sport_model.addTab(tab);
            }
        } else {
            TabLayout.Tab tab0 = tab_sport_model.newTab();
            tab0.setTag(0);
            tab0.setText(getString(R.string.app_run));
            tab_sport_model.addTab(tab0);
            TabLayout.Tab tab1 = tab_sport_model.newTab();
            tab1.setTag(1);
            tab1.setText(getString(R.string.app_ride));
            tab_sport_model.addTab(tab1);

            List<String> indoorRides = sdd.queryIndoorRide();
            if (indoorRides != null && indoorRides.size() > 0) {
                TabLayout.Tab tab = tab_sport_model.newTab();
                tab.setTag(2);
                tab.setText(getString(R.string.app_sport_ride_indoor));
                tab_sport_model.addTab(tab);
            }

            TabLayout.Tab tab2 = tab_sport_model.newTab();
            tab2.setTag(3);
            tab2.setText(getString(R.string.app_plank));
            tab_sport_model.addTab(tab2);
            TabLayout.Tab tab3 = tab_sport_model.newTab();
            tab3.setTag(4);
            tab3.setText(getString(R.string.app_free_train));
            tab_sport_model.addTab(tab3);
            TabLayout.Tab tab4 = tab_sport_model.newTab();
            tab4.setTag(5);
            tab4.setText(getString(R.string.app_sport_walking));
            tab_sport_model.addTab(tab4);
        }
        // The remaining types are added for every user only when the DAO returns at least one
        // entry, so a null or empty list adds no tab. On-screen tab order follows these calls, not
        // the tag numbers.
        List<String> breaths = sdd.queryBreath();
        if (breaths != null && breaths.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(13);
            tab.setText(getString(R.string.app_sport_breath_training));
            tab_sport_model.addTab(tab);
        }
        List<String> ropes = sdd.queryRope();
        if (ropes != null && ropes.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(12);
            tab.setText(getString(R.string.app_sport_rope));
            tab_sport_model.addTab(tab);
        }
        List<String> yogas = sdd.queryYoga();
        if (yogas != null && yogas.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(14);
            tab.setText(getString(R.string.app_sport_yoga));
            tab_sport_model.addTab(tab);
        }
        List<String> climbs = sdd.queryClimb();
        if (climbs != null && climbs.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(11);
            tab.setText(getString(R.string.app_sport_climb));
            tab_sport_model.addTab(tab);
        }
        List<String> hikes = sdd.queryHiking();
        if (hikes != null && hikes.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(6);
            tab.setText(getString(R.string.app_sport_hiking));
            tab_sport_model.addTab(tab);
        }
        List<String> boating = sdd.queryBoating();
        if (boating != null && boating.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(8);
            tab.setText(getString(R.string.app_sport_boating));
            tab_sport_model.addTab(tab);
        }

        List<String> stepper = sdd.queryStepper();
        if (stepper != null && stepper.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(7);
            tab.setText(getString(R.string.app_sport_stepper));
            tab_sport_model.addTab(tab);
        }

        List<String> elliptical = sdd.queryEllipticalMachine();
        if (elliptical != null && elliptical.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(9);
            tab.setText(getString(R.string.app_sport_elliptical_machine));
            tab_sport_model.addTab(tab);
        }

        List<String> baskets = sdd.queryBasketBall();
        if (baskets != null && baskets.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(16);
            tab.setText(getString(R.string.app_sport_basketball));
            tab_sport_model.addTab(tab);
        }

        List<String> tennis = sdd.queryTennis();
        if (tennis != null && tennis.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(17);
            tab.setText(getString(R.string.app_sport_tennis));
            tab_sport_model.addTab(tab);
        }

        List<String> badminton = sdd.queryBadminton();
        if (badminton != null && badminton.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(18);
            tab.setText(getString(R.string.app_sport_badminton));
            tab_sport_model.addTab(tab);
        }

        List<String> footBalls = sdd.queryFootball();
        if (footBalls != null && footBalls.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(10);
            tab.setText(getString(R.string.app_sport_football));
            tab_sport_model.addTab(tab);
        }

        List<String> baseBalls = sdd.queryBaseBall();
        if (baseBalls != null && baseBalls.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(19);
            tab.setText(getString(R.string.app_sport_baseball));
            tab_sport_model.addTab(tab);
        }

        List<String> rugbys = sdd.queryRugby();
        if (rugbys != null && rugbys.size() > 0) {
            TabLayout.Tab tab = tab_sport_model.newTab();
            tab.setTag(20);
            tab.setText(getString(R.string.app_sport_rugby));
            tab_sport_model.addTab(tab);
        }

        // otherInfos is created before the adapter so the adapter holds this exact list; later
        // code clears and adds to it instead of assigning a new list (except when it is null in
        // SSVSelectListener).
        otherInfos = new ArrayList<>();
        rcy_other.setLayoutManager(new LinearLayoutManager(this));
        otherAdapter = new SportItemAdapter2(this, otherInfos);
        rcy_other.setAdapter(otherAdapter);
        rcy_other.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // These listeners serve the chart view in this layout; the pager pages get their own
        // instances through the SportTypesAdapter constructor in initDate.
        rsv_other.setMoveListener(new SSVMoveListener());
        rsv_other.setListener(new SSVSelectListener());
        // TabLayout selects the first tab added, so type becomes that tab's tag; when no tab was
        // added getTabAt returns null and type keeps its 0.
        TabLayout.Tab selectedTab = tab_sport_model.getTabAt(tab_sport_model.getSelectedTabPosition());
        if (selectedTab != null) type = (Integer) selectedTab.getTag();

        // initDate builds the pages for index and moves the pager to firstIndex, then formatDate
        // derives the window and label from currDate and runs the first query.
        initDate();
        formatDate(index);
    }

    private void initDate() {
        if (TextUtils.isEmpty(currDate)) currDate = today;
        // Reusing the list instance matters because the adapter built on the first call keeps a
        // reference to it and is only notified on later calls.
        if (sportTypeDateBeans == null) {
            sportTypeDateBeans = new ArrayList<>();
        } else {
            sportTypeDateBeans.clear();
        }
        // Week mode builds 201 pages as i counts down from 200 to 0, so page 0 is the oldest week
        // and page 200, built from the smallest offset, is the week holding currDate.
        if (index == 1) {//week
            int m = 200;
            firstIndex = 200;
            int dayOfWeek = DateUtil.getDayOfWeek(currDate);
            for (int i = m; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean typeDateBean = new SportTypeDateBean();
                // Days back to the week start plus i whole weeks: with dayOfWeek 3 and i = 2, i1 =
                // 2 + 14 = 16, so startDate is 16 days before currDate and endDate is 6 days after
                // startDate.
                int i1 = dayOfWeek - 1 + (i * 7);
                String startDate = DateUtil.getDateByDate2(currDate, -(i1));
                String endDate = DateUtil.getDateByDate3(startDate, 6);
                // firstIndex keeps its default of m and changes only when a built start date
                // equals currDate, giving m - i for that page.
                if (currDate != null && currDate.equals(startDate)) firstIndex = m - i;
                typeDateBean.setStartDate(startDate);
                typeDateBean.setEndDate(endDate);
                // Bounds are in seconds, from the first day's 00:00:00 to the last day's 23:59:59,
                // the form onPageSelected later passes to querySport.
                long startDateL = DateUtil.getDate3(startDate + " 00:00:00") / 1000;
                long endDateL = DateUtil.getDate3(endDate + " 23:59:59") / 1000;
                typeDateBean.setStartDateL(startDateL);
                typeDateBean.setEndDateL(endDateL);
                // Each new page is flagged for reset; onPageSelected forwards this flag to
                // querySport when the page is shown.
                typeDateBean.setReset(true);
                typeDateBean.setType(type);
                typeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(typeDateBean);
            }
        } else if (index == 2) {//month
            // Month mode builds 51 pages, from getLastMonth(50) to getLastMonth(0); unlike week
            // and year, these take only i and not currDate.
            int m = 50;
            firstIndex = 50;
            for (int i = m; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean typeDateBean = new SportTypeDateBean();
                String date = DateUtil.getLastMonth(i);
                // The month's first day is built from the formatted month plus -01, and endDate is
                // getDateByDate applied to that first day and the month's day count.
                String startDate = DateUtil.formatDate(date) + "-01";
                String endDate = DateUtil.getDateByDate(startDate, DateUtil.getDayCountOfMonth(startDate));
                long startDateL = DateUtil.getDate(startDate) / 1000;
                long endDateL = DateUtil.getDate(endDate) / 1000;
                typeDateBean.setStartDate(startDate);
                typeDateBean.setEndDate(endDate);
                typeDateBean.setMonthDate(date);
                typeDateBean.setStartDateL(startDateL);
                typeDateBean.setEndDateL(endDateL);
                typeDateBean.setReset(true);
                typeDateBean.setType(type);
                typeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(typeDateBean);
            }
        } else if (index == 3) {//year
            // Year mode builds 11 pages; if currDate falls in year Y, i = 10 gives page 0 for Y -
            // 10 and i = 0 gives page 10 for Y itself.
            int m = 10;
            firstIndex = 10;
            for (int i = m; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean typeDateBean = new SportTypeDateBean();
                int d = DateUtil.getYear(DateUtil.getDate(currDate)) - i;
                String startDate = d + "-01-01";
                String endDate = d + "-12-31";
                long startDateL = DateUtil.getDate(startDate) / 1000;
                // The end bound comes from getYearEndTime on the first day, not from the -12-31
                // string, which is kept only as the display end date.
                long endDateL = DateUtil.getYearEndTime(DateUtil.getDate(startDate)) / 1000;
                typeDateBean.setStartDate(startDate);
                typeDateBean.setEndDate(endDate);
                typeDateBean.setYearDate(d + "");
                typeDateBean.setStartDateL(startDateL);
                typeDateBean.setEndDateL(endDateL);
                typeDateBean.setReset(true);
                typeDateBean.setType(type);
                typeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(typeDateBean);
            }
        } else if (index == 4) {//total
            // All time is one page with both bounds 0, which querySport treats as no date filter;
            // firstIndex is 0 because that page is the only one.
            firstIndex = 0;
            List<SportInfoBean> sportInfoBeans = new ArrayList<>();
            SportTypeDateBean typeDateBean = new SportTypeDateBean();
            long startDateL = 0;
            long endDateL = 0;
            typeDateBean.setStartDateL(startDateL);
            typeDateBean.setEndDateL(endDateL);
            typeDateBean.setReset(true);
            typeDateBean.setType(type);
            typeDateBean.setSportInfoBeans(sportInfoBeans);
            sportTypeDateBeans.add(typeDateBean);
        }
        // The first call creates the adapter with fresh listener instances; later calls only
        // notify it, since the list instance is unchanged, and then jump to firstIndex.
        if (sportTypesAdapter != null) {
            sportTypesAdapter.notifyDataSetChanged();
            mvp_sport_type.setCurrentItem(firstIndex);
        } else {
            sportTypesAdapter = new SportTypesAdapter(this, sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
            mvp_sport_type.setAdapter(sportTypesAdapter);
            mvp_sport_type.setCurrentItem(firstIndex);
        }
    }

    /**
     * Gives the two summary values and their two unit labels the shared medium typeface from
     * TypeFaceUtil.
     */
    private void setFont() {
        tv_highest_recoder.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_total_duration.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_sport_unit1.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_sport_unit2.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    /**
     * Recomputes the window for the given mode from currDate, updates the date label and the
     * right-arrow state, then runs querySport. It reads currDate rather than a pager page, so
     * callers must set currDate first.
     */
    private void formatDate(int index) {
        if (TextUtils.isEmpty(currDate)) currDate = today;
        Logger.d(tag, "format--currDate=" + currDate);
        if (index == 1) {//week
            int dayOfWeek = DateUtil.getDayOfWeek(currDate);
            // Moves back dayOfWeek - 1 days to the week's first day, the same offset initDate uses
            // for its i = 0 page.
            String startDate = DateUtil.getDateByDate2(currDate, -(dayOfWeek - 1));
            String endDate = DateUtil.getDateByDate3(startDate, 6);
            tv_sport_date.setText(startDate + "-" + endDate);
            startDay = DateUtil.getDate2(startDate) / 1000;
            // The end is start plus 7 × 24 × 60 × 60 = 604800 seconds; e.g. a start of 1000000
            // gives an end of 1604800.
            endDay = startDay + (7 * 24 * 60 * 60);

            long t = DateUtil.getDate(DateUtil.getTodayDate());
            // endDay is in seconds and t in milliseconds, so endDay is scaled by 1000 before
            // checkDate compares them.
            checkDate(endDay * 1000, t);
        } else if (index == 2) {//month
            int dayOfMonth = DateUtil.getDayOfMonth(currDate);
            String startDate = DateUtil.getDateByDate(currDate, -(dayOfMonth - 1));
            String endDate = DateUtil.getDateByDate(startDate, DateUtil.getDayCountOfMonth(startDate));
            String date = DateUtil.formatYM2(DateUtil.getDate(currDate));
            tv_sport_date.setText(date);
            startDay = DateUtil.getDate(startDate) / 1000;
            // Month start is currDate moved back dayOfMonth - 1 days, and the end is getDateByDate
            // from that first day by the month's day count, both turned into seconds.
            endDay = DateUtil.getDate(endDate) / 1000;

            long t = DateUtil.getDate(DateUtil.getTodayDate());
            checkDate(endDay * 1000, t);
        } else if (index == 3) {//year
            int year = DateUtil.getYear(DateUtil.getDate(currDate));
            startDay = DateUtil.getYearStartTime(DateUtil.getDate(currDate)) / 1000;
            endDay = DateUtil.getYearEndTime(DateUtil.getDate(currDate)) / 1000;
            tv_sport_date.setText(year + "");

            long t = DateUtil.getDate(DateUtil.getTodayDate());
            checkDate(endDay * 1000, t);
        } else if (index == 4) {//total
            // Both bounds at 0 make querySport use the unbounded query; the right arrow state is
            // left as it was because the date bar is hidden in this mode.
            startDay = 0;
            endDay = 0;
        }
        Logger.d(tag, startDay + "--" + endDay);
        // Passes the fields just set, so the query uses the window computed above with the current
        // type.
        querySport(true, type, startDay, endDay);
    }

    /**
     * Disables the right arrow when the period end l is at or after t, both in milliseconds, so
     * the user cannot page beyond today; e.g. a period ending after today's start gives l >= t and
     * disables it.
     */
    private void checkDate(long l, long t) {
        if (l >= t) {
            iv_sport_right.setEnabled(false);
        } else {
            iv_sport_right.setEnabled(true);
        }
    }

    private void addListener() {
        mvp_sport_type.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d(tag, "onPageSelected--position=" + position);
                if (index == 1) {//week
                    SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(position);
                    startDay = sportTypeDateBean.getStartDateL();
                    endDay = sportTypeDateBean.getEndDateL();
                    querySport(sportTypeDateBean.isReset(), type, startDay, endDay);
                    // Week start strings come from getDateByDate2, so they pass through
                    // DateUtil.formatDate before becoming currDate; month and year start strings
                    // are used as built.
                    currDate = DateUtil.formatDate(sportTypeDateBean.getStartDate());
                    tv_sport_date.setText(sportTypeDateBean.getStartDate() + "-" + sportTypeDateBean.getEndDate());
                } else if (index == 2) {//month
                    SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(position);
                    startDay = sportTypeDateBean.getStartDateL();
                    endDay = sportTypeDateBean.getEndDateL();
                    querySport(sportTypeDateBean.isReset(), type, startDay, endDay);
                    currDate = sportTypeDateBean.getStartDate();
                    tv_sport_date.setText(sportTypeDateBean.getMonthDate());
                } else if (index == 3) {//year
                    SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(position);
                    startDay = sportTypeDateBean.getStartDateL();
                    endDay = sportTypeDateBean.getEndDateL();
                    querySport(sportTypeDateBean.isReset(), type, startDay, endDay);
                    currDate = sportTypeDateBean.getStartDate();
                    tv_sport_date.setText(sportTypeDateBean.getYearDate());
                }
                Logger.d(tag, "onPageSelected-currDate=" + currDate);
                refOtherData();
                // Re-evaluates the right arrow from the selected page's end; endDay is in seconds,
                // hence the factor of 1000.
                long l = DateUtil.getDate(DateUtil.getTodayDate());
                checkDate(endDay * 1000, l);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.d(tag, "onPageScrollStateChanged--state=" + state);
            }
        });
        // Horizontal moves on the date bar step the pager one page back or forward, which then
        // runs onPageSelected for the query. Both directions check iv_sport_left's enabled state
        // and keep the item within 0 to size - 1.
        rl_sport_date.setListener(new CustomCalendarTouchListener() {

            @Override
            public void onLeftMove() {
                if (iv_sport_left.isEnabled()) {
                    int currentItem = mvp_sport_type.getCurrentItem();
                    if (currentItem > 0) {
                        currentItem--;
                        mvp_sport_type.setCurrentItem(currentItem);
                    }
                }
            }

            @Override
            public void onRightMove() {
                if (iv_sport_left.isEnabled()) {
                    int currentItem = mvp_sport_type.getCurrentItem();
                    if (currentItem < sportTypeDateBeans.size() - 1) {
                        currentItem++;
                        mvp_sport_type.setCurrentItem(currentItem);
                    }
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int dayOfMonth) {

            }
        });
        rg_sport_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_sport_week:
                        refOtherData();
                        rl_sport_date.setVisibility(View.VISIBLE);
                        rg_view_sport1.setVisibility(View.INVISIBLE);
                        rg_view_sport2.setVisibility(View.VISIBLE);
                        rg_view_sport3.setVisibility(View.VISIBLE);
                        index = 1;
                        currDate = "";
                        initDate();
                        formatDate(index);
                        break;
                    case R.id.rb_sport_month:
                        refOtherData();
                        rl_sport_date.setVisibility(View.VISIBLE);
                        rg_view_sport1.setVisibility(View.INVISIBLE);
                        rg_view_sport2.setVisibility(View.INVISIBLE);
                        rg_view_sport3.setVisibility(View.VISIBLE);
                        index = 2;
                        currDate = "";
                        initDate();
                        formatDate(index);
                        break;
                    case R.id.rb_sport_year:
                        refOtherData();
                        rl_sport_date.setVisibility(View.VISIBLE);
                        rg_view_sport1.setVisibility(View.VISIBLE);
                        rg_view_sport2.setVisibility(View.INVISIBLE);
                        rg_view_sport3.setVisibility(View.INVISIBLE);
                        index = 3;
                        currDate = "";
                        initDate();
                        formatDate(index);
                        break;
                    case R.id.rb_sport_total:
                        refOtherData();
                        // All time has a single page, so the date bar with its arrows and label is
                        // hidden.
                        rl_sport_date.setVisibility(View.INVISIBLE);
                        rg_view_sport1.setVisibility(View.VISIBLE);
                        rg_view_sport2.setVisibility(View.VISIBLE);
                        rg_view_sport3.setVisibility(View.INVISIBLE);
                        index = 4;
                        currDate = "";
                        initDate();
                        formatDate(index);
                        break;
                }
            }
        });

        // These views route to this activity's onClick, which switches on the view id.
        ib_back.setOnClickListener(this);
        rl_show_all_data.setOnClickListener(this);
        iv_sport_left.setOnClickListener(this);
        iv_sport_right.setOnClickListener(this);
        tv_sport_date.setOnClickListener(this);
        tab_sport_model.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching sport keeps the current window and re-queries it; the type field is
                // updated so later page, arrow and date actions query the same sport.
                int intValue = (Integer) tab.getTag();
                type = intValue;
                querySport(true, type, startDay, endDay);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        otherAdapter.setListener(new SportItemClickListener() {
            @Override
            public void onItemShortClick(int position) {
                // Toggles the record's show flag and redraws the list; positions outside
                // otherInfos and null records are ignored.
                if (otherInfos != null && position < otherInfos.size()) {
                    SportInfoBean sportInfoBean = otherInfos.get(position);
                    if (sportInfoBean != null) {
                        sportInfoBean.setShow(!sportInfoBean.isShow());
                        otherAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onItemInfoClick(int position) {
                // Opens SportInfoDataActivity with the tapped record as a Parcelable under the key
                // info.
                if (otherInfos != null && position < otherInfos.size()) {
                    SportInfoBean sportInfoBean = otherInfos.get(position);
                    if (sportInfoBean != null) {
                        Intent intent = new Intent();
                        intent.setClass(SportTypeStatisticsActivity.this, SportInfoDataActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", sportInfoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onItemDelete(int position) {
                // Deletes the record from the local database by its t value, removes the row and
                // re-queries the same window so the summary and chart reflect the deletion. The
                // server delete is sent afterwards only when the application holds user info,
                // carrying session ID, user ID, sport type and t.
                if (otherInfos != null && position < otherInfos.size()) {
                    SportInfoBean sportInfoBean = otherInfos.get(position);
                    if (sdd == null) sdd = new SportDataDao(SportTypeStatisticsActivity.this);
                    sdd.delete(sportInfoBean.getT());
                    otherInfos.remove(position);
                    otherAdapter.notifyDataSetChanged();
                    // Both branches query the same type and window; only the flag differs, false
                    // while rows remain and true once the list is empty.
                    if (otherInfos.size() > 0) {
                        querySport(false, type, startDay, endDay);
                    } else {
                        querySport(true, type, startDay, endDay);
                    }

                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        DeleteSportBean deleteSportBean = new DeleteSportBean();
                        deleteSportBean.setSessionID(uirb.getSessionID());
                        deleteSportBean.setUserID(uirb.getUserID());
                        deleteSportBean.setSportType(sportInfoBean.getSportType());
                        deleteSportBean.setT(sportInfoBean.getT());
                        deleteSportData(deleteSportBean);
                    }
                }

            }
        });
    }

    /**
     * Sends the delete request through FitupHttpUtil; every callback only logs, so the local
     * delete already done in onItemDelete stands whatever the server answers.
     */
    private void deleteSportData(final DeleteSportBean sportBean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).deleteSportData(sportBean, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "delete sportData start");
            }

            @Override
            public void onSuccess(String str) {
                Logger.i(tag, "delete sportData result = " + str);
            }

            @Override
            public void onFail(String errMsg) {
                Logger.i(tag, "delete sportData fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }


    /**
     * Loads records for type within [startDay, endDay] in seconds, or all records of that type
     * when both are 0, then styles the chart, sets unit labels and fills the summary. The
     * parameters shadow the fields of the same names, so the caller's values decide the query.
     */
    private void querySport(boolean flag, int type, long startDay, long endDay) {
        Logger.i(tag, "type = " + type + "\tstartDay=" + startDay + "\tendDay=" + endDay);
        // 1: distance, 2: duration, 3: calorie
        int unitType = 0;
        if (sdd == null) sdd = new SportDataDao(this);
        if (startDay == 0 && endDay == 0) {
            others = sdd.querySportByType(type);
        } else {
            others = sdd.querySportByType(type, startDay, endDay);
        }

        // Each sport case sets the chart's selected and normal colours and the unitType that picks
        // the measure; codes with no case fall to the running colours with distance.
        switch (type) {
            case 0:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running2);
                unitType = 1;
                break;
            case 1:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride2);
                unitType = 2;
                break;
            case 2:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride2);
                unitType = 2;
                break;
            case 15:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride2);
                unitType = 2;
                break;
            case 4:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_free_train1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_free_train2);
                unitType = 3;
                break;
            case 5:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_walking2);
                unitType = 1;
                break;
            case 6:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_hiking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_hiking2);
                unitType = 1;
                break;
            case 7:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_stepper1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_stepper2);
                unitType = 2;
                break;
            case 8:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_boating1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_boating2);
                unitType = 2;
                break;
            case 12:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_rope1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_rope2);
                unitType = 2;
                break;
            case 13:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_hiking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_hiking2);
                unitType = 2;
                break;
            case 14:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                unitType = 2;
                break;
            case 11:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_climb1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_climb2);
                unitType = 3;
                break;
            case 9:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_elliptical_machine1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_elliptical_machine2);
                unitType = 2;
                break;
            case 3:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_plank2);
                unitType = 2;
                break;
            case 10:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football2);
                unitType = 3;
                break;
            case 16:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_climb1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_climb2);
                unitType = 2;
                break;
            case 17:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football2);
                unitType = 2;
                break;
            case 18:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                unitType = 2;
                break;
            case 19:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football1);
                unitType = 2;
                break;
            case 20:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                unitType = 2;
                break;
            default:
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running2);
                unitType = 1;
                break;
        }
        // Distance shows km or mile text by isMertricSystem and makes view_other visible; duration
        // blanks the unit and hides view_other; calories show the calorie unit.
        if (unitType == 1) {
            if (isMertricSystem) {
                tv_other_unit.setText(getString(R.string.app_sport_distance_unit));
            } else {
                tv_other_unit.setText(getString(R.string.app_sport_distance_unit2));
            }
            view_other.setVisibility(View.VISIBLE);
        } else if (unitType == 2) {
            tv_other_unit.setText("");
            view_other.setVisibility(View.INVISIBLE);
        } else if (unitType == 3) {
            tv_other_unit.setText(getString(R.string.app_min_calorie_unit2));
            view_other.setVisibility(View.VISIBLE);
        }
        if (others != null && others.size() > 0) {
            Logger.i(tag, "others size  = " + others.size());
            float mx_other = 0;
            float total_other = 0;
            int mx_time = 0;
            int total_time = 0;
            String mx_other_time = "";
            String total_other_time = "";
            float mx_calorie = 0;
            float total_calorie = 0;
            // One pass keeps the maxima and the sums of length, duration and energy; e.g.
            // durations 300 and 900 give mx_time 900 and total_time 1200.
            for (int i = 0; i < others.size(); i++) {
                SportInfoBean bean = others.get(i);
                mx_other = Math.max(mx_other, bean.getLength());
                mx_time = Math.max(mx_time, bean.getDuration());
                mx_calorie = Math.max(mx_calorie, bean.getEnergy());
                total_other += bean.getLength();
                total_time += bean.getDuration();
                total_calorie += bean.getEnergy();
                // The time strings are rebuilt on every pass from the running max and total, so
                // the sport type of the last record decides whether parseTimer (for PLANK) or
                // getTime formats them.
                if (bean.getSportType().equals("PLANK")) {
                    mx_other_time = SportMathConvetUtil.parseTimer(mx_time);
                    total_other_time = SportMathConvetUtil.parseTimer(total_time);
                } else {
                    mx_other_time = SportMathConvetUtil.getTime(mx_time);
                    total_other_time = SportMathConvetUtil.getTime(total_time);
                }
                // Only the last record is put in otherInfos, so the list shows a single row after
                // a query.
                if (i == others.size() - 1) {
                    if (otherInfos.size() > 0) otherInfos.clear();
                    otherInfos.add(bean);
                }
            }
            if (unitType == 1) {
                if (isMertricSystem) {
                    tv_sport_unit1.setText("（" + getString(R.string.app_sport_distance_unit) + "）");
                    tv_sport_unit2.setText("（" + getString(R.string.app_sport_distance_unit) + "）");
                    tv_highest_recoder.setText(SportMathConvetUtil.parseDistance(mx_other) + "");
                    tv_total_duration.setText(SportMathConvetUtil.parseDistance(total_other) + "");
                } else {
                    tv_sport_unit1.setText("（" + getString(R.string.app_sport_distance_unit2) + "）");
                    tv_sport_unit2.setText("（" + getString(R.string.app_sport_distance_unit2) + "）");
                    // In imperial mode the kilometre values are converted to miles before the same
                    // parseDistance formatting used for metric.
                    tv_highest_recoder.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(mx_other)) + "");
                    tv_total_duration.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(total_other)) + "");
                }
                tv_sport_unit1.setVisibility(View.VISIBLE);
                tv_sport_unit2.setVisibility(View.VISIBLE);
                tv_total_duration_des.setText(getString(R.string.app_total_distance));
            } else if (unitType == 2) {
                tv_sport_unit1.setVisibility(View.GONE);
                tv_sport_unit2.setVisibility(View.GONE);
                tv_total_duration_des.setText(getString(R.string.app_total_duration));
                tv_highest_recoder.setText(mx_other_time + "");
                tv_total_duration.setText(total_other_time + "");
            } else if (unitType == 3) {
                tv_sport_unit1.setText("（" + getString(R.string.app_min_calorie_unit2) + "）");
                tv_sport_unit2.setText("（" + getString(R.string.app_min_calorie_unit2) + "）");
                tv_total_duration_des.setText(getString(R.string.app_total_calorie));
                tv_sport_unit1.setVisibility(View.VISIBLE);
                tv_sport_unit2.setVisibility(View.VISIBLE);
                // Calorie values are shown as raw float text, with no formatting step.
                tv_highest_recoder.setText(mx_calorie + "");
                tv_total_duration.setText(total_calorie + "");
            }
            rstv_other.setType(unitType);
            if (mvp_sport_type != null) {
                // Stores the records and type on the page currently shown so the adapter can draw
                // that page's chart; the other pages keep whatever they held.
                SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(mvp_sport_type.getCurrentItem());
                sportTypeDateBean.setSportInfoBeans(others);
                sportTypeDateBean.setType(type);
                if (sportTypesAdapter != null) {
                    sportTypesAdapter.notifyDataSetChanged();
                } else {
                    sportTypesAdapter = new SportTypesAdapter(this, sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
                    mvp_sport_type.setAdapter(sportTypesAdapter);
                }
            }
            // The year label shows today's year, not the year of the queried window;
            // SSVSelectListener later replaces it with the selected record's year.
            tv_other_year.setText("" + DateUtil.getYear(DateUtil.getDate(today)));
            rstv_other.setVisibility(View.VISIBLE);
            rl_other_top.setVisibility(View.VISIBLE);
            rl_plank_data_list_head.setVisibility(View.VISIBLE);
            otherModify = false;
            if (otherAdapter != null) otherAdapter.notifyDataSetChanged();
        } else {
            Logger.i(tag, "others size  = " + 0);
            // With no records the list is emptied, the current page gets a new empty list, and the
            // tag view, top bar and list header are hidden.
            if (otherInfos.size() > 0) otherInfos.clear();
            if (otherAdapter != null) otherAdapter.notifyDataSetChanged();
            rstv_other.setType(unitType);
            if (mvp_sport_type != null) {
                SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(mvp_sport_type.getCurrentItem());
                sportTypeDateBean.setSportInfoBeans(new ArrayList<SportInfoBean>());
                sportTypeDateBean.setType(type);
                if (sportTypesAdapter != null) {
                    sportTypesAdapter.notifyDataSetChanged();
                } else {
                    sportTypesAdapter = new SportTypesAdapter(this, sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
                    mvp_sport_type.setAdapter(sportTypesAdapter);
                }
            }
            rstv_other.setVisibility(View.GONE);
            rl_other_top.setVisibility(View.GONE);
            rl_plank_data_list_head.setVisibility(View.GONE);
            otherModify = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_sport_date:
                int checkedId = rg_sport_select.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_sport_week) {
                    // Week and month open the dialog on currDate, or on today when currDate is
                    // empty.
                    if (TextUtils.isEmpty(currDate)) currDate = today;
                    showDateDialog2(currDate, today);
                } else if (checkedId == R.id.rb_sport_month) {
                    if (TextUtils.isEmpty(currDate)) currDate = today;
                    showDateDialog2(currDate, today);
                } else if (checkedId == R.id.rb_sport_year) {
                    if (TextUtils.isEmpty(currDate)) currDate = today;
                    int currYear = DateUtil.getYear(DateUtil.getDate(today));
                    int year = DateUtil.getYear(DateUtil.getDate(currDate));
                    // When the shown year is today's year, the dialog gets today with an
                    // end-of-day time appended instead of the year's start date.
                    if (currYear == year) {
                        currDate = today + " 23:59:59";
                    }
                    showDateDialog2(currDate, today);
                }
                break;

            case R.id.iv_sport_left:
                int checkedId2 = rg_sport_select.getCheckedRadioButtonId();
                // Moves currDate to the week's first day and then 7 days earlier, steps the pager
                // one page back and reformats. ViewPager's setCurrentItem normally runs
                // onPageSelected at once, so currDate is reset from that page's bean before
                // formatDate reads it.
                if (checkedId2 == R.id.rb_sport_week) {
                    int dayOfWeek = DateUtil.getDayOfWeek(currDate);
                    String startDate = DateUtil.getDateByDate(currDate, -(dayOfWeek - 1));
                    startDate = DateUtil.getDateByDate(startDate, -7);
                    currDate = startDate;
                    int currentItem = mvp_sport_type.getCurrentItem();
                    if (currentItem > 0) {
                        currentItem--;
                        mvp_sport_type.setCurrentItem(currentItem);
                    }
                    formatDate(index);
                } else if (checkedId2 == R.id.rb_sport_month) {
                    // Moves one month back and then to that month's first day before stepping the
                    // pager and reformatting.
                    String date = DateUtil.getDateByMonth(currDate, -1);
                    currDate = DateUtil.getDateByDate(date, -(DateUtil.getDayOfMonth(date) - 1));
                    int currentItem = mvp_sport_type.getCurrentItem();
                    if (currentItem > 0) {
                        currentItem--;
                        mvp_sport_type.setCurrentItem(currentItem);
                    }
                    formatDate(index);
                } else if (checkedId2 == R.id.rb_sport_year) {
                    // Jumps to the last day of the previous year; a currDate in year Y becomes (Y
                    // - 1)-12-31.
                    currDate = (DateUtil.getYear(DateUtil.getDate(currDate)) - 1) + "-12-31";
                    int currentItem = mvp_sport_type.getCurrentItem();
                    if (currentItem > 0) {
                        currentItem--;
                        mvp_sport_type.setCurrentItem(currentItem);
                    }
                    formatDate(index);
                }
                refOtherData();
                break;
            case R.id.iv_sport_right:
                int checkedId3 = rg_sport_select.getCheckedRadioButtonId();
                if (checkedId3 == R.id.rb_sport_week) {
                    int dayOfWeek = DateUtil.getDayOfWeek(currDate);
                    String startDate = DateUtil.getDateByDate(currDate, -(dayOfWeek - 1));
                    // Same as the left week case but 7 days forward; the pager only advances while
                    // a later page exists.
                    startDate = DateUtil.getDateByDate(startDate, 7);
                    currDate = startDate;
                    int currentItem = mvp_sport_type.getCurrentItem();
                    if (currentItem < sportTypeDateBeans.size() - 1) {
                        currentItem++;
                        mvp_sport_type.setCurrentItem(currentItem);
                    }
                    formatDate(index);
                } else if (checkedId3 == R.id.rb_sport_month) {
                    // Moves one month forward via getDateByMonth; here the day of month is kept
                    // rather than moved to the 1st.
                    String date = DateUtil.getDateByMonth(currDate, 1);
                    currDate = date;
                    int currentItem = mvp_sport_type.getCurrentItem();
                    if (currentItem < sportTypeDateBeans.size() - 1) {
                        currentItem++;
                        mvp_sport_type.setCurrentItem(currentItem);
                    }
                    Logger.d(tag, "date=" + date);
                    formatDate(index);
                } else if (checkedId3 == R.id.rb_sport_year) {
                    // Jumps to the last day of the next year; a currDate in year Y becomes (Y +
                    // 1)-12-31.
                    currDate = (DateUtil.getYear(DateUtil.getDate(currDate)) + 1) + "-12-31";
                    int currentItem = mvp_sport_type.getCurrentItem();
                    if (currentItem < sportTypeDateBeans.size() - 1) {
                        currentItem++;
                        mvp_sport_type.setCurrentItem(currentItem);
                    }
                    formatDate(index);
                }
                refOtherData();
                break;
            case R.id.rl_show_all_data:

                // Opens SportDataActivity with no extras.
                Intent intent = new Intent(this, SportDataActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the dialog once, so its listener keeps the today passed on that first call. Each show
     * refreshes the dialog's has-data map from a copy of DeviceDataManager's homePagerBeans
     * together with stepFlag and sets the starting date.
     */
    private void showDateDialog2(String date, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String d, int year, int month, int day) {
                    // The picked date d becomes currDate; the matching period is then looked up
                    // among the pager pages by its start date string, and formatDate at the end
                    // recomputes the window, label, arrow state and query from currDate.
                    dismissDateDialog2();
                    refOtherData();
                    currDate = d;
                    int checkId = rg_sport_select.getCheckedRadioButtonId();
                    if (checkId == R.id.rb_sport_year) {
                        tv_sport_date.setText(year + "");
                        int currYear = DateUtil.getYear(DateUtil.getDate(today));
                        String startDate;
                        // Either branch yields the chosen year followed by -01-01, the start date
                        // the year pages are built with.
                        if (year == currYear) {
                            startDate = currYear + "-01-01";
                        } else {
                            startDate = year + "-01-01";
                        }
                        // position stays -1 when the chosen period is not among the built pages;
                        // the pager then stays where it was and currDate keeps the picked date.
                        int position = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            if (sportTypeDateBeans.get(i).getStartDate().equals(startDate)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            mvp_sport_type.setCurrentItem(position);
                            currDate = startDate;
                        }
                        // This local endDay shadows the field and is in milliseconds, so checkDate
                        // gets it without scaling; formatDate below sets the arrow state again
                        // from its own window.
                        long endDay = DateUtil.getDate(startDate);

                        long t = DateUtil.getDate(DateUtil.getTodayDate());
                        checkDate(endDay, t);
                    } else if (checkId == R.id.rb_sport_week) {
                        int dayOfWeek = DateUtil.getDayOfWeek(currDate);
                        // Uses getDateByDate2 and getDateByDate3 as initDate does, so the start
                        // string can match a week page exactly.
                        String startDate = DateUtil.getDateByDate2(currDate, -(dayOfWeek - 1));
                        String endDate = DateUtil.getDateByDate3(startDate, 6);
                        tv_sport_date.setText(startDate + "-" + endDate);

                        int position = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            if (sportTypeDateBeans.get(i).getStartDate().equals(startDate)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            mvp_sport_type.setCurrentItem(position);
                            currDate = DateUtil.formatDate(startDate);
                        }
                        long endDay = DateUtil.getDate2(endDate);
                        long t = DateUtil.getDate(DateUtil.getTodayDate());
                        checkDate(endDay, t);
                    } else if (checkId == R.id.rb_sport_month) {
                        // An offset of 0 months keeps currDate's month; the date is then moved
                        // back to the 1st so it can match a month page's start date.
                        String date = DateUtil.getDateByMonth(currDate, 0);
                        String startDate = DateUtil.getDateByDate(date, -(DateUtil.getDayOfMonth(date) - 1));
                        int monthCount = DateUtil.getDayCountOfMonth(startDate);
                        String endDate = DateUtil.getDateByDate(currDate, monthCount - 1);
                        String monthText = DateUtil.formatYM2(DateUtil.getDate(currDate));
                        tv_sport_date.setText(monthText);
                        int position = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            if (sportTypeDateBeans.get(i).getStartDate().equals(startDate)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            mvp_sport_type.setCurrentItem(position);
                            currDate = startDate;
                        }
                        long endDay = DateUtil.getDate(endDate);
                        long t = DateUtil.getDate(DateUtil.getTodayDate());
                        checkDate(endDay, t);
                    }
                    formatDate(index);
                }
            });

        }
        Map<String, HomePagerBean> map = new HashMap<>();
        // The map is copied into a new HashMap before it is handed to the dialog, so the dialog
        // does not receive DeviceDataManager's map object itself.
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(map, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it is a no-op before the first show
     * or after the dialog has closed.
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    private void queryPlank(boolean isReset) {
    }

    private void refOtherData() {

    }

    /**
     * Forwards the chart's move value to the tag view together with the metric flag, so the tag
     * view's maximum follows the chart.
     */
    class SSVMoveListener implements SportStatisticsView.onMoveListener {
        @Override
        public void onMove(float v) {
            rstv_other.setMax(v, isMertricSystem);
        }
    }

    class SSVSelectListener implements SportStatisticsView.OnSelectListener {
        @Override
        public void onSelected(int position) {
            // A chart position maps to the record at the same index in others; a valid pick shows
            // that record's year (t in seconds, scaled by 1000 for formatYear) and makes it the
            // only list row.
            if (others != null && position >= 0 && position < others.size()) {
                otherModify = false;
                if (sdd == null) sdd = new SportDataDao(SportTypeStatisticsActivity.this);
                String year = DateUtil.formatYear(others.get(position).getT() * 1000);
                tv_other_year.setText(year);
                SportInfoBean selected = others.get(position);
                if (otherInfos == null) {
                    otherInfos = new ArrayList<>();
                } else {
                    otherInfos.clear();
                }
                otherInfos.add(selected);
                otherAdapter.notifyDataSetChanged();
            } else {
                // Any position outside others empties the list and clears the year text.
                if (otherInfos == null) {
                    otherInfos = new ArrayList<>();
                } else {
                    otherInfos.clear();
                }
                otherAdapter.notifyDataSetChanged();
                tv_other_year.setText("");
            }
        }
    }


}
