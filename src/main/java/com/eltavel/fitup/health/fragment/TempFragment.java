/*
 * Shows a body temperature chart for one day at a time in a 1000-page pager ending at today, plus
 * week and month summary charts for the week and month around the shown day. The fragment builds
 * itself once, when it is both created and visible; initView, initData and addListener then run in
 * that order. Each page change goes through show(), which updates the header arrows and date label
 * and starts background TemperatureDao queries: one for the day every time, and one for the week
 * or month only when the day falls outside the ones already loaded. Each query thread posts its
 * result back through the shared handler and applies it only if the current page, week list or
 * month list still matches what was queried. Values from the DAO are treated as Celsius and are
 * converted to Fahrenheit for the summary numbers only when isMertric is false.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.TempInfoDataActivity;
import com.eltavel.fitup.health.adapter.TempHeadAdapter;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.TempHeadBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.TempLeftView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the header and statistics controls, and onClick dispatches on
 * the view id. The host activity must be a HealthDataInfoActivity, because checkOpt, the date
 * dialogs and screenShoot cast to it.
 */
public class TempFragment extends Fragment implements View.OnClickListener{

    private final  String tag = "TempFragment";
    /**
     * These three flags gate loadData. isCreate is set in onActivityCreated and isVisible by
     * setUserVisibleHint(true); building happens once both are set. isLoaded then stays true, so
     * later visibility changes never rebuild the views.
     */
    private boolean isVisible;
    private boolean isLoaded;
    private boolean isCreate;

    private Activity myActivity;
    private DateDialog dateDialog;//选择是大日历
    /**
     * Filled from TemperatureDao.queryHasDataDate in initData and handed to the large calendar
     * dialog as its data-day list.
     */
    private List<String> hasDataList;//有数据的日期
    private String curDate;//记录当前表示的日期 yyyy-MM-dd
    private List<TempHeadBean> tempHeadBeanList;
    private TempHeadAdapter tempHeadAdapter;
    /**
     * Set only in initData. The last page, the right-arrow state and the dialogs' upper bound all
     * compare against it, so it does not move on to a new day while the fragment stays loaded.
     */
    private String today;
    /**
     * Page index of curDate within tempHeadBeanList, from 0 to 999; it stays at 999 (today) when
     * curDate matches no page.
     */
    private int firstIndex;

    /**
     * Both lists are replaced by new list objects whenever the shown day leaves the current week
     * or month. The query threads compare their input list to these fields by identity, so results
     * for a week or month that is no longer shown are dropped.
     */
    private List <Long> tw;//记录当前作用的一整周的毫秒值
    private List <Long> tm;//记录当前作用的一整月的毫秒值
    private List <TempStatisticsBean> tempWeeks;
    private List <TempStatisticsBean> tempMonths;

    private String weekFirstDay;//yyyy-MM-dd
    /**
     * While a week is aggregated, weekMin uses -1 to mean that no day with data has been seen yet;
     * weekMax starts at 0, so any real maximum replaces it.
     */
    private float weekMax;
    private float weekMin;

    private String monthFirstDay;
    private float monthMax;
    private float monthMin;

    private DateDialog2 dateDialog2;
    private TemperatureDao tempDao;
    private List <TempStatisticsBean> tempStatisticsBeans2;
    private Handler handler;

    /**
     * These hold sums of the daily averages that had data, truncated to int. updateWeek and
     * updateMonth only test them against zero to decide whether to draw the charts.
     */
    private int mHrvSum;
    private int wHrvSum;
    private boolean isAdded;

    private float minTemp;
    /**
     * Day extremes and average for the current page, written on the main thread just before
     * update(). The initial 45 matches the placeholder upper bound used for empty charts.
     */
    private float maxTemp = 45;
    private float avgTemp;

    /**
     * True shows Celsius units and values and false shows Fahrenheit; the value is decided once in
     * initData.
     */
    private boolean isMertric;
    private ScrollView hsv_temp;
    private DateMoveView dmv_temp;
    private ImageButton ib_temp_land;
    private ImageButton ib_temp_today;
    private TextView tv_temp_date;
    private TextView tv_temp_turn_left;
    private TextView tv_temp_turn_right;
    private RelativeLayout rl_temp_buoys;

    private RelativeLayout rl_temp_buoys_info;
    private TextView tv_buoys_avg_temp;
    private TextView tv_temp_begin_time;
    private TextView tv_temp_end_time;
    private TextView tv_max_temp_value;
    private TextView tv_min_temp_value;

    private TempLeftView hlv_left;
    private MyViewPager vp_temp;

    private TextView tv_max_temp_num;
    private TextView tv_min_temp_num;
    private TextView tv_avg_temp_num;
    private TextView tv_max_temp_unit;
    private TextView tv_min_temp_unit;
    private TextView tv_avg_temp_unit;

    private TextView tv_min_temp_unit2;

    private TextView tv_temp_des;
    private RelativeLayout rl_temp_show_all_data;

    private RelativeLayout rl_temp_show_statistics_data;
    private RelativeLayout rl_temp_collapse;
    private TextView tv_temp_week_num;
    private TextView tv_temp_month_num;

    private LinearLayout ll_temp_statistics;
    private TempWeekView hwk_temp;
    private TempMonthView hmw_temp;

    /**
     * Holds the fragment only through a weak reference, so queued work does not keep a detached
     * fragment reachable; a cleared reference makes handleMessage drop the message. A message with
     * what 1 carries a list for update(), while 2 and 3 redraw the week and month charts from
     * fields already set.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TempFragment> reference;

        public MyHandler(TempFragment tempFragment) {
            reference = new WeakReference<>(tempFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TempFragment tempFragment = reference.get();
            if (tempFragment != null) {
                switch (msg.what) {
                    case 1:
                        tempFragment.update((List<TempStatisticsBean>) msg.obj);
                        break;
                    case 2:
                        tempFragment.updateWeek();
                        break;
                    case 3:
                        tempFragment.updateMonth();
                        break;
                }
            }
        }
    }

    /**
     * Returns the activity stored by onAttach; this class never clears it.
     */
    private Activity getMyActivity(){
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; initView finds the views later through the activity, once this
        // layout is attached.
        return inflater.inflate(R.layout.view_temp, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This is one of the two triggers for loadData; setUserVisibleHint is the other, and
        // whichever comes second does the work.
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * The order matters: initData reads views found by initView, and addListener attaches to the
     * pager and views that initData has prepared.
     */
    private void loadData() {
        if(isCreate && isVisible && !isLoaded){
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    private void initView(){
        // Views are looked up through the host activity rather than this fragment's own root view.
        // This works only once the inflated layout is part of the activity's hierarchy, which
        // holds after onActivityCreated.
        hsv_temp =  getActivity().findViewById(R.id.hsv_temp);
        dmv_temp = getActivity().findViewById(R.id.dmv_temp);
        ib_temp_land = getActivity().findViewById(R.id.ib_temp_land);
        ib_temp_today = getActivity().findViewById(R.id.ib_temp_today);
        tv_temp_date = getActivity().findViewById(R.id.tv_temp_date);
        tv_temp_turn_left = getActivity().findViewById(R.id.tv_temp_turn_left);
        tv_temp_turn_right = getActivity().findViewById(R.id.tv_temp_turn_right);
        rl_temp_buoys = getActivity().findViewById(R.id.rl_temp_buoys);

        rl_temp_buoys_info = getActivity().findViewById(R.id.rl_temp_buoys_info);
        tv_buoys_avg_temp = getActivity().findViewById(R.id.tv_buoys_avg_temp);
        tv_temp_begin_time = getActivity().findViewById(R.id.tv_temp_begin_time);
        tv_temp_end_time = getActivity().findViewById(R.id.tv_temp_end_time);
        tv_max_temp_value = getActivity().findViewById(R.id.tv_max_temp_value);
        tv_min_temp_value = getActivity().findViewById(R.id.tv_min_temp_value);
        tv_min_temp_unit2 = getActivity().findViewById(R.id.tv_min_temp_unit2);

        hlv_left = getActivity().findViewById(R.id.hlv_left);
        vp_temp = getActivity().findViewById(R.id.vp_temp);

        tv_max_temp_num = getActivity().findViewById(R.id.tv_max_temp_num);
        tv_max_temp_unit = getActivity().findViewById(R.id.tv_max_temp_unit);
        tv_min_temp_num = getActivity().findViewById(R.id.tv_min_temp_num);
        tv_min_temp_unit = getActivity().findViewById(R.id.tv_min_temp_unit);
        tv_avg_temp_num = getActivity().findViewById(R.id.tv_avg_temp_num);
        tv_avg_temp_unit = getActivity().findViewById(R.id.tv_avg_temp_unit);

        tv_temp_des = getActivity().findViewById(R.id.tv_temp_des);

        rl_temp_show_all_data = getActivity().findViewById(R.id.rl_temp_show_all_data);

        rl_temp_show_statistics_data = getActivity().findViewById(R.id.rl_temp_show_statistics_data);
        ll_temp_statistics = getActivity().findViewById(R.id.ll_temp_statistics);
        tv_temp_week_num = getActivity().findViewById(R.id.tv_temp_week_num);
        hwk_temp= getActivity().findViewById(R.id.hwk_temp);

        tv_temp_month_num = getActivity().findViewById(R.id.tv_temp_month_num);
        hmw_temp = getActivity().findViewById(R.id.hmw_temp);

        rl_temp_collapse = getActivity().findViewById(R.id.rl_temp_collapse);
    }

    private void initData(){
        // setFont needs the value views, so it depends on initView having run first.
        setFont();
        // Device names listed by DeviceDataManager.getUkNames use the separate Celsius setting.
        // Any other device, or no saved device name, follows the general metric-system setting.
        String deName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        if(deName != null && DeviceDataManager.getInstance().getUkNames().contains(deName))
        {
            isMertric = SpUtil.getCelsius(getMyActivity().getApplicationContext());
        }else{
            isMertric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }
        hlv_left.setMertric(isMertric);

        // The handler is created before show() runs further down, because every query thread posts
        // its result to it.
        handler = new MyHandler(this);

        dmv_temp.setVisibility(View.VISIBLE);
        // The fragment starts with the date strip shown and the point info box hidden until a
        // chart point is touched.
        rl_temp_buoys.setVisibility(View.INVISIBLE);

        if(tempStatisticsBeans2 == null){
            tempStatisticsBeans2 = new ArrayList<>();
        }

        today = DateUtil.getTodayDate();
        // getArguments() must be non-null here. A missing or empty "date" argument falls back to
        // today, and a given value must use the same yyyy-MM-dd form as the page dates or no page
        // will match it.
        String argDate = getArguments().getString("date");
        if(argDate != null && !argDate.isEmpty()){
            curDate = argDate;
        }else{
            curDate = today;
        }

        if(tempDao == null ){
            tempDao = new TemperatureDao(getMyActivity());
        }
        hasDataList = tempDao.queryHasDataDate();

        // initPager computes firstIndex, and show() then loads that page directly. The page-change
        // listener is attached only later in addListener, so setCurrentItem inside initPager
        // triggers no refresh.
        initPager();
        show(tempHeadBeanList.get(firstIndex));
        // initData is only reached through loadData, which requires isVisible, so checkOpt runs
        // here on every build.
        if(isVisible){
            checkOpt();
        }
        // Unit labels and the description text follow the same isMertric choice that was passed to
        // the left scale and to the adapter.
        if(isMertric){
            tv_max_temp_unit.setText(getMyActivity().getString(R.string.app_temp_uni4));
            tv_min_temp_unit.setText(getMyActivity().getString(R.string.app_temp_uni4));
            tv_avg_temp_unit.setText(getMyActivity().getString(R.string.app_temp_uni4));
            tv_min_temp_unit2.setText(getMyActivity().getString(R.string.app_temp_unit));
            tv_temp_des.setText(getMyActivity().getString(R.string.app_temp_des));
        }else{
            tv_max_temp_unit.setText(getMyActivity().getString(R.string.app_temp_unit3));
            tv_min_temp_unit.setText(getMyActivity().getString(R.string.app_temp_unit3));
            tv_avg_temp_unit.setText(getMyActivity().getString(R.string.app_temp_unit3));
            tv_min_temp_unit2.setText(getMyActivity().getString(R.string.app_temp_unit2));
            tv_temp_des.setText(getMyActivity().getString(R.string.app_temp_des2));
        }
    }

    /**
     * Builds 1000 pages, from today minus 999 days at index 0 up to today at index 999. The page
     * for offset i sits at index 999 - i, so a curDate three days back (i = 3) gives firstIndex
     * 996. A curDate more than 999 days old matches nothing and leaves firstIndex at 999.
     */
    private void initPager(){
        tempHeadBeanList = new ArrayList<>();
        int daySize = 999;
        firstIndex = daySize;
        for(int i = daySize ; i >= 0 ;i --){
            TempHeadBean headBean = new TempHeadBean();
            String date = DateUtil.getDateByDate(today,-i);
            headBean.setDate(date);
            if(curDate != null && curDate.equals(date)){
                firstIndex = daySize - i;
            }
            tempHeadBeanList.add(headBean);
        }
        // A touch with position >= 0 swaps the date strip for a floating info box about one
        // half-hour slot. The begin time is the point's timestamp and the end time adds 30 * 60 *
        // 1000 ms, so a point at 08:00 shows 08:00 to 08:30. translationx slides the box over the
        // touched point. A negative position hides the box and shows the date strip again.
        tempHeadAdapter = new TempHeadAdapter(getMyActivity(), tempHeadBeanList, new TempTouchView.TouchListener(){
            @Override
            public void onTouch(int position, long date, float avGtemp, float maxTemp,float minTemp,float translationx) {
                if(position >= 0){
                    dmv_temp.setVisibility(View.INVISIBLE);
                    rl_temp_buoys.setVisibility(View.VISIBLE);

                    tv_buoys_avg_temp.setText(""+avGtemp);
                    tv_temp_begin_time.setText(DateUtil.formatHm(date));
                    tv_temp_end_time.setText(DateUtil.formatHm(date + 30 * 60 *1000));
                    tv_max_temp_value.setText(""+maxTemp);
                    tv_min_temp_value.setText(""+minTemp);
                    rl_temp_buoys_info.setTranslationX(translationx);
                }else{
                    dmv_temp.setVisibility(View.VISIBLE);
                    rl_temp_buoys.setVisibility(View.INVISIBLE);
                }
            }
        },isMertric);
        vp_temp.setAdapter(tempHeadAdapter);
        vp_temp.setCurrentItem(firstIndex);
    }

    private void setFont() {
        tv_max_temp_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_min_temp_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
    }

    private void addListener(){
        dmv_temp.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int position, int month, int day) {
            }

            // Paging on the date strip only takes effect while an arrow is enabled. Index
            // bounds keep it inside the 1000 pages.
            @Override
            public void onLeftMove() {
                if(tv_temp_turn_left.isEnabled()){
                    int index = vp_temp.getCurrentItem();
                    if(index > 0){
                        index--;
                        vp_temp.setCurrentItem(index);
                    }
                }
            }

            @Override
            public void onRightMove() {
                if(tv_temp_turn_left.isEnabled()){
                    int index = vp_temp.getCurrentItem();
                    if(index < tempHeadBeanList.size() - 1){
                        index++;
                        vp_temp.setCurrentItem(index);
                    }
                }
            }

            @Override
            public void onClick() {
            }
        });

        // Every page change, whether from a swipe, the arrows, the today button or a dialog that
        // moves the pager, arrives here. curDate is updated before show() so that the detail
        // screen, the dialogs and checkOpt use the new day.
        vp_temp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int p) {
                TempHeadBean headBean = tempHeadBeanList.get(p);
                curDate = headBean.getDate();

                show(headBean);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ib_temp_land.setOnClickListener(this);
        ib_temp_today.setOnClickListener(this);
        tv_temp_date.setOnClickListener(this);
        tv_temp_turn_left.setOnClickListener(this);
        tv_temp_turn_right.setOnClickListener(this);
        rl_temp_show_all_data.setOnClickListener(this);
        rl_temp_show_statistics_data.setOnClickListener(this);
        rl_temp_collapse.setOnClickListener(this);
    }

    /**
     * Shows the host activity's extra options only while today is the shown day and hides them for
     * any other day; nothing happens while curDate or today is still null.
     */
    public void checkOpt(){
        if(curDate != null && today != null){
            if(curDate.equals(today)){
                ((HealthDataInfoActivity)getMyActivity()).showOpt();
            }else{
                ((HealthDataInfoActivity)getMyActivity()).hideOpt();
            }
        }
    }

    /**
     * The right arrow is enabled only for days before today. Today itself, or any later day,
     * disables it and colors it with nor_cl_health_top_turn_enable. The today button is hidden
     * only while today is shown.
     */
    private void show(TempHeadBean headBean){
        String date = headBean.getDate();
        if(date.equals(today)){
            ib_temp_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_temp_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_temp_turn_right.setEnabled(false);
        }else{
            ib_temp_today.setVisibility(View.VISIBLE);
            long a = DateUtil.getDate(date);
            long b = DateUtil.getDate(today);
            if(a < b){
                SkinManager.get().setTextViewColor(tv_temp_turn_right, R.color.nor_cl_health_top_turn);
                tv_temp_turn_right.setEnabled(true);
            }else{
                SkinManager.get().setTextViewColor(tv_temp_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_temp_turn_right.setEnabled(false);
            }
        }
        tv_temp_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));

        // The day query starts on every call, even when the week and month below are reused.
        queryHrv(date);

        // The week and month lists are refetched only when none is loaded yet or the day's
        // timestamp is not among them. Moving within the same week or month therefore reuses the
        // loaded charts and starts no query.
        if(tw == null){
            int week = DateUtil.getWeekNum(date);
            tv_temp_week_num.setText(""+week);

            tw = DateUtil.getWeekDate(date);
            if(tw != null && tw.size() > 0){
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekHrv(tw);
            }else{
                // A null or empty week list clears the week chart to the placeholder range of 45
                // to 0.
                hwk_temp.setData(null,"",45,0,isMertric);
            }
        }else {
            long da = DateUtil.getDate(date);
            if(!tw.contains(da)){
                int week = DateUtil.getWeekNum(date);
                tv_temp_week_num.setText(""+week);

                tw = DateUtil.getWeekDate(date);
                if(tw != null && tw.size() > 0){
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekHrv(tw);
                }else{
                    hwk_temp.setData(null,"",45,0,isMertric);
                }
            }
        }

        if(tm == null){
            // The month label joins the year and month parts of yyyy-MM-dd with a dot, so
            // yyyy-MM-dd becomes yyyy.MM.
            String [] s = date.split("-");
            String m = s[0]+"."+s[1];
            tv_temp_month_num.setText(m);

            tm = DateUtil.getMonthDate(date);
            if(tm != null && tm.size() > 0){
                Logger.i("hrvFragment","tm size ="+tm.size());
                monthFirstDay = DateUtil.toDate(tm.get(0));

                queryMonthHrv(tm);
            }else{
                hmw_temp.setData(null,"",45,0,isMertric);
            }
        }else {
            long da = DateUtil.getDate(date);
            if(!tm.contains(da)){
                String [] s = date.split("-");
                String m = s[0]+"."+s[1];
                tv_temp_month_num.setText(m);

                tm = DateUtil.getMonthDate(date);
                if(tm != null && tm.size() > 0){
                    monthFirstDay = DateUtil.toDate(tm.get(0));

                    queryMonthHrv(tm);
                }else{
                    hmw_temp.setData(null,"",45,0,isMertric);
                }
            }
        }
    }

    /**
     * Loads one day off the main thread. maxTemp, minTemp and avgTemp are set on the main thread
     * just before update(), and only while that day is still the current page.
     */
    private void queryHrv(String date){
        Logger.i(tag,"date= "+date);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is normally created in initData; this only covers the case where it is
                // still null when the thread runs.
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> tsb = new ArrayList<>();
                Logger.i(tag, "begin = " + System.currentTimeMillis());
                long currentDate = DateUtil.getDate(date);
                //共48个时间段,从0开始
                for (int i = 0; i < 48; i++) {
                    // Slot i starts i * 1,800,000 ms after the day's timestamp, and the query
                    // covers the next 29 minutes, so slot 3 covers minutes 90 to 119 of the day.
                    // The products stay within int range: the largest, 47 * 1,800,000, is
                    // 84,600,000.
                    long endTime = currentDate + (i * 30 * 60 * 1000);
                    long startTime = endTime;
                    TempStatisticsBean bean = tempDao.queryStatistics2(currentDate, startTime, startTime + 29 * 60 * 1000, false);
                    // Slots with no bean are skipped, so tsb can hold fewer than 48 entries and
                    // contains only the slots the DAO returned.
                    if (bean != null) {
                        tsb.add(bean);
                    }
                }
                // The day's extremes and average come from separate whole-day queries rather than
                // from the slot beans. The average covers exactly 86,400,000 ms from the day's
                // timestamp.
                final float dayMax = tempDao.queryMaxByDate(currentDate);
                final float dayMin = tempDao.queryMinByDate(currentDate);
                final float dayAvg = tempDao.queryAvgByTime(currentDate, currentDate + 24 * 60 * 60 * 1000);

                Logger.i(tag, "end = " + System.currentTimeMillis());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (date.equals(tempHeadBeanList.get(vp_temp.getCurrentItem()).getDate())) {
                            maxTemp = dayMax;
                            minTemp = dayMin;
                            avgTemp = dayAvg;
                            update(tsb);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Resets the week totals on the main thread, then builds one TempStatisticsBean per day of
     * dateList on a worker thread. Only days with a positive average count toward the extremes;
     * wMin takes the first such day's minimum and then the smaller of each later one. For days
     * with max/min 37.0/36.0, no data, and 37.2/36.3, the result is wMax 37.2 and wMin 36.0. Every
     * day's bean is added to weeks, empty ones included, so weeks keeps one entry per day.
     */
    private void queryWeekHrv(List<Long> dateList){
        wHrvSum = 0;
        weekMax = 0;
        weekMin = -1;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> weeks = new ArrayList<>();
                float wMax = 0;
                float wMin = -1;
                int sum = 0;
                for(int i = 0;i < dateList.size();i++){
                    long startDate = dateList.get(i);
                    // Each day's query spans 86,400,000 ms from that day's timestamp.
                    TempStatisticsBean tw = tempDao.queryStatistics(startDate, startDate + 24 * 60 * 60 * 1000, true);

                    float avGTemp = tw.getAvgTemp();
                    float max = tw.getMax();
                    float min = tw.getMin();
                    if(avGTemp > 0){
                        wMax = Math.max(wMax,max);
                        if(wMin == -1){
                            wMin = min;
                        }else{
                            wMin = Math.min(wMin,min);
                        }
                        // The compound assignment narrows the running float sum to int at each
                        // step; later code only checks whether the result is above zero.
                        sum += avGTemp;
                    }
                    weeks.add(tw);
                }
                final float fMax = wMax;
                final float fMin = wMin;
                final int fSum = sum;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This compares by identity. show() assigns a new list to tw when the week
                        // changes, so a result for an older week fails this test and is dropped.
                        if (dateList == TempFragment.this.tw) {
                            tempWeeks = weeks;
                            weekMax = fMax;
                            weekMin = fMin;
                            wHrvSum = fSum;
                            updateWeek();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uses the same aggregation as queryWeekHrv over every day of the month list, and keeps the
     * result only while dateList is still the current tm.
     */
    private void queryMonthHrv(List<Long> dateList){
        mHrvSum = 0;
        monthMax = 0;
        monthMin = -1;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> months = new ArrayList<>();
                float mMax = 0;
                float mMin = -1;
                int sum = 0;
                for(int i = 0;i < dateList.size();i++){
                        long startDate = dateList.get(i);

                        TempStatisticsBean tm = tempDao.queryStatistics(startDate, startDate + 24 * 60 * 60 * 1000, true);

                    float avGTemp = tm.getAvgTemp();
                    float max = tm.getMax();
                    float min = tm.getMin();
                    if(avGTemp > 0){
                            mMax = Math.max(mMax,max);
                            if(mMin == -1){
                                mMin = min;
                            }else{
                                mMin = Math.min(mMin,min);
                            }
                            sum += avGTemp;
                    }
                    months.add(tm);
                }
                final float fMax = mMax;
                final float fMin = mMin;
                final int fSum = sum;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dateList == TempFragment.this.tm) {
                            tempMonths = months;
                            monthMax = fMax;
                            monthMin = fMin;
                            mHrvSum = fSum;
                            updateMonth();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the main thread and writes into the current page, which queryHrv has checked is
     * the queried day.
     */
    private void update(List<TempStatisticsBean> temps){
        if(vp_temp != null){
            // A non-positive day average counts as no data. The page gets no points and the
            // placeholder range of 45 to 0, and the summary numbers show dashes.
            if(avgTemp <= 0f){
                TempHeadBean headBean = tempHeadBeanList.get(vp_temp.getCurrentItem());
                headBean.setTemps(null);
                headBean.setMax(45);
                headBean.setMin(0);
                headBean.setAverage(0);
                tempHeadAdapter.notifyDataSetChanged();
                tv_max_temp_num.setText("--");
                tv_min_temp_num.setText("--");
                tv_avg_temp_num.setText("--");
                hlv_left.setMaxMin(45, 0, 0, isMertric);
            }else{
                TempHeadBean headBean = tempHeadBeanList.get(vp_temp.getCurrentItem());
                headBean.setTemps(temps);
                headBean.setMax(maxTemp);
                headBean.setMin(minTemp);
                headBean.setAverage(avgTemp);
                tempHeadAdapter.notifyDataSetChanged();
                // Only the summary numbers are converted here; the page and the left scale receive
                // the Celsius values together with the isMertric flag.
                if(isMertric){
                    tv_max_temp_num.setText(""+maxTemp);
                    tv_min_temp_num.setText(""+minTemp);
                    tv_avg_temp_num.setText(""+avgTemp);
                }else{
                    tv_max_temp_num.setText(""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(maxTemp));
                    tv_min_temp_num.setText(""+SportMathConvetUtil.parseCentigrade2Fahrenheit(minTemp));
                    tv_avg_temp_num.setText(""+SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));
                }
                // The chart range is padded by 0.3 on each side. For example, 36.8 and 36.2 differ
                // by 0.6, which gives a range of 37.1 to 35.9. When the spread exceeds 2, the
                // range is widened by ten percent first, so 38 and 35 give 42.1 to 31.2.
                float max = maxTemp + 0.3f;
                float min = minTemp - 0.3f;
                if(maxTemp - minTemp > 2){
                    max = maxTemp*1.1f + 0.3f;
                    min = minTemp*0.9f - 0.3f;
                }

                hlv_left.setMaxMin(max,min,avgTemp,isMertric);
            }
        }
    }

    /**
     * Chooses among three states. With no week list yet, the chart is empty and has no start day.
     * When the truncated sum is zero, the chart is empty but labeled from weekFirstDay. Otherwise
     * the data is drawn with the same padding rule as update(): weekMax 37.2 and weekMin 36.0
     * differ by 1.2, so the range is 37.5 to 35.7.
     */
    private void updateWeek(){
        if(tempWeeks != null){
            if(wHrvSum > 0){
                float max = weekMax + 0.3f;
                float min = weekMin - 0.3f;
                if(weekMax - weekMin > 2){
                    max = weekMax*1.1f + 0.3f;
                    min = weekMin*0.9f - 0.3f;
                }
                Logger.i(tag,"max = "+max + "min = "+min);
                hwk_temp.setData(tempWeeks,weekFirstDay,max,min,isMertric);
            }else {
                hwk_temp.setData(null,weekFirstDay,45,0,isMertric);
            }
        } else{
            hwk_temp.setData(null,"",45,0,isMertric);
        }
    }

    /**
     * Mirrors updateWeek for the month chart, using monthFirstDay and the month totals.
     */
    private void updateMonth() {
        if(tempMonths != null){
            if(mHrvSum > 0){
                float max = monthMax + 0.3f;
                float min = monthMin - 0.3f;

                if(monthMax - monthMin > 2){
                    max = monthMax*1.1f + 0.3f;
                    min = monthMin*0.9f - 0.3f;
                }

                hmw_temp.setData(tempMonths,monthFirstDay,max,min,isMertric);
            }else {
                hmw_temp.setData(null,monthFirstDay,45,0,isMertric);
            }
        } else{
            hmw_temp.setData(null,"",45,0,isMertric);
        }
    }

    /**
     * Creates the dialog once and reuses it; each call refreshes its data-day list and selected
     * date. A picked day after today, or one outside the 1000 pages, shows the no-data toast
     * instead of moving.
     */
    private void showDateDialog(String date, List<String> dl){
        if(dateDialog == null){
            dateDialog = new DateDialog(getMyActivity(),today) ;
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year,int month ,int day) {
                    //不超当前日期
                    long aa = DateUtil.getDate(date);
                    long bb = DateUtil.getDate(today);
                    if(aa <= bb){
                        int index = -1;
                        // This is a linear search by string match over the 1000 pages, so the
                        // dialog's date must use the same format as the page dates.
                        for(int i = 0;i< tempHeadBeanList.size();i++){
                            TempHeadBean headBean = tempHeadBeanList.get(i);
                            if(headBean.getDate().equals(date)){
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            curDate = date;
                            // show() and checkOpt() are also called directly, so the refresh
                            // happens even when index is already the current page and the pager
                            // reports no page change.
                            vp_temp.setCurrentItem(index);
                            TempHeadBean headBean = tempHeadBeanList.get(index);
                            show(headBean);
                            checkOpt();
                        }else{
                            ((HealthDataInfoActivity)(getMyActivity())).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }

                    }else{
                        ((HealthDataInfoActivity)(getMyActivity())).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(dl);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * Handles a selection the same way as showDateDialog, but dismisses the dialog first. Its data
     * marks come from DeviceDataManager's home-page map and stepFlag rather than from the
     * temperature table. The today parameter shadows the field, so the upper bound is the value
     * passed in.
     */
    private void showDateDialog2(String date, String today){
        if(dateDialog2 == null){
            dateDialog2 = new DateDialog2(getMyActivity(),today) ;
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year,int month ,int day) {
                    dismissDateDialog2();
                    //不超当前日期
                    long aa = DateUtil.getDate(date);
                    long bb = DateUtil.getDate(today);
                    if(aa <= bb){
                        int index = -1;
                        for(int i = 0;i< tempHeadBeanList.size();i++){
                            TempHeadBean headBean = tempHeadBeanList.get(i);
                            if(headBean.getDate().equals(date)){
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            curDate = date;
                            vp_temp.setCurrentItem(index);
                            TempHeadBean headBean = tempHeadBeanList.get(index);
                            show(headBean);
                            checkOpt();
                        }else{
                            ((HealthDataInfoActivity)(getMyActivity())).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }

                    }else{
                        ((HealthDataInfoActivity)(getMyActivity())).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }

        // The manager's map is copied into a new HashMap first, so entries added to or removed
        // from the manager's map afterwards do not reach the dialog's copy.
        Map<String,HomePagerBean> maps = new HashMap<>();
        maps.putAll(DeviceDataManager.getInstance().homePagerBeans);

        dateDialog2.setHasDataList(maps,DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    /**
     * The arrows move one page within 0 to 999, and the today button jumps to the last page. In
     * each case onPageSelected then refreshes the header, the data and the options.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_temp_turn_right:
                int index = vp_temp.getCurrentItem();
                if(index < tempHeadBeanList.size() - 1){
                    index++;
                    vp_temp.setCurrentItem(index);
                }
                break;
            case R.id.tv_temp_turn_left:
                int p = vp_temp.getCurrentItem();
                if(p > 0){
                    p--;
                    vp_temp.setCurrentItem(p);
                }
                break;
            case R.id.ib_temp_today:
                vp_temp.setCurrentItem(tempHeadBeanList.size() - 1);
                break;
           case R.id.tv_temp_date:
                if(curDate.isEmpty()){
                    showDateDialog2(curDate, today);
                }else{
                    showDateDialog2(curDate, today);
                }
                break;
            case R.id.rl_temp_show_all_data:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), TempInfoDataActivity.class);
                // The detail screen receives the shown day in yyyy-MM-dd form as its "date" extra.
                intent.putExtra("date", curDate);
                startActivity(intent);
                break;
            case R.id.rl_temp_show_statistics_data:
                // These two cases swap which of the collapsed button and the statistics panel is
                // visible; they only change visibility and start no query.
                rl_temp_show_statistics_data.setVisibility(View.GONE);
                ll_temp_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_temp_collapse:
                rl_temp_show_statistics_data.setVisibility(View.VISIBLE);
                ll_temp_statistics.setVisibility(View.GONE);
                break;
         }
    }

    public void screenShoot() {
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/" + System.currentTimeMillis() + ".png";
        File parent = new File(Environment.getExternalStorageDirectory().getPath() + "/WoFit/share");
        if (!parent.exists()) parent.mkdirs();
        File file = new File(filePath);
        // Any existing file with the same name is deleted so that createNewFile starts from an
        // empty file.
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            if (ScreenShootUtil.getScrollViewBitmap(hsv_temp, filePath) != null) {
                Intent share_intent = new Intent();
                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//判断版本大于等于7.0
                    uri = FileProvider.getUriForFile(getMyActivity(), getMyActivity().getString(R.string.app_file_provider), file);
                    share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                share_intent.setType("image/*");
                startActivity(Intent.createChooser(share_intent, getMyActivity().getString(R.string.app_share_to)));
            } else
                ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }
}
