/*
 * Lets the user set a pregnancy by either the expected due date or the last menstrual period,
 * always keeping the two dates 280 days apart, then stores them and optionally sends them to a
 * connected band. onCreate binds the views, loads the stored FemaleSetting or defaults, and routes
 * every click through onClick. Tapping a date row opens a year/month/day picker dialog that is
 * built once and reused. Its selections are held in the select* fields until Sure writes both
 * dueDay and lastDay. Save replaces the stored setting, then finishes at once or first pushes a
 * pregnancy-state WomenSetting to the device and finishes when the device answers.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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

/**
 * 孕期
 */

public class PregnalSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private ImageButton ib_back;
    private RelativeLayout rl_due_date;
    private TextView tv_due_date_value;
    private RelativeLayout rl_last_menstrual;
    private TextView tv_last_menstrual_value;
    private Button btn_save;

    /**
     * Loaded from the DAO in initData and rebuilt from dueDay and lastDay on save; it is only read
     * back to build the device setting.
     */
    private FemaleSetting setting;
    private FemaleSettingDao dao;

    /**
     * Dates as "YYYY-MM-DD" strings, as split on "-" elsewhere; each dialog's Sure button
     * recomputes the other field so the pair stays 280 days apart.
     */
    private String dueDay;
    private String lastDay;
    /**
     * Each dialog is created lazily on its first show and reused afterwards, so the picker fields
     * below stay null until then.
     */
    private Dialog dueDialog;
    private Dialog lastDialog;

    /**
     * Views inside the reused dialogs; they are assigned only in the first-show branch of
     * showDueDialog or showLastDialog.
     */
    private SlidePickerView spv_due_year;
    private SlidePickerView spv_due_month;
    private SlidePickerView spv_due_day;
    private SlidePickerView spv_last_year;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_day;

    /**
     * Current picker values as zero-padded strings such as "03"; the select listeners update them
     * and the Sure buttons join them into a date.
     */
    private String selectDueYear;
    private String selectDueMonth;
    private String selectDueDay;
    private String selectLastYear;
    private String selectLastMonth;
    private String selectLastDay;


    /**
     * The order matters: views must be found before initData writes into them and before
     * addListener attaches to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnal_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_due_date = findViewById(R.id.rl_due_date);
        tv_due_date_value = findViewById(R.id.tv_due_date_value);
        rl_last_menstrual = findViewById(R.id.rl_last_menstrual);
        tv_last_menstrual_value = findViewById(R.id.tv_last_menstrual_value);
        btn_save = findViewById(R.id.btn_save);
    }

    /**
     * The DAO is created only if absent, so repeated calls reuse one instance; the same guard
     * appears again in the save branch.
     */
    private void initData() {
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }
        setting = dao.query();

        // With no stored setting, or a stored one whose type is not 3, the screen starts from
        // today as the due date with the last period 280 days (40 weeks) earlier.
        if (setting == null) {
            dueDay = DateUtil.getTodayDate();
            lastDay = DateUtil.getDateByDate(dueDay, -280);
        } else if (setting.getType() == 3) {
            dueDay = setting.getDueDate();
            lastDay = setting.getLastDay();
        } else {
            dueDay = DateUtil.getTodayDate();
            lastDay = DateUtil.getDateByDate(dueDay, -280);
        }

        tv_due_date_value.setText(dueDay);
        tv_last_menstrual_value.setText(lastDay);
    }

    /**
     * One listener object, this activity, serves all four views; onClick tells them apart by view
     * id.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_due_date.setOnClickListener(this);
        rl_last_menstrual.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_due_date:
                // The dialog is seeded from whatever the label shows, falling back to today if it
                // is blank.
                String dueStr = tv_due_date_value.getText().toString().trim();
                if (dueStr.isEmpty()) {
                    dueStr = DateUtil.getTodayDate();
                }
                // Assumes the text is "YYYY-MM-DD", so the split yields three parts: year,
                // zero-padded month and day.
                String[] result = dueStr.split("-");
                showDueDialog(result[0], result[1], result[2]);
                break;
            case R.id.rl_last_menstrual:
                String lastStr = tv_last_menstrual_value.getText().toString().trim();
                if (lastStr.isEmpty()) {
                    lastStr = DateUtil.getTodayDate();
                }
                String[] result1 = lastStr.split("-");
                showLastDialog(result1[0], result1[1], result1[2]);
                break;
            case R.id.btn_save:
                if (dao == null) {
                    dao = new FemaleSettingDao(this);
                }
                // The stored setting is replaced, not updated: the old row is deleted before the
                // new one is inserted.
                setting = new FemaleSetting(lastDay, dueDay);
                dao.delete();
                dao.insert(setting);
                // Marks the female mode in shared preferences with value 2 before any device sync
                // is tried.
                SpUtil.setFemale(getApplicationContext(),2);
                // When the band notify preference is off, or no confirmed connected device exists,
                // the method just shows success and closes.
                boolean isBandFemaleNotify = SpUtil.getBandFemaleNotify(getApplicationContext());
                if(isBandFemaleNotify){
                    Devices deviceByMac = ((MyApplication)getApplication()).getMyDevices();
                    // All three checks must hold: a device object, a live connection, and a
                    // confirmed state in DeviceDataManager.
                    if(deviceByMac!=null&&deviceByMac.isConnect()&&DeviceDataManager.getInstance().isConfirmed()){
                        String[] split_menstruationDate = setting.getLastDay().split("-");
                        // 月、日去掉前导零
                        for(int i = 1; i<split_menstruationDate.length;i++){
                            if(split_menstruationDate[i].startsWith("0")){
                                split_menstruationDate[i] = split_menstruationDate[i].substring(1,2);
                            }
                        }
                        // TimeData takes year, month and day as ints; the stored last-period date
                        // becomes the menstruation date.
                        TimeData menstruationDate = new TimeData(Integer.parseInt(split_menstruationDate[0]),Integer.parseInt(split_menstruationDate[1]),Integer.parseInt(split_menstruationDate[2]));
                        // The due date is parsed the same way, leading zeros dropped from month
                        // and day before Integer.parseInt.
                        String[] split_lastPregnalTime = setting.getDueDate().split("-");
                        for(int i = 1; i<split_lastPregnalTime.length;i++){
                            if(split_lastPregnalTime[i].startsWith("0")){
                                split_lastPregnalTime[i] = split_lastPregnalTime[i].substring(1,2);
                            }
                        }
                        TimeData lastPregnalTime = new TimeData(Integer.parseInt(split_lastPregnalTime[0]),Integer.parseInt(split_lastPregnalTime[1]),Integer.parseInt(split_lastPregnalTime[2]));
                        // The status PREING marks pregnancy; the two TimeData values carry last
                        // period and due date.
                        WomenSetting womenSetting = new WomenSetting(EWomenStatus.PREING,menstruationDate,lastPregnalTime);
                        // On this path the toast and finish happen later, inside the device
                        // callback in syncFemale, not here.
                        syncFemale(womenSetting);
                    }else{
                        showSuccessToast(getString(R.string.app_save_success));
                        finish();
                    }
                }else{
                    showSuccessToast(getString(R.string.app_save_success));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the date to preselect as strings. The first call builds the dialog and its three
     * pickers; later calls only reselect values on the existing pickers and show it again.
     */
    private void showDueDialog(String year, String month, String day) {

        if (dueDialog == null) {
            dueDialog = new FullDialog(this);

            View layout = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);

            View dismissView = layout.findViewById(R.id.view);
            Button btn_cancel = layout.findViewById(R.id.btn_cancel);
            Button btn_sure = layout.findViewById(R.id.btn_sure);

            spv_due_year = layout.findViewById(R.id.spv_year);
            spv_due_month = layout.findViewById(R.id.spv_month);
            spv_due_day = layout.findViewById(R.id.spv_day);
            List<String> listTitle = new ArrayList<>();
            // The due date year list runs from 1920 up to next year, one year further than the
            // last-period picker allows.
            for (int i = 1920; i <= CalendarUtils.getCurYear() + 1; i++) {
                listTitle.add(i + "");
            }
            spv_due_year.setData(listTitle);
            List<String> listTitle1 = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    listTitle1.add("0" + i);
                } else {
                    listTitle1.add(i + "");
                }
            }
            spv_due_month.setData(listTitle1);
            // The day list length comes from CalendarUtils.getDay for the starting year and month,
            // so a 30-day month gives "01" to "30".
            int day1 = CalendarUtils.getDay(year, month);
            List<String> listTitle2 = new ArrayList<>();
            for (int i = 1; i <= day1; i++) {
                if (i < 10) {
                    listTitle2.add("0" + i);
                } else {
                    listTitle2.add(i + "");
                }
            }
            spv_due_day.setData(listTitle2);

            // An empty part leaves both the picker and the matching select field untouched on
            // first build.
            if (!year.isEmpty()) {
                spv_due_year.setSelected(year);
                selectDueYear = year;
            }
            if (!month.isEmpty()) {
                spv_due_month.setSelected(month);
                selectDueMonth = month;
            }
            if (!day.isEmpty()) {
                spv_due_day.setSelected(day);
                selectDueDay = day;
            }

            // Changing the year can change the day count (February in leap and non-leap years), so
            // the day list is rebuilt here.
            spv_due_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDueYear = text;
                    // 更改天数

                    int curDay = CalendarUtils.getDay(selectDueYear, selectDueMonth);

                    List<String> listTitle = new ArrayList<>();
                    for (int i = 1; i <= curDay; i++) {
                        if (i < 10) {
                            listTitle.add("0" + i);
                        } else {
                            listTitle.add(i + "");
                        }
                    }
                    spv_due_day.setData(listTitle);

                    // The current day is stripped of one leading zero so "07" parses as 7; the
                    // local int below shadows the lastDay field, which is left unchanged.
                    String onlyDay = selectDueDay;
                    if (onlyDay.startsWith("0")) {
                        onlyDay = onlyDay.substring(1, 2);
                    }
                    int lastDay = Integer.parseInt(onlyDay);
                    // A day past the new month length resets to "01"; for example 31 with a 28-day
                    // month becomes "01".
                    if (lastDay > curDay) {
                        selectDueDay = "01";
                    }
                    // The day is reselected after setData so the picker shows the kept or reset
                    // value.
                    spv_due_day.setSelected(selectDueDay);
                }

                @Override
                public void onScroll(boolean isTop, String curStr) {

                }
            });

            // Same rebuild as the year listener: the day range follows the chosen month, and an
            // out-of-range day falls back to "01".
            spv_due_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDueMonth = text;
                    // 更改天数
                    int curDay = CalendarUtils.getDay(selectDueYear, selectDueMonth);
                    List<String> listTitle = new ArrayList<>();
                    for (int i = 1; i <= curDay; i++) {
                        if (i < 10) {
                            listTitle.add("0" + i);
                        } else {
                            listTitle.add(i + "");
                        }
                    }
                    spv_due_day.setData(listTitle);

                    String onlyDay = selectDueDay;
                    if (onlyDay.startsWith("0")) {
                        onlyDay = onlyDay.substring(1, 2);
                    }
                    int lastDay = Integer.parseInt(onlyDay);

                    if (lastDay > curDay) {
                        selectDueDay = "01";
                    }
                    spv_due_day.setSelected(selectDueDay);

                }

                @Override
                public void onScroll(boolean isTop, String curStr) {

                }
            });

            // Picking a day only records it; it does not touch the year or month lists.
            spv_due_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDueDay = text;
                }

                @Override
                public void onScroll(boolean isTop, String curStr) {

                }
            });

            // The backdrop view, Cancel and Sure all close the dialog; only Sure changes the
            // dates.
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDueDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDueDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the zero-padded picker values into "YYYY-MM-DD", the same form that
                    // onClick later splits.
                    dueDay = selectDueYear + "-" + selectDueMonth + "-" + selectDueDay;
                    tv_due_date_value.setText(dueDay);
                    // Setting the due date moves the last period to 280 days before it, so both
                    // labels always agree.
                    lastDay = DateUtil.getDateByDate(dueDay, -280);
                    tv_last_menstrual_value.setText(lastDay);
                    dismissDueDialog();
                }
            });


            dueDialog.setContentView(layout);
            // Touches outside the content don't close it; closing goes through the backdrop view
            // or the buttons.
            dueDialog.setCanceledOnTouchOutside(false);
            dueDialog.show();
        } else {
            // On reuse the pickers keep the lists built on the first show; only the selections and
            // select fields are reset from the passed date.
            if (!year.isEmpty()) {
                spv_due_year.setSelected(year);
                selectDueYear = year;
            } else {
                spv_due_year.setSelected("2015");
                selectDueYear = "2015";
            }
            if (!month.isEmpty()) {
                spv_due_month.setSelected(month);
                selectDueMonth = month;
            } else {
                spv_due_month.setSelected("3");
                selectDueMonth = "3";
            }
            if (!day.isEmpty()) {
                spv_due_day.setSelected(day);
                selectDueDay = day;
            } else {
                spv_due_day.setSelected("30");
                selectDueDay = "30";
            }

            dueDialog.show();
        }


    }

    /**
     * Null-checked because it can be called before the due dialog was ever built.
     */
    private void dismissDueDialog() {
        if (dueDialog != null) {
            dueDialog.dismiss();
        }
    }

    /**
     * Builds or reuses the last-period picker like showDueDialog. On first build it also limits
     * month and day so a date after today can't be chosen.
     */
    private void showLastDialog(String year, String month, String day) {

        if (lastDialog == null) {
            lastDialog = new FullDialog(this);

            View layout = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);

            View dismissView = layout.findViewById(R.id.view);
            Button btn_cancel = layout.findViewById(R.id.btn_cancel);
            Button btn_sure = layout.findViewById(R.id.btn_sure);

            spv_last_year = layout.findViewById(R.id.spv_year);
            spv_last_month = layout.findViewById(R.id.spv_month);
            spv_last_day = layout.findViewById(R.id.spv_day);
            List<String> listTitle = new ArrayList<>();
            // Years stop at the current year, since a last period can't lie in a future year.
            for (int i = 1920; i <= CalendarUtils.getCurYear(); i++) {
                listTitle.add(i + "");
            }
            spv_last_year.setData(listTitle);
            List<String> listTitle1 = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    listTitle1.add("0" + i);
                } else {
                    listTitle1.add(i + "");
                }
            }
            spv_last_month.setData(listTitle1);
            // day1 holds the day count of the seed month and is used again further down in the
            // other-year branch.
            int day1 = CalendarUtils.getDay(year, month);
            List<String> listTitle2 = new ArrayList<>();
            for (int i = 1; i <= day1; i++) {
                if (i < 10) {
                    listTitle2.add("0" + i);
                } else {
                    listTitle2.add(i + "");
                }
            }
            spv_last_day.setData(listTitle2);

            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            }
            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            }
            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay = day;
            }
            // 获取当前时间
            long timestamp = DateUtil.getCurTime();
            // Today's year, month and day from DateUtil are the upper limits when the selected
            // year is this year.
            int curYear = DateUtil.getYear(timestamp);
            int curMonth = DateUtil.getMonth(timestamp);
            int curDay = DateUtil.getDay(timestamp);
            // In the current year the month list is cut to this month, for example "01" to "05" in
            // May, and a later selected month resets to "01".
            if (CalendarUtils.parseInt(selectLastYear) == curYear) {
                // 处理月、日
                List<String> listTitle11 = new ArrayList<>();
                for (int i = 1; i <= curMonth; i++) {
                    if (i < 10) {
                        listTitle11.add("0" + i);
                    } else {
                        listTitle11.add(i + "");
                    }
                }
                spv_last_month.setData(listTitle11);

                // lastMonth holds the month as selected before any reset, so the check below
                // compares that value with this month.
                int lastMonth = CalendarUtils.parseInt(selectLastMonth);
                if (lastMonth > curMonth) {
                    selectLastMonth = "01";
                }

                spv_last_month.setSelected(selectLastMonth);


                // If the selected month is this month, days run only up to today; otherwise the
                // full length of the selected month is used.
                if (lastMonth == curMonth) {
                    List<String> listTitle22 = new ArrayList<>();
                    for (int i = 1; i <= curDay; i++) {
                        if (i < 10) {
                            listTitle22.add("0" + i);
                        } else {
                            listTitle22.add(i + "");
                        }
                    }
                    spv_last_day.setData(listTitle22);

                    if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);

                } else {
                    int curLastDay = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                    List<String> listTitle22 = new ArrayList<>();
                    for (int i = 1; i <= curLastDay; i++) {
                        if (i < 10) {
                            listTitle22.add("0" + i);
                        } else {
                            listTitle22.add(i + "");
                        }
                    }
                    spv_last_day.setData(listTitle22);

                    if (CalendarUtils.parseInt(selectLastDay) > curLastDay) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }


            } else {
                // For any earlier year the month list keeps all twelve entries and only the day
                // list is rebuilt for the selected month.
                int curLastDay = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> listTitle11 = new ArrayList<>();
                for (int i = 1; i <= curLastDay; i++) {
                    if (i < 10) {
                        listTitle11.add("0" + i);
                    } else {
                        listTitle11.add(i + "");
                    }
                }
                spv_last_day.setData(listTitle11);

                if (CalendarUtils.parseInt(selectLastDay) > day1) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }


            // A year change rebuilds both lists: months capped at today's month in the current
            // year, all twelve otherwise, then days to match.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear = text;
                    long timestamp = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(timestamp);
                    int curMonth = DateUtil.getMonth(timestamp);
                    int curDay = DateUtil.getDay(timestamp);
                    // Today's date is read again on every change, not taken from the values found
                    // when the dialog was built.
                    if (CalendarUtils.parseInt(selectLastYear) == curYear) {
                        // 处理月、日
                        List<String> listTitle11 = new ArrayList<>();
                        for (int i = 1; i <= curMonth; i++) {
                            if (i < 10) {
                                listTitle11.add("0" + i);
                            } else {
                                listTitle11.add(i + "");
                            }
                        }
                        spv_last_month.setData(listTitle11);

                        int lastMonth = CalendarUtils.parseInt(selectLastMonth);
                        if (lastMonth > curMonth) {
                            selectLastMonth = "01";
                        }

                        spv_last_month.setSelected(selectLastMonth);

                        // In this branch the day list is always cut at today's day, whatever month
                        // ends up selected.
                        List<String> listTitle22 = new ArrayList<>();
                        for (int i = 1; i <= curDay; i++) {
                            if (i < 10) {
                                listTitle22.add("0" + i);
                            } else {
                                listTitle22.add(i + "");
                            }
                        }
                        spv_last_day.setData(listTitle22);

                        if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);

                    } else {
                        // 全部12个月
                        List<String> listTitle1 = new ArrayList<>();
                        // For earlier years the full month list is restored, so months hidden
                        // while the current year was selected come back.
                        for (int i = 1; i <= 12; i++) {
                            if (i < 10) {
                                listTitle1.add("0" + i);
                            } else {
                                listTitle1.add(i + "");
                            }
                        }
                        spv_last_month.setData(listTitle1);
                        spv_last_month.setSelected(selectLastMonth);
                        // 该月天数
                        int dayLength = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        // The day list follows the chosen year and month; a day past its length
                        // resets to "01".
                        List<String> listTitle22 = new ArrayList<>();
                        for (int i = 1; i <= dayLength; i++) {
                            if (i < 10) {
                                listTitle22.add("0" + i);
                            } else {
                                listTitle22.add(i + "");
                            }
                        }
                        spv_last_day.setData(listTitle22);

                        if (CalendarUtils.parseInt(selectLastDay) > dayLength) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);
                    }
                }

                @Override
                public void onScroll(boolean isTop, String curStr) {

                }
            });

            // A month change rebuilds only the day list; the month list itself stays as the year
            // listener left it.
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth = text;
                    // 更改天数

                    long timestamp = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(timestamp);
                    int curMonth = DateUtil.getMonth(timestamp);
                    int curDay = DateUtil.getDay(timestamp);
                    // The day list stops at today only for the current year and current month;
                    // every other month gets its full length.
                    if (CalendarUtils.parseInt(selectLastYear) == curYear) {
                        int lastM = CalendarUtils.parseInt(selectLastMonth);
                        if (lastM == curMonth) {
                            List<String> listTitle = new ArrayList<>();
                            for (int i = 1; i <= curDay; i++) {
                                if (i < 10) {
                                    listTitle.add("0" + i);
                                } else {
                                    listTitle.add(i + "");
                                }
                            }
                            spv_last_day.setData(listTitle);

                            if (CalendarUtils.parseInt(selectLastDay) > curDay) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);

                        } else {
                            // 更改天数
                            int curDay2 = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> listTitle = new ArrayList<>();
                            for (int i = 1; i <= curDay2; i++) {
                                if (i < 10) {
                                    listTitle.add("0" + i);
                                } else {
                                    listTitle.add(i + "");
                                }
                            }
                            spv_last_day.setData(listTitle);

                            if (CalendarUtils.parseInt(selectLastDay) > curDay2) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    } else {
                        // 更改天数
                        int curDay2 = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                        // Same rule as the year listener's earlier-year branch: full month length,
                        // with an out-of-range day reset to "01".
                        List<String> listTitle = new ArrayList<>();
                        for (int i = 1; i <= curDay2; i++) {
                            if (i < 10) {
                                listTitle.add("0" + i);
                            } else {
                                listTitle.add(i + "");
                            }
                        }
                        spv_last_day.setData(listTitle);

                        if (CalendarUtils.parseInt(selectLastDay) > curDay2) {
                            selectLastDay = "01";
                        }
                        spv_last_day.setSelected(selectLastDay);

                    }


                }

                @Override
                public void onScroll(boolean isTop, String curStr) {

                }
            });

            // As in the due dialog, picking a day only records the value for Sure to use.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean isTop, String curStr) {

                }
            });

            dismissView.setOnClickListener(new View.OnClickListener() {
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

            // Sure recomputes the due date as 280 days after the picked last period, the reverse
            // of the due dialog.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the three select fields, which must all be set; the seeding and
                    // listeners above assign them.
                    lastDay = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    tv_last_menstrual_value.setText(lastDay);
                    dueDay = DateUtil.getDateByDate(lastDay, 280);
                    tv_due_date_value.setText(dueDay);
                    dismissLastDialog();
                }
            });


            // Content is set once on first build; later shows reuse this same layout and pickers.
            lastDialog.setContentView(layout);
            lastDialog.setCanceledOnTouchOutside(false);
            lastDialog.show();
        } else {
            // On reuse only the selections are reset; the month and day lists keep whatever range
            // the last listener call left.
            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            } else {
                spv_last_year.setSelected("2015");
                selectLastYear = "2015";
            }
            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            } else {
                spv_last_month.setSelected("3");
                selectLastMonth = "3";
            }
            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay = day;
            } else {
                spv_last_day.setSelected("30");
                selectLastDay = "30";
            }

            lastDialog.show();
        }


    }

    /**
     * Null-checked because it can be called before the last-period dialog was ever built.
     */
    private void dismissLastDialog() {
        if (lastDialog != null) {
            lastDialog.dismiss();
        }
    }

    /**
     * Receives the BLE write result passed to settingWomenState; the code ignores it, and closing
     * is driven only by the women data callback.
     */
    @Override
    public void onResponse(int code) {

    }

    /**
     * 同步孕期设置到设备
     */
    private void syncFemale(WomenSetting womenSetting) {
        // Sends the setting through the protocol manager with this activity as the write listener.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                showSuccessToast(getString(R.string.app_save_success));
                finish();
            }
        }, womenSetting);
    }
}
