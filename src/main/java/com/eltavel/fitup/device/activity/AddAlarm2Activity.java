/*
 * Screen for creating or editing an alarm on the connected device; an intent extra "type" of 1
 * selects edit mode and supplies the existing alarm's values. The screen starts an asynchronous
 * read of the device's alarms into clocks for a later duplicate check, then fills the hour and
 * minute wheels, converting to a 12-hour display with an AM/PM flag when the phone is not in
 * 24-hour mode. The date, repeat, week-day and label dialogs each write into shared fields
 * (selectType, selectDate, selectDay and the label text view) that the save button reads back. On
 * save, a new AlarmConfig is filled with the hour converted back to 24-hour form and with repeat
 * data derived from selectType, then checked for a future time and for duplicates. It is then sent
 * through DeviceOptManager, and the screen finishes when the device reports SETTING_SUCCESS.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.WeekDay;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.setup.adapter.RepeatAdapter;
import com.eltavel.fitup.setup.adapter.WeekDayAdapter;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity both adds and edits; the mode stored in type decides which branch of the save
 * handler runs and whether identity fields are copied into the config.
 */
public class AddAlarm2Activity extends BaseActivity implements View.OnClickListener {
    private final String tag = "AddAlarm2Activity";
    private ImageButton ib_back;
    private Button btn_sure;
    private TextView tv_pre, tv_suf;
    private SlidePickerView spv_hour, spv_min;
    private RelativeLayout rl_date, rl_repeat, rl_label;
    private TextView tv_date_value, tv_repeat_value, tv_label_value;
    /**
     * Wheels of the date dialog, bound only when that dialog is first built in showDateDialog;
     * initDate writes to them, so it may run only after that point.
     */
    private SlidePickerView spv_last_year, spv_last_month, spv_last_day;
    private ImageButton ib_clean;
    private EditText et_tag;
    /**
     * Each dialog is created on first use and reused afterwards; dialog is the repeat-type chooser
     * and labelDialog holds the label editor.
     */
    private Dialog dateDialog, weekDayDialog, dialog, labelDialog;
    /**
     * is24Mode follows the phone's clock setting; isChineseSystem chooses whether the AM/PM text
     * sits before (tv_pre) or after (tv_suf) the wheels; amFlag matters only in 12-hour mode and
     * is true when the shown hour is AM.
     */
    private boolean is24Mode, isChineseSystem, amFlag;
    /**
     * 0新增，1编辑
     */
    private int type = 0;
    /**
     * 编辑使用
     */
    private boolean openFlag = true;
    /**
     * Holds a two-digit hour. In 24-hour mode it is "00".."23"; in 12-hour mode initData rewrites
     * it to the displayed "01".."12", so code that sends it to the device must combine it with
     * amFlag to get the 24-hour value back.
     */
    private String selectHour = "00";
    /**
     * Previous hour-wheel value seen by onScroll; comparing each new value with it is how the
     * 11↔12 crossing that flips AM/PM is detected.
     */
    private String lastScrollHour;
    /**
     * Two-digit minute from the minute wheel, used as it is in the "date HH:mm" string and parsed
     * for the config.
     */
    private String selectMin = "00";
    /**
     * Date as year, month and day joined by "-"; several places split it on "-" and read three
     * parts, so once it is set it must keep that shape. initData sets it to today whenever it is
     * empty or the alarm repeats.
     */
    private String selectDate = "";
    /**
     * 0单次,1工作日,2每天,3自定义
     */
    private int selectType = 0;
    /**
     * Seven '0'/'1' flags. Reading the display loops, index 0 is Sunday, 1 Saturday, 2 Friday,
     * down to index 6 Monday; for example "0011111" marks Friday through Monday's indices 2..6,
     * which is Monday to Friday.
     */
    private String selectDay = "0000000";
    /**
     * id, address and maFlag come from the intent in edit mode and are written back into the
     * config that modifyClock sends; scene is also written on add, where it stays 0.
     */
    private int id = 0;
    private String address = "";
    private String maFlag = "";
    private int scene = 0;
    private String label = "";
    /**
     * Working values of the date dialog's wheels; callers set them before calling showDateDialog,
     * and the dialog's confirm button joins them into selectDate.
     */
    private String selectLastYear = "2021";
    private String selectLastMonth = "03";
    private String selectLastDay = "30";
    /**
     * Seven WeekDay items, Monday at position 0 through Sunday at position 6, backing dayAdapter;
     * created together with the week-day dialog.
     */
    private List<WeekDay> days;
    private WeekDayAdapter dayAdapter;
    private RepeatAdapter adapter;
    /**
     * Alarms already on the device, filled asynchronously by getClock; if save is pressed before
     * the read answers, the duplicate check in addClock/modifyClock sees whatever has arrived so
     * far, possibly nothing.
     */
    private List<AlarmConfig> clocks;
    /**
     * Created in initData and used to delay showing and hiding the soft keyboard by 200 ms around
     * the label dialog.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm2);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // getData must run before initData, which reads the fields it fills, and initView must run
        // before initData, which writes into the bound views; listeners are attached last.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Reads the clock mode and the system language, then the alarm values from the intent. With no
     * intent the label stays empty.
     */
    private void getData() {
        is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        Intent intent = getIntent();
        if (null != intent) {
            type = intent.getIntExtra("type", 0);
            // Edit mode: every field is overwritten from extras, so callers must supply the string
            // extras (hour, min, days, date, address, maFlag, label); initData and the save path
            // call methods on them.
            if (type == 1) {
                openFlag = intent.getBooleanExtra("isOpen", true);
                selectHour = intent.getStringExtra("hour");
                selectMin = intent.getStringExtra("min");
                selectType = intent.getIntExtra("rType", 0);
                selectDay = intent.getStringExtra("days");
                selectDate = intent.getStringExtra("date");
                id = intent.getIntExtra("id", 0);
                address = intent.getStringExtra("address");
                maFlag = intent.getStringExtra("maFlag");
                scene = intent.getIntExtra("scene", 0);
                label = intent.getStringExtra("label");
            } else {
                selectHour = DateUtil.formatH(DateUtil.getCurTime());
                selectMin = DateUtil.formatM(DateUtil.getCurTime());
                label = getString(R.string.app_clock);
            }
        } else {
            selectHour = DateUtil.formatH(DateUtil.getCurTime());
            selectMin = DateUtil.formatM(DateUtil.getCurTime());
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_sure = (Button) findViewById(R.id.btn_add_clock_save);
        tv_pre = (TextView) findViewById(R.id.tv_pre);
        tv_suf = (TextView) findViewById(R.id.tv_suf);
        spv_hour = (SlidePickerView) findViewById(R.id.spv_hour);
        spv_min = (SlidePickerView) findViewById(R.id.spv_min);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_date_value = (TextView) findViewById(R.id.tv_date_value);
        rl_repeat = (RelativeLayout) findViewById(R.id.rl_repeat);
        tv_repeat_value = (TextView) findViewById(R.id.tv_repeat_value);
        rl_label = (RelativeLayout) findViewById(R.id.rl_label);
        tv_label_value = (TextView) findViewById(R.id.tv_label_value);
    }

    private void initData() {
        // Starts the asynchronous device read first so the alarm list can arrive while the user is
        // still picking values.
        getClock();
        handler = new Handler();
        String curDate = DateUtil.getTodayDate();
        List<String> hours = new ArrayList<>();
        // 24-hour mode hides both AM/PM texts and offers "00".."23".
        if (is24Mode) {
            tv_pre.setVisibility(View.INVISIBLE);
            tv_suf.setVisibility(View.INVISIBLE);
            for (int i = 0; i < 24; i++) {
                if (i > 9) {
                    hours.add("" + i);
                } else {
                    hours.add("0" + i);
                }
            }
        } else {
            // Converts the 24-hour selectHour to the 12-hour display. Worked cases: "00" → AM, 0
            // becomes 12, shown "12"; "12" → PM, 12−12=0 becomes 12, shown "12"; "13" → PM, 1,
            // shown "01"; "09" → AM, shown "09".
            int hourTmp = CalendarUtils.translate(selectHour);
            if (hourTmp >= 12) {
                amFlag = false;
                hourTmp = hourTmp - 12;
                if (hourTmp == 0) {
                    hourTmp = 12;
                }
                if (hourTmp > 9) {
                    selectHour = "" + hourTmp;
                } else {
                    selectHour = "0" + hourTmp;
                }
            } else {
                amFlag = true;
                if (hourTmp == 0) {
                    hourTmp = 12;
                }
                if (hourTmp > 9) {
                    selectHour = "" + hourTmp;
                } else {
                    selectHour = "0" + hourTmp;
                }
            }
            if (amFlag) {
                tv_pre.setText(getString(R.string.app_am));
                tv_suf.setText(getString(R.string.app_am));
            } else {
                tv_pre.setText(getString(R.string.app_pm));
                tv_suf.setText(getString(R.string.app_pm));
            }
            // Chinese systems show the AM/PM text before the wheels, other systems after; both
            // texts carry the same value, and only the visibility differs.
            if (isChineseSystem) {
                tv_pre.setVisibility(View.VISIBLE);
                tv_suf.setVisibility(View.INVISIBLE);
            } else {
                tv_pre.setVisibility(View.INVISIBLE);
                tv_suf.setVisibility(View.VISIBLE);
            }
            // The 12-hour wheel lists "12" first and then "01".."11", so 12 sits between 11 and 1
            // as on a clock face.
            hours.add("12");
            for (int i = 1; i < 12; i++) {
                if (i <= 9) {
                    hours.add("0" + i);
                } else {
                    hours.add("" + i);
                }
            }
        }

        // Looping lets the hour wheel wrap from "11" to "12" and back, which is the crossing
        // onScroll uses to flip AM/PM.
        spv_hour.setIsLoop(true);
        spv_hour.setData(hours);
        spv_hour.setSelected(selectHour);
        // Seeds the comparison value so the first scroll step is measured against the initially
        // selected hour.
        lastScrollHour = selectHour;

        // Minute list "00".."59", two digits to match selectMin and the "HH:mm" string built on
        // save.
        List<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                mins.add("" + i);
            } else {
                mins.add("0" + i);
            }
        }
        spv_min.setIsLoop(true);
        spv_min.setData(mins);
        spv_min.setSelected(selectMin);

        // One-time alarms show their date (the passed one, or today if none); repeating types
        // still set selectDate to today, so the date dialog and the empty check on save have a
        // valid value while the date row shows blank.
        if (selectType == 0) {
            if (selectDate.isEmpty()) {
                selectDate = curDate;
            }
            tv_date_value.setText(selectDate);
            tv_repeat_value.setText(R.string.app_one_time);
        } else if (selectType == 1) {
            selectDate = curDate;
            tv_date_value.setText("");
            tv_repeat_value.setText(R.string.app_work_day);
        } else if (selectType == 2) {
            selectDate = curDate;
            tv_date_value.setText("");
            tv_repeat_value.setText(R.string.app_every_day);
        } else if (selectType == 3) {
            selectDate = curDate;
            tv_date_value.setText("");
            // Walks selectDay from index 6 down to 0, so the label lists Monday first and Sunday
            // last; "1000001" yields the Monday and Sunday names.
            StringBuilder sb = new StringBuilder();
            for (int i = selectDay.length() - 1; i >= 0; i--) {
                String day = selectDay.substring(i, i + 1);
                if (i == 6) {
                    if (day.equals("1")) {
                        sb.append(getString(R.string.app_monday2)).append(" ");
                    }
                } else if (i == 5) {
                    if (day.equals("1")) {
                        sb.append(getString(R.string.app_tuesday2)).append(" ");
                    }
                } else if (i == 4) {
                    if (day.equals("1")) {
                        sb.append(getString(R.string.app_wednesday2)).append(" ");
                    }
                } else if (i == 3) {
                    if (day.equals("1")) {
                        sb.append(getString(R.string.app_thursday2)).append(" ");
                    }
                } else if (i == 2) {
                    if (day.equals("1")) {
                        sb.append(getString(R.string.app_friday2)).append(" ");
                    }
                } else if (i == 1) {
                    if (day.equals("1")) {
                        sb.append(getString(R.string.app_saturday2)).append(" ");
                    }
                } else if (i == 0) {
                    if (day.equals("1")) {
                        sb.append(getString(R.string.app_sunday2)).append(" ");
                    }
                }
            }
            tv_repeat_value.setText(sb.toString());
        }

        tv_label_value.setText(label);
    }

    /**
     * Starts a device read of all alarms; the listener appends the alarms of any read-success
     * result to clocks, and other results are only logged.
     */
    private void getClock() {
        // Clearing before each read keeps repeated calls from adding the same alarms twice.
        if (clocks == null) {
            clocks = new ArrayList<>();
        } else {
            clocks.clear();
        }
        DeviceOptManager.getInstance(this).readAlarm2(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, alarm.toString());
                // Four success variants, including the one named for an empty result, are all
                // treated as success; for each, a null or empty alarm list adds nothing.
                if (alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL) {
                    List<AlarmConfig> alarmConfigs = alarm.getAlarms();
                    if (alarmConfigs != null && alarmConfigs.size() > 0) {
                        clocks.addAll(alarmConfigs);
                    }
                }
            }
        });
    }

    private void addListener() {
        // onSelect keeps the chosen hour text; onScroll below only matters in 12-hour mode.
        spv_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectHour = text;
            }

            @Override
            public void onScroll(boolean isFinishScroll, String text) {
                if (!is24Mode) {
                    int hourTmp = CalendarUtils.translate(text);
                    // Moving between "11" and "12" flips AM/PM, in whichever direction the wheel
                    // is moving, so passing 11→12 or 12→11 both toggle.
                    boolean cross = ("11".equals(lastScrollHour) && hourTmp == 12)
                            || ("12".equals(lastScrollHour) && hourTmp == 11);
                    // Stored before the toggle so every step is compared with the one before it,
                    // and a scroll 11→12→11 flips twice, returning to the start.
                    lastScrollHour = text;
                    if (cross) {
                        if (amFlag) {
                            amFlag = false;
                            tv_pre.setText(getString(R.string.app_pm));
                            tv_suf.setText(getString(R.string.app_pm));
                        } else {
                            amFlag = true;
                            tv_pre.setText(getString(R.string.app_am));
                            tv_suf.setText(getString(R.string.app_am));
                        }
                    }
                }
            }
        });

        // Minutes need no scroll handling; only the final selection is kept.
        spv_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectMin = text;
            }

            @Override
            public void onScroll(boolean isFinishScroll, String text) {

            }
        });

        ib_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_repeat.setOnClickListener(this);
        rl_label.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_date:
                // Uses the date shown on the row when there is one, otherwise selectDate (today
                // for repeating alarms); either string must split into three parts on "-".
                String dateStr = tv_date_value.getText().toString().trim();
                if (dateStr.isEmpty()) {
                    String[] strs = selectDate.split("-");
                    selectLastYear = strs[0];
                    selectLastMonth = strs[1];
                    selectLastDay = strs[2];
                    showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                } else {
                    String[] strs = dateStr.split("-");
                    selectLastYear = strs[0];
                    selectLastMonth = strs[1];
                    selectLastDay = strs[2];
                    showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                }
                break;
            case R.id.rl_repeat:
                // Passes the current type so the chooser highlights it.
                showRepeatDialog(selectType);
                break;
            case R.id.rl_label:
                // Pre-fills the editor with the label currently shown, which may have been changed
                // by an earlier edit.
                String labelTmp = tv_label_value.getText().toString();
                showLabelEditDialog(labelTmp != null ? labelTmp : "");
                break;
            case R.id.btn_add_clock_save:
                // Add (type 0) and edit (type 1) build the config the same way; edit differs in
                // keeping openFlag, carrying id/address/maFlag and sending through modifyClock.
                if (type == 0) {
                    // Guards the one-time path, which needs a date; initData normally leaves
                    // selectDate set, so this check guards that case.
                    if (selectDate.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        return;
                    }
                    AlarmConfig alarmConfig = new AlarmConfig();
                    alarmConfig.setOpen(true);
                    // In 24-hour mode the wheel strings are already the device's hour and minute.
                    if (is24Mode) {
                        alarmConfig.setAlarmHour(CalendarUtils.translate(selectHour));
                        alarmConfig.setAlarmMinute(CalendarUtils.translate(selectMin));
                    } else {
                        // 12-hour back to 24-hour: AM turns 12 into 0 and keeps 1..11; PM adds 12
                        // to 1..11 and keeps 12. Worked: "12" AM → 0, "07" AM → 7, "07" PM → 19,
                        // "12" PM → 12.
                        int hour = CalendarUtils.translate(selectHour);
                        String hourTmp;
                        if (amFlag) {
                            if (hour >= 12) {
                                hour = hour - 12;
                            }
                            if (hour > 9) {
                                hourTmp = "" + hour;
                            } else {
                                hourTmp = "0" + hour;
                            }
                        } else {
                            hour = CalendarUtils.translate(selectHour);
                            if (hour < 12) {
                                hour = hour + 12;
                            }
                            hourTmp = "" + hour;
                        }
                        // The padded string is parsed back to an int, so its zero padding has no
                        // effect on the value sent.
                        int clockHour = CalendarUtils.translate(hourTmp);
                        int clockMinute = CalendarUtils.translate(selectMin);
                        alarmConfig.setAlarmHour(clockHour);
                        alarmConfig.setAlarmMinute(clockMinute);
                    }
                    // One-time alarms must lie strictly in the future; the chosen date and time
                    // are turned into milliseconds with the same 12→24-hour rule as above.
                    if (selectType == 0) {
                        long ms;
                        if (is24Mode) {
                            ms = DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin);
                        } else {
                            String hour;
                            if (amFlag) {
                                // 12 AM is hour 0
                                int tmp = CalendarUtils.translate(selectHour);
                                if (tmp >= 12) {
                                    tmp = tmp - 12;
                                }
                                hour = "" + tmp;
                            } else {
                                int tmp = CalendarUtils.translate(selectHour);
                                if (tmp < 12) {
                                    tmp = tmp + 12;
                                }
                                hour = "" + tmp;
                            }
                            int hourTmp = CalendarUtils.translate(hour);
                            String dateTime;
                            // Pads single-digit hours so the string reads "date 07:mm"; for
                            // example "09" PM gives 21 with no padding, "05" AM gives " 05".
                            if (hourTmp > 9) {
                                dateTime = selectDate + " " + hourTmp + ":" + selectMin;
                            } else {
                                dateTime = selectDate + " 0" + hourTmp + ":" + selectMin;
                            }
                            ms = DateUtil.getTime(dateTime);
                        }
                        // An alarm set to the current minute or earlier is rejected with a toast
                        // and nothing is sent.
                        if (ms <= DateUtil.getCurTime()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            return;
                        }
                        alarmConfig.setUnRepeatDate(selectDate);
                        // One-time alarms send their real date and an all-zero repeat mask; the
                        // repeating branches below send the placeholder date "0000-00-00" and a
                        // mask in the selectDay layout, where "0011111" is Monday to Friday and
                        // "1111111" every day.
                        alarmConfig.setRepeatStatus("0000000");
                    } else if (selectType == 1) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        alarmConfig.setRepeatStatus("0011111");
                    } else if (selectType == 2) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        alarmConfig.setRepeatStatus("1111111");
                    } else if (selectType == 3) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        alarmConfig.setRepeatStatus(selectDay);
                    }
                    // The label is read from the text view rather than the label field, because
                    // the label dialog writes only to the view.
                    alarmConfig.setScene(scene);
                    String title = tv_label_value.getText().toString();
                    alarmConfig.setLabel(title != null ? title : "");
                    addClock(alarmConfig);
                } else if (type == 1) {
                    if (selectDate.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        return;
                    }
                    AlarmConfig alarmConfig = new AlarmConfig();
                    alarmConfig.setOpen(openFlag);
                    if (is24Mode) {
                        alarmConfig.setAlarmHour(CalendarUtils.translate(selectHour));
                        alarmConfig.setAlarmMinute(CalendarUtils.translate(selectMin));
                    } else {
                        int hour = CalendarUtils.translate(selectHour);
                        String hourTmp;
                        if (amFlag) {
                            if (hour >= 12) {
                                hour = hour - 12;
                            }
                            if (hour > 9) {
                                hourTmp = "" + hour;
                            } else {
                                hourTmp = "0" + hour;
                            }
                        } else {
                            hour = CalendarUtils.translate(selectHour);
                            if (hour < 12) {
                                hour = hour + 12;
                            }
                            hourTmp = "" + hour;
                        }
                        int clockHour = CalendarUtils.translate(hourTmp);
                        int clockMinute = CalendarUtils.translate(selectMin);
                        alarmConfig.setAlarmHour(clockHour);
                        alarmConfig.setAlarmMinute(clockMinute);
                    }
                    if (selectType == 0) {
                        long ms;
                        if (is24Mode) {
                            ms = DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin);
                        } else {
                            String hour;
                            if (amFlag) {
                                // 12 AM is hour 0
                                int tmp = CalendarUtils.translate(selectHour);
                                if (tmp >= 12) {
                                    tmp = tmp - 12;
                                }
                                hour = "" + tmp;
                            } else {
                                int tmp = CalendarUtils.translate(selectHour);
                                if (tmp < 12) {
                                    tmp = tmp + 12;
                                }
                                hour = "" + tmp;
                            }
                            int hourTmp = CalendarUtils.translate(hour);
                            String dateTime;
                            if (hourTmp > 9) {
                                dateTime = selectDate + " " + hourTmp + ":" + selectMin;
                            } else {
                                dateTime = selectDate + " 0" + hourTmp + ":" + selectMin;
                            }
                            ms = DateUtil.getTime(dateTime);
                        }
                        if (ms <= DateUtil.getCurTime()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            return;
                        }
                        alarmConfig.setUnRepeatDate(selectDate);
                        alarmConfig.setRepeatStatus("0000000");
                    } else if (selectType == 1) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        alarmConfig.setRepeatStatus("0011111");
                    } else if (selectType == 2) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        alarmConfig.setRepeatStatus("1111111");
                    } else if (selectType == 3) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        alarmConfig.setRepeatStatus(selectDay);
                    }
                    // The identity fields let the duplicate check skip this alarm and travel with
                    // the modify request.
                    alarmConfig.setAlarmId(id);
                    alarmConfig.setBluetoothAddress(address);
                    alarmConfig.setMAFlag(maFlag);
                    alarmConfig.setScene(scene);
                    String title = tv_label_value.getText().toString();
                    alarmConfig.setLabel(title != null ? title : "");
                    modifyClock(alarmConfig);
                }
                break;
        }
    }

    /**
     * Refuses when no device is connected, then rejects an alarm matching any existing one on
     * repeat mask, date, hour and minute; for example an existing daily 07:30 ("1111111",
     * "0000-00-00") blocks another daily 07:30 even with a different label.
     */
    private void addClock(AlarmConfig alarmConfig) {
        MyApplication myApplication = (MyApplication) this.getApplication();
        Devices mDevices = myApplication.getMyDevices();
        if (mDevices == null || !mDevices.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }
        if (clocks != null && clocks.size() > 0) {
            for (AlarmConfig config : clocks) {
                String date = config.getUnRepeatDate();
                String rpStatus = config.getRepeatStatus();
                int hour = config.getAlarmHour();
                int minute = config.getAlarmMinute();
                if (rpStatus.equals(alarmConfig.getRepeatStatus()) &&
                        date.equals(alarmConfig.getUnRepeatDate()) &&
                        hour == alarmConfig.getAlarmHour() &&
                        minute == alarmConfig.getAlarmMinute()) {
                    showInfoToast(getString(R.string.app_clock_same));
                    return;
                }
            }
        }

        // SETTING_SUCCESS closes the screen; ALARM_FULL and every other result keep the screen
        // open with a toast.
        DeviceOptManager.getInstance(this).addAlarm2(alarmConfig, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                    finish();
                } else if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                    showInfoToast(getString(R.string.app_alarm_full));
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    /**
     * Same connection and duplicate checks as addClock, but entries with the same alarm id are
     * skipped, so saving an alarm unchanged does not match itself.
     */
    private void modifyClock(AlarmConfig alarmConfig) {
        MyApplication myApplication = (MyApplication) this.getApplication();
        Devices mDevices = myApplication.getMyDevices();
        if (mDevices == null || !mDevices.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }
        if (clocks != null && clocks.size() > 0) {
            for (AlarmConfig config : clocks) {
                String date = config.getUnRepeatDate();
                String rpStatus = config.getRepeatStatus();
                int hour = config.getAlarmHour();
                int minute = config.getAlarmMinute();
                if (alarmConfig.getAlarmId() != config.getAlarmId() && rpStatus.equals(alarmConfig.getRepeatStatus()) &&
                        date.equals(alarmConfig.getUnRepeatDate()) &&
                        hour == alarmConfig.getAlarmHour() &&
                        minute == alarmConfig.getAlarmMinute()) {
                    showInfoToast(getString(R.string.app_clock_same));
                    return;
                }
            }
        }

        // Only SETTING_SUCCESS is handled, closing the screen; other results leave it open without
        // a message.
        DeviceOptManager.getInstance(this).modifyAlarm2(alarmConfig, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                    finish();
                }
            }
        });
    }

    /**
     * The parameter shadows the field; at creation the field seeds the highlight and afterwards
     * the parameter does, and onClick passes the field, so both are the same value.
     */
    private void showRepeatDialog(int selectType) {
        if (dialog == null) {
            dialog = new FullDialog(this);
            final View view = LayoutInflater.from(this).inflate(R.layout.view_repeat_time, null);
            View view1 = view.findViewById(R.id.view);
            RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcy_repeat);
            // The layout's background view acts as an outside area; tapping it closes the chooser.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            List<Integer> types = new ArrayList<>();
            types.add(R.string.app_one_time);
            types.add(R.string.app_work_day);
            types.add(R.string.app_every_day);
            types.add(R.string.app_custom);
            adapter = new RepeatAdapter(this, types);
            adapter.setSelectIndex(this.selectType);
            adapter.setListener(new RepeatAdapter.RepeatSelectedListener() {
                @Override
                public void onSelect(int position) {
                    dismissRepeatDialog();
                    // Choosing one-time immediately opens the date dialog from selectDate, which
                    // initData guarantees is set; the date only becomes visible after that dialog
                    // is confirmed.
                    if (position == 0) {
                        AddAlarm2Activity.this.selectType = 0;
                        tv_repeat_value.setText(R.string.app_one_time);
                        String[] strs = selectDate.split("-");
                        selectLastYear = strs[0];
                        selectLastMonth = strs[1];
                        selectLastDay = strs[2];
                        showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                    } else if (position == 1) {
                        AddAlarm2Activity.this.selectType = 1;
                        tv_date_value.setText("");
                        tv_repeat_value.setText(R.string.app_work_day);
                    } else if (position == 2) {
                        AddAlarm2Activity.this.selectType = 2;
                        tv_date_value.setText("");
                        tv_repeat_value.setText(R.string.app_every_day);
                    } else if (position == 3) {
                        showWeekDayDialog();
                    }
                }
            });
            rcv.setLayoutManager(new LinearLayoutManager(this));
            rcv.setAdapter(adapter);

            dialog.setContentView(view);
        }

        // Refreshes the highlight on every show because the dialog and adapter are reused.
        adapter.setSelectIndex(selectType);
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    private void dismissRepeatDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showWeekDayDialog() {

        if (weekDayDialog == null) {
            weekDayDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_week_day, null);
            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button sure = (Button) view.findViewById(R.id.btn_sure);
            RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcy_week_day);
            // The list order Monday..Sunday is the reverse of selectDay's index order; the loop at
            // the end of this method maps between them.
            days = new ArrayList<>();
            WeekDay m = new WeekDay(R.string.app_monday, false);
            WeekDay t = new WeekDay(R.string.app_tuesday, false);
            WeekDay w = new WeekDay(R.string.app_wednesday, false);
            WeekDay tt = new WeekDay(R.string.app_thursday, false);
            WeekDay f = new WeekDay(R.string.app_friday, false);
            WeekDay s = new WeekDay(R.string.app_saturday, false);
            WeekDay su = new WeekDay(R.string.app_sunday, false);
            days.add(m);
            days.add(t);
            days.add(w);
            days.add(tt);
            days.add(f);
            days.add(s);
            days.add(su);
            dayAdapter = new WeekDayAdapter(this, days);
            rcv.setLayoutManager(new LinearLayoutManager(this));
            rcv.setAdapter(dayAdapter);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeekDayDialog();
                }
            });

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String daysTmp = dayAdapter.getSelect();
                    // Confirming with no day ticked just closes, leaving the previous repeat type
                    // and days unchanged.
                    if (daysTmp.equals("0000000")) {
                        dismissWeekDayDialog();
                    } else {
                        dismissWeekDayDialog();
                        selectType = 3;
                        selectDay = daysTmp;
                        tv_date_value.setText("");
                        StringBuilder sb = new StringBuilder();
                        // Renders the new selection with the same index-to-day mapping as
                        // initData, Monday first.
                        for (int i = selectDay.length() - 1; i >= 0; i--) {
                            String day = selectDay.substring(i, i + 1);
                            if (i == 6) {
                                if (day.equals("1")) {
                                    sb.append(getString(R.string.app_monday2)).append(" ");
                                }
                            } else if (i == 5) {
                                if (day.equals("1")) {
                                    sb.append(getString(R.string.app_tuesday2)).append(" ");
                                }
                            } else if (i == 4) {
                                if (day.equals("1")) {
                                    sb.append(getString(R.string.app_wednesday2)).append(" ");
                                }
                            } else if (i == 3) {
                                if (day.equals("1")) {
                                    sb.append(getString(R.string.app_thursday2)).append(" ");
                                }
                            } else if (i == 2) {
                                if (day.equals("1")) {
                                    sb.append(getString(R.string.app_friday2)).append(" ");
                                }
                            } else if (i == 1) {
                                if (day.equals("1")) {
                                    sb.append(getString(R.string.app_saturday2)).append(" ");
                                }
                            } else if (i == 0) {
                                if (day.equals("1")) {
                                    sb.append(getString(R.string.app_sunday2)).append(" ");
                                }
                            }
                        }
                        tv_repeat_value.setText(sb.toString());
                    }
                }
            });

            weekDayDialog.setContentView(view);
        }

        // Marks the adapter items from selectDay: index 6 → position 0 (Monday) through index 0 →
        // position 6 (Sunday); it only sets flags to true.
        for (int i = selectDay.length() - 1; i >= 0; i--) {
            String day = selectDay.substring(i, i + 1);
            if (i == 6) {
                if (day.equals("1")) {
                    days.get(0).setSelected(true);
                }
            } else if (i == 5) {
                if (day.equals("1")) {
                    days.get(1).setSelected(true);
                }
            } else if (i == 4) {
                if (day.equals("1")) {
                    days.get(2).setSelected(true);
                }
            } else if (i == 3) {
                if (day.equals("1")) {
                    days.get(3).setSelected(true);
                }
            } else if (i == 2) {
                if (day.equals("1")) {
                    days.get(4).setSelected(true);
                }
            } else if (i == 1) {
                if (day.equals("1")) {
                    days.get(5).setSelected(true);
                }
            } else if (i == 0) {
                if (day.equals("1")) {
                    days.get(6).setSelected(true);
                }
            }
        }

        adapter.notifyDataSetChanged();
        weekDayDialog.show();
    }

    private void dismissWeekDayDialog() {
        if (weekDayDialog != null) {
            weekDayDialog.dismiss();
        }
    }

    /**
     * The first call builds the dialog, fills the year wheel and lets initDate derive month and
     * day lists from selectLastYear/Month/Day, which callers set beforehand; later calls only
     * reselect the passed values, falling back to fixed defaults when a part is empty.
     */
    private void showDateDialog(String year, String month, String day) {
        // Today's year, month and day bound every list below, so the pickable range runs from
        // today to the same day of the month a year later.
        final int curY = CalendarUtils.getCurYear();
        final int curM = CalendarUtils.getCurMonth();
        final int curD = CalendarUtils.getCurDay();
        if (dateDialog == null) {
            dateDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View view1 = view.findViewById(R.id.view);
            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button sure = (Button) view.findViewById(R.id.btn_sure);
            spv_last_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_last_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_last_day = (SlidePickerView) view.findViewById(R.id.spv_day);
            List<String> years = new ArrayList<>();
            // Offers only the current year and the next one.
            for (int i = curY; i <= curY + 1; i++) {
                years.add("" + i);
            }
            spv_last_year.setData(years);
            spv_last_year.setSelected(year);
            initDate(curY, curM, curD);
            // Changing the year rebuilds the month and day lists, since the allowed months differ
            // between this year and next.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear = text;
                    initDate(curY, curM, curD);
                }

                @Override
                public void onScroll(boolean isFinishScroll, String text) {

                }
            });
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth = text;
                    // Four cases for the day list. Suppose today is day 20 of month 05: this year
                    // and month 05 gives 20..last day; this year and any other month gives
                    // 01..last; next year and month 05 gives 01..20; next year and other months
                    // give 01..last.
                    if (selectLastYear.equals("" + curY)) {
                        String curMStr;
                        if (curM < 10) {
                            curMStr = "0" + curM;
                        } else {
                            curMStr = "" + curM;
                        }
                        Logger.i(tag, "curM = " + curMStr + "selectLastMonth = " + selectLastMonth);
                        if (selectLastMonth.equals(curMStr)) {
                            int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> day2 = new ArrayList<>();
                            for (int i = curD; i <= days; i++) {
                                if (i < 10) {
                                    day2.add("0" + i);
                                } else {
                                    day2.add("" + i);
                                }
                            }
                            spv_last_day.setData(day2);
                            // Strips one leading zero before parsing, so "07" is read as 7; the
                            // parse needs a numeric day string.
                            String dayTmp = selectLastDay;
                            if (dayTmp.startsWith("0")) {
                                dayTmp = dayTmp.substring(1, 2);
                            }
                            // A kept day beyond the new month's length, such as 31 after switching
                            // to a 30-day month, falls back to "01".
                            if (Integer.parseInt(dayTmp) > days) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {
                            int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> day2 = new ArrayList<>();
                            for (int i = 1; i <= days; i++) {
                                if (i < 10) {
                                    day2.add("0" + i);
                                } else {
                                    day2.add("" + i);
                                }
                            }
                            spv_last_day.setData(day2);
                            String dayTmp = selectLastDay;
                            if (dayTmp.startsWith("0")) {
                                dayTmp = dayTmp.substring(1, 2);
                            }
                            if (Integer.parseInt(dayTmp) > days) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    } else {
                        String curMStr;
                        if (curM < 10) {
                            curMStr = "0" + curM;
                        } else {
                            curMStr = "" + curM;
                        }
                        Logger.i(tag, "curM = " + curMStr + "selectLastMonth = " + selectLastMonth);
                        if (selectLastMonth.equals(curMStr)) {
                            int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> day2 = new ArrayList<>();
                            for (int i = 1; i <= curD; i++) {
                                if (i < 10) {
                                    day2.add("0" + i);
                                } else {
                                    day2.add("" + i);
                                }
                            }
                            spv_last_day.setData(day2);
                            String dayTmp = selectLastDay;
                            if (dayTmp.startsWith("0")) {
                                dayTmp = dayTmp.substring(1, 2);
                            }
                            if (Integer.parseInt(dayTmp) > days) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {
                            int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> day2 = new ArrayList<>();
                            for (int i = 1; i <= days; i++) {
                                if (i < 10) {
                                    day2.add("0" + i);
                                } else {
                                    day2.add("" + i);
                                }
                            }
                            spv_last_day.setData(day2);
                            String dayTmp = selectLastDay;
                            if (dayTmp.startsWith("0")) {
                                dayTmp = dayTmp.substring(1, 2);
                            }
                            if (Integer.parseInt(dayTmp) > days) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    }
                }

                @Override
                public void onScroll(boolean isFinishScroll, String text) {

                }
            });

            // Day changes only record the value; the date is built when the confirm button is
            // pressed.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean isFinishScroll, String text) {

                }
            });

            // Outside taps are disabled below, so this background view and the cancel button are
            // the ways to close without saving.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDateDialog();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDateDialog();
                }
            });

            // Confirming always makes the alarm one-time with the picked date, even if a repeat
            // type was chosen before.
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String date = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    selectType = 0;
                    selectDate = date;
                    tv_repeat_value.setText(R.string.app_one_time);
                    tv_date_value.setText(date);
                    dismissDateDialog();
                }
            });

            dateDialog.setContentView(view);
            dateDialog.setCanceledOnTouchOutside(false);
            dateDialog.show();
        } else {
            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            } else {
                spv_last_year.setSelected("2021");
                selectLastYear = "2021";
            }

            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            } else {
                spv_last_month.setSelected("03");
                selectLastMonth = "03";
            }

            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay = day;
            } else {
                spv_last_day.setSelected("30");
                selectLastDay = "30";
            }
            dateDialog.show();
        }
    }

    /**
     * Rebuilds the month wheel and then the day wheel from selectLastYear and selectLastMonth,
     * limited so a date before today or past the same day next year cannot be chosen.
     */
    private void initDate(int curY, int curM, int curD) {
        // This year allows months from the current one to 12; next year allows 1 up to the current
        // month.
        if (selectLastYear.equals("" + curY)) {
            List<String> months = new ArrayList<>();
            for (int i = curM; i <= 12; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add("" + i);
                }
            }
            spv_last_month.setData(months);
            // A month not in the new list falls back to "01" before being selected.
            if (!months.contains(selectLastMonth)) {
                selectLastMonth = "01";
            }
            spv_last_month.setSelected(selectLastMonth);

            String curMStr;
            if (curM < 10) {
                curMStr = "0" + curM;
            } else {
                curMStr = "" + curM;
            }
            // In this year's current month the days start at today; other months show their full
            // length.
            if (selectLastMonth.equals(curMStr)) {
                int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> day2 = new ArrayList<>();
                for (int i = curD; i <= days; i++) {
                    if (i < 10) {
                        day2.add("0" + i);
                    } else {
                        day2.add("" + i);
                    }
                }
                spv_last_day.setData(day2);
                String dayTmp = selectLastDay;
                if (dayTmp.startsWith("0")) {
                    dayTmp = dayTmp.substring(1, 2);
                }
                if (Integer.parseInt(dayTmp) > days) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            } else {
                int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> day2 = new ArrayList<>();
                for (int i = 1; i <= days; i++) {
                    if (i < 10) {
                        day2.add("0" + i);
                    } else {
                        day2.add("" + i);
                    }
                }
                spv_last_day.setData(day2);
                String dayTmp = selectLastDay;
                if (dayTmp.startsWith("0")) {
                    dayTmp = dayTmp.substring(1, 2);
                }
                if (Integer.parseInt(dayTmp) > days) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }
        } else {
            // Next year runs from month 1 up to the current month number.
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= curM; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add("" + i);
                }
            }
            spv_last_month.setData(months);
            if (!months.contains(selectLastMonth)) {
                selectLastMonth = "01";
            }
            spv_last_month.setSelected(selectLastMonth);

            String curMStr;
            if (curM < 10) {
                curMStr = "0" + curM;
            } else {
                curMStr = "" + curM;
            }
            // In next year's current month the days stop at today's day number, closing the
            // one-year window.
            if (selectLastMonth.equals(curMStr)) {
                int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> day2 = new ArrayList<>();
                for (int i = 1; i <= curD; i++) {
                    if (i < 10) {
                        day2.add("0" + i);
                    } else {
                        day2.add("" + i);
                    }
                }
                spv_last_day.setData(day2);
                String dayTmp = selectLastDay;
                if (dayTmp.startsWith("0")) {
                    dayTmp = dayTmp.substring(1, 2);
                }
                if (Integer.parseInt(dayTmp) > days) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            } else {
                int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> day2 = new ArrayList<>();
                for (int i = 1; i <= days; i++) {
                    if (i < 10) {
                        day2.add("0" + i);
                    } else {
                        day2.add("" + i);
                    }
                }
                spv_last_day.setData(day2);
                String dayTmp = selectLastDay;
                if (dayTmp.startsWith("0")) {
                    dayTmp = dayTmp.substring(1, 2);
                }
                if (Integer.parseInt(dayTmp) > days) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }
        }
    }

    private void dismissDateDialog() {
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
    }

    /**
     * Builds the editor once; each call then loads the given text, shows the dialog and opens the
     * keyboard 200 ms later, after the dialog has been shown.
     */
    private void showLabelEditDialog(String title) {
        if (labelDialog == null) {
            labelDialog = new FullDialog(this);
            final View view = LayoutInflater.from(this).inflate(R.layout.view_tag_edit2, null);
            ib_clean = (ImageButton) view.findViewById(R.id.ib_clean);
            et_tag = (EditText) view.findViewById(R.id.et_tag);
            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button complite = (Button) view.findViewById(R.id.btn_complite);
            // 15 bytes allows five 3-byte characters or fifteen 1-byte characters, matching the
            // Javadoc's sizes.
            Utf8ByteLengthFilter mTextLengthFilter = new Utf8ByteLengthFilter(5 * 3);
            et_tag.setFilters(new InputFilter[]{mTextLengthFilter});
            // The clear button is visible only while the field holds text.
            et_tag.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_tag.setText("");
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLabelDialog();
                }
            });
            complite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or whitespace-only label is refused with a toast and the dialog
                    // stays open; a valid label goes to the text view, where the save path reads
                    // it.
                    String labelTmp = et_tag.getText().toString().trim();
                    if (labelTmp.isEmpty()) {
                        showInfoToast(getString(R.string.app_tag_is_empty));
                    } else {
                        tv_label_value.setText(labelTmp);
                        dismissLabelDialog();
                    }
                }
            });
            labelDialog.setContentView(view);
            labelDialog.setCanceledOnTouchOutside(false);
            labelDialog.show();
        }
        // Loads the text on every show because the EditText is reused between openings.
        et_tag.setText(title);
        et_tag.requestFocus();
        labelDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(AddAlarm2Activity.this);
            }
        }, 200);
    }

    private void dismissLabelDialog() {
        if (labelDialog != null) {
            labelDialog.dismiss();
        }
        // Hides the keyboard 200 ms after dismissing, for both cancel and complete.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(AddAlarm2Activity.this);
            }
        }, 200);
    }


    /**
     * 限制 EditText 中可输入的 utf-8 字符数量
     * <p>
     * 半角字符（英文，数字等）为 1 字节，全角字符（中文）为3 字节。
     */
    private class Utf8ByteLengthFilter implements InputFilter {
        /**
         * Cap on the UTF-8 bytes of the whole field, measured after the edit.
         */
        private final int mMaxBytes; // 可输入的最大字节数

        public Utf8ByteLengthFilter(int maxBytes) {
            mMaxBytes = maxBytes;
        }

        /**
         * Android calls this with the new text source[start,end) about to replace
         * dest[dstart,dend). It returns "" to reject, null to accept everything, or a shorter
         * prefix of the source to accept part of it.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


            // Byte cost per char: below 128 is 1, below 2048 is 2, otherwise 3.
            int sourceByteCount = 0; // 新增的字符总共占用的字节数
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c < 128) {
                    sourceByteCount++;
                } else if (c < 2048) {
                    sourceByteCount += 2;
                } else {
                    sourceByteCount += 3;
                }
            }

            int destByteCount = 0; // 保留的字符总共占用的字节数
            int destLen = dest.length();
            for (int i = 0; i < destLen; i++) {
                // Skips the range being replaced, so replacing text frees its bytes before the new
                // text is counted.
                if (i >= dstart && i < dend) continue;
                char c = dest.charAt(i);
                if (c < 128) {
                    destByteCount++;
                } else if (c < 2048) {
                    destByteCount += 2;
                } else {
                    destByteCount += 3;
                }
            }

            int remaining = mMaxBytes - destByteCount;//剩余的字节数


            // Worked example with 15 bytes: four 3-byte characters leave remaining 3; pasting "ab"
            // plus a 3-byte character costs 5, so the prefix loop runs: after "a" 2, after "b" 1,
            // after the third char −2, and returns "ab".
            if (remaining <= 0) { //已超字节不能添加
                return "";
            } else if (remaining >= sourceByteCount) { //完全可以添加
                return null; //返回null，允许添加
            } else {
                // Subtracts char by char and returns the source up to the char that would overrun.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c < 128) {
                        remaining--;
                    } else if (c < 2048) {
                        remaining -= 2;
                    } else {
                        remaining -= 3;
                    }
                    if (remaining < 0) {
                        return source.subSequence(start, i); //返回subSequence，可以添加一部分
                    }
                }
            }

            return null;
        }
    }
}
