/*
 * Shows a calendar and, for the selected day, a cycle or pregnancy status worked out from the one
 * FemaleSetting record that FemaleSettingDao stores. The record holds a last day, a cycle length,
 * an interval, and a due date or birthday. onResume runs checkStatus, which reloads the record and
 * selects today. checkDateChange then computes the status panel and sets isBegin, which decides
 * what flipping sb_menstrual_begin will do. The switch handler and the last-date picker dialog
 * change the record, save it, run checkStatus again and, when the band reminder preference is on
 * and a confirmed device is connected, send it to the band through VPOperateManager. The shared
 * fields year, month, day, selectDate, setting and isBegin carry state between these steps, so the
 * calendar callbacks and the click handlers all depend on checkDateChange having run first.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.FemaleCalendarView;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements IBleWriteResponse so it can pass itself to settingWomenState in syncFemale and
 * closeFemale, which makes onResponse receive the write result codes. onClick serves every view
 * that addListener registers.
 */
public class FemaleActivity extends BaseActivity implements   View.OnClickListener, IBleWriteResponse {
    private final String tag = "FemaleActivity";

    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_modify;

    private ImageView iv_female_bg;
    private RelativeLayout rl_no_recorder;
    private ImageView iv_female_status;
    private RelativeLayout rl_recorder;
    private TextView tv_recoder_value;
    private TextView tv_status_des;
    private ImageButton ib_to_today;
    private TextView tv_year_month;
    private TextView tv_turn_left;
    private TextView tv_turn_right;
    private FemaleCalendarView fcv_date;
    private LinearLayout ll_operable;
    private Switch sb_band_reminder;
    private LinearLayout ll_begin;
    private Switch sb_menstrual_begin;
    private TextView tv_menstrual_begin;
    private RelativeLayout rl_last_menstrual;
    private TextView tv_last_menstrual_date;
    private RelativeLayout rl_not_operable;
    private TextView tv_not_operable;
    private Button btn_to_today;



    /**
     * Reloaded from the dao on each checkStatus and null when no record exists. Every status path
     * and switch handler checks it for null. Handlers change it in place and then write it back
     * with dao.update.
     */
    private FemaleSetting setting;
    /**
     * Refreshed by checkStatus and by btn_to_today. The ib_to_today branch reuses the stored value
     * instead of asking DateUtil again.
     */
    private String today;
    /**
     * Built by checkDateChange as year, two-digit month and unpadded day. The start-switch handler
     * stores it as the new last day, or measures the cycle length up to it.
     */
    private String selectDate;

    /**
     * month is 0-based, as Calendar.MONTH returns it and as fcv_date.set receives it. The arrow
     * buttons change only year and month and leave day alone.
     */
    private int year;
    private int month;
    private int day;
    private String yearMonth="";
    /**
     * Set by checkDateChange for the selected day. True makes checking sb_menstrual_begin store
     * selectDate as the last day. False makes it store the length from the last day up to
     * selectDate.
     */
    private boolean isBegin;

    /**
     * The dialog and its three pickers are built once, on the first showLastDialog call.
     * selectLastYear, selectLastMonth and selectLastDay hold the picker strings (two-digit month
     * and day) until the confirm button joins them.
     */
    private Dialog lastDialog;
    private SlidePickerView spv_last_year;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_day;
    private String selectLastYear;
    private String selectLastMonth;
    private String selectLastDay;

    /**
     * Created lazily in checkStatus. Each handler that writes checks it for null again before
     * calling update.
     */
    private FemaleSettingDao dao;


    /**
     * initView must run first because initData and addListener use the fields it fills. initData
     * sets the reminder switch before addListener attaches its listener, so restoring the saved
     * state sends nothing to the band.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female);

        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_female_status_bar);

        initView();

        initData();

        addListener();


    }

    /**
     * Runs checkStatus on every resume, so edits made in FemaleSettingActivity (opened from
     * ib_modify) show after returning. It also moves the selection back to today.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkStatus();


    }

    private void checkStatus(){
        // Resets both panels to the operable state. When a setting exists, checkDateChange below
        // may replace this.
        ll_operable.setVisibility(View.VISIBLE);
        rl_not_operable.setVisibility(View.INVISIBLE);
        today=DateUtil.getTodayDate();
        // clear() drops all Calendar fields before setTimeInMillis, so year, month and day come
        // only from the millis that DateUtil.getDate returns for today's string.
        Calendar calendar=Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(DateUtil.getDate(today));
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        day=calendar.get(Calendar.DAY_OF_MONTH);

        yearMonth="";
        // month is 0-based, so an index above 8 is month 10 to 12 and needs no leading zero. For
        // example, index 8 gives "-09" and index 9 gives "-10".
        if (month>8) {
            yearMonth=year+"-"+(month+1);
        }else {
            yearMonth=year+"-0"+(month+1);
        }
        tv_year_month.setText(yearMonth);
        fcv_date.set(year,month,day);

        ib_to_today.setVisibility(View.INVISIBLE);

        if (dao==null) {
            dao=new FemaleSettingDao(this);
        }

        // query gives the stored record or null. On null, checkDateChange is not called here, so
        // the status panel keeps whatever it showed before.
        setting=dao.query();

        if (setting!=null) {

            // Types 1, 2 and 4 show the start row and the stored last day. Type 3 hides the start
            // row. Any other type value leaves the title and ll_begin unchanged but still reaches
            // setSetting and checkDateChange.
            if (setting.getType()==1) {
               tv_title.setText(R.string.app_menstrual);
               ll_begin.setVisibility(View.VISIBLE);
               tv_last_menstrual_date.setText(setting.getLastDay());
            }else if (setting.getType()==2) {
                tv_title.setText(R.string.app_prepare_pregnant);
                ll_begin.setVisibility(View.VISIBLE);
                tv_last_menstrual_date.setText(setting.getLastDay());
            }else if (setting.getType()==3) {
                tv_title.setText(R.string.app_pregnant);
                ll_begin.setVisibility(View.GONE);
            }else if (setting.getType()==4) {
                tv_title.setText(R.string.app_nurse);
                ll_begin.setVisibility(View.VISIBLE);
                tv_last_menstrual_date.setText(setting.getLastDay());
            }
            // The calendar gets the setting before checkDateChange computes the panel for today.
            fcv_date.setSetting(setting);
            checkDateChange(year,month,day);
        }



    }

    private void initView() {
        ib_back = (ImageButton) this.findViewById(R.id.ib_back);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        ib_modify = (ImageButton) this.findViewById(R.id.ib_modify);

        iv_female_bg = (ImageView) this.findViewById(R.id.iv_female_bg);
        rl_no_recorder = (RelativeLayout) this.findViewById(R.id.rl_no_recorder);
        iv_female_status = (ImageView) this.findViewById(R.id.iv_female_status);
        rl_recorder = (RelativeLayout) this.findViewById(R.id.rl_recorder);
        tv_recoder_value = (TextView) this.findViewById(R.id.tv_recoder_value);
        tv_status_des = (TextView) this.findViewById(R.id.tv_status_des);
        ib_to_today = (ImageButton) this.findViewById(R.id.ib_to_today);
        tv_year_month = (TextView) this.findViewById(R.id.tv_year_month);
        tv_turn_left = (TextView) this.findViewById(R.id.tv_turn_left);
        tv_turn_right = (TextView) this.findViewById(R.id.tv_turn_right);
        fcv_date = (FemaleCalendarView) this.findViewById(R.id.fcv_date);
        ll_operable= (LinearLayout) this.findViewById(R.id.ll_operable);
        sb_band_reminder = (Switch) this.findViewById(R.id.sb_band_reminder);
        ll_begin = (LinearLayout) this.findViewById(R.id.ll_begin);
        sb_menstrual_begin = (Switch) this.findViewById(R.id.sb_menstrual_begin);
        tv_menstrual_begin = (TextView) this.findViewById(R.id.tv_menstrual_begin);
        rl_last_menstrual = (RelativeLayout) this.findViewById(R.id.rl_last_menstrual);
        tv_last_menstrual_date = (TextView) this.findViewById(R.id.tv_last_menstrual_date);
        rl_not_operable = (RelativeLayout) this.findViewById(R.id.rl_not_operable);
        tv_not_operable = (TextView) this.findViewById(R.id.tv_not_operable);
        btn_to_today = (Button) this.findViewById(R.id.btn_to_today);


    }

    private void initData() {
        setFont();
        // Mirrors the stored band-reminder preference. No listener is attached yet, so this call
        // triggers no sync or close.
        if (SpUtil.getBandFemaleNotify(this.getApplicationContext())) {
            sb_band_reminder.setChecked(true);
        } else {
            sb_band_reminder.setChecked(false);
        }

    }

    private void setFont() {
        tv_recoder_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_modify.setOnClickListener(this);
        ib_to_today.setOnClickListener(this);
        tv_turn_left.setOnClickListener(this);
        tv_turn_right.setOnClickListener(this);
        // A calendar tap passes year, 0-based month and day to checkDateChange, which updates the
        // shared fields and the status panel.
        fcv_date.setListener(new FemaleCalendarView.FemaleCalendarListener() {
            @Override
            public void onSelectd(int year, int month, int day) {
                Logger.i(tag,"on change ");
                checkDateChange(year,month,day);
            }
        });
        // Both switch listeners are attached last. setStartListener is attached again at the end
        // of every checkDateChange, which removes it while it sets the switch.
        setBandReminderListener();
        setStartListener();
        rl_last_menstrual.setOnClickListener(this);
        btn_to_today.setOnClickListener(this);

    }

    /**
     * 绑定带提醒监听
     */
    private void setBandReminderListener() {
        // For every flip that has a setting, the preference is written first, then the connection
        // is checked: an app device must exist, be connected and be confirmed by
        // DeviceDataManager. If not, a toast is shown and the switch is flipped back. If so,
        // turning on sends the full setting and turning off sends status NONE.
        sb_band_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a setting the handler returns before writing the preference, and the
                // switch stays in its new position.
                if (setting==null) {
                    return;
                }
                if (isChecked) {
                    SpUtil.setBandFemaleNotify(getApplicationContext(), true);
                    Logger.i(tag,"type="+setting.getType());

                    MyApplication application = (MyApplication) getApplication();
                    Devices devices = application.getMyDevices();
                    if (devices == null || !devices.isConnect() || !DeviceDataManager.getInstance().isConfirmed()) {
                        showInfoToast(getString(R.string.app_device_unconnect));
                        // The listener is removed around setChecked so the revert does not call
                        // this handler again with the opposite value. It is attached again right
                        // after.
                        clearBandReminderListener();
                        sb_band_reminder.setChecked(!isChecked);
                        setBandReminderListener();
                    }else {
                        syncFemale(setting);
                    }
                } else {
                    SpUtil.setBandFemaleNotify(getApplicationContext(), false);
                    MyApplication application = (MyApplication) getApplication();
                    Devices devices = application.getMyDevices();
                    if (devices == null || !devices.isConnect() || !DeviceDataManager.getInstance().isConfirmed()) {
                        showInfoToast(getString(R.string.app_device_unconnect));
                        clearBandReminderListener();
                        sb_band_reminder.setChecked(!isChecked);
                        setBandReminderListener();
                    }else {
                        closeFemale(setting);
                    }

                }
            }
        });
    }
    /**
     * Paired with setBandReminderListener for changing the switch from code without triggering it.
     */
    private void clearBandReminderListener() {
        sb_band_reminder.setOnCheckedChangeListener(null);
    }


    /**
     * 日历选择发生改变
     * @param selectYear
     * @param selectMonth
     * @param selectDay
     */
    private void checkDateChange(int selectYear,int selectMonth,int selectDay) {
        // The start switch is set several times below only to reflect the selected day. Removing
        // its listener stops those setChecked calls from saving or syncing anything. Every path
        // reaches setStartListener at the end.
        sb_menstrual_begin.setOnCheckedChangeListener(null);
        // The selection is stored so the arrows, the today buttons and the switch handler continue
        // from this day.
        this.year=selectYear;
        this.month=selectMonth;
        this.day=selectDay;

        // Month is padded to two digits and day is appended as its plain number. For example, year
        // Y, index 2 and day 7 give "Y-03-7". The string is compared for equality with
        // DateUtil.getTodayDate to hide or show ib_to_today.
        String selectDate="";
        selectDate=selectYear+"-";
        if (selectMonth>8) {
            selectDate=selectDate+(selectMonth+1)+"-";
        }else {
            selectDate=selectDate+"0"+(selectMonth+1)+"-";
        }
        selectDate=selectDate+selectDay;
        if (selectDate.equals(DateUtil.getTodayDate())) {
            ib_to_today.setVisibility(View.INVISIBLE);
        }else {
            ib_to_today.setVisibility(View.VISIBLE);
        }
        // Both dates become millis through DateUtil.getDate and are compared as numbers for the
        // future and past checks below.
        long selectTime=DateUtil.getDate(selectDate);
        long todayTime=DateUtil.getDate(DateUtil.getTodayDate());

        this.selectDate=selectDate;

        // Future days hide the controls. Branches below can override these visibility settings.
        if (selectTime>todayTime) { //未来时间
            ll_operable.setVisibility(View.INVISIBLE);
            rl_not_operable.setVisibility(View.VISIBLE);
            tv_not_operable.setText(R.string.app_future_not_operable);
        }else {
            ll_operable.setVisibility(View.VISIBLE);
            rl_not_operable.setVisibility(View.INVISIBLE);
        }

        if (setting!=null) {
            // Type 2 places the selected day inside a repeating cycle of getInterval days that
            // starts at the stored last day.
            if (setting.getType()==2) {
                long lastTime=DateUtil.getDate(setting.getLastDay());

                if (selectTime>=lastTime) {
                    // Rounding to whole days of 86400000 ms still counts a day that is shorter or
                    // longer because of a clock shift as one day. A zero interval would make the
                    // modulo below throw ArithmeticException.
                    int passed= (int) Math.round((selectTime-lastTime)/86400000.0);
                    // left is the 0-based day within the current cycle. With interval 28, passed
                    // 30 gives left 2 and passed 28 gives left 0.
                    int left=passed %setting.getInterval();
                    // The record layout is shown before checkPeried runs, because checkPeried only
                    // fills the value and the description.
                    rl_no_recorder.setVisibility(View.INVISIBLE);
                    rl_recorder.setVisibility(View.VISIBLE);
                    // More than one full interval since the last day always puts the switch in
                    // start mode and unchecked, whatever left is. For example, passed 30 with
                    // interval 28 gives start mode even though left is 2. passed equal to the
                    // interval falls into the else branch with left 0.
                    if (passed>setting.getInterval()) { //过期或则计年时间比周期长
                        isBegin=true;
                        tv_menstrual_begin.setText(R.string.app_menstrual_begin);
                        sb_menstrual_begin.setChecked(false);
                        checkPeried(left);
                    }else {

                        if (left==0) {  //第一天
                            isBegin=true;
                            tv_menstrual_begin.setText(R.string.app_menstrual_begin);
                            sb_menstrual_begin.setChecked(true);
                        }else {
                            // value caps the end-mode range at getLengh plus 5, and never above
                            // 14. With length 5 it is 10: left 4 gives end mode with the switch
                            // checked (the last recorded day), left 3 gives end mode unchecked,
                            // and left 10 gives start mode.
                            int value=Math.min(setting.getLengh()+5,14);

                            if (left<value) {//经期
                                isBegin=false;
                                tv_menstrual_begin.setText(R.string.app_menstrual_end);
                                if (left==setting.getLengh()-1) {
                                    sb_menstrual_begin.setChecked(true);
                                }else {
                                    sb_menstrual_begin.setChecked(false);
                                }
                            }else {
                                isBegin=true;
                                tv_menstrual_begin.setText(R.string.app_menstrual_begin);
                                sb_menstrual_begin.setChecked(false);
                            }
                        }
                        checkPeried(left);
                    }
                }else {
                    // A day before the last day has no cycle data. The no-record images show, the
                    // controls hide, and the message depends on whether the day is in the future
                    // or the past.
                    iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_none_bg));
                    rl_no_recorder.setVisibility(View.VISIBLE);
                    iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_women_none));
                    rl_recorder.setVisibility(View.INVISIBLE);
                    tv_status_des.setText(getString(R.string.app_no_recorder));
                    ll_operable.setVisibility(View.INVISIBLE);
                    rl_not_operable.setVisibility(View.VISIBLE);
                    if (selectTime>todayTime) { //未来时间
                        tv_not_operable.setText(R.string.app_future_not_operable);
                    }else {
                        ll_operable.setVisibility(View.INVISIBLE);
                        rl_not_operable.setVisibility(View.VISIBLE);
                        tv_not_operable.setText(R.string.app_past_not_operable);
                    }
                }

            }else if (setting.getType()==3) {
                // Type 3 counts from the stored last day to the due date, and both ends are
                // included.
                long due=DateUtil.getDate(setting.getDueDate());
                long start=DateUtil.getDate(setting.getLastDay());
                if (selectTime>=start&&selectTime<=due) {
                    iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_safety_bg));
                    rl_no_recorder.setVisibility(View.INVISIBLE);
                    rl_recorder.setVisibility(View.VISIBLE);
                    // The week number rounds up a partial week. passed 14 gives week 2, passed 15
                    // gives week 3, and passed 0 (the start day) gives week 0.
                    int passed= (int) Math.round((selectTime-start)/86400000.0);
                    int week=passed/7;
                    if ((passed%7)>0) {
                        week++;
                    }
                    tv_recoder_value.setText(week+"");
                    tv_status_des.setText(getString(R.string.app_pregnal)+" "+getString(R.string.app_di_week)+week+getString(R.string.app_week));
                }else {
                    iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_none_bg));
                    rl_no_recorder.setVisibility(View.VISIBLE);
                    iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_women_none));
                    rl_recorder.setVisibility(View.INVISIBLE);
                    tv_status_des.setText(getString(R.string.app_no_recorder));
                    ll_operable.setVisibility(View.INVISIBLE);
                    rl_not_operable.setVisibility(View.VISIBLE);
                    if (selectTime>todayTime) { //未来时间
                        tv_not_operable.setText(R.string.app_future_not_operable);
                    }else {
                        tv_not_operable.setText(R.string.app_past_not_operable);
                    }
                }
            }else {
                // Types 1 and 4 and any unrecognised type use the same cycle and switch rules as
                // type 2. The difference is that checkPeried2 draws the panel, which shows day
                // counts instead of percentage figures.
                long lastTime=DateUtil.getDate(setting.getLastDay());

                if (selectTime>=lastTime) {
                    int passed= (int) Math.round((selectTime-lastTime)/86400000.0);
                    int left=passed %setting.getInterval();
                    rl_no_recorder.setVisibility(View.INVISIBLE);
                    rl_recorder.setVisibility(View.VISIBLE);
                    if (passed>setting.getInterval()) { //过期或则计年时间比周期长
                        isBegin=true;
                        tv_menstrual_begin.setText(R.string.app_menstrual_begin);
                        sb_menstrual_begin.setChecked(false);
                        checkPeried2(left);
                    }else {

                        if (left==0) {  //第一天
                            isBegin=true;
                            tv_menstrual_begin.setText(R.string.app_menstrual_begin);
                            sb_menstrual_begin.setChecked(true);
                        }else {
                            int value=Math.min(setting.getLengh()+5,14);
                            Logger.i(tag,"left = "+left+"passed = "+passed+"min = "+value);

                            if (left<value) {//经期
                                isBegin=false;
                                tv_menstrual_begin.setText(R.string.app_menstrual_end);
                                if (left==setting.getLengh()-1) {
                                    sb_menstrual_begin.setChecked(true);
                                }else {
                                    sb_menstrual_begin.setChecked(false);
                                }
                            }else {
                                isBegin=true;
                                tv_menstrual_begin.setText(R.string.app_menstrual_begin);
                                sb_menstrual_begin.setChecked(false);
                            }
                        }
                        checkPeried2(left);
                    }
                }else {
                    iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_none_bg));
                    rl_no_recorder.setVisibility(View.VISIBLE);
                    iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_women_none));
                    rl_recorder.setVisibility(View.INVISIBLE);
                    tv_status_des.setText(getString(R.string.app_no_recorder));
                    ll_operable.setVisibility(View.INVISIBLE);
                    rl_not_operable.setVisibility(View.VISIBLE);
                    if (selectTime>todayTime) { //未来时间
                        tv_not_operable.setText(R.string.app_future_not_operable);
                    }else {
                        tv_not_operable.setText(R.string.app_past_not_operable);
                    }
                }
            }

        }else {
            // Without a setting both the operable and the not-operable panels are hidden, so no
            // switch row and no message appear.
            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_none_bg));
            rl_no_recorder.setVisibility(View.VISIBLE);
            iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_women_none));
            rl_recorder.setVisibility(View.INVISIBLE);
            tv_status_des.setText(getString(R.string.app_no_recorder));
            ll_operable.setVisibility(View.INVISIBLE);
            rl_not_operable.setVisibility(View.INVISIBLE);

        }
        // Attaches the start listener again now that the switch reflects the selected day.
        setStartListener();
    }

    /**
     * Uses the same cycle positions as checkPeried. With length 5 and interval 28: left 0 to 4
     * shows period day left+1, left 9 to 18 is the ovulation window with left 14 as its marked
     * day, and everything else is the safe period. The length test comes first, so a long length
     * takes priority over the window.
     */
    private void checkPeried2(int left) {
        if (left<setting.getLengh()) { //月经
            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_menstruation_only_bg));
            rl_no_recorder.setVisibility(View.INVISIBLE);
            rl_recorder.setVisibility(View.VISIBLE);
            tv_status_des.setText(getString(R.string.app_menstrual_des)+" "+getString(R.string.app_di_day)+(left+1)+getString(R.string.app_day));
            tv_recoder_value.setText((left+1)+"");
        }else {
            // The window spans interval-19 to interval-10 inclusive, which is 10 days. Its day
            // number left-interval+20 maps left 9 to 1 and left 18 to 10 when the interval is 28.
            if (left>=setting.getInterval()-19&&left<=setting.getInterval()-10) {
                iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_ovulation_bg));
                // Inside the window the record layout is hidden, so only the status icon and the
                // description carry the information.
                rl_no_recorder.setVisibility(View.VISIBLE);
                rl_recorder.setVisibility(View.INVISIBLE);
                if (left==setting.getInterval()-14) {
                    iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_women_ovulation_day));
                    tv_status_des.setText(getString(R.string.app_ovulation_day));
                }else {
                    iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_women_ovulation));

                    tv_status_des.setText(getString(R.string.app_ovulation_period)+" "+getString(R.string.app_di_day)+(left-setting.getInterval()+19+1)+getString(R.string.app_day));
                }

            }else {
                iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_safety_bg));
                rl_no_recorder.setVisibility(View.VISIBLE);
                iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_women_safety));
                rl_recorder.setVisibility(View.INVISIBLE);
                // The value text is cleared for the safe period, even though its layout is hidden
                // too.
                tv_recoder_value.setText("");
                tv_status_des.setText(getString(R.string.app_safe_period));
            }

        }
    }

    /**
     * Uses the same boundaries as checkPeried2 but writes a figure wrapped in app_percent_pre and
     * app_percent_suf into tv_recoder_value. It never changes rl_recorder, rl_no_recorder or
     * iv_female_status, so it depends on the caller having shown rl_recorder.
     */
    private void checkPeried(int left) {
        if (left<setting.getLengh()) { //月经
            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_menstruation_only_bg));
            tv_recoder_value.setText(getString(R.string.app_percent_pre)+"<1"+getString(R.string.app_percent_suf));
            tv_status_des.setText(getString(R.string.app_menstrual_period)+" "+getString(R.string.app_di_day)+(left+1)+getString(R.string.app_day_unit_female));
        }else {
            if (left>=setting.getInterval()-19&&left<=setting.getInterval()-10) {
                iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_ovulation_bg));
                if (left==setting.getInterval()-14) {

                    tv_recoder_value.setText(getString(R.string.app_percent_pre)+"32"+getString(R.string.app_percent_suf));
                    tv_status_des.setText(getString(R.string.app_ovulation_day));
                }else {
                    // v is the 1-based day inside the window, from 1 to 10, found with the same
                    // formula as in checkPeried2. Each v selects a fixed figure from the chain
                    // below.
                    int v=left-setting.getInterval()+19+1;
                    if (v==1) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"15"+getString(R.string.app_percent_suf));
                    }else if (v==2) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"20"+getString(R.string.app_percent_suf));
                    }else if (v==3) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"25"+getString(R.string.app_percent_suf));
                    }else if (v==4) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"30"+getString(R.string.app_percent_suf));
                    }else if (v==5) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"35"+getString(R.string.app_percent_suf));
                    }else if (v==6) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"32"+getString(R.string.app_percent_suf));
                    }else if (v==7) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"27"+getString(R.string.app_percent_suf));
                    }else if (v==8) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"22"+getString(R.string.app_percent_suf));
                    }else if (v==9) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"18"+getString(R.string.app_percent_suf));
                    }else if (v==10) {
                        tv_recoder_value.setText(getString(R.string.app_percent_pre)+"15"+getString(R.string.app_percent_suf));
                    }
                    tv_status_des.setText(getString(R.string.app_ovulation_period)+" "+getString(R.string.app_di_day)+v+getString(R.string.app_day_unit_female));
                }
            }else {
                iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women_safety_bg));
                tv_recoder_value.setText(getString(R.string.app_percent_pre)+"<1"+getString(R.string.app_percent_suf));
                tv_status_des.setText(getString(R.string.app_safe_period));
            }

        }
    }

    /**
     * What a flip does depends on isBegin as it was when checkDateChange last ran, and on the new
     * checked state. That gives four cases, which the log writes as 1 to 4.
     */
    private void setStartListener() {
        sb_menstrual_begin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Start mode, switched on: the selected date becomes the last day and is saved.
                // checkStatus then rebuilds the whole screen for today with the new cycle, after
                // which the band is synced if the reminder preference is on.
                if (isBegin) {
                    if (isChecked) {
                        Logger.i(tag,"1");
                        //经期开始
                        if (setting!=null) {
                            if (selectDate!=null&&!selectDate.isEmpty()) {
                                setting.setLastDay(selectDate);
                                if (dao==null) {
                                    dao=new FemaleSettingDao(FemaleActivity.this);
                                }
                                dao.update(setting);

                                // checkStatus moves the calendar selection back to today and
                                // attaches this listener again, through checkDateChange.
                                checkStatus();
                            }

                            if (SpUtil.getBandFemaleNotify(getApplicationContext())) {

                                MyApplication application= (MyApplication) getApplication();
                                Devices devices= application.getMyDevices();
                                if (devices==null||!devices.isConnect()||!DeviceDataManager.getInstance().isConfirmed()) {
                                    showInfoToast(getString(R.string.app_device_unconnect));
                                    // The revert runs with the listener removed, so the
                                    // disconnected toast does not repeat through a second
                                    // callback.
                                    sb_menstrual_begin.setOnCheckedChangeListener(null);
                                    sb_menstrual_begin.setChecked(!isChecked);
                                    setStartListener();
                                }else {
                                    syncFemale(setting);
                                }
                            }

                        }
                    }else {
                        Logger.i(tag,"2");

                        // Start mode, switched off: the picker dialog opens at the last date shown
                        // in the label, or at today if the label is empty. split must yield three
                        // parts, or the indexing below fails.
                        String lastDate=tv_last_menstrual_date.getText().toString().trim();
                        if (lastDate.isEmpty()) {
                            lastDate=DateUtil.getTodayDate();
                        }
                        String[] s0=lastDate.split("-");
                        String year=s0[0];
                        String month=s0[1];
                        String day=s0[2];

                        showLastDialog(year,month,day);
                    }
                }else {
                    // End mode, switched on: the length becomes the inclusive day count from the
                    // last day to the selected date. A selected date 4 days after the last day
                    // gives passed 4 and length 5. The local selectDate hides the field, so the
                    // field is read as FemaleActivity.this.selectDate.
                    if (isChecked) {
                        Logger.i(tag,"3");
                        //改经期结束时间
                        if (setting!=null) {
                            long last=DateUtil.getDate(setting.getLastDay());
                            long selectDate=DateUtil.getDate(FemaleActivity.this.selectDate);
                            int passed= (int) Math.round((selectDate-last)/86400000.0);
                            Logger.i(tag,"selectDate = "+FemaleActivity.this.selectDate+" last date = "+setting.getLastDay()+" length = "+passed);
                            setting.setLengh(passed+1);
                            if (dao==null) {
                                dao=new FemaleSettingDao(FemaleActivity.this);
                            }
                            dao.update(setting);
                            checkStatus();

                            if (SpUtil.getBandFemaleNotify(getApplicationContext())) {

                                MyApplication application= (MyApplication) getApplication();
                                Devices devices= application.getMyDevices();
                                if (devices==null||!devices.isConnect()||!DeviceDataManager.getInstance().isConfirmed()) {
                                    showInfoToast(getString(R.string.app_device_unconnect));
                                    sb_menstrual_begin.setOnCheckedChangeListener(null);
                                    sb_menstrual_begin.setChecked(!isChecked);
                                    setStartListener();
                                }else {
                                    syncFemale(setting);
                                }
                            }
                        }
                    }else {
                        // End mode, switched off: a toast is shown and the switch is set back to
                        // checked. The listener is still attached, so that call runs this handler
                        // again with isChecked true and records the length for the selected date.
                        Logger.i(tag,"4");
                        showInfoToast(getString(R.string.app_choose_other_end));
                        sb_menstrual_begin.setChecked(true);
                    }
                }

            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            // FemaleSettingActivity edits the record. onResume reloads it when this screen comes
            // back.
            case R.id.ib_modify: {

                Intent intent = new Intent();
                intent.setClass(this, FemaleSettingActivity.class);
                startActivity(intent);

                break;
            }
            // Uses the stored today, redraws the month header and calendar, and then runs
            // checkDateChange so the panel and isBegin match today.
            case R.id.ib_to_today: {
                ll_operable.setVisibility(View.VISIBLE);
                rl_not_operable.setVisibility(View.INVISIBLE);
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTimeInMillis(DateUtil.getDate(today));
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                yearMonth="";
                if (month>8) {
                    yearMonth=year+"-"+(month+1);
                }else {
                    yearMonth=year+"-0"+(month+1);
                }
                tv_year_month.setText(yearMonth);
                fcv_date.set(year, month, day);
                checkDateChange(year, month, day);
                break;
            }
            // Moves the header back one month and wraps from index 0 to 11 of the previous year.
            // It passes -1 as the day to fcv_date and does not run checkDateChange, so selectDate,
            // isBegin and the status panel keep the last selected day.
            case R.id.tv_turn_left:
                if (month==0) {
                    year--;
                    month=11;
                }else {
                    month--;
                }

                yearMonth="";
                if (month>8) {
                    yearMonth=year+"-"+(month+1);
                }else {
                    yearMonth=year+"-0"+(month+1);
                }
                tv_year_month.setText(yearMonth);
                fcv_date.set(year, month, -1);
                ib_to_today.setVisibility(View.VISIBLE);
                break;
            // Mirrors the left arrow: index 11 wraps to 0 of the next year, and the selection and
            // panel stay unchanged.
            case R.id.tv_turn_right:
                if (month==11) {
                    year++;
                    month=0;
                }else {
                    month++;
                }

                yearMonth="";
                if (month>8) {
                    yearMonth=year+"-"+(month+1);
                }else {
                    yearMonth=year+"-0"+(month+1);
                }
                tv_year_month.setText(yearMonth);
                fcv_date.set(year, month, -1);
                ib_to_today.setVisibility(View.VISIBLE);
                break;
            // Opens the same picker as the start-mode switch-off path, seeded with the shown last
            // date or today.
            case R.id.rl_last_menstrual: {
                String lastDate=tv_last_menstrual_date.getText().toString().trim();
                if (lastDate.isEmpty()) {
                    lastDate=DateUtil.getTodayDate();
                }
                String[] s0=lastDate.split("-");
                String year=s0[0];
                String month=s0[1];
                String day=s0[2];
                showLastDialog(year,month,day);
                break;
            }
            // Reads today's date again and resets the header and calendar. Unlike ib_to_today, it
            // does not call checkDateChange directly.
            case R.id.btn_to_today: {
                ll_operable.setVisibility(View.VISIBLE);
                rl_not_operable.setVisibility(View.INVISIBLE);
                today=DateUtil.getTodayDate();
                Calendar calendar=Calendar.getInstance();
                calendar.clear();
                calendar.setTimeInMillis(DateUtil.getDate(today));
                year=calendar.get(Calendar.YEAR);
                this.month=calendar.get(Calendar.MONTH);
                this.day=calendar.get(Calendar.DAY_OF_MONTH);

                yearMonth="";
                if (this.month>8) {
                    yearMonth=year+"-"+(this.month+1);
                }else {
                    yearMonth=year+"-0"+(this.month+1);
                }
                tv_year_month.setText(yearMonth);
                fcv_date.set(year,this.month,day);
                ib_to_today.setVisibility(View.INVISIBLE);
                break;
            }

        }
    }
    /**
     * Builds a WomenSetting from the record's type and sends it to the band. Every date is a
     * "-"-separated string with year, month and day. A leading zero is dropped before parsing, so
     * "07" becomes 7. Types 1 and 2 send the same MENES data. A type outside 1 to 4 leaves
     * womenSetting null, and that null is still passed on.
     */
    private void syncFemale(FemaleSetting setting) {
        Logger.i(tag,"setting = "+setting.toString());

        WomenSetting womenSetting=null;
        if (setting.getType()==1) {
            String last=setting.getLastDay();
            String[] s=last.split("-");
            int y1=Integer.parseInt(s[0]);
            int m1=Integer.parseInt(s[1].startsWith("0")?s[1].substring(1,2):s[1]);
            int d1=Integer.parseInt(s[2].startsWith("0")?s[2].substring(1,2):s[2]);
            TimeData lastData=new TimeData(y1,m1,d1);

            womenSetting=new WomenSetting(EWomenStatus.MENES,setting.getLengh(),setting.getInterval(), lastData );

        }else if (setting.getType()==2) {
            String last=setting.getLastDay();
            String[] s=last.split("-");
            int y1=Integer.parseInt(s[0]);
            int m1=Integer.parseInt(s[1].startsWith("0")?s[1].substring(1,2):s[1]);
            int d1=Integer.parseInt(s[2].startsWith("0")?s[2].substring(1,2):s[2]);
            TimeData lastData=new TimeData(y1,m1,d1);
            womenSetting=new WomenSetting(EWomenStatus.MENES,setting.getLengh(),setting.getInterval(), lastData );
        }else if (setting.getType()==3) {
            String last=setting.getLastDay();
            String[] s=last.split("-");
            int y1=Integer.parseInt(s[0]);
            int m1=Integer.parseInt(s[1].startsWith("0")?s[1].substring(1,2):s[1]);
            int d1=Integer.parseInt(s[2].startsWith("0")?s[2].substring(1,2):s[2]);
            TimeData lastData=new TimeData(y1,m1,d1);
            String due=setting.getDueDate();
            s=due.split("-");
             y1=Integer.parseInt(s[0]);
             m1=Integer.parseInt(s[1].startsWith("0")?s[1].substring(1,2):s[1]);
             d1=Integer.parseInt(s[2].startsWith("0")?s[2].substring(1,2):s[2]);
            TimeData dueData=new TimeData(y1,m1,d1);
            // PREING is sent with only the last day and the due date, without length or interval.
            womenSetting=new WomenSetting(EWomenStatus.PREING, lastData,dueData );
        }else if (setting.getType()==4) {
            String last=setting.getLastDay();
            String[] s=last.split("-");
            int y1=Integer.parseInt(s[0]);
            int m1=Integer.parseInt(s[1].startsWith("0")?s[1].substring(1,2):s[1]);
            int d1=Integer.parseInt(s[2].startsWith("0")?s[2].substring(1,2):s[2]);
            TimeData lastData=new TimeData(y1,m1,d1);
            // Only the exact string "Male" maps to MAN. Any other value or null maps to WOMEN.
            String gender=setting.getGender();
            ESex sex;
            if (gender!=null) {
                if (gender.equals("Male")) {
                    sex=ESex.MAN;
                }else {
                    sex=ESex.WOMEN;
                }
            }else {
                sex=ESex.WOMEN;
            }

            // Type 4 also needs a parseable birthday string. A null birthday would fail at split.
            String bir=setting.getBirthDay();
            s=bir.split("-");
            int y2=Integer.parseInt(s[0]);
            int m2=Integer.parseInt(s[1].startsWith("0")?s[1].substring(1,2):s[1]);
            int d2=Integer.parseInt(s[2].startsWith("0")?s[2].substring(1,2):s[2]);
            TimeData birData=new TimeData(y2,m2,d2);
            womenSetting=new WomenSetting(EWomenStatus.MAMAMI,setting.getLengh(),setting.getInterval(), lastData ,sex,birData);
        }

        // Passing the activity as the write response makes onResponse log the write code. The data
        // listener only logs what the band reports back.
        VPOperateManager.getMangerInstance(this.getApplicationContext()).settingWomenState(this, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                Logger.i(tag,"womenData="+womenData.toString());
            }
        },womenSetting );
    }
    /**
     * Sends status NONE with the current length, interval and last day, whatever the type is, so
     * the stored last day must parse here too.
     */
    private void closeFemale(FemaleSetting setting) {
        String last=setting.getLastDay();
        String[] s=last.split("-");
        int y1=Integer.parseInt(s[0]);
        int m1=Integer.parseInt(s[1].startsWith("0")?s[1].substring(1,2):s[1]);
        int d1=Integer.parseInt(s[2].startsWith("0")?s[2].substring(1,2):s[2]);
        TimeData lastData=new TimeData(y1,m1,d1);

        WomenSetting womenSetting=new WomenSetting(EWomenStatus.NONE,setting.getLengh(),setting.getInterval(), lastData );
        VPOperateManager.getMangerInstance(this.getApplicationContext()).settingWomenState(this, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                Logger.i(tag,"womenData="+womenData.toString());
            }
        },womenSetting );
    }

    /**
     * The first call builds the pickers, fills their lists, limits them to dates up to today and
     * wires their listeners. Later calls reuse that dialog and only select the passed strings.
     */
    private void showLastDialog(String year,String month,String day){
        if (lastDialog==null) {

            lastDialog=new FullDialog(this);
            View contentView= LayoutInflater.from(this).inflate(R.layout.view_candlar,null);
            View viewTransparent=contentView.findViewById(R.id.view);
            Button btnCancel=(Button) contentView.findViewById(R.id.btn_cancel);
            Button btnSure=(Button) contentView.findViewById(R.id.btn_sure);
            spv_last_year= (SlidePickerView) contentView.findViewById(R.id.spv_year);
            spv_last_month= (SlidePickerView) contentView.findViewById(R.id.spv_month);
            spv_last_day= (SlidePickerView) contentView.findViewById(R.id.spv_day);

            List<String > yearData=new ArrayList<>();
            // Years run from 1920 to the year CalendarUtils.getCurYear returns, inclusive.
            for(int i= 1920;i<=CalendarUtils.getCurYear();i++){
                yearData.add(i+"");
            }
            spv_last_year.setData(yearData);
            List<String> monthData=new ArrayList<>();
            for (int i=1;i<=12;i++) {
                if (i<10) {
                    monthData.add("0"+i);
                }else {
                    monthData.add(""+i);
                }
            }
            spv_last_month.setData(monthData);

            // The first day list uses the day count that CalendarUtils.getDay returns for the
            // passed year and month strings.
            int dayDef=CalendarUtils.getDay(year,month);
            List<String > dayData=new ArrayList<>();
            for (int i=1;i<=dayDef;i++) {
                if (i<10) {
                    dayData.add("0"+i);
                }else {
                    dayData.add(""+i);
                }
            }
            spv_last_day.setData(dayData);
            // Empty strings skip selection and leave the matching selectLast field as it was.
            if (!year.isEmpty()) {

                spv_last_year.setSelected(year);
                selectLastYear=year;
            }
            if (!month.isEmpty()) {

                spv_last_month.setSelected(month);
                selectLastMonth=month;
            }
            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay=day;
            }

            //未来的时间不可选
            long curTime=DateUtil.getCurTime();
            int curYear=DateUtil.getYear(curTime);
            int curMonth=DateUtil.getMonth(curTime);
            int curDay=DateUtil.getDay(curTime);

            // When the chosen year is the current one, the month list stops at the current month.
            // sm is read before any reset, so a month past the current one becomes "01" but then
            // takes the full-month day path, not the current-month one.
            int selectYear= CalendarUtils.parseInt(selectLastYear);
            if (selectYear==curYear) { //当年
                List<String > td=new ArrayList<>();
                for (int i=1;i<=curMonth;i++) {
                    if (i<10) {
                        td.add("0"+i);
                    }else {
                        td.add(""+i);
                    }
                }
                spv_last_month.setData( td);
                int sm=CalendarUtils.parseInt(selectLastMonth);
                if (sm>curMonth) {
                    selectLastMonth="01";
                }
                spv_last_month.setSelected(selectLastMonth);
                // When the chosen month is also the current one, the days stop at today, and a
                // later chosen day falls back to "01".
                if (sm==curMonth) { //当月
                    List<String> months=new ArrayList<>();
                    for (int i=1;i<=curDay;i++) {
                        if (i<10) {
                            months.add("0"+i);
                        }else {
                            months.add(i+"");
                        }
                    }
                    spv_last_day.setData(months);
                    if (CalendarUtils.parseInt(selectLastDay)>curDay) {
                        selectLastDay="01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }else {
                    int dayCount =CalendarUtils.getDay(selectLastYear,selectLastMonth);
                    List<String> months=new ArrayList<>();
                    for (int i=1;i<=dayCount;i++) {
                        if (i<10) {
                            months.add("0"+i);
                        }else {
                            months.add(i+"");
                        }
                    }
                    spv_last_day.setData(months);
                    if (CalendarUtils.parseInt(selectLastDay)>dayCount) {
                        selectLastDay="01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }
            }else {
                // For earlier years the lists are not limited. dayDef was computed from the same
                // year and month strings, so comparing against it matches dayCount here.
                int dayCount =CalendarUtils.getDay(selectLastYear,selectLastMonth);
                List<String> months=new ArrayList<>();
                for (int i=1;i<=dayCount;i++) {
                    if (i<10) {
                        months.add("0"+i);
                    }else {

                        months.add(""+i);
                    }
                }
                spv_last_day.setData(months);
                if (CalendarUtils.parseInt(selectLastDay)>dayDef) {
                    selectLastDay="01";
                }
                spv_last_day.setSelected(selectLastDay);
            }

            // Changing the year rebuilds only the day list, with the full count that
            // CalendarUtils.getDay gives for the new year and current month. The day resets to
            // "01" when the old day no longer fits.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text1) {
                    selectLastYear=text1;
                    int dayCount=CalendarUtils.getDay(selectLastYear,selectLastMonth);
                    List<String> monthData=new ArrayList<>();
                    for (int i=1;i<=dayCount;i++) {
                        if (i<10) {
                            monthData.add("0"+i);
                        }else {
                            monthData.add(i+"");
                        }

                    }
                    spv_last_day.setData(monthData);
                    // Drops the leading zero before parsing, so "09" becomes 9 for the comparison.
                    int selectDay= Integer.parseInt(selectLastDay.startsWith("0")?selectLastDay.substring(1,2):selectLastDay);
                    if (selectDay>dayCount) {
                        selectLastDay="01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }

                @Override
                public void onScroll(boolean moving, String value) {
                }
            });
            // Changing the month rebuilds the day list. For example, a chosen day "31" moving to a
            // month where getDay returns 30 resets to "01".
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth=text;
                    int dayCount=CalendarUtils.getDay(selectLastYear,selectLastMonth);
                    List<String> monthData=new ArrayList<>();
                    for (int i=1;i<=dayCount;i++) {
                        if (i<10) {
                            monthData.add("0"+i);
                        }else {
                            monthData.add(""+i);
                        }
                    }
                    spv_last_day.setData(monthData);
                    int selectDay=Integer.parseInt(selectLastDay.startsWith("0")?selectLastDay.substring(1,2):selectLastDay);
                    if (selectDay>dayCount) {
                        selectLastDay="01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }

                @Override
                public void onScroll(boolean moving, String value) {
                }
            });
            // Only records the chosen day. Nothing is saved until the confirm button is pressed.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay=text;
                }

                @Override
                public void onScroll(boolean moving, String value) {
                }
            });
            // The transparent part of the full-screen layout closes the dialog, since touches
            // outside the dialog window are turned off below.
            viewTransparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog: the calendar's selected date stays as it was.
                    dismissLastDialog();

                }
            });
            // Joins the picker strings, for example "Y-03-07", and shows them in the label even
            // without a setting. With a setting it saves the new last day, closes the dialog,
            // rebuilds the screen and syncs when the preference allows. On a disconnected device
            // it only shows a toast and does not revert anything.
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectE=selectLastYear+"-"+selectLastMonth+"-"+selectLastDay;
                    tv_last_menstrual_date.setText(selectE);
                    if (setting!=null) {
                        if (selectE!=null&&!selectE.isEmpty()) {
                            setting.setLastDay(selectE);
                            if (dao==null) {
                                dao=new FemaleSettingDao(FemaleActivity.this);
                            }
                            dao.update(setting);
                        }
                    }
                    dismissLastDialog();
                    // Recomputes the screen for today from the new last day, which also sets
                    // isBegin and the switch again.
                    checkStatus();
                    //同步设备
                    if (SpUtil.getBandFemaleNotify(getApplicationContext())) {

                        MyApplication application= (MyApplication) getApplication();
                        Devices devices= application.getMyDevices();
                        if (devices==null||!devices.isConnect()||!DeviceDataManager.getInstance().isConfirmed()) {
                            showInfoToast(getString(R.string.app_device_unconnect));
                        }else {
                            syncFemale(setting);
                        }
                    }
                }
            });
            lastDialog.setContentView(contentView);
            lastDialog.setCanceledOnTouchOutside(false);
            lastDialog.show();
        }else {
            // On reuse only the selections change. The month and day lists keep what the last
            // build or picker callback put in them.
            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear=year;
            }
            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);

                selectLastMonth=month;
            }
            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay=day;
            }
            lastDialog.show();
        }
    }
    /**
     * lastDialog stays null until the first showLastDialog call, so a close request before that
     * does nothing.
     */
    private void dismissLastDialog(){
        if (lastDialog!=null) {
            lastDialog.dismiss();
        }
    }

    /**
     * Receives the write result codes for both syncFemale and closeFemale and only logs them.
     */
    @Override
    public void onResponse(int code) {
        Logger.i(tag,"write status="+code);
    }
}
