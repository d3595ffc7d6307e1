/*
 * Shows one day's step records in a list and lets the user move between days by swiping, tapping
 * the arrow labels, tapping the today button or picking from a date dialog. onCreate reads the
 * requested date from the intent, binds the views, sets up the adapter and DAO, then calls show
 * for that date. Every navigation path sets curDate and calls show, which updates the forward
 * arrow, the today button and the date label, then starts queryStep. queryStep reads the record
 * interval and rows on a new thread and posts them to MyHandler, which swaps in a fresh adapter.
 * curDate, span and stepDao are touched both by the UI thread and by these worker threads.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.adapter.StepInfoAdapter;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 步数数据详情界面
 */
public class StepInfoDataActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back; //返回键
    private DateMoveView dmv_step_info; //按天显示
    private ImageButton ib_step_today;//回到当天
    private TextView tv_step_date;//日期
    private TextView tv_step_turn_left;//左滑
    private TextView tv_step_turn_right;//右滑
    private EmptyRecyclerView rcy_step_info;//数据
    private View view_empty; //空视图

    private StepInfoAdapter adapter;

    private DateDialog dateDialog; //单一日期弹窗
    private DateDialog2 dateDialog2; //单一日期弹窗
    private SportStepDao stepDao; //步数
    private String curDate; //日期

    /**
     * Starts at 1800 and is overwritten on the worker thread by querySpanByDate before each result
     * is posted; update passes the latest value to the new adapter.
     */
    private int span = 1800; // 记录间隔
    private String today; //当天的日期
    /**
     * Loaded once in initData from the DAO and not refreshed as the user moves between days.
     */
    private List<String> hasDataList; //有数据日期

    private Handler myHandler; //更新UI

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_info_data);
        //更改状态栏颜色
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // Order matters: getData must run before initData, which replaces a missing date with
        // today, and initView must run before initData and addListener, which use the bound views.
        getData();
        initView();
        initData();
        addListener();
    }
    /**
     * 获取传递过来的数据
     */
    private void getData(){
        Intent intent = getIntent();
        if(intent!=null){
            curDate = intent.getStringExtra("date");
        }
    }
    /**
     * 初始化控件
     */
    private void initView(){
        ib_back = (ImageButton)findViewById(R.id.ib_back);
        dmv_step_info = (DateMoveView) findViewById(R.id.dmv_step_info);
        ib_step_today = (ImageButton) findViewById(R.id.ib_step_today);
        tv_step_date = (TextView)findViewById(R.id.tv_step_date);
        tv_step_turn_left = (TextView)findViewById(R.id.tv_step_turn_left);
        tv_step_turn_right = (TextView)findViewById(R.id.tv_step_turn_right);
        rcy_step_info = (EmptyRecyclerView) findViewById(R.id.rcy_step_info);
        view_empty = findViewById(R.id.rl_empty);
    }
    /**
     * 初始化数据
     */
    private void initData(){
        myHandler = new MyHandler(this);
        List<SportStepBean> list = new ArrayList<>();
        // Starts with an empty list so the empty view is shown until the first query reply
        // arrives.
        adapter = new StepInfoAdapter(this,list,1800);
        rcy_step_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_step_info.setAdapter(adapter);
        rcy_step_info.setEmptyView(view_empty); //设置空视图

        today = DateUtil.getTodayDate(); //当天日期
        // A missing extra and an empty string are both treated as "no date" and fall back to
        // today.
        if(curDate == null){ //没传日期过来，默认今天
            curDate = today;
        }else if(curDate.isEmpty()) {
            curDate = today;
        }
        if(stepDao == null){
            stepDao = new SportStepDao(this);
        }
        hasDataList = stepDao.queryHasDataDate();
        show(curDate);
    }
    /**
     * 添加监听器
     */
    private void addListener(){
        ib_back.setOnClickListener(this);
        dmv_step_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
            }
            //向左滑
            @Override
            public void onLeftMove() { //下一天
                // The right arrow is disabled by show whenever the date is today or later, so this
                // check stops a swipe from moving past today.
                if(tv_step_turn_right.isEnabled()){
                    String date = DateUtil.getDateByDate(curDate,1);
                    // An empty string from getDateByDate is treated as a failed conversion, and
                    // the current day stays shown.
                    if(!date.isEmpty()){
                        curDate = date;
                        show(curDate);
                    }
                }
            }
            //向右滑
            @Override
            public void onRightMove() { //前一天
                // Moving backward has no lower bound; earlier days are allowed even if they have
                // no data.
                String date = DateUtil.getDateByDate(curDate,-1);
                if(!date.isEmpty()){
                    curDate=date;
                    show(curDate);
                }
            }
            @Override
            public void onClick() {
            }
        });

        tv_step_date.setOnClickListener(this);
        tv_step_turn_left.setOnClickListener(this);
        tv_step_turn_right.setOnClickListener(this);
        ib_step_today.setOnClickListener(this);
    }
    /**
     * 更新显示内容
     * @param date 日期
     */
    private void show(String date){

        //是否为今天
        if(date.equals(today)){
            ib_step_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_step_turn_right,R.color.nor_cl_spo2_title_enable);
            tv_step_turn_right.setEnabled(false);
        }else {
            ib_step_today.setVisibility(View.VISIBLE);
            // Dates are compared as the numbers returned by DateUtil.getDate; the day before today
            // gives a smaller value and enables the forward arrow, while a later date leaves it
            // disabled.
            if(DateUtil.getDate(date) < DateUtil.getDate(today)){ // date < today
                SkinManager.get().setTextViewColor(tv_step_turn_right,R.color.nor_cl_spo2_title);
                tv_step_turn_right.setEnabled(true);
            }else {
                SkinManager.get().setTextViewColor(tv_step_turn_right,R.color.nor_cl_spo2_title_enable);
                tv_step_turn_right.setEnabled(false);
            }
        }
        // The label is rebuilt from the parsed value, so it follows the date being shown even
        // before its query returns.
        tv_step_date.setText(DateUtil.toDate3(this,DateUtil.getDate(date)));
        queryStep(date);
    }

    /**
     * The whole adapter is replaced, not just its data, so the span read for this date reaches the
     * new adapter.
     */
    private void update(List<SportStepBean> list){
        adapter = new StepInfoAdapter(this,list,span);
        rcy_step_info.setAdapter(adapter);
    }

    /**
     * 在子线程中查询步数，结果通过Handler回到主线程
     * @param date 日期
     */
    private void queryStep(final String date){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Guards the case where no DAO exists yet; initData normally creates it first.
                if(stepDao == null){
                    stepDao = new SportStepDao(StepInfoDataActivity.this);
                }

                long time = DateUtil.getDate(date);
                // The span must be read before the message is sent, because update reads the field
                // on the main thread once the reply arrives.
                span = stepDao.querySpanByDate(time);
                List<SportStepBean> list = stepDao.queryByDateDesc(time);

                Message message = new Message();
                message.what = 1;
                message.obj = list;
                // The date travels with the reply so MyHandler can match it against curDate.
                message.getData().putString("date", date);
                // Hands the list to the main thread, because the RecyclerView adapter may only be
                // replaced on the UI thread. Each date change starts its own thread, so replies
                // can arrive in any order; only the reply for the date now shown is used.
                myHandler.sendMessage(message);
            }
        }).start();
    }
    /**
     * 弹出日期选择器
     */
    private void showDateDialog(String date,List<String> days){
        // The dialog and its listener are created on the first call only; later calls just refresh
        // its data list and selected date before showing it.
        if(dateDialog == null){
            dateDialog = new DateDialog(this,today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int pos, int which1, int which2) {
                    //比较当天的日期
                    if(DateUtil.getDate(date) > DateUtil.getDate(today)){
                        showInfoToast(getString(R.string.app_day_no_data));
                    }else {
                        curDate=date;
                        show(curDate);
                    }
                }
            });
        }
        dateDialog.setHasDataList(days); //设置有数据的日期
        dateDialog.setCurDate(date);
        dateDialog.show();
    }
    /**
     * The today parameter shadows the field; the only caller passes the field's value.
     */
    private void showDateDialog2(String date,String today){
        if(dateDialog2 == null){
            dateDialog2 = new DateDialog2(this,today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date,int pos, int which1, int which2) {
                    // The dialog is closed before the check, so it also closes when a future date
                    // is rejected.
                    dismissDateDialog2();
                    //比较当天的日期
                    if(DateUtil.getDate(date) > DateUtil.getDate(today)){
                        showInfoToast(getString(R.string.app_day_no_data));
                    }else {
                        curDate=date;
                        show(curDate);
                    }
                }
            });
        }
        // The manager's map is copied entry by entry into a new map, so the dialog does not hold
        // the manager's own map object.
        Map<String,HomePagerBean> map = new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(map,DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }
    private void dismissDateDialog2(){
        if(dateDialog2!=null&&dateDialog2.isShowing()){
            dateDialog2.dismiss();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_step_today:
                // Tapping while today is already shown does nothing, which avoids a second query.
                if(!curDate.equals(today)){
                    curDate = today;
                    show(curDate);
                }
                break;
            case R.id.tv_step_date:
                // Falls back to today when curDate is empty so the dialog opens on a valid day.
                showDateDialog2(curDate.isEmpty() ? today : curDate,today);
                break;
            case R.id.tv_step_turn_left:
                // The left label steps back one day and the right label steps forward one day. The
                // right label receives no clicks while show keeps it disabled.
                String date_left = DateUtil.getDateByDate(curDate,-1);
                if(!date_left.isEmpty()){
                    curDate=date_left;
                    show(curDate);
                }
                break;
            case R.id.tv_step_turn_right:
                String date_right = DateUtil.getDateByDate(curDate,1);
                if(!date_right.isEmpty()){
                    curDate=date_right;
                    show(curDate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The handler is static and holds the activity only through a weak reference, so queued
     * replies do not keep a closed screen in memory. It is built without a Looper argument in
     * initData on the main thread, so handleMessage runs on the UI thread.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<StepInfoDataActivity> reference;

        public MyHandler(StepInfoDataActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StepInfoDataActivity activity = reference.get();
            // Replies are dropped if the activity has been collected, if the code is not 1, or if
            // the user has moved to another date. For example, two quick taps back send two
            // queries, and only the reply for the second date passes this check.
            if (activity != null && msg.what == 1 && activity.curDate.equals(msg.getData().getString("date"))) {
                activity.update((List<SportStepBean>)msg.obj);
            }

        }
    }
}
