/*
 * Shows a cared-for person's health data in day, week and month tabs, held as three fragments
 * stacked in one container and driven by two matching rows of tab and date controls. The selected
 * date lives in curDate. Tab switches, previous/next arrows and a calendar dialog move it, rewrite
 * both date labels, and enable the next arrow only while the shown range ends before today. For a
 * remote person, loading is a chain: a device-function query, then a day-data download whose
 * per-day records get a blood-pressure flag and go to the week and month fragments.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.model.DayDataBean;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.GetDayDataRequestBean;
import com.eltavel.fitup.health.model.GetDayDataResultBean;
import com.eltavel.fitup.health.model.HealthDataFilter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.fragment.DayFragment;
import com.eltavel.fitup.setup.fragment.MonthFragment;
import com.eltavel.fitup.setup.fragment.WeekFragment;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CareInfoActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "CareInfoActivity";
    /**
     * Launch mode from the "type" extra: 0 closes without a result on back, and any other value
     * sets result code 1 before finishing.
     */
    private int type;
    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_title2;
    private ImageButton ib_share;
    private RadioGroup rg_care;
    private RadioButton rb_care_day;
    private RadioButton rb_care_week;
    private RadioButton rb_care_month;
    private ImageButton ib_date_pre;
    private ImageButton ib_date_next;
    private TextView tv_care_info_date;
    private RelativeLayout rl_opt2;
    private RadioGroup rg_care2;
    private RadioButton rb_care_day2;
    private RadioButton rb_care_week2;
    private RadioButton rb_care_month2;
    private ImageButton ib_date_pre2;
    private ImageButton ib_date_next2;
    private TextView tv_care_info_date2;
    private ScrollView hsv_care;
    private RelativeLayout rl_empty;
    /**
     * The person being shown. It may be null when the extra is missing, which hides share and
     * leaves the titles unset. onActivityResult replaces it after a settings edit.
     */
    private FriendInfo careBean;
    /**
     * Initial date put into every fragment's arguments. initData sets it to today before show()
     * first runs.
     */
    private String date;
    private DayFragment dayFragment;
    private WeekFragment weekFragment;
    private MonthFragment monthFragment;
    private ArrayList<String> allLabels;
    /**
     * True for local data: the title is the plain name, the week tab opens first, share is hidden,
     * and changeData passes dates straight to the fragments with no network call.
     */
    private boolean isLocal;
    private DateDialog dateDialog;

    private final float radius = 25f;
    private DateDialog2 dateDialog2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        // Order matters here: initData branches on type, isLocal and careBean from getData.
        // initView must fill the view fields before initData and addListener touch them.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Removes saved fragment state so a recreated activity does not restore old fragments. show()
     * adds fresh ones whenever its fragment fields are null, so restored copies would stack in
     * rl_content.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if(outState!=null){
            outState.remove("android:support:fragments");
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the fragment state that super just wrote is the part removed.
        outState.remove("android:support:fragments");
    }

    /**
     * With no intent the fields keep their defaults: type 0, isLocal false, and null for the
     * person and labels.
     */
    private void getData() {
        Intent intent=getIntent();
        if(intent!=null){
            type=intent.getIntExtra("type",0);
            isLocal=intent.getBooleanExtra("isLocal",false);
            careBean=intent.getParcelableExtra("cared");
            allLabels=intent.getStringArrayListExtra("allLabels");
        }
    }

    /**
     * Created in initData. It carries only the delayed message that dowloadDayData posts on a
     * network error.
     */
    private MyHandler handler;
    /**
     * Holds the activity weakly so that a message still queued after the activity is gone does not
     * keep it alive. Such a message is then dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CareInfoActivity> reference;
        MyHandler(CareInfoActivity activity){
            this.reference=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CareInfoActivity activity=reference.get();
            if(activity!=null){
                switch (msg.what){
                    // Message 5 comes from the day-data network-error path. It refreshes the day
                    // fragment and hands week and month an empty data map.
                    case 5:
                        activity.updateDay();
                        activity.updateDay2();
                        break;
                }
            }
        }
    }

    private void initView() {
        ib_back= (ImageButton) findViewById(R.id.ib_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title2= (TextView) findViewById(R.id.tv_title2);
        ib_share= (ImageButton) findViewById(R.id.ib_share);
        rg_care= (RadioGroup) findViewById(R.id.rg_care);
        rb_care_day= (RadioButton) findViewById(R.id.rb_day);
        rb_care_week= (RadioButton) findViewById(R.id.rb_week);
        rb_care_month= (RadioButton) findViewById(R.id.rb_month);
        ib_date_pre= (ImageButton) findViewById(R.id.ib_date_pre);
        ib_date_next= (ImageButton) findViewById(R.id.ib_date_next);
        tv_care_info_date= (TextView) findViewById(R.id.tv_care_info_date);
        rl_opt2= (RelativeLayout) findViewById(R.id.rl_opt2);
        rg_care2= (RadioGroup) findViewById(R.id.rg_care2);
        rb_care_day2= (RadioButton) findViewById(R.id.rb_day2);
        rb_care_week2= (RadioButton) findViewById(R.id.rb_week2);
        rb_care_month2= (RadioButton) findViewById(R.id.rb_month2);
        ib_date_pre2= (ImageButton) findViewById(R.id.ib_date_pre2);
        ib_date_next2= (ImageButton) findViewById(R.id.ib_date_next2);
        tv_care_info_date2= (TextView) findViewById(R.id.tv_care_info_date2);
        hsv_care= (ScrollView) findViewById(R.id.hsv_care);
        rl_empty= (RelativeLayout) findViewById(R.id.rl_empty);
    }

    /**
     * today is set once in initData and not updated afterwards. curDate is the navigated date
     * shared by all tabs and dialogs, and every reader treats null or empty as today.
     */
    private String today;
    private String curDate = "";
    private void initData(){
        // The handler is created before any network call in this method can need it.
        handler=new MyHandler(this);
        String todayDate = DateUtil.getTodayDate();
        curDate=today=todayDate;
        // showMonthDate only writes both labels. Here it carries the day-format text from toDate3.
        showMonthDate(DateUtil.toDate3(this,DateUtil.getDate(todayDate)));
        date = DateUtil.getTodayDate();
        if(isLocal){
            if(careBean!=null){
                tv_title.setText(careBean.getName());
                tv_title2.setText(careBean.getName());
            }
            ib_share.setVisibility(View.INVISIBLE);
            // Local data opens on the week tab.
            show(1, isLocal);
        }else{
            if(careBean!=null){
                ib_share.setVisibility(View.VISIBLE);
                // Title priority: a non-empty note first, then a non-empty subUserName, then name.
                String note=careBean.getNote();
                if(note!=null&&!note.isEmpty()){
                    tv_title.setText(note);
                    tv_title2.setText(note);
                }else{
                    String name=careBean.getName();
                    String subUserName = careBean.getSubUserName();
                    if(subUserName!=null&&!subUserName.isEmpty()){
                        name=subUserName;
                    }
                    tv_title.setText(name);
                    tv_title2.setText(name);
                }
                // When the person hides their data, the empty view replaces the tab row and the
                // scroll content, and the network load below is skipped.
                if(careBean.isHeDontShowMe()){
                    rl_empty.setVisibility(View.VISIBLE);
                    rl_opt2.setVisibility(View.INVISIBLE);
                    hsv_care.setVisibility(View.INVISIBLE);
                }else{
                    rl_empty.setVisibility(View.INVISIBLE);
                    rl_opt2.setVisibility(View.VISIBLE);
                    hsv_care.setVisibility(View.VISIBLE);
                }
            }else{
                ib_share.setVisibility(View.INVISIBLE);
            }

            // Remote data opens on the day tab. curDate equals today here, so show(0) does not
            // call changeData.
            show(0, isLocal);
        }

        // Starts the load chain only for a visible remote person with a logged-in user.
        // queryDevFunc continues into dowloadDayData on every outcome, and only that download's
        // success sets flag.
        if(!isLocal){
            if(careBean!=null&&!careBean.isHeDontShowMe()){
                final MyApplication ma= (MyApplication) getApplication();
                UserInfoResultBean uirb = ma.getUirb();
                if (uirb != null) {
                    final GetDataByDateBean gdb=new GetDataByDateBean();
                    gdb.setSessionID(uirb.getSessionID());
                    gdb.setUserID(careBean.getUserID());
                    HealthDataFilter filter=new HealthDataFilter();
                    filter.setDataType("DEVICE");
                    gdb.setFilter(filter);
                    queryDevFunc(gdb);
                }
            }
        }
    }

    /**
     * Only the second tab row, its arrows and its date label are registered, plus back and share.
     * onClick also matches the first row's ids, but those views get no listener here.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        rb_care_day2.setOnClickListener(this);
        rb_care_week2.setOnClickListener(this);
        rb_care_month2.setOnClickListener(this);
        ib_date_pre2.setOnClickListener(this);
        ib_date_next2.setOnClickListener(this);
        tv_care_info_date2.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the settings screen opened from ib_share, and result 1 carries the edited
        // person. Unlike initData, the title falls back to name without checking subUserName.
        if(requestCode==1&&resultCode==1){
            careBean= data.getParcelableExtra("cared");
            if(careBean!=null){
                ib_share.setVisibility(View.VISIBLE);
                String note=careBean.getNote();
                if(note!=null&&!note.isEmpty()){
                    tv_title.setText(note);
                    tv_title2.setText(note);
                }else{
                    tv_title.setText(careBean.getName());
                    tv_title2.setText(careBean.getName());
                }
            }
        }
    }

    /**
     * The first call creates all three fragments, each with the same arguments bundle (date,
     * isLocal, user ID), and adds them to rl_content. Every call then hides all three and shows
     * the one for tab (0 day, 1 week, 2 month). It also relabels the date, syncs both tab rows and
     * their skin colours, and re-checks the next arrow.
     */
    private void show(int tab, boolean isLocal) {
        FragmentManager fm = getSupportFragmentManager();
        if(fm==null){
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("date",date);
        bundle.putBoolean("isLocal", isLocal);
        if(isLocal){
            if(careBean!=null){
                bundle.putString("userID", careBean.getUserID());
            }
        }else{
            if(careBean!=null){
                bundle.putString("userID",careBean.getUserID());
            }
        }
        // The fragment fields are null only before the first call, so the arguments are fixed at
        // creation. Later date changes reach the fragments through setDate and setDatas.
        if(dayFragment==null){
            dayFragment = new DayFragment();
            dayFragment.setArguments(bundle);
            ft.add(R.id.rl_content, dayFragment);
        }
        if(weekFragment==null){
            weekFragment = new WeekFragment();
            weekFragment.setArguments(bundle);
            ft.add(R.id.rl_content, weekFragment);
        }
        if(monthFragment==null){
            monthFragment = new MonthFragment();
            monthFragment.setArguments(bundle);
            ft.add(R.id.rl_content, monthFragment);
        }
        // Hiding all three first leaves exactly the one shown below visible after commit.
        hiddenAll(ft);
        if(tab==0){
            if(curDate==null||curDate.isEmpty()){
                curDate=today;
            }
            // the day tab always jumps back to today
            boolean dateChanged=!today.equals(curDate);
            // Example: if another tab moved curDate two days back, dateChanged is true, curDate
            // resets to today, and changeData reloads.
            curDate=today;
            showMonthDate(DateUtil.toDate3(this, DateUtil.getDate(curDate)));
            if(dateChanged){
                changeData(curDate);
            }
            // The day range ends at curDate, which is today here, so the next arrow is disabled on
            // entering this tab.
            checkDate(DateUtil.getDate(curDate),DateUtil.getDate(DateUtil.getTodayDate()));
            rb_care_day.setChecked(true);
            rb_care_week.setChecked(false);
            rb_care_month.setChecked(false);
            rb_care_day2.setChecked(true);
            rb_care_week2.setChecked(false);
            rb_care_month2.setChecked(false);
            SkinManager.get().setTextViewColor(rb_care_day,R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_week,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_month,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_day2,R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_week2,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_month2,R.color.nor_cl_care_info_tab_normal);
            ft.show(dayFragment);
        }else if(tab==1){
            if(curDate==null||curDate.isEmpty()){
                curDate=today;
            }
            // The week start is curDate moved back dayOfWeek-1 days, and the end is six days
            // later. For example, if getDayOfWeek returns 4, the start is three days earlier and
            // the range spans seven days. The labels use the getDateByDate2/3 format, so endDate
            // is parsed back with getDate2. curDate itself is not moved and nothing reloads.
            int dayOfWeek = DateUtil.getDayOfWeek(curDate);
            String startDate = DateUtil.getDateByDate2(curDate, -(dayOfWeek-1));
            String endDate = DateUtil.getDateByDate3(startDate, 6);
            showWeekDate(startDate,endDate);
            checkDate(DateUtil.getDate2(endDate),DateUtil.getDate(DateUtil.getTodayDate()));
            rb_care_day.setChecked(false);
            rb_care_week.setChecked(true);
            rb_care_month.setChecked(false);
            rb_care_day2.setChecked(false);
            rb_care_week2.setChecked(true);
            rb_care_month2.setChecked(false);
            SkinManager.get().setTextViewColor(rb_care_day,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_week,R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_month,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_day2,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_week2,R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_month2,R.color.nor_cl_care_info_tab_normal);
            ft.show(weekFragment);
        }else if(tab==2){
            if(curDate==null||curDate.isEmpty()){
                curDate=today;
            }
            // preMonth is moved back to day one of its month by subtracting dayOfMonth-1 days (the
            // 15th goes back 14). That month's length is then taken, and the next arrow is checked
            // against curDate plus that length minus one.
            String preMonth = DateUtil.getDateByMonth(curDate, -1);
            int daysCountOfMonth = DateUtil.getDayCountOfMonth(DateUtil.getDateByDate(preMonth, -(DateUtil.getDayOfMonth(preMonth) - 1)));
            String lastDateOfPre = DateUtil.getDateByDate(curDate, daysCountOfMonth - 1);
            // The month label uses formatYM2. curDate stays where it was, and nothing reloads.
            showMonthDate(DateUtil.formatYM2(DateUtil.getDate(curDate)));
            checkDate(DateUtil.getDate(lastDateOfPre),DateUtil.getDate(DateUtil.getTodayDate()));
            rb_care_day.setChecked(false);
            rb_care_week.setChecked(false);
            rb_care_month.setChecked(true);
            rb_care_day2.setChecked(false);
            rb_care_week2.setChecked(false);
            rb_care_month2.setChecked(true);
            SkinManager.get().setTextViewColor(rb_care_day,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_week,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_month,R.color.nor_cl_care_info_tab_select);
            SkinManager.get().setTextViewColor(rb_care_day2,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_week2,R.color.nor_cl_care_info_tab_normal);
            SkinManager.get().setTextViewColor(rb_care_month2,R.color.nor_cl_care_info_tab_select);
            ft.show(monthFragment);
        }
        ft.commit();
    }

    private void showMonthDate(String date) {
        tv_care_info_date.setText(date);
        tv_care_info_date2.setText(date);
    }

    private void hiddenAll(FragmentTransaction ft) {
        if(dayFragment!=null){
            ft.hide(dayFragment);
        }
        if(weekFragment!=null){
            ft.hide(weekFragment);
        }
        if(monthFragment!=null){
            ft.hide(monthFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                if(type==0){
                    finish();
                }else{
                    setResult(1);
                    finish();
                }
                break;
            case R.id.ib_share:
                // Opens the settings screen with the person and the label list. Its answer comes
                // back through onActivityResult with request code 1.
                Intent intent1=new Intent();
                intent1.setClass(this,CareSettingActivity.class);
                intent1.putExtra("cared",careBean);
                intent1.putStringArrayListExtra("allLabels",allLabels);
                startActivityForResult(intent1,1);
                break;
            case R.id.rb_day:
            case R.id.rb_day2:
                // Both tab rows route here, so a tab switch behaves the same from either row.
                show(0, isLocal);
                break;
            case R.id.rb_week:
            case R.id.rb_week2:
                show(1, isLocal);
                break;
            case R.id.rb_month:
            case R.id.rb_month2:
                show(2, isLocal);
                break;
            case R.id.ib_date_pre:
            case R.id.ib_date_pre2:
                // The tab is read from the second group only, which works because show() checks
                // both groups alike.
                int checkedRadioButtonId2 = rg_care2.getCheckedRadioButtonId();
                String lastDateOfPre2;
                if(checkedRadioButtonId2==R.id.rb_day2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    // Day step: move one day back, then showDate rewrites the labels and calls
                    // changeData. The next arrow is re-checked against today.
                    lastDateOfPre2 = DateUtil.getDateByDate(curDate, -1);
                    curDate=lastDateOfPre2;
                    showDate();
                    checkDate(DateUtil.getDate(curDate),DateUtil.getDate(DateUtil.getTodayDate()));
                }else if(checkedRadioButtonId2==R.id.rb_week2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    // Week step: snap curDate to the week start, then move seven days. curDate
                    // stays on the new week's first day, so later steps and changeData receive
                    // that day.
                    int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                    curDate=DateUtil.getDateByDate(curDate, -(dayOfWeek-1));
                    curDate=DateUtil.getDateByDate(curDate,-7);
                    String startDate = DateUtil.getDateByDate2(curDate, 0);
                    String endDate = DateUtil.getDateByDate2(curDate, 6);
                    showWeekDate(startDate,endDate);
                    changeData(curDate);
                    checkDate(DateUtil.getDate2(endDate),DateUtil.getDate(DateUtil.getTodayDate()));
                }else if(checkedRadioButtonId2==R.id.rb_month2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    // Month step: take the date one month back and move it to that month's first
                    // day, which becomes curDate. lastDateOfPre2 is that month's last day. Next
                    // stays enabled only while that last day is before today.
                    String preMonth2 = DateUtil.getDateByMonth(curDate, -1);
                    int daysCountOfMonthPre2 = DateUtil.getDayCountOfMonth(DateUtil.getDateByDate(preMonth2, -(DateUtil.getDayOfMonth(preMonth2) - 1)));
                    curDate=DateUtil.getDateByDate(preMonth2, -(DateUtil.getDayOfMonth(preMonth2) - 1));
                    lastDateOfPre2 = DateUtil.getDateByDate(curDate, daysCountOfMonthPre2 - 1);
                    showMonthDate(DateUtil.formatYM2(DateUtil.getDate(curDate)));
                    changeData(curDate);
                    checkDate(DateUtil.getDate(lastDateOfPre2),DateUtil.getDate(DateUtil.getTodayDate()));
                }
                break;
            case R.id.ib_date_next:
            case R.id.ib_date_next2:
                int checkedRadioButtonId3 = rg_care2.getCheckedRadioButtonId();
                String lastDateOfNext2;
                if(checkedRadioButtonId3==R.id.rb_day2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    // Forward day step. checkDate disables next once curDate reaches today.
                    lastDateOfNext2 = DateUtil.getDateByDate(curDate, 1);
                    curDate=lastDateOfNext2;
                    showDate();
                    checkDate(DateUtil.getDate(curDate),DateUtil.getDate(DateUtil.getTodayDate()));
                }else if(checkedRadioButtonId3==R.id.rb_week2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    // Mirror of the back step: snap to the week start, then move seven days
                    // forward.
                    int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                    curDate=DateUtil.getDateByDate(curDate, -(dayOfWeek-1));
                    curDate=DateUtil.getDateByDate(curDate, 7);
                    String startDate = DateUtil.getDateByDate2(curDate, 0);
                    String endDate = DateUtil.getDateByDate2(curDate, 6);
                    showWeekDate(startDate,endDate);
                    changeData(curDate);
                    checkDate(DateUtil.getDate2(endDate),DateUtil.getDate(DateUtil.getTodayDate()));
                }else if(checkedRadioButtonId3==R.id.rb_month2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    // Mirror of the month back step using +1 month, so curDate lands on the first
                    // day of the next month.
                    String nextMonth2 = DateUtil.getDateByMonth(curDate, 1);
                    int daysCountOfMonthNext2 = DateUtil.getDayCountOfMonth(DateUtil.getDateByDate(nextMonth2, -(DateUtil.getDayOfMonth(nextMonth2) - 1)));
                    curDate=DateUtil.getDateByDate(nextMonth2, -(DateUtil.getDayOfMonth(nextMonth2) - 1));
                    lastDateOfNext2 = DateUtil.getDateByDate(curDate, daysCountOfMonthNext2 - 1);
                    showMonthDate(DateUtil.formatYM2(DateUtil.getDate(curDate)));
                    changeData(curDate);
                    checkDate(DateUtil.getDate(lastDateOfNext2),DateUtil.getDate(DateUtil.getTodayDate()));
                }
                break;
            case R.id.tv_care_info_date:
            case R.id.tv_care_info_date2:
                // On every tab the calendar opens on curDate. The tab only matters later, inside
                // the dialog's selection listener.
                int checkedRadioButtonId4 = rg_care2.getCheckedRadioButtonId();
                String dayOfWeek;
                if(checkedRadioButtonId4==R.id.rb_day2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    showDateDialog2(curDate,today);
                }else if(checkedRadioButtonId4==R.id.rb_week2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    int dayOfWeek2 = DateUtil.getDayOfWeek(curDate);
                    dayOfWeek = DateUtil.getDateByDate(curDate, -(dayOfWeek2-1));

                    showDateDialog2(curDate,today);
                }else if(checkedRadioButtonId4==R.id.rb_month2){
                    if(curDate==null||curDate.isEmpty()){
                        curDate=today;
                    }
                    int dayOfMonth = DateUtil.getDayOfMonth(curDate);
                    dayOfWeek = DateUtil.getDateByDate(curDate, -(dayOfMonth-1));
                    showDateDialog2(curDate,today);
                }
                break;
        }
    }

    private void showWeekDate(String startDate, String endDate) {
        tv_care_info_date.setText(startDate+" - "+endDate);
        tv_care_info_date2.setText(startDate+" - "+endDate);
    }

    /**
     * Day-tab refresh: both labels get curDate in toDate3 format, then changeData passes the date
     * on or restarts the load chain.
     */
    private void showDate() {
        tv_care_info_date.setText(DateUtil.toDate3(this,DateUtil.getDate(curDate)));
        tv_care_info_date2.setText(DateUtil.toDate3(this,DateUtil.getDate(curDate)));
        changeData(curDate);
    }

    /**
     * Compares the long values from DateUtil. Both next arrows are disabled when the shown range's
     * last date is on or after today, so a range ending today cannot step forward.
     */
    private void checkDate(long date1,long today) {
        if(date1>=today){
            ib_date_next.setEnabled(false);
            ib_date_next2.setEnabled(false);
        }else{
            ib_date_next.setEnabled(true);
            ib_date_next2.setEnabled(true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors ib_back and is consumed, so the default back handling does not run.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(type==0){
                finish();
            }else{
                setResult(1);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built once with today. The listener set then stays for the dialog's lifetime and reads the
     * checked tab when a date is picked, so it follows later tab changes. Unlike showDateDialog2,
     * it neither dismisses itself nor receives the data map.
     */
    private void showDateDialog(String date) {
        if(dateDialog==null){
            dateDialog=new DateDialog(this,today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date2,int year,int month,int day) {
                    curDate=date2;
                    int checkedRadioButtonId = rg_care2.getCheckedRadioButtonId();
                    if(checkedRadioButtonId==R.id.rb_day2){
                        tv_care_info_date.setText(DateUtil.toDate3(CareInfoActivity.this,DateUtil.getDate(curDate)));
                        tv_care_info_date2.setText(DateUtil.toDate3(CareInfoActivity.this,DateUtil.getDate(curDate)));
                        checkDate(DateUtil.getDate(curDate),DateUtil.getDate(DateUtil.getTodayDate()));
                    }else if(checkedRadioButtonId==R.id.rb_week2){
                        int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                        String startDate = DateUtil.getDateByDate2(curDate, -(dayOfWeek - 1));
                        String endDate = DateUtil.getDateByDate3(startDate, 6);
                        showWeekDate(startDate,endDate);
                        checkDate(DateUtil.getDate2(endDate),DateUtil.getDate(DateUtil.getTodayDate()));
                    }else if(checkedRadioButtonId==R.id.rb_month2){
                        String preMonth = DateUtil.getDateByMonth(curDate, -1);
                        int daysCountOfMonth = DateUtil.getDayCountOfMonth(DateUtil.getDateByDate(preMonth, -(DateUtil.getDayOfMonth(preMonth) - 1)));
                        String lastDateOfPre = DateUtil.getDateByDate(curDate, daysCountOfMonth - 1);
                        String date3 = DateUtil.formatYM2(DateUtil.getDate(curDate));
                        tv_care_info_date.setText(date3);
                        tv_care_info_date2.setText(date3);
                        checkDate(DateUtil.getDate(lastDateOfPre),DateUtil.getDate(DateUtil.getTodayDate()));
                    }
                    changeData(curDate);
                }
            });
        }

        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * Built once using the today from its first call, and that listener is kept for later opens.
     * On selection it closes, sets curDate, and relabels for the checked tab the way show() does
     * without moving curDate. It then re-checks next and calls changeData.
     */
    private void showDateDialog2(String currentDate,String today) {
        if(dateDialog2==null){
            dateDialog2=new DateDialog2(this,today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    curDate=date;
                    int checkedRadioButtonId = rg_care2.getCheckedRadioButtonId();
                    if(checkedRadioButtonId==R.id.rb_day2){
                        tv_care_info_date.setText(DateUtil.toDate3(CareInfoActivity.this,DateUtil.getDate(curDate)));
                        tv_care_info_date2.setText(DateUtil.toDate3(CareInfoActivity.this,DateUtil.getDate(curDate)));
                        checkDate(DateUtil.getDate(curDate),DateUtil.getDate(DateUtil.getTodayDate()));
                    }else if(checkedRadioButtonId==R.id.rb_week2){
                        int dayOfWeek = DateUtil.getDayOfWeek(curDate);
                        String startDate = DateUtil.getDateByDate2(curDate, -(dayOfWeek - 1));
                        String endDate = DateUtil.getDateByDate3(startDate, 6);
                        showWeekDate(startDate,endDate);
                        checkDate(DateUtil.getDate2(endDate),DateUtil.getDate(DateUtil.getTodayDate()));
                    }else if(checkedRadioButtonId==R.id.rb_month2){
                        String preMonth = DateUtil.getDateByMonth(curDate, -1);
                        int daysCountOfMonth = DateUtil.getDayCountOfMonth(DateUtil.getDateByDate(preMonth, -(DateUtil.getDayOfMonth(preMonth) - 1)));
                        String lastDateOfPre = DateUtil.getDateByDate(curDate, daysCountOfMonth - 1);
                        String date3 = DateUtil.formatYM2(DateUtil.getDate(curDate));
                        tv_care_info_date.setText(date3);
                        tv_care_info_date2.setText(date3);
                        checkDate(DateUtil.getDate(lastDateOfPre),DateUtil.getDate(DateUtil.getTodayDate()));
                    }
                    changeData(curDate);
                }
            });
        }

        // Copies the shared homePagerBeans into a new map on every open, so the dialog gets its
        // own map rather than DeviceDataManager's. The bean objects themselves are still shared.
        Map<String,HomePagerBean> tmp=new HashMap<>();
        Map<String, HomePagerBean> homePagerBeans = DeviceDataManager.getInstance().homePagerBeans;
        tmp.putAll(homePagerBeans);
        dateDialog2.setHasDataList(tmp, DeviceDataManager.getInstance().stepFlag);

        dateDialog2.setCurDate(currentDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if(dateDialog2!=null){
            if(dateDialog2.isShowing()){
                dateDialog2.dismiss();
            }
        }
    }

    /**
     * False until a day-data download returns result code 0. While false, each remote date change
     * re-runs the whole device-function and day-data chain instead of only passing the date to the
     * fragments.
     */
    private boolean flag;
    private void changeData(String newDate) {
        if(isLocal){
            // Relies on show() having created the fragments during initData.
            dayFragment.setDate(newDate);
            weekFragment.setDate(newDate);
            monthFragment.setDate(newDate);
        }else{
            if(flag){
                dayFragment.setDate(newDate);
                weekFragment.setDate(newDate);
                monthFragment.setDate(newDate);
            }else{
                // Remote, before the first success: run the full load again. Without a session or
                // a person nothing happens, and the fragments keep their old date.
                final MyApplication ma= (MyApplication) getApplication();
                UserInfoResultBean uirb = ma.getUirb();
                if (uirb != null&&careBean!=null) {
                    final GetDataByDateBean gdb=new GetDataByDateBean();
                    gdb.setSessionID(uirb.getSessionID());
                    gdb.setUserID(careBean.getUserID());
                    HealthDataFilter filter=new HealthDataFilter();
                    filter.setDataType("DEVICE");
                    gdb.setFilter(filter);
                    queryDevFunc(gdb);
                }
            }
        }
    }



    /**
     * Device-function records from the last successful query response. They are reset at the start
     * of each such response and read by dowloadDayData to set the blood-pressure flag.
     */
    private List<DevFunBean> funcs;
    /**
     * Requests the person's DEVICE records. Success, failure and network error all continue to the
     * day-data download with the same session and user ID, so the charts load even when this query
     * fails.
     */
    private void queryDevFunc(final GetDataByDateBean gdb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getDataByDate(gdb, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                GetDataByDateResultBean gdrb = null;
                try {
                    gdrb = gson.fromJson(result, GetDataByDateResultBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // Reset even when parsing failed or the result code is non-zero, so a previous
                // call's records are not reused. onFail and network error leave funcs as it was.
                if(funcs==null){
                    funcs=new ArrayList<>();
                }else{
                    funcs.clear();
                }
                // Only result code 0 fills funcs. Every returned day's DEVICE list is appended
                // into one list, and entries are matched to days later by datestr.
                if(gdrb!=null&&gdrb.getResult_code()==0){
                    List<UserDataDayBean> data = gdrb.getData();
                    if(data!=null&&data.size()>0){
                        for(UserDataDayBean uddb:data){
                            List<DevFunBean> device = uddb.getDEVICE();
                            // Days without a device list are skipped.
                            if(device!=null){
                                funcs.addAll(device);
                            }
                        }
                    }
                }
                GetDayDataRequestBean gd=new GetDayDataRequestBean();
                gd.setSessionID(gdb.getSessionID());
                gd.setUserID(gdb.getUserID());
                dowloadDayData(gd);
            }

            @Override
            public void onFail(String errorInfo) {
                GetDayDataRequestBean gd=new GetDayDataRequestBean();
                gd.setSessionID(gdb.getSessionID());
                gd.setUserID(gdb.getUserID());
                dowloadDayData(gd);
            }

            @Override
            public void onNetWorkError() {
                downLoadData(gdb);
            }
        });

    }

    /**
     * Builds a day-data request holding only the session and user ID, the same request the onFail
     * path builds.
     */
    private void downLoadData(GetDataByDateBean gdb) {
        GetDayDataRequestBean gd=new GetDayDataRequestBean();
        gd.setSessionID(gdb.getSessionID());
        gd.setUserID(gdb.getUserID());
        dowloadDayData(gd);
    }

    /**
     * Downloads per-day records and hands them, keyed by date string, to the week and month
     * fragments together with curDate. The day fragment only gets its date re-applied.
     */
    private void dowloadDayData(GetDayDataRequestBean gdb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getDayData(gdb, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag,"response="+result);
                // Refreshes the day fragment before parsing, so it updates even when the response
                // carries an error code.
                updateDay();
                Gson gson = new Gson();
                GetDayDataResultBean gdrd = gson.fromJson(result, GetDayDataResultBean.class);
                if(gdrd!=null&&gdrd.getResult_code()==0){
                    // The first success switches changeData to the direct setDate path.
                    flag=true;
                    DayDataBean[] data = gdrd.getData();
                    Map<String,DayDataBean> datas=new HashMap<>();
                    // Per-day blood-pressure support: with funcs null the result is false.
                    // Otherwise the first function record with the same date string decides.
                    for(DayDataBean bean:data){
                        if(funcs!=null){
                            boolean has=false;
                            for(DevFunBean df:funcs){
                                //判断日期是否一致
                                if(df.getDatestr().equals(bean.getDatestr())){
                                    String devFunc = df.getDevFunc();
                                    if(devFunc!=null&&devFunc.length()>=2){
                                        //判断血压是否存在
                                        String substring = devFunc.substring(1, 2);
                                        int isExistBp = Integer.parseInt(substring);
                                        if(isExistBp==1){
                                            bean.setSupportBp(true);
                                        }else{
                                            bean.setSupportBp(false);
                                        }

                                    }else{
                                        //如果没有血压功能标记，再根据血压值判断
                                        if(bean.getBpHigh()!=0&&bean.getBpLow()!=0){
                                            bean.setSupportBp(true);
                                        }else{
                                            bean.setSupportBp(false);
                                        }
                                    }
                                    has=true;
                                    break;
                                }
                            }
                            if(!has){
                                //没有匹配上,根据血压值判断血压是否可用
                                if(bean.getBpHigh()!=0&&bean.getBpLow()!=0){
                                    bean.setSupportBp(true);
                                }else{
                                    bean.setSupportBp(false);
                                }
                            }
                        }else{
                            // funcs is null when no device-function response has succeeded yet.
                            bean.setSupportBp(false);
                        }

                        // Keyed by datestr, so a later record with the same date replaces the
                        // earlier one.
                        datas.put(bean.getDatestr(),bean);
                    }
                    Logger.i(tag,"data size="+datas.size());
                    if(weekFragment!=null){
                        weekFragment.setDatas(datas,curDate);
                    }
                    if(monthFragment!=null){
                        monthFragment.setDatas(datas,curDate);
                    }
                }else{
                    // A non-zero result code, or null from Gson, gives the fragments an empty map
                    // so they clear instead of keeping old data.
                    Map<String,DayDataBean> datas=new HashMap<>();
                    if(weekFragment!=null){
                        weekFragment.setDatas(datas,curDate);
                    }
                    if(monthFragment!=null){
                        monthFragment.setDatas(datas,curDate);
                    }
                }
            }

            @Override
            public void onFail(String errorInfo) {
                Logger.i(tag,"dowload day data fail");
                // A server failure gets the same day refresh and empty map as a bad result code.
                updateDay();
                Map<String,DayDataBean> datas=new HashMap<>();
                if(weekFragment!=null){
                    weekFragment.setDatas(datas,curDate);
                }
                if(monthFragment!=null){
                    monthFragment.setDatas(datas,curDate);
                }
            }

            @Override
            public void onNetWorkError() {
                // No retry of the download: after one second, message 5 refreshes the day fragment
                // and clears week and month.
                handler.sendEmptyMessageDelayed(5,1000);
            }
        });
    }

    /**
     * Re-applies curDate to the day fragment, if it exists.
     */
    private void updateDay() {
        if(dayFragment!=null){
            dayFragment.setDate(curDate);
        }
    }

    /**
     * Gives week and month a new empty map with curDate, as the failure paths do.
     */
    private void updateDay2() {
        Map<String,DayDataBean> datas=new HashMap<>();
        if(weekFragment!=null){
            weekFragment.setDatas(datas,curDate);
        }
        if(monthFragment!=null){
            monthFragment.setDatas(datas,curDate);
        }
    }


    /**
     * Captures the scroll content into a timestamp-named PNG under a share folder on external
     * storage and offers it through a share chooser. On Android N and later a FileProvider content
     * URI with a read grant is used, because plain file URIs cannot be passed to other apps there.
     * A null bitmap or any exception shows the capture-failure toast.
     */
    private void screenShoot() {
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String dirPath=rootPath+"/WoFit/share/";
        String filePath = dirPath+System.currentTimeMillis() + ".png";

        File desDir=new File(dirPath);
        if(!desDir.exists()){
            desDir.mkdirs();
        }

        File file=new File(filePath);
        if(file.exists()){
            // If a file with the same millisecond name already exists, it is removed so
            // createNewFile starts from an empty file.
            file.delete();
        }
        try {
            file.createNewFile();
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_care, filePath);
            if(bitmap!=null){
                Intent intent=new Intent();
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else{
                    fileUri=Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM,fileUri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
            }else{
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }


}
