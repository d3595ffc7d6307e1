/*
 * Lets the user edit either menstrual-period or pregnancy-preparation settings: period length,
 * cycle interval, a smart-prediction switch and the last period date. It stores them as a single
 * FemaleSetting row through FemaleSettingDao and can also push them to a connected band. onCreate
 * reads the mode from the intent and fills the views from the stored row when that row's type
 * matches the mode. Three lazily built FullDialog pickers write into the fields lengh, interval
 * and lastDay and into their labels. The save button replaces the stored row, then either finishes
 * at once or waits for the band's women-data reply before finishing.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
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
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class MenstrualSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    /**
     * Log tag passed to every Logger call in this screen.
     */
    private final String tag = "MenstrualSettingActivity";
    private ImageButton ib_back;
    private TextView tv_title;
    /**
     * Read once from the intent extra "type", defaulting to 0. Any value other than 0 behaves like
     * preparing for pregnancy, and the two modes are saved as FemaleSetting type 1 and type 2.
     */
    private int type;//0 MenstrualPeriod  1 PrepareforPregnancy
    private RelativeLayout rl_menstrual_lengh;
    private TextView tv_menstrual_lengh_value;
    /**
     * Period length in days, and the value that gets saved. It stays 5 unless a stored row of the
     * matching type is loaded, and it changes afterwards only through the length dialog's confirm
     * button.
     */
    private int lengh = 5;
    private Dialog lenghDialog;//经期长度
    private RelativeLayout rl_menstrual_interval;
    private TextView tv_menstrual_interval_value;
    /**
     * Cycle interval in days, 28 by default, loaded and changed under the same rules as lengh.
     */
    private int interval = 28;
    private Dialog intervalDialog;//经期间隔
    private Switch sb_smart_predicion;//智能预测开关
    /**
     * Mirrors the switch through its checked-change listener. It is false unless a matching stored
     * row says otherwise.
     */
    private boolean smartPredicion;//智能预测
    private RelativeLayout rl_last_menstrual;
    private TextView tv_last_menstrual_value;
    /**
     * Last period date as year, month and day joined by '-'. Both onClick and the save path split
     * it on '-' and read exactly three parts.
     */
    private String lastDay;
    private Dialog lastDialog;//上次经期日期：
    private Button btn_save;
    /**
     * Created in initData, and guarded again on save so the button never meets a null dao.
     */
    private FemaleSettingDao dao;
    private FemaleSetting setting;
    private SlidePickerView spv_lengh,spv_interval;
    /**
     * Picker values waiting for confirmation. They are seeded from the label text each time a
     * dialog opens, so confirming without scrolling keeps the shown value, and Integer.parseInt
     * turns them into lengh or interval on confirm.
     */
    private String selectLengh,selectInterval;
    private SlidePickerView spv_last_year;//年
    private SlidePickerView spv_last_month;//月
    private SlidePickerView spv_last_day;//日
    /**
     * Pending date parts from the three date pickers, held as the two-digit strings the pickers
     * list. They are compared as numbers through CalendarUtils.parseInt and joined into lastDay
     * only when the date dialog is confirmed.
     */
    private String selectLastYear;
    private String selectLastMonth;
    private String selectLastDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. getData sets type before initData chooses the title and stored
        // values, and initView binds the views before initData writes into them. addListener runs
        // last, so the switch is checked from saved state before its listener exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstrual_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }
    private void getData(){
        Intent intent=getIntent();
        // Without an intent, type keeps its field default of 0, the menstrual mode.
        if(intent!=null){
            type=intent.getIntExtra("type",0);
        }
    }
    private void initView(){
        ib_back= (ImageButton) findViewById(R.id.ib_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        rl_menstrual_lengh= (RelativeLayout) findViewById(R.id.rl_menstrual_lengh);
        tv_menstrual_lengh_value= (TextView) findViewById(R.id.tv_menstrual_lengh_value);
        rl_menstrual_interval= (RelativeLayout) findViewById(R.id.rl_menstrual_interval);
        tv_menstrual_interval_value= (TextView) findViewById(R.id.tv_menstrual_interval_value);
        sb_smart_predicion= (Switch) findViewById(R.id.sb_smart_predicion);
        rl_last_menstrual= (RelativeLayout) findViewById(R.id.rl_last_menstrual);
        tv_last_menstrual_value= (TextView) findViewById(R.id.tv_last_menstrual_value);
        btn_save= (Button) findViewById(R.id.btn_save);

    }

    private void initData() {
        if (type == 0) {
            tv_title.setText(getString(R.string.app_menstrual));
        } else {
            tv_title.setText(getString(R.string.app_prepare_pregnant));
        }
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }
        // Only one row is expected, because save deletes before inserting. Its values are used
        // only when its type matches this screen's mode: 1 for type 0, 2 otherwise. A row of the
        // other mode, or no row, leaves length 5, interval 28 and prediction off, and sets the
        // date to today.
        setting = dao.query();
        if (setting != null) {
            if (type == 0) {
                if (setting.getType() == 1) {
                    lengh = setting.getLengh();
                    interval = setting.getInterval();
                    smartPredicion = setting.isSmartPrediction();
                    lastDay = setting.getLastDay();
                } else {
                    lastDay = DateUtil.getTodayDate();
                }
            } else {
                if (setting.getType() == 2) {
                    lengh = setting.getLengh();
                    interval = setting.getInterval();
                    smartPredicion = setting.isSmartPrediction();
                    lastDay = setting.getLastDay();
                } else {
                    lastDay = DateUtil.getTodayDate();
                }
            }
        } else {
            lastDay = DateUtil.getTodayDate();
        }
        // Labels show the plain integers, e.g. "5" and "28". The dialogs later read these strings
        // back as their seeds.
        tv_menstrual_lengh_value.setText(lengh + "");
        tv_menstrual_interval_value.setText(interval + "");
        if (smartPredicion) {
            sb_smart_predicion.setChecked(true);
        } else {
            sb_smart_predicion.setChecked(false);
        }
        tv_last_menstrual_value.setText(lastDay);
    }
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_menstrual_lengh.setOnClickListener(this);
        rl_menstrual_interval.setOnClickListener(this);
        // Only updates the field. Nothing is stored until the save button runs.
        sb_smart_predicion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                smartPredicion = isChecked;
            }
        });
        rl_last_menstrual.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_menstrual_lengh:
                // The label text, not the field, seeds the picker. The confirm buttons keep the
                // two equal.
                showLenghDialog(tv_menstrual_lengh_value.getText().toString());
                break;
            case R.id.rl_menstrual_interval:
                showIntervalDialog(tv_menstrual_interval_value.getText().toString());
                break;
            case R.id.rl_last_menstrual:
                // An empty label falls back to today's date. The text is split on '-' and its
                // first three pieces are passed as year, month and day, so a label with fewer than
                // two dashes would throw ArrayIndexOutOfBoundsException here.
                String date=tv_last_menstrual_value.getText().toString().trim();
                if(date.isEmpty()){
                    String cuDate=DateUtil.getTodayDate();
                    date=cuDate;
                }
                String parts[]=date.split("-");
                showLastDialog(parts[0],parts[1],parts[2]);
                break;
            case R.id.btn_save:
                if (dao == null) {
                    dao = new FemaleSettingDao(this);
                }
                // Deleting before inserting keeps a single stored row, which initData later reads
                // back with query.
                dao.delete();
                // Screen mode 0 is stored as type 1 and any other mode as type 2. These are the
                // same codes initData matches against.
                int tt = 0;
                if (type == 0) {
                    tt = 1;
                } else {
                    tt = 2;
                }
                setting = new FemaleSetting(tt, lengh, interval, smartPredicion, lastDay);
                Logger.i(tag,"setting = "+setting.toString());
                dao.insert(setting);
                // SpUtil.setFemale is given the value 2; what that value means is decided inside
                // SpUtil.
                SpUtil.setFemale(getApplicationContext(), 2);
                // The screen toasts and closes right away in two cases. One is when the
                // band-notify preference is off; the other is when the device is missing,
                // disconnected, or not confirmed by DeviceDataManager. Only the sync path leaves
                // closing to the band's reply.
                boolean bandFemale = SpUtil.getBandFemaleNotify(getApplicationContext());
                if (bandFemale) {
                    //sync band
                    Logger.i(tag,"sync to watch");
                    MyApplication myApplication = (MyApplication) getApplication();
                    Devices devices = myApplication.getMyDevices();
                    if (devices != null && devices.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                        Logger.i(tag,"connected");
                        // The saved date is split on '-' and each piece parsed. A leading zero is
                        // removed from month and day by keeping only the second character, so "07"
                        // becomes "7" and then 7, while "12" is left as it is. A piece that is not
                        // numeric throws NumberFormatException.
                        String lastDate = setting.getLastDay();
                        String dateParts[] = lastDate.split("-");
                        int year = 1;
                        int month = 1;
                        int day = 1;
                        year = Integer.parseInt(dateParts[0]);
                        String mon = dateParts[1];
                        if (mon.startsWith("0")) {
                            mon = mon.substring(1, 2);
                        }
                        month = Integer.parseInt(mon);
                        String dd = dateParts[2];
                        if (dd.startsWith("0")) {
                            dd = dd.substring(1, 2);
                        }
                        day = Integer.parseInt(dd);
                        TimeData lastData = new TimeData(year, month, day);
                        // The band setting is always sent with EWomenStatus.MENES plus the saved
                        // length, interval and date, whichever mode this screen is in.
                        WomenSetting womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), lastData);
                        syncFemale(womenSetting);
                    } else {
                        Logger.i(tag,"not connected");
                        showSuccessToast(getString(R.string.app_save_success));
                        finish();
                    }
                } else {
                    Logger.i(tag,"not sync to watch");
                    showSuccessToast(getString(R.string.app_save_success));
                    finish();
                }
                break;
        }
    }

    private void showLenghDialog(String tem) {
        // The dialog is built on the first call and kept in lenghDialog. Every call then reseeds
        // the pending value and picker from the given text and shows it.
        Dialog dialog = lenghDialog;
        if (dialog == null) {
            lenghDialog = new FullDialog(this);
            View lengh_view = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            View view = lengh_view.findViewById(R.id.view);
            Button btn_cancel = (Button) lengh_view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) lengh_view.findViewById(R.id.btn_sure);
            // Reuses the view_target_step layout, whose picker has the id spv_step.
            spv_lengh = (SlidePickerView) lengh_view.findViewById(R.id.spv_step);
            //2---14
            List<String> datas = new ArrayList<>();
            // Choices are the strings "2" through "14", thirteen entries.
            for (int i = 2; i <= 14; i++) {
                datas.add(i + "");
            }
            spv_lengh.setData(datas);
            // Tapping the backdrop view or cancel only dismisses the dialog. lengh and its label
            // change only through the confirm button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLenghDialog();
                    // Parses the last value onSelect reported, or the seed set when the dialog
                    // opened, then writes it to both the field and the label.
                    lengh=Integer.parseInt(selectLengh);
                    tv_menstrual_lengh_value.setText(lengh+"");
                }
            });
            // Only onSelect matters; it records the pending choice, and scroll events are ignored.
            spv_lengh.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLengh=text;
                }

                @Override
                public void onScroll(boolean scroll, String time) {

                }
            });
            lenghDialog.setContentView(lengh_view);
            // Outside touches do not close the dialog, so it closes only through the backdrop
            // view, cancel or confirm.
            lenghDialog.setCanceledOnTouchOutside(false);
            lenghDialog.show();
        }
        // Reseeding on every opening means an earlier unconfirmed scroll does not carry over to
        // the next confirm.
        selectLengh=tem;
        spv_lengh.setSelected(tem);
        lenghDialog.show();
    }

    private void dismissLenghDialog() {
        if (lenghDialog != null) {
            lenghDialog.dismiss();
        }
    }

    private void showIntervalDialog(String tem) {
        // Built once like the length dialog, but construction here does not call show. The single
        // show at the end covers both the first and later openings.
        Dialog dialog = intervalDialog;
        if (dialog == null) {
            intervalDialog = new FullDialog(this);
            View interval_view = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            View view = interval_view.findViewById(R.id.view);
            Button btn_cancel = (Button) interval_view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) interval_view.findViewById(R.id.btn_sure);
            spv_interval = (SlidePickerView) interval_view.findViewById(R.id.spv_step);
            //15---100
            List<String> datas = new ArrayList<>();
            // Choices are the strings "15" through "100", eighty-six entries.
            for (int i = 15; i <= 100; i++) {
                datas.add(i + "");
            }
            spv_interval.setData(datas);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIntervalDialog();
                    // Uses the pending value from onSelect, or the seed if the user did not
                    // scroll, and updates both the field and the label.
                    interval=Integer.parseInt(selectInterval);
                    tv_menstrual_interval_value.setText(interval+"");
                }
            });
            spv_interval.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectInterval=text;
                }

                @Override
                public void onScroll(boolean scroll, String time) {

                }
            });
            intervalDialog.setContentView(interval_view);
            intervalDialog.setCanceledOnTouchOutside(false);
        }
        // Seeded from the current label on every opening, so confirming without a scroll keeps the
        // shown interval.
        selectInterval=tem;
        spv_interval.setSelected(tem);
        intervalDialog.show();
    }

    private void dismissIntervalDialog() {
        if (intervalDialog != null) {
            intervalDialog.dismiss();
        }
    }
    private void showLastDialog( String year, String mon, String day) {
        // The date dialog is built on first use. Later calls only reselect the passed parts and
        // show it again.
        Dialog dialog = lastDialog;
        if (dialog == null) {
            lastDialog = new FullDialog(this);
            View birthday_view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View view = birthday_view.findViewById(R.id.view);
            Button btn_cancel = (Button) birthday_view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) birthday_view.findViewById(R.id.btn_sure);
            spv_last_year = (SlidePickerView) birthday_view.findViewById(R.id.spv_year);
            spv_last_month = (SlidePickerView) birthday_view.findViewById(R.id.spv_month);
            spv_last_day = (SlidePickerView) birthday_view.findViewById(R.id.spv_day);
            List<String> years = new ArrayList<>();
            // Years run from 1920 up to the current year given by CalendarUtils, so no future year
            // can be listed.
            for (int i = 1920; i <= CalendarUtils.getCurYear(); i++) {
                years.add(i + "");
            }
            spv_last_year.setData(years);
            List<String> months = new ArrayList<>();
            // Months and days are zero-padded to two digits, such as "03", to match the pieces
            // split from the label, so setSelected can find them.
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i+"");
                }
            }
            spv_last_month.setData(months);
            // The first day list is sized by CalendarUtils.getDay for the passed year and month,
            // before any clamping; the branches below replace it.
            int mDay = CalendarUtils.getDay(year, mon);
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= mDay; i++) {
                if (i < 10) {
                    days.add("0" + i);
                } else {
                    days.add(i+"");
                }
            }
            spv_last_day.setData(days);
            // An empty piece leaves both its picker and its pending value untouched.
            if(!year.isEmpty()){
                spv_last_year.setSelected(year);
                selectLastYear=year;
            }
            if(!mon.isEmpty()){
                spv_last_month.setSelected(mon);
                selectLastMonth=mon;
            }
            if(!day.isEmpty()){
                spv_last_day.setSelected(day);
                selectLastDay=day;
            }
            // Today's year, month and day are taken from DateUtil and used as the upper bounds for
            // the selection.
            long curTime=DateUtil.getCurTime();
            int cYear=DateUtil.getYear(curTime);
            int cMonth=DateUtil.getMonth(curTime);
            int cDay=DateUtil.getDay(curTime);
            // In the current year, months after the current one are dropped, and a held month
            // beyond them falls back to "01". For example, with current month 5 and held month
            // "08", the list is 01 to 05 and "01" is selected.
            if(CalendarUtils.parseInt(selectLastYear)==cYear){
                //是本年，月份应该只能选择月
                List<String> monthList = new ArrayList<>();
                for (int i = 1; i <= cMonth; i++) {
                    if (i < 10) {
                        monthList.add("0" + i);
                    } else {
                        monthList.add(i+"");
                    }
                }
                spv_last_month.setData(monthList);
                int selMonth=CalendarUtils.parseInt(selectLastMonth);
                if(selMonth>cMonth){
                    selectLastMonth="01";
                }
                spv_last_month.setSelected(selectLastMonth);
                // selMonth holds the month from before any reset to "01", so a reset month goes to
                // the full-month branch. Only in the current month are days cut at today: current
                // day 10 gives 01 to 10, and a held "25" becomes "01".
                if(selMonth==cMonth){
                    //当前月份，天数只应该显示到今日
                    List<String> ds = new ArrayList<>();
                    for (int i = 1; i <= cDay; i++) {
                        if (i < 10) {
                            ds.add("0" + i);
                        } else {
                            ds.add("" + i);
                        }
                    }
                    spv_last_day.setData(ds);
                    if(CalendarUtils.parseInt(selectLastDay)>cDay){
                        selectLastDay="01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }else {
                    //不是当前月份，表示和正常一样，根据月份——日
                    int sd=CalendarUtils.getDay(selectLastYear,selectLastMonth);
                    // Any earlier month of the current year lists every day CalendarUtils.getDay
                    // reports for it, and a held day past that count becomes "01".
                    List<String> ds = new ArrayList<>();
                    for (int i = 1; i <= sd; i++) {
                        if (i < 10) {
                            ds.add("0" + i);
                        } else {
                            ds.add("" + i);
                        }
                    }
                    spv_last_day.setData(ds);
                    if(CalendarUtils.parseInt(selectLastDay)>sd){
                        selectLastDay="01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }
            }else {
                //不是当前年，根据月份，日
                int sd=CalendarUtils.getDay(selectLastYear,selectLastMonth);
                // Any other year keeps all 12 months from the first list, and the days follow that
                // month's length. Here the held day is compared with mDay, the count for the year
                // and month passed in.
                List<String> ds = new ArrayList<>();
                for (int i = 1; i <= sd; i++) {
                    if (i < 10) {
                        ds.add("0" + i);
                    } else {
                        ds.add("" + i);
                    }
                }
                spv_last_day.setData(ds);
                if(CalendarUtils.parseInt(selectLastDay)>mDay){
                    selectLastDay="01";
                }
                spv_last_day.setSelected(selectLastDay);
            }
            // Reapplies the same limits whenever the year changes. It rebuilds the month list,
            // months 1 up to the current month in the current year or 1 to 12 otherwise, and then
            // the day list. Any held month or day that no longer fits is pulled back to "01".
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear=text;
                    long curTime=DateUtil.getCurTime();
                    int cYear=DateUtil.getYear(curTime);
                    int cMonth=DateUtil.getMonth(curTime);
                    int cDay=DateUtil.getDay(curTime);
                    if(CalendarUtils.parseInt(selectLastYear)==cYear){
                        //是本年，月份应该只能选择月
                        List<String> monthList = new ArrayList<>();
                        for (int i = 1; i <= cMonth; i++) {
                            if (i < 10) {
                                monthList.add("0" + i);
                            } else {
                                monthList.add(i+"");
                            }
                        }
                        spv_last_month.setData(monthList);
                        if(CalendarUtils.parseInt(selectLastMonth)>cMonth){
                            selectLastMonth="01";
                        }
                        spv_last_month.setSelected(selectLastMonth);
                        //正常过程，如果是当前月份，天数只应该显示到今日，不是当前月，则表示正常规则
                        int maxDay=CalendarUtils.parseInt(selectLastMonth)==cMonth
                                ?cDay:CalendarUtils.getDay(selectLastYear,selectLastMonth);
                        List<String> ds = new ArrayList<>();
                        for (int i = 1; i <= maxDay; i++) {
                            if (i < 10) {
                                ds.add("0" + i);
                            } else {
                                ds.add("" + i);
                            }
                        }
                        spv_last_day.setData(ds);
                        if(CalendarUtils.parseInt(selectLastDay)>maxDay){
                            selectLastDay="01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }else {
                        //不是本年，可以显示从1-12月，和每月的几号
                        List<String> monthList = new ArrayList<>();
                        for (int i = 1; i <= 12; i++) {
                            if (i < 10) {
                                monthList.add("0" + i);
                            } else {
                                monthList.add(i + "");
                            }
                        }
                        spv_last_month.setData(monthList);
                        // All 12 months are valid outside the current year, so the held month is
                        // kept as it is.
                        spv_last_month.setSelected(selectLastMonth);
                        int sd=CalendarUtils.getDay(selectLastYear,selectLastMonth);
                        List<String> ds = new ArrayList<>();
                        for (int i = 1; i <= sd; i++) {
                            if (i < 10) {
                                ds.add("0" + i);
                            } else {
                                ds.add("" + i);
                            }
                        }
                        spv_last_day.setData(ds);
                        if(CalendarUtils.parseInt(selectLastDay)>sd){
                            selectLastDay="01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }
                }

                @Override
                public void onScroll(boolean scroll, String time) {

                }
            });
            // A month change leaves the month list alone and only rebuilds the days. The list is
            // cut at today in the current year and month; otherwise it runs to the month's length,
            // and an out-of-range held day becomes "01".
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth=text;
                    long curTime=DateUtil.getCurTime();
                    int cYear=DateUtil.getYear(curTime);
                    int cMonth=DateUtil.getMonth(curTime);
                    int cDay=DateUtil.getDay(curTime);
                    if(CalendarUtils.parseInt(selectLastYear)==cYear){
                        if(CalendarUtils.parseInt(selectLastMonth)==cMonth){
                            //先判断当前年份，是本年
                            List<String> ds = new ArrayList<>();
                            for (int i = 1; i <= cDay; i++) {
                                if (i < 10) {
                                    ds.add("0" + i);
                                } else {
                                    ds.add(i+"");
                                }
                            }
                            spv_last_day.setData(ds);
                            if(CalendarUtils.parseInt(selectLastDay)>cDay){
                                selectLastDay="01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }else {
                            //是小于本月的月，可以显示天数至 30,31或者特殊月2-29
                            int sd=CalendarUtils.getDay(selectLastYear,selectLastMonth);
                            List<String> ds = new ArrayList<>();
                            for (int i = 1; i <= sd; i++) {
                                if (i < 10) {
                                    ds.add("0" + i);
                                } else {
                                    ds.add(i+"");
                                }
                            }
                            spv_last_day.setData(ds);
                            if(CalendarUtils.parseInt(selectLastDay)>sd){
                                selectLastDay="01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    }else {
                        //小于今年，可以显示天数至 30,31或者特殊月2-29
                        int sd=CalendarUtils.getDay(selectLastYear,selectLastMonth);
                        List<String> ds = new ArrayList<>();
                        for (int i = 1; i <= sd; i++) {
                            if (i < 10) {
                                ds.add("0" + i);
                            } else {
                                ds.add(i+"");
                            }
                        }
                        spv_last_day.setData(ds);
                        if(CalendarUtils.parseInt(selectLastDay)>sd){
                            selectLastDay="01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }
                }

                @Override
                public void onScroll(boolean scroll, String time) {

                }
            });
            // A day choice is only recorded. The lists built by the year and month listeners
            // already limit which days can appear.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay=text;
                }

                @Override
                public void onScroll(boolean scroll, String time) {

                }
            });
            // Backdrop and cancel close the dialog without touching lastDay or its label.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the pending pieces with '-', the same three-part shape that onClick
                    // and save split apart later.
                    String last=selectLastYear+"-"+selectLastMonth+"-"+selectLastDay;
                    lastDay=last;
                    tv_last_menstrual_value.setText(lastDay);
                    dismissLastDialog();
                }
            });
            lastDialog.setContentView(birthday_view);
            lastDialog.setCanceledOnTouchOutside(false);
            lastDialog.show();
        } else {
            //来到这说明之前选择过,如果为空，给初始值
            if(!year.isEmpty()){
                spv_last_year.setSelected(year);
                selectLastYear=year;
            }else {
                spv_last_year.setSelected("2015");
                selectLastYear="2015";
            }
            if(!mon.isEmpty()){
                spv_last_month.setSelected(mon);
                selectLastMonth=mon;
            }else {
                spv_last_month.setSelected("3");
                selectLastMonth="3";
            }
            if(!day.isEmpty()){
                spv_last_day.setSelected(day);
                selectLastDay=day;
            }else {
                spv_last_day.setSelected("30");
                selectLastDay="30";
            }
            lastDialog.show();
        }
    }


    /**
     * Safe to call before the dialog exists, because a null dialog is simply skipped.
     */
    private void dismissLastDialog() {
        if (lastDialog != null) {
            lastDialog.dismiss();
        }
    }

    /**
     * The setting is written to the band through the evmero manager. The success toast and finish
     * happen only when the band reports women data back.
     */
    private void syncFemale(WomenSetting womenSetting) {
        Logger.i(tag,"sync female"+womenSetting.toString());
        // This activity is passed as the write-response callback, and its onResponse ignores the
        // code. The screen is closed only from onWomenDataChange.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                Logger.i(tag,"womenData = "+womenData.toString());
                showSuccessToast(getString(R.string.app_save_success));
                finish();
            }
        }, womenSetting);
    }

    /**
     * Write acknowledgements from settingWomenState arrive here and are ignored; closing the
     * screen is left to the women-data listener.
     */
    @Override
    public void onResponse(int i) {

    }
}
