/*
 * Shows one day of blood-oxygen readings in a swipeable pager covering the last 1000 days, with
 * week and month bar charts for the period that contains the shown day. Setup waits until the host
 * activity exists and the fragment is visible. Then it finds the views, builds the pager, shows
 * the chosen day and attaches the listeners. Every change of day (swipe, arrow, today button, date
 * dialog) goes through show(), which updates the header. show() also starts worker-thread database
 * queries: the day's hourly summaries, and the week or month data when the day falls outside the
 * cached range. Results come back to the main thread through a Handler or a posted Runnable.
 * Clicks also lead to a measurement screen chosen by device support, a detail list, and a
 * screenshot share.
 */
package com.eltavel.fitup.health.fragment;

import android.annotation.SuppressLint;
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
import android.widget.Button;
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
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.BreatheTestActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.Spo2InfoDataActivity;
import com.eltavel.fitup.health.activity.Spo2TestActivity;
import com.eltavel.fitup.health.adapter.Spo2HeadAdapter2;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.Spo2LeftView;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//血氧
public class Spo2Fragment2 extends Fragment implements View.OnClickListener{
    /**
     * Log tag passed to Logger in show().
     */
    private final String tag = "Spo2Fragment";

    /**
     * Set only when the visibility hint turns true; nothing in this class sets it back to false.
     */
    private boolean isVisible;
    private boolean isCreate;
    /**
     * One-shot guard so that views, pager and listeners are set up at most once per instance.
     */
    private boolean isLoaded;

    /**
     * Dates that have readings, loaded from Spo2Dao in initData and handed to the DateDialog
     * picker.
     */
    private List<String> hasDataList;
    private DateDialog dateDialog;


    private ScrollView hsv_spo2;
    private DateMoveView dmv_spo2;
    private ImageButton ib_spo2_today;
    private TextView tv_spo2_date;
    private TextView tv_spo2_turn_left;
    private TextView tv_spo2_turn_right;
    private RelativeLayout rl_spo2_buoys;
    private RelativeLayout rl_spo2_buoys_info;
    private TextView tv_spo2_begin_time;
    private TextView tv_spo2_end_time;
    private TextView tv_buoys_spo2_max;
    private TextView tv_buoys_spo2_min;
    private Spo2LeftView slv_spo2;
    private MyViewPager vp_spo2;
    private Spo2HeadAdapter2 spo2HeadAdapter;
    private TextView tv_spo2_scope_value;
    private Button btn_test_spo2;

    private RelativeLayout rl_spo2_show_all_data;

    private RelativeLayout rl_spo2_show_statistics_data;
    private LinearLayout ll_spo2_statistics;
    private TextView tv_spo2_week_num;
    private Spo2WeekView swv_week2;        //一周的柱状图
    private TextView tv_spo2_month_num;
    private Spo2MonthView smv_month2;    //一月
    private RelativeLayout rl_spo2_collapse;

    /**
     * One bean per day, oldest first: index 0 is 999 days before today and index 999 is today, so
     * a pager position equals a list index.
     */
    private List<Spo2HeadBean> spo2HeadBeanList;
    /**
     * Compared with bean dates by string equality, so it must use the same DateUtil format as
     * getDateByDate.
     */
    private String today;
    private Spo2Dao spo2Dao;        //数据库
    /**
     * Pager page to open first; stays 999 (today) when curDate is not one of the 1000 generated
     * dates.
     */
    private int firstIndex;

    /**
     * Captured in onAttach and used for strings, the Dao and casts to HealthDataInfoActivity.
     */
    private Activity myActivity;
    /**
     * Day currently shown; starts from the "date" argument or today and changes with page
     * selection or a date chosen in a dialog.
     */
    private String curDate;

    /**
     * Day values of the week holding the shown day; null until the first show(). Replacing the
     * list also marks older week query results as stale.
     */
    private List<Long> tw;        //一周的日期集
    private String weekFirstDay;
    /**
     * Day values of the month holding the shown day; it plays the same cache-and-stale-token role
     * as tw.
     */
    private List<Long> tm;	    //一月的日期集
    private String monthFirstDay;
    private List<Spo2StatisticsBean> wssb;   //一周的数据
    private List<Spo2StatisticsBean> mssb;   //一个月的数据
    /**
     * Created in initData before show() starts any query; the queries post their results to it.
     */
    private Handler handler;


    private Activity getMyActivity() {
        return myActivity;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is only inflated here; initView later looks the views up through the
        // activity.
        return inflater.inflate(R.layout.view_spo22, container,false);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup needs both isCreate and isVisible. Whichever of this callback and
        // setUserVisibleHint(true) runs second performs the loadData work.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint is ignored; it neither clears state nor cancels queries.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Stored so getMyActivity() can work before or independently of getActivity().
        myActivity = activity;
    }

    private void loadData(){
        // Example: if the hint arrives first, isCreate is still false and this returns;
        // onActivityCreated then passes the check. Any later visible hint is stopped by isLoaded.
        if(!isCreate||!isVisible||isLoaded){
            return;
        }
        isLoaded = true;
        // initView must come before initData, which writes to the views. addListener comes last so
        // the initial setCurrentItem in initPager fires no page-selected callback.
        initView();
        initData();
        addListener();
    }

    private void initView(){
        // Lookups search the whole activity view hierarchy, not just this fragment's root, and
        // return the first view with each id.
        hsv_spo2 = (ScrollView)getActivity().findViewById(R.id.hsv_spo2);
        dmv_spo2 = getActivity().findViewById(R.id.dmv_spo2);
        ib_spo2_today = getActivity().findViewById(R.id.ib_spo2_today);
        tv_spo2_date = getActivity().findViewById(R.id.tv_spo2_date);
        tv_spo2_turn_left = getActivity().findViewById(R.id.tv_spo2_turn_left);
        tv_spo2_turn_right = getActivity().findViewById(R.id.tv_spo2_turn_right);
        rl_spo2_buoys = getActivity().findViewById(R.id.rl_spo2_buoys);
        rl_spo2_buoys_info = getActivity().findViewById(R.id.rl_spo2_buoys_info);
        tv_spo2_begin_time = getActivity().findViewById(R.id.tv_spo2_begin_time);
        tv_spo2_end_time = getActivity().findViewById(R.id.tv_spo2_end_time);
        tv_buoys_spo2_max = getActivity().findViewById(R.id.tv_buoys_spo2_max);
        tv_buoys_spo2_min = getActivity().findViewById(R.id.tv_buoys_spo2_min);
        slv_spo2 = getActivity().findViewById(R.id.slv_spo2);
        vp_spo2 = getActivity().findViewById(R.id.vp_spo2);
        tv_spo2_scope_value = getActivity().findViewById(R.id.tv_spo2_scope_value);
        btn_test_spo2 = getActivity().findViewById(R.id.btn_test_spo2);
        rl_spo2_show_all_data = getActivity().findViewById(R.id.rl_spo2_show_all_data);
        rl_spo2_show_statistics_data = getActivity().findViewById(R.id.rl_spo2_show_statistics_data);
        ll_spo2_statistics = getActivity().findViewById(R.id.ll_spo2_statistics);
        tv_spo2_week_num = getActivity().findViewById(R.id.tv_spo2_week_num);
        swv_week2 = getActivity().findViewById(R.id.swv_week2);
        tv_spo2_month_num = getActivity().findViewById(R.id.tv_spo2_month_num);
        smv_month2 = getActivity().findViewById(R.id.smv_month2);
        rl_spo2_collapse = getActivity().findViewById(R.id.rl_spo2_collapse);

    }

    private void initData(){
        setFont();
        // The range label is prefix+"99"+suffix followed by "-"+prefix+"95"+suffix, built from the
        // two percent resource strings.
        String max = getMyActivity().getString(R.string.app_percent_pre)+"99"+ getMyActivity().getString(R.string.app_percent_suf);
        String min = "-"+getMyActivity().getString(R.string.app_percent_pre)+"95"+getMyActivity().getString(R.string.app_percent_suf);
        tv_spo2_scope_value.setText(max+min);
        // Must exist before show() below, because querySpo2 sends its Message to this handler from
        // a worker thread.
        handler = new MyHandler(this);
        slv_spo2.setData(false);
        // The date strip starts visible and the touch buoy hidden; the pager touch listener swaps
        // them.
        dmv_spo2.setVisibility(View.VISIBLE);
        rl_spo2_buoys.setVisibility(View.INVISIBLE);
        today = DateUtil.getTodayDate();
        // Requires an arguments bundle. A null or empty "date" falls back to today.
        String date = getArguments().getString("date");
        if(date != null && !date.isEmpty()){
            curDate = date;
        }else{
            curDate = today;
        }
        if(spo2Dao == null){
            spo2Dao = new Spo2Dao(getMyActivity());
        }
        // Runs a synchronous database read on the calling thread.
        hasDataList = spo2Dao.queryHasDataDate();
        // Builds spo2HeadBeanList and firstIndex, both of which are needed by the next line.
        initPager();

        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(firstIndex);
        // Called explicitly because the page-change listener is not yet attached, so the initial
        // page selection does not trigger show().
        show(spo2HeadBean);
        if (isVisible) {
            checkOpt();
        }
    }

    private void setFont(){
        tv_buoys_spo2_max.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_buoys_spo2_min.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_spo2_scope_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
    }

    private void addListener(){
        dmv_spo2.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onClick() {

            }

            // This swipe steps one page back (toward older dates). It is allowed only while the
            // left-turn button is enabled, and it is clamped at index 0.
            @Override
            public void onLeftMove() {
                // Here onLeftMove means the swipe on the date strip, not the arrow click. Both
                // paths lower the pager index by one.
                if(tv_spo2_turn_left.isEnabled()){
                    int currentItem = vp_spo2.getCurrentItem();
                    if(currentItem >0){
                        currentItem--;
                        vp_spo2.setCurrentItem(currentItem);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Steps one page forward (toward today) and is clamped at the last index.
                if(tv_spo2_turn_left.isEnabled()){
                    int currentItem = vp_spo2.getCurrentItem();
                    if(currentItem < spo2HeadBeanList.size()-1){
                        currentItem++;
                        vp_spo2.setCurrentItem(currentItem);
                    }
                }
            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }

        });
        tv_spo2_date.setOnClickListener(this);
        ib_spo2_today.setOnClickListener(this);
        tv_spo2_turn_left.setOnClickListener(this);
        tv_spo2_turn_right.setOnClickListener(this);
        // The main day-change path: each selected page updates curDate, redraws header and charts
        // through show(), and refreshes the host's options.
        vp_spo2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index maps straight into the list because the adapter was built from
                // this same list.
                Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(i);
                curDate = spo2HeadBean.getDate();
                show(spo2HeadBean);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        btn_test_spo2.setOnClickListener(this);
        rl_spo2_show_all_data.setOnClickListener(this);
        rl_spo2_show_statistics_data.setOnClickListener(this);
        rl_spo2_collapse.setOnClickListener(this);

    }

    /**
     * Public so the host can call it. It does nothing until initData has set curDate and today,
     * and it needs the host to be a HealthDataInfoActivity.
     */
    public void checkOpt(){
        if(curDate == null || today == null){
            return;
        }
        // Options are shown only for today's page and hidden for every other day.
        if (curDate.equals(today)) {
            ((HealthDataInfoActivity)getMyActivity()).showOpt();
        }else{
            ((HealthDataInfoActivity)getMyActivity()).hideOpt();
        }
    }



    /**
     * Refreshes the header for one day, starts that day's hourly query, and refreshes the week and
     * month charts only when the day has left the cached range.
     */
    private void show(Spo2HeadBean spo2HeadBean){
        String date = spo2HeadBean.getDate();
        // Right arrow: disabled and dimmed on today and on later dates, enabled on earlier ones.
        // The today button is hidden only on today itself.
        if (date.equals(today)) {// 今天
            ib_spo2_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_spo2_turn_right,R.color.nor_cl_health_top_turn_enable);
            tv_spo2_turn_right.setEnabled(false);
        } else {
            ib_spo2_today.setVisibility(View.VISIBLE);
            // Dates are compared as the millisecond values from DateUtil.getDate, not as strings.
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {// 比今天早
                SkinManager.get().setTextViewColor(tv_spo2_turn_right,R.color.nor_cl_health_top_turn);
                tv_spo2_turn_right.setEnabled(true);
            } else {// 比今天晚
                SkinManager.get().setTextViewColor(tv_spo2_turn_right,R.color.nor_cl_health_top_turn_enable);
                tv_spo2_turn_right.setEnabled(false);
            }
        }

        tv_spo2_date.setText(DateUtil.toDate3(getMyActivity(),DateUtil.getDate(date)));

        // 塞数据
        querySpo2(date);

        // Example: moving between two days of the same week finds the day in tw and reruns
        // nothing. Moving to a day of another week rebuilds tw, relabels it and queries again.
        if (tw == null) {// 初始化一周
            int weeknum = DateUtil.getWeekNum(date);
            tv_spo2_week_num.setText("" + weeknum);
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                Logger.i(tag,"not null");
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekSpo2(tw);
            } else {
                Logger.i(tag,"is null");
                // The chart is cleared, and tw is left null or empty. The next show() then
                // rebuilds it again, because null takes the first branch and an empty list never
                // contains the day.
                swv_week2.setData(null, "");
            }
        } else {
            long dateV = DateUtil.getDate(date);
            // The cache hit depends on DateUtil.getWeekDate producing exactly the values
            // DateUtil.getDate gives for each day; otherwise the week is requeried on every call.
            if (!tw.contains(dateV)) {// 重新获取一周的日期
                int weeknum = DateUtil.getWeekNum(date);
                tv_spo2_week_num.setText("" + weeknum);
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    Logger.i(tag,"not null");
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekSpo2(tw);
                } else {
                    Logger.i(tag,"is null");
                    swv_week2.setData(null, "");
                }
            }
        }

        if (tm == null) {
            //初始化一月
            String[] split = date.split("-");
            String s = split[0]+"."+split[1];
            tv_spo2_month_num.setText(s);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthSpo2(tm);
            } else {
                smv_month2.setData(null, "");
            }
        } else {
            long dateV = DateUtil.getDate(date);
            // Same rule as the week: the month is requeried only when the shown day's value is not
            // in tm.
            if (!tm.contains(dateV)) {// 重新获取一月的日期
                String[] split = date.split("-");
                String s = split[0]+"."+split[1];
                tv_spo2_month_num.setText(s);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthSpo2(tm);
                } else {
                    smv_month2.setData(null, "");
                }
            }
        }
    }



    /**
     * Each call replaces the bean list and the adapter, so earlier hourly data stored in beans is
     * discarded.
     */
    private void initPager(){
        spo2HeadBeanList = new ArrayList<>();
        firstIndex = 999;
        // Counts i down from 999 to 0 with date = today minus i days, so list index = 999 - i.
        // Example: curDate three days ago gives i=3 and firstIndex 996; i=0 is today at index 999.
        for(int i=999;i>=0;i--){
            Spo2HeadBean spo2HeadBean = new Spo2HeadBean();
            String date = DateUtil.getDateByDate(today,-i);
            spo2HeadBean.setDate(date);
            if(curDate != null && curDate.equals(date)){
                firstIndex = 999-i;
            }
            spo2HeadBeanList.add(spo2HeadBean);
        }

        spo2HeadAdapter = new Spo2HeadAdapter2(getMyActivity(), spo2HeadBeanList, new Spo2TouchView2.Spo2TouchListener() {
            @Override
            public void onTouch(int x,long time, int max, int min,float xv) {
                // A negative x ends the touch readout and restores the date strip. Otherwise the
                // buoy shows the hour that starts at time, with its max and min, shifted
                // horizontally by xv.
                if(x<0){
                    dmv_spo2.setVisibility(View.VISIBLE);
                    rl_spo2_buoys.setVisibility(View.INVISIBLE);
                }else{
                    dmv_spo2.setVisibility(View.INVISIBLE);
                    rl_spo2_buoys.setVisibility(View.VISIBLE);
                    tv_spo2_begin_time.setText(""+DateUtil.formatHm(time));
                    // 59*60*1000 = 3,540,000 ms. A slot starting on the hour therefore reads from
                    // hh:00 to hh:59, matching the hourly windows in querySpo2.
                    tv_spo2_end_time.setText(""+DateUtil.formatHm(time+59*60*1000));
                    tv_buoys_spo2_max.setText(getMyActivity().getString(R.string.app_percent_pre)+max+getMyActivity().getString(R.string.app_percent_suf));
                    tv_buoys_spo2_min.setText(getMyActivity().getString(R.string.app_percent_pre)+min+getMyActivity().getString(R.string.app_percent_suf));
                    rl_spo2_buoys_info.setTranslationX(xv);
                }
            }
        });
        vp_spo2.setAdapter(spo2HeadAdapter);
        // Runs before addListener attaches the page-change listener, so it triggers no show() of
        // its own.
        vp_spo2.setCurrentItem(firstIndex);
    }




    //更新当天的血氧
    private void update(int index, List<Spo2StatisticsBean> data) {
        // Stores the hourly list on the bean for that day and redraws the pager pages. It runs on
        // the handler's thread with the index sent in arg1.
        spo2HeadBeanList.get(index).setSpo2s(data);
        spo2HeadAdapter.notifyDataSetChanged();
    }

    //查当天的数据
    private synchronized void querySpo2(final String date) {
        // Starts from the current page and is replaced by the index of the bean with the requested
        // date. The index is fixed before the thread starts, so a late result still lands on the
        // day it was asked for.
        int idx = vp_spo2.getCurrentItem();
        for (int i = 0; i < spo2HeadBeanList.size(); i++) {
            if (spo2HeadBeanList.get(i).getDate().equals(date)) {
                idx = i;
                break;
            }
        }
        final int index = idx;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Dao is normally created in initData; this covers the case where it is still
                // null.
                if(spo2Dao == null){
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> data = new ArrayList<>();
                long dateV = DateUtil.getDate(date);
                // There are 24 windows, each of 59 minutes. Example: for i=2, start = dateV +
                // 7,200,000 and end = start + 3,540,000. Hours with no summary are skipped, so the
                // list can hold fewer than 24 items, and an item's position need not match its
                // hour.
                for (int i = 0; i < 24; i++) {
                    long start = dateV + i * 60 * 60 * 1000L;
                    long end = start + 60 * 60 * 1000L - 60 * 1000;
                    Spo2StatisticsBean queryStatistics3 = spo2Dao.queryStatistics3(start, end);
                    if (queryStatistics3 != null) {
                        data.add(queryStatistics3);
                    }
                }

                // what=1 sends the list to update() on the handler's thread; the handler was
                // constructed during initData.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = data;
                msg.arg1 = index;
                handler.sendMessage(msg);

            }
        }).start();
    }

    //查一周的数据
    private synchronized void queryWeekSpo2(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(spo2Dao == null){
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                // The week list is built on the worker thread and assigned to wssb on the main thread.
                // Each day is queried over a full 24-hour span from its start value.
                final List<Spo2StatisticsBean> result = new ArrayList<>();
                // Each day is queried from its value to that value + 86,400,000 ms. Days with no
                // summary are left out of the chart list.
                for (int i = 0; i < tw.size(); i++) {
                    long timeInMillis = tw.get(i);
                    Spo2StatisticsBean queryStatistics3 = spo2Dao.queryStatistics3(timeInMillis, timeInMillis + 24 * 60 * 60 * 1000L);
                    if (queryStatistics3 != null) {
                        result.add(queryStatistics3);
                    }
                }

                // The result is applied only if this week is still the displayed one.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check is reference equality with the captured list. show() assigns a
                        // brand-new list when the week changes, so results for an older week fail
                        // this test.
                        if (tw == Spo2Fragment2.this.tw) {
                            wssb = result;
                            updateWeek();
                        }
                    }
                });
            }
        }).start();
    }

    //更新一周的血氧数据
    private void updateWeek(){
        // wssb stays null until the first week query for the current tw posts its result.
        swv_week2.setData(wssb,weekFirstDay);
    }

    // 更新一月的血氧数据
    private void updateMonth(){
        smv_month2.setData(mssb,monthFirstDay);
    }


    /**
     * Month counterpart of queryWeekSpo2, writing mssb and smv_month2.
     */
    private synchronized void queryMonthSpo2(final List<Long> tm){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(spo2Dao == null){
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                // This is the same per-day pattern as the week query. Results are assigned to the
                // mssb field on the main thread.
                final List<Spo2StatisticsBean> result = new ArrayList<>();
                for (int i = 0; i < tm.size(); i++) {
                    long timeInMillis = tm.get(i);
                    Spo2StatisticsBean queryStatistics3 = spo2Dao.queryStatistics3(timeInMillis, timeInMillis + 24 * 60 * 60 * 1000L);
                    if (queryStatistics3 != null) {
                        result.add(queryStatistics3);
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reference check against the live tm field; results for a month that has
                        // since been replaced are dropped.
                        if (tm == Spo2Fragment2.this.tm) {
                            mssb = result;
                            updateMonth();
                        }
                    }
                });
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_spo2_today://今天
                // The last index is always today's bean, as built by initPager.
                vp_spo2.setCurrentItem(spo2HeadBeanList.size()-1);
                break;
            case R.id.tv_spo2_date:
                // Passes curDate as the preselected day and today as the upper limit for the
                // dialog.
                showDateDialog2(curDate,today);
                break;
            case R.id.tv_spo2_turn_left://左滑
                int currentItem = vp_spo2.getCurrentItem();
                // Clamped at index 0, the oldest generated day; a page change then runs show()
                // through the pager listener.
                if(currentItem > 0){
                    currentItem--;
                    vp_spo2.setCurrentItem(currentItem);
                }
                break;
            case R.id.tv_spo2_turn_right://右滑
                int currentItem2 = vp_spo2.getCurrentItem();
                if(currentItem2 < spo2HeadBeanList.size()-1){
                    currentItem2++;
                    vp_spo2.setCurrentItem(currentItem2);
                }
                break;
            case R.id.rl_spo2_show_statistics_data://打开统计数据界面
                // Swaps the collapsed "show statistics" row for the week and month panel;
                // rl_spo2_collapse reverses the swap.
                rl_spo2_show_statistics_data.setVisibility(View.GONE);
                ll_spo2_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_spo2_show_all_data://显示全部详细数据
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                // The detail screen receives the day currently shown.
                intent.putExtra("date",curDate);
                intent.putExtra("type",6);
                startActivity(intent);
                break;
            case R.id.rl_spo2_collapse://关闭统计数据界面
                rl_spo2_show_statistics_data.setVisibility(View.VISIBLE);
                ll_spo2_statistics.setVisibility(View.GONE);
                break;
            case R.id.btn_test_spo2://血氧测试
                // Passes the connected device from the application object and the function-support
                // table from DeviceDataManager.
                checkSpo2(((MyApplication)getMyActivity().getApplication()).getMyDevices(), DeviceDataManager.getInstance().getFunctionDeviceSupportData());
                break;

        }
    }

    /**
     * Decision order: no connected device gives the unconnected toast; no support table gives "not
     * supported". If SpO2 or SpO2 measurement is supported, the SpO2 test opens, subject to a
     * battery gate. Otherwise, breathing support opens the breathing test; if neither, the
     * not-supported toast.
     */
    private void checkSpo2(Devices devices, DeviceFunction functionDeviceSupportData){
        if(devices != null && devices.isConnect()){
            if(functionDeviceSupportData != null){
                EFunctionStatus beathFunction = functionDeviceSupportData.getBeathFunction();//呼吸率
                EFunctionStatus spo2H = functionDeviceSupportData.getSpo2H();//血氧
                EFunctionStatus spo2Measure = functionDeviceSupportData.getSpo2Measure();//血氧测量
                if(spo2H == EFunctionStatus.SUPPORT || spo2Measure == EFunctionStatus.SUPPORT){
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if(pwdData != null){
                        int deviceNumber = pwdData.getDeviceNumber();
                        // The battery gate applies only to device numbers in getUkNums. Low power
                        // is checked before charging, which is batteryStatus == 1.
                        if(DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)){
                            if(DeviceDataManager.getInstance().isLowPower()){//当前是低电量
                                ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
                            }else if(pwdData.getBatteryStatus() == 1){//在充电
                                ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
                            }else {
                                toSpo2();
                            }
                        }else {
                            toSpo2();
                        }
                    }else {
                        // With no password data the battery checks are skipped and the test opens
                        // directly.
                        toSpo2();
                    }
                }else if(beathFunction == EFunctionStatus.SUPPORT){
                    toBreath();
                }else {
                    ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getString(R.string.app_not_support));
                }
            }else {
                ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getString(R.string.app_not_support));
            }
        }else {
            ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getString(R.string.app_device_unconnect));
        }

    }

    private void toBreath() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), BreatheTestActivity.class);
        startActivity(intent);
    }

    private void toSpo2(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), Spo2TestActivity.class);
        startActivity(intent);
    }

    /**
     * The dialog and its listener are created once. Later calls only refresh the data-date list
     * and the preselected day before showing it.
     */
    private void showDateDialog(String dateStr, List<String> hasDataList){
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(),today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Dates after today are rejected. Dates older than the 1000-day list are not
                    // found, leave index at -1 and show the same "no data" toast.
                    if(DateUtil.getDate(date)<=DateUtil.getDate(today)){
                        int index = -1;
                        for(int i = 0;i<spo2HeadBeanList.size();i++){
                            Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(i);
                            String beanDate = spo2HeadBean.getDate();
                            if(beanDate.equals(date)){
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            curDate = date;
                            // If index equals the current page the pager fires no selection
                            // callback, so the explicit show() and checkOpt() make the header and
                            // charts refresh anyway.
                            vp_spo2.setCurrentItem(index);
                            Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(index);
                            show(spo2HeadBean);
                            checkOpt();
                        }else{
                            ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    }else{
                        ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(dateStr);
        dateDialog.show();
    }

    /**
     * Created lazily on the first date-label click and then reused.
     */
    private DateDialog2 dateDialog2;

    /**
     * The listener is created only on the first call and captures the today parameter passed then.
     * Later calls keep using that first value for the upper-limit check.
     */
    private void showDateDialog2(String dateStr, String today){
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(),today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // Dismissing first means any "no data" toast appears with the dialog closed.
                    dismissDateDialog2();
                    if(DateUtil.getDate(date)<=DateUtil.getDate(today)){
                        int index = -1;
                        for(int i = 0;i<spo2HeadBeanList.size();i++){
                            Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(i);
                            String beanDate = spo2HeadBean.getDate();
                            if(beanDate.equals(date)){
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            curDate = date;
                            // An explicit show() follows because choosing the page already shown
                            // triggers no page-selected callback.
                            vp_spo2.setCurrentItem(index);
                            Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(index);
                            show(spo2HeadBean);
                            checkOpt();
                        }else{
                            ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    }else{
                        ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // Copies the shared homePagerBeans map, so the dialog gets a snapshot taken at this
        // moment.
        Map<String,HomePagerBean> data = new HashMap<>();
        data.putAll(DeviceDataManager.getInstance().homePagerBeans);
        // stepFlag from DeviceDataManager is passed along with the map.
        dateDialog2.setHasDataList(data,DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(dateStr);
        dateDialog2.show();
    }


    private void dismissDateDialog2() {
        if (dateDialog2 != null ) {
            if (dateDialog2.isShowing()) {
                dateDialog2.dismiss();
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the fragment alive.
     * Messages that arrive after it has been collected are dropped.
     */
    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler{
        private final WeakReference<Spo2Fragment2> reference;
        public MyHandler(Spo2Fragment2 spo2HFragment) {
            reference = new WeakReference<>(spo2HFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Spo2Fragment2 spo2Fragment = reference.get();
            // The fragment can still be referenced here after its views are gone; only a collected
            // fragment is skipped.
            if(spo2Fragment != null){
                int what = msg.what;
                switch (what){
                    // Sent by querySpo2: obj carries the hourly list and arg1 the bean index.
                    case 1:
                        @SuppressWarnings("unchecked")
                        List<Spo2StatisticsBean> data = (List<Spo2StatisticsBean>) msg.obj;
                        spo2Fragment.update(msg.arg1, data);
                        break;
                    case 2:
                        spo2Fragment.updateWeek();
                        break;
                    case 3:
                        spo2Fragment.updateMonth();
                        break;
                }
            }
        }
    }


    //*****************************************************截屏
    public void screenShoot() {
        // Uses a fixed folder under external storage; mkdirs creates any missing parent folders.
        String rootPath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";

        // The current-millisecond timestamp names the file, so separate screenshots get separate
        // files.
        String path = rootPath + System.currentTimeMillis()+".png";

        // 创建对应的文件
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        // 创建对应的文件
        File file = new File(path);				//保存截图
        // Any existing file at the path is deleted, then an empty file is created before the
        // bitmap is written.
        if (file.exists()) {
            file.delete();
        }
        try {
            //保存截图
            file.createNewFile();

            // Captures the scroll view content. A null result means the capture failed and shows
            // the failure toast instead of sharing.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_spo2,path);
            if(bitmap != null){
                Intent intent = new Intent();

                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //设置7.0中共享文件
                    uri = FileProvider.getUriForFile(getMyActivity(), getMyActivity().getString(R.string.app_file_provider), file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
            }else{
                ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }

        } catch (Exception e) {
            // Any exception from file creation, capture or sharing prints its stack trace and
            // shows the same failure toast as a null bitmap.
            e.printStackTrace();
            ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }
}
