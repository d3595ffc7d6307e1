/*
 * Lets the user pick a date and time for a meeting reminder and sends it to the connected device
 * as a Meeting. Intent extras seed the numeric fields, initData turns them into zero-padded
 * strings for display, and two picker dialogs, each built once on first use, edit those same
 * strings (selectLastYear/Month/Day, startHour, startMin, startAm) through their select listeners.
 * The confirm button parses the strings back to numbers, turns 12-hour values into 0 to 23,
 * refuses a moment earlier than now and hands the Meeting to DeviceOptManager, whose callback
 * shows a success or failure toast. Each dialog saves the fields when it opens so that cancel can
 * put them back.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back button, the date row, the time row and the confirm
 * button; addListener registers it on all four.
 */
public class MeetingSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger when the built Meeting is printed.
     */
    private final String tag = "MeetingSettingActivity";

    private boolean is24Mode;
    private boolean isChineseSystem;

    /**
     * Read from the "flag" extra, true when absent, and passed unchanged as the last argument of
     * every Meeting this screen builds.
     */
    private boolean flag;
    /**
     * Raw values from the intent. For year, month and day, zero means not supplied and is replaced
     * by today's date in initData; hour and minute are used as they are, so zero gives midnight.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Working strings read by the pickers and by the confirm handler. Month, day, hour and minute
     * are always two digits, and in 12-hour mode startHour holds 12 or 01 to 11 rather than 0 to
     * 23.
     */
    private String selectLastYear = "2021";
    private String selectLastMonth = "03";
    private String selectLastDay = "30";
    private String startHour = "08";
    private String startMin = "00";

    private ImageButton ib_back;
    private RelativeLayout rl_reminder_date;
    private TextView tv_reminder_date_value;
    private RelativeLayout rl_reminder_time;
    private TextView tv_reminder_time_pre;
    private TextView tv_reminder_time_value;
    private TextView tv_reminder_time_suf;
    private Button btn_sure;

    /**
     * Which half of the day startHour means; it is only consulted in 12-hour mode and starts as
     * false until initData sets it.
     */
    private boolean startAm;
    private Dialog dateDialog;
    private Dialog timeDialog;
    private SlidePickerView spv_last_year;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_day;
    private SlidePickerView spv_start_hour;
    private SlidePickerView spv_start_min;
    private TextView tv_start_pre;
    private TextView tv_start_suf;
    /**
     * Copies of the working fields taken each time a dialog opens, so cancel or an outside tap can
     * undo what the wheels changed while it was open.
     */
    private String dateYearOnOpen;
    private String dateMonthOnOpen;
    private String dateDayOnOpen;
    private String timeHourOnOpen;
    private String timeMinOnOpen;
    private boolean timeAmOnOpen;
    /**
     * Hour value last reported by the 12-hour wheel's onScroll, used to detect a move between 11
     * and 12.
     */
    private String lastHourScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: getData fills the fields that initData formats, and initView must find
        // the views before initData writes text into them.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Every numeric extra defaults to 0, which initData treats as no value for the date
            // parts.
            flag = intent.getBooleanExtra("flag", true);
            year = intent.getIntExtra("year", 0);
            month = intent.getIntExtra("month", 0);
            day = intent.getIntExtra("day", 0);
            hour = intent.getIntExtra("hour", 0);
            minute = intent.getIntExtra("minute", 0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_reminder_date = findViewById(R.id.rl_reminder_date);
        tv_reminder_date_value = findViewById(R.id.tv_reminder_date_value);
        rl_reminder_time = findViewById(R.id.rl_reminder_time);
        tv_reminder_time_pre = findViewById(R.id.tv_reminder_time_pre);
        tv_reminder_time_value = findViewById(R.id.tv_reminder_time_value);
        tv_reminder_time_suf = findViewById(R.id.tv_reminder_time_suf);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void initData() {
        // Both settings are read once here and decide the hour format and the AM/PM label position
        // for the rest of the screen's life.
        is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());

        // A missing year, month or day falls back to the current date, so the screen always opens
        // with a full date.
        if (year == 0) {
            year = CalendarUtils.getCurYear();
        }
        selectLastYear = year + "";
        if (month == 0) {
            // One is added to CalendarUtils.getCurMonth(), so the result is stored in the same
            // 1-to-12 range as a month passed in the intent.
            month = (CalendarUtils.getCurMonth() + 1);
        }
        // Pads to two digits so the string matches the picker entries, for example 7 becomes "07"
        // and 12 stays "12".
        if (month > 9) {
            selectLastMonth = month + "";
        } else {
            selectLastMonth = "0" + month;
        }
        if (day == 0) {
            day = CalendarUtils.getCurDay();
        }
        if (day > 9) {
            selectLastDay = day + "";
        } else {
            selectLastDay = "0" + day;
        }
        String date = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
        tv_reminder_date_value.setText(date);

        // In 24-hour mode the hour is only padded, for example hour 9 and minute 5 show as
        // "09:05".
        if (is24Mode) {
            if (hour > 9) {
                startHour = hour + "";
            } else {
                startHour = "0" + hour;
            }
            if (minute > 9) {
                startMin = minute + "";
            } else {
                startMin = "0" + minute;
            }
            String time = startHour + ":" + startMin;
            tv_reminder_time_value.setText(time);
        } else {
            // 12-hour display value, the stored hour field stays unchanged
            int hour = this.hour;
            // Afternoon hours drop by 12 and noon wraps to 12: hour 13 becomes "01" PM, and hour
            // 12 goes to 0 and then to "12" PM.
            if (hour >= 12) {
                startAm = false;
                hour = hour - 12;
                if (hour == 0) {
                    hour = 12;
                }
                if (hour > 9) {
                    startHour = hour + "";
                } else {
                    startHour = "0" + hour;
                }
                if (minute > 9) {
                    startMin = minute + "";
                } else {
                    startMin = "0" + minute;
                }
                String time = startHour + ":" + startMin;
                tv_reminder_time_value.setText(time);
            } else {
                startAm = true;
                // Midnight is shown as "12" AM, matching the first entry of the 12-hour wheel
                // list.
                if (hour == 0) {
                    hour = 12;
                }
                if (hour > 9) {
                    startHour = hour + "";
                } else {
                    startHour = "0" + hour;
                }
                if (minute > 9) {
                    startMin = minute + "";
                } else {
                    startMin = "0" + minute;
                }
                String time = startHour + ":" + startMin;
                tv_reminder_time_value.setText(time);
            }
            // On a Chinese system the AM/PM word goes before the time, otherwise after it; only
            // one of the two labels is visible.
            if (isChineseSystem) {
                tv_reminder_time_pre.setVisibility(View.VISIBLE);
                tv_reminder_time_suf.setVisibility(View.GONE);
                if (startAm) {
                    tv_reminder_time_pre.setText(getString(R.string.app_am));
                } else {
                    tv_reminder_time_pre.setText(getString(R.string.app_pm));
                }
            } else {
                tv_reminder_time_pre.setVisibility(View.GONE);
                tv_reminder_time_suf.setVisibility(View.VISIBLE);
                if (startAm) {
                    tv_reminder_time_suf.setText(getString(R.string.app_am));
                } else {
                    tv_reminder_time_suf.setText(getString(R.string.app_pm));
                }
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_reminder_date.setOnClickListener(this);
        rl_reminder_time.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_reminder_date:
                // Passes the current strings so the wheels open on the last confirmed or last
                // picked date.
                showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                break;
            case R.id.rl_reminder_time:
                // Falls back to 08:00 if a time string is empty, so setSelected always gets a
                // value.
                if (startHour.isEmpty()) {
                    startHour = "08";
                }
                if (startMin.isEmpty()) {
                    startMin = "00";
                }
                showTimeDialog(startHour, startMin);
                break;
            case R.id.btn_sure:
                if (is24Mode) {
                    // The strings are already padded and in 24-hour form, so they can be joined
                    // straight into the date-time text that DeviceOptManager never sees; it is
                    // only used for the past-time check through DateUtil.getTime against
                    // DateUtil.getCurTime.
                    String selectData = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay + " " + startHour + ":" + startMin;
                    if (DateUtil.getTime(selectData) < DateUtil.getCurTime()) {
                        showInfoToast(getString(R.string.app_choose_future_date));
                    } else {
                        // Turns the picker strings into numbers for the Meeting only after the
                        // time has passed the not-in-the-past check.
                        int year = CalendarUtils.parseInt(selectLastYear);
                        int month = CalendarUtils.parseInt(selectLastMonth);
                        int day = CalendarUtils.parseInt(selectLastDay);
                        int hour = CalendarUtils.parseInt(startHour);
                        int minute = CalendarUtils.parseInt(startMin);
                        Meeting metting = new Meeting(year, month, day, hour, minute, flag);
                        Logger.i(tag, "metting1" + metting.toString());
                        setMeeting(metting);
                    }
                } else {
                    int year = CalendarUtils.parseInt(selectLastYear);
                    int month = CalendarUtils.parseInt(selectLastMonth);
                    int day = CalendarUtils.parseInt(selectLastDay);
                    int hour = CalendarUtils.parseInt(startHour);
                    int minute = CalendarUtils.parseInt(startMin);
                    // Maps the 12-hour wheel value back to 0 to 23: "12" AM becomes 0, "12" PM
                    // stays 12, and "03" PM becomes 15.
                    if (startAm) {
                        if (hour == 12) hour = 0;
                    } else {
                        if (hour == 12) hour = 12;
                        else hour = hour + 12;
                    }
                    // The string is rebuilt from the converted numbers, because startHour still
                    // holds the 12-hour value and would give the wrong moment for the past check.
                    // For example, month 7, day 4 and 15:00 give year + "-07-04 15:00".
                    String selectData = year + "-";
                    if (month > 9) {
                        selectData += month + "-";
                    } else {
                        selectData += "0" + month + "-";
                    }
                    if (day > 9) {
                        selectData += day + " ";
                    } else {
                        selectData += "0" + day + " ";
                    }
                    if (hour > 9) {
                        selectData += hour + ":";
                    } else {
                        selectData += "0" + hour + ":";
                    }
                    if (minute > 9) {
                        selectData += minute + "";
                    } else {
                        selectData += "0" + minute;
                    }
                    if (DateUtil.getTime(selectData) < DateUtil.getCurTime()) {
                        showInfoToast(getString(R.string.app_choose_future_date));
                    } else {
                        // The Meeting gets the converted 24-hour hour, so both modes send the
                        // device the same form.
                        Meeting metting = new Meeting(year, month, day, hour, minute, flag);
                        Logger.i(tag, "metting2" + metting.toString());
                        setMeeting(metting);
                    }
                }
                break;
        }
    }

    private void setMeeting(Meeting meeting) {
        // The result arrives asynchronously through MeetingListener; the only feedback is a toast.
        DeviceOptManager.getInstance(this).setMeeting(meeting, new MeetingListener() {
            @Override
            public void onMeeting(Meeting meeting) {
                if (meeting != null) {
                    ELongSeatStatus result = meeting.getStatus();
                    // Either OPEN_SUCCESS or CLOSE_SUCCESS counts as success; any other status, or
                    // a null meeting, shows the failure message.
                    if (result == ELongSeatStatus.OPEN_SUCCESS || result == ELongSeatStatus.CLOSE_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    /**
     * Saves the current date strings before the wheels can change them, so cancel restores the
     * values from before this opening.
     */
    private void showDateDialog(String selectYear, String selectMonth, String selectDay) {
        dateYearOnOpen = selectLastYear;
        dateMonthOnOpen = selectLastMonth;
        dateDayOnOpen = selectLastDay;
        // The dialog and its wheels are built once and reused; later calls only reselect values
        // and show it again.
        if (dateDialog == null) {
            dateDialog = new FullDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View view = contentView.findViewById(R.id.view);
            Button btnCancel = contentView.findViewById(R.id.btn_cancel);
            Button btnSure = contentView.findViewById(R.id.btn_sure);
            spv_last_year = contentView.findViewById(R.id.spv_year);
            spv_last_month = contentView.findViewById(R.id.spv_month);
            spv_last_day = contentView.findViewById(R.id.spv_day);
            List<String> dataYear = new ArrayList<>();
            int curYear = CalendarUtils.getCurYear();
            // The year wheel offers the current year and the five after it, six entries in all.
            for (int i = curYear; i <= curYear + 5; i++) {
                dataYear.add(i + "");
            }
            spv_last_year.setData(dataYear);
            List<String> dataMonth = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                String month = "";
                if (i < 10) month = "0" + i;
                else month = i + "";
                dataMonth.add(month);
            }
            spv_last_month.setData(dataMonth);
            // Fills the day wheel with as many entries as CalendarUtils.getDay gives for the
            // passed year and month.
            int dayForMonth = CalendarUtils.getDay(selectYear, selectMonth);//重置Day
            List<String> dataDay = new ArrayList<>();
            for (int i = 1; i <= dayForMonth; i++) {
                String day = "";
                if (i < 10) day = "0" + i;
                else day = i + "";
                dataDay.add(day);
            }
            spv_last_day.setData(dataDay);
            // An empty string leaves the wheel on its default entry and does not overwrite the
            // field.
            if (!selectYear.isEmpty()) {
                spv_last_year.setSelected(selectYear);
                selectLastYear = selectYear;
            }
            if (!selectMonth.isEmpty()) {
                spv_last_month.setSelected(selectMonth);
                selectLastMonth = selectMonth;
            }
            if (!selectDay.isEmpty()) {
                spv_last_day.setSelected(selectDay);
                selectLastDay = selectDay;
            }
            // Changing the year rebuilds the day list, because the day count comes from getDay on
            // both the year and the month.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear = text;
                    int dayForMonth = CalendarUtils.getDay(selectLastYear, selectLastMonth);//重置Day
                    List<String> dataDay = new ArrayList<>();
                    for (int i = 1; i <= dayForMonth; i++) {
                        String day = "";
                        if (i < 10) day = "0" + i;
                        else day = i + "";
                        dataDay.add(day);
                    }
                    spv_last_day.setData(dataDay);
                    String lastDay = selectLastDay;
                    if (lastDay.startsWith("0")) {
                        lastDay = lastDay.substring(1, 2);
                    }
                    int lastday = Integer.parseInt(lastDay);
                    // If the kept day is past the end of the new month, it resets to "01"; for
                    // example, day 31 and a 30-day month give "01".
                    if (lastday > dayForMonth) {
                        selectLastDay = "01";
                    }
                    // Reapplies the day after setData, which replaced the wheel's list.
                    spv_last_day.setSelected(selectLastDay);
                }

                @Override
                public void onScroll(boolean isScroll, String content) {

                }
            });
            // Same rebuild as for the year wheel, now keyed on the newly picked month.
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth = text;
                    int dayForMonth = CalendarUtils.getDay(selectLastYear, selectLastMonth);//重置Day
                    List<String> dataDay = new ArrayList<>();
                    for (int i = 1; i <= dayForMonth; i++) {
                        String day = "";
                        if (i < 10) day = "0" + i;
                        else day = i + "";
                        dataDay.add(day);
                    }
                    spv_last_day.setData(dataDay);
                    String lastDay = selectLastDay;
                    if (lastDay.startsWith("0")) {
                        lastDay = lastDay.substring(1, 2);
                    }
                    int lastday = Integer.parseInt(lastDay);
                    if (lastday > dayForMonth) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }

                @Override
                public void onScroll(boolean isScroll, String content) {

                }
            });
            // Only records the day; the label is not updated until the sure button is pressed.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean isScroll, String content) {

                }
            });
            // Tapping the overlay view acts like cancel: it restores the saved strings before
            // dismissing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLastYear = dateYearOnOpen;
                    selectLastMonth = dateMonthOnOpen;
                    selectLastDay = dateDayOnOpen;
                    dismissDateDialog();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLastYear = dateYearOnOpen;
                    selectLastMonth = dateMonthOnOpen;
                    selectLastDay = dateDayOnOpen;
                    dismissDateDialog();
                }
            });
            // The fields were already updated by the wheel listeners, so confirming only copies
            // them into the on-screen date label.
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectDate = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    tv_reminder_date_value.setText(selectDate);
                    dismissDateDialog();
                }
            });
            dateDialog.setContentView(contentView);
            // Outside touches are turned off at the dialog level; the overlay view's own click
            // handler does the dismissing.
            dateDialog.setCanceledOnTouchOutside(false);
            // On the first opening the dialog is shown here, inside the build branch.
            dateDialog.show();
        } else {
            // On a reopening each wheel is moved to the passed value, or to a fixed fallback that
            // matches the field's initial value when the string is empty.
            if (!selectYear.isEmpty()) {
                spv_last_year.setSelected(selectYear);
                selectLastYear = selectYear;
            } else {
                spv_last_year.setSelected("2021");
                selectLastYear = "2021";
            }
            if (!selectMonth.isEmpty()) {
                spv_last_month.setSelected(selectMonth);
                selectLastMonth = selectMonth;
            } else {
                spv_last_month.setSelected("03");
                selectLastMonth = "03";
            }
            if (!selectDay.isEmpty()) {
                spv_last_day.setSelected(selectDay);
                selectLastDay = selectDay;
            } else {
                spv_last_day.setSelected("30");
                selectLastDay = "30";
            }
            // Reopening shows the existing dialog without rebuilding its lists.
            dateDialog.show();
        }
    }

    private void dismissDateDialog() {
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
    }

    /**
     * Saves the hour, minute and AM flag so cancel can undo wheel moves and any AM/PM flips done
     * by onScroll.
     */
    private void showTimeDialog(String selectHour, String selectMin) {
        timeHourOnOpen = startHour;
        timeMinOnOpen = startMin;
        timeAmOnOpen = startAm;
        // Built once; the hour list and its listener depend on is24Mode as it was on that first
        // opening.
        if (timeDialog == null) {
            timeDialog = new FullDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View view = contentView.findViewById(R.id.view);
            Button btnCancel = contentView.findViewById(R.id.btn_cancel);
            Button btnSure = contentView.findViewById(R.id.btn_sure);
            spv_start_hour = contentView.findViewById(R.id.spv_hour);
            spv_start_min = contentView.findViewById(R.id.spv_min);
            tv_start_pre = contentView.findViewById(R.id.tv_pre);
            tv_start_suf = contentView.findViewById(R.id.tv_suf);
            List<String> dataHour = new ArrayList<>();
            // 24-hour mode hides both AM/PM labels and lists 00 to 23.
            if (is24Mode) {
                tv_start_pre.setVisibility(View.INVISIBLE);
                tv_start_suf.setVisibility(View.INVISIBLE);
                for (int i = 0; i < 24; i++) {
                    String hour = "";
                    if (i <= 9) hour = "0" + i;
                    else hour = i + "";
                    dataHour.add(hour);
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean isScroll, String content) {

                    }
                });

            } else {
                if (isChineseSystem) {
                    tv_start_pre.setVisibility(View.VISIBLE);
                    tv_start_suf.setVisibility(View.INVISIBLE);
                } else {
                    tv_start_pre.setVisibility(View.INVISIBLE);
                    tv_start_suf.setVisibility(View.VISIBLE);
                }
                // The 12-hour list runs 12, 01 to 11, so on the looping wheel 11 sits next to 12,
                // the point where onScroll flips AM and PM.
                dataHour.add("12");
                for (int i = 1; i < 12; i++) {
                    String hour = "";
                    if (i <= 9) hour = "0" + i;
                    else hour = i + "";
                    dataHour.add(hour);
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean isScroll, String content) {
                        // Moving between 11 and 12 on the looping hour wheel flips AM and PM, in
                        // either direction. This mirrors a clock crossing noon or midnight,
                        // so startAm tracks the scroll and not the chosen value. Both labels are
                        // updated because only one of them is visible.
                        boolean cross = ("11".equals(lastHourScroll) && "12".equals(content))
                                || ("12".equals(lastHourScroll) && "11".equals(content));
                        lastHourScroll = content;
                        if (!is24Mode && cross) {
                            if (startAm) {
                                startAm = false;
                                tv_start_pre.setText(getString(R.string.app_pm));
                                tv_start_suf.setText(getString(R.string.app_pm));
                            } else {
                                startAm = true;
                                tv_start_pre.setText(getString(R.string.app_am));
                                tv_start_suf.setText(getString(R.string.app_am));
                            }
                        }
                    }
                });

            }
            // The minute wheel lists 00 to 59 in both modes.
            List<String> dataMin = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                String min = "";
                if (i <= 9) min = "0" + i;
                else min = i + "";
                dataMin.add(min);
            }
            // Both wheels wrap around, so scrolling past the last entry reaches the first.
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(dataHour);
            spv_start_min.setData(dataMin);
            // Tapping the overlay restores the saved time and AM flag, the same as cancel.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHour = timeHourOnOpen;
                    startMin = timeMinOnOpen;
                    startAm = timeAmOnOpen;
                    dismissTimeDialog();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHour = timeHourOnOpen;
                    startMin = timeMinOnOpen;
                    startAm = timeAmOnOpen;
                    dismissTimeDialog();
                }
            });
            // startHour, startMin and startAm were already set by the listeners, so confirming
            // only refreshes the labels on the main screen.
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTimeDialog();
                    if (is24Mode) {
                        String time = startHour + ":" + startMin;
                        tv_reminder_time_value.setText(time);
                    } else {
                        String time = startHour + ":" + startMin;
                        tv_reminder_time_value.setText(time);
                        // Updates only the label that initData made visible for this system
                        // language.
                        if (isChineseSystem) {
                            if (startAm) {
                                tv_reminder_time_pre.setText(getString(R.string.app_am));
                            } else {
                                tv_reminder_time_pre.setText(getString(R.string.app_pm));
                            }
                        } else {
                            if (startAm) {
                                tv_reminder_time_suf.setText(getString(R.string.app_am));
                            } else {
                                tv_reminder_time_suf.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                }
            });
            // Records the minute on each selection; nothing is shown until the sure button is
            // pressed.
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startMin = text;
                }

                @Override
                public void onScroll(boolean isScroll, String content) {

                }
            });
            timeDialog.setContentView(contentView);
            timeDialog.setCanceledOnTouchOutside(false);
        }
        // Resets the scroll tracker to the opening hour so that the first scroll is compared with
        // the value actually shown.
        lastHourScroll = selectHour;
        spv_start_hour.setSelected(selectHour);
        spv_start_min.setSelected(selectMin);
        // Both dialog labels are set from startAm on every opening, so they match the state saved
        // in timeAmOnOpen.
        if (startAm) {
            tv_start_pre.setText(getString(R.string.app_am));
            tv_start_suf.setText(getString(R.string.app_am));
        } else {
            tv_start_pre.setText(getString(R.string.app_pm));
            tv_start_suf.setText(getString(R.string.app_pm));
        }
        timeDialog.show();
    }

    /**
     * Safe to call before the dialog has ever been built.
     */
    private void dismissTimeDialog() {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
    }

}
