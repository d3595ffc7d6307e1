/*
 * Screen for creating or editing one event reminder, stored as an alarm on the connected device.
 * It collects a time, either a one-time date or a weekly repeat pattern, and a scene tag, then
 * sends the result through DeviceOptManager. onCreate runs getData (intent extras or the current
 * time), initView, initData (pickers, labels, and an asynchronous read of the device's existing
 * alarms into clocks) and then addListener; each step reads fields that the one before it set.
 * Picker listeners and the date, repeat, week-day and tag dialogs all write into shared fields
 * such as selectHour, amFlag, selectType, selectDate, selectDay and scene. On save, onClick turns
 * those fields into an AlarmConfig, checks it against clocks for a duplicate and hands it to
 * addClock or modifyClock, which close the screen once the device reports success.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single click listener for the back and save buttons, the date, repeat and tag
 * rows, and the twenty tag buttons inside the tag dialog; onClick dispatches on the clicked view's
 * id.
 */
public class AddEventRemindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger for the alarm-read callback and the month-picker trace.
     */
    private final String tag = "AddEventRemindActivity";

    private ImageButton ib_back;
    private Button btn_sure;
    /**
     * AM/PM labels beside the hour picker; both always get the same text, and visibility decides
     * which one is seen.
     */
    private TextView tv_pre, tv_suf;
    /**
     * The three spv_last_* pickers live in the date dialog and stay null until showDateDialog
     * builds that dialog the first time.
     */
    private SlidePickerView spv_hour, spv_min, spv_last_day, spv_last_month, spv_last_year;
    private RelativeLayout rl_date;
    private TextView tv_date_value;
    private RelativeLayout rl_repeat;
    private TextView tv_repeat_value;

    /**
     * Any value other than 0 or 1 makes the save button fall through both branches and do nothing.
     */
    private int type = 0; //0:添加 1：修改
    /**
     * Taken from the intent only when editing; a newly added event is always saved as open.
     */
    private boolean openFlag = true;
    /**
     * Two-digit hour string: "00".."23" in 24-hour mode, and after initData in 12-hour mode the
     * picker's "01".."12", with the half of the day held in amFlag.
     */
    private String selectHour = "00";
    /**
     * Last hour text reported by the hour picker's onScroll, compared with the next one to detect
     * a step between "11" and "12".
     */
    private String lastScrollHour;
    private String selectMin = "00";
    /**
     * is24Mode and isChineseSystem come from the phone settings once in getData; amFlag only means
     * something in 12-hour mode, where true is AM.
     */
    private boolean is24Mode, amFlag, isChineseSystem;

    /**
     * Each dialog is created lazily on first use and reused on later opens, so view lookups and
     * listeners inside it run once.
     */
    private Dialog dialog, dateDialog, weekDayDialog;
    //重复适配器
    private RepeatAdapter adapter;
    /**
     * Repeat type: 0 one time, 1 work days, 2 every day, 3 custom weekdays, matching the row order
     * built in showRepeatDialog.
     */
    private int selectType;
    //自定义星期
    private WeekDayAdapter dayAdapter;
    /**
     * Seven WeekDay rows in app_monday..app_sunday order, shared with dayAdapter; created in
     * showWeekDayDialog and null before that.
     */
    private List<WeekDay> days;

    /**
     * Seven-character weekday mask where index 6 maps to the Monday label and index 0 to the
     * Sunday label, by the loops below. Worked example: "0100001" sets index 6 and index 1, so the
     * label reads the Monday then the Saturday entry.
     */
    private String selectDay = "0000000";

    /**
     * Working year, month and day of the date dialog as zero-padded strings; they only become
     * selectDate when the dialog's confirm button is pressed.
     */
    private String selectLastYear = "2021", selectLastMonth = "03", selectLastDay = "30";

    /**
     * id, address and maFlag arrive with the intent when editing and are only copied into the
     * AlarmConfig that modifyClock sends; id also keeps the edited alarm out of its own duplicate
     * check.
     */
    private int id = 0;
    private String address = "";
    private String maFlag = "";

    private RelativeLayout rl_tag;
    private ImageView iv_tag;
    private Dialog tagDialog;
    /**
     * Chosen tag: 0 means none and blocks saving, 1..20 match ib_tag1..ib_tag20 and the tag images
     * set in initData and onClick.
     */
    private int scene = 0;
    /**
     * Assigned only when showTagDialog first builds the tag dialog, so every use of these buttons
     * (initTag, the tag click cases) happens after that.
     */
    private ImageButton ib_tag1, ib_tag2, ib_tag3, ib_tag4, ib_tag5, ib_tag6, ib_tag7, ib_tag8, ib_tag9, ib_tag10, ib_tag11, ib_tag12, ib_tag13, ib_tag14, ib_tag15, ib_tag16, ib_tag17, ib_tag18, ib_tag19, ib_tag20;

    /**
     * One-time date in "year-month-day" form; for repeating types initData still sets it to today
     * so the date dialog has a starting value.
     */
    private String selectDate = "";
    /**
     * Alarms already on the device, filled by getClock's callback and used by addClock and
     * modifyClock to reject a duplicate time.
     */
    private List<AlarmConfig> clocks;


    /**
     * The four steps must stay in this order: initData needs both the values from getData and the
     * views from initView, and addListener attaches to pickers that initData has filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_remind);
        // Status bar color goes through SkinManager so it follows the active skin.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Decides the starting values: editing (type 1) reads every field of the existing alarm from
     * the intent, while adding or a missing intent starts from the current hour and minute.
     */
    private void getData() {
        this.is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        this.isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            if (type == 1) {
                openFlag = intent.getBooleanExtra("isOpen", true);
                // The hour extra is treated as a 24-hour value, because initData splits it into AM
                // and PM at 12 in 12-hour mode.
                selectHour = intent.getStringExtra("hour");
                selectMin = intent.getStringExtra("min");
                selectType = intent.getIntExtra("rType", 0);
                selectDay = intent.getStringExtra("days");
                selectDate = intent.getStringExtra("date");
                id = intent.getIntExtra("id", 0);
                address = intent.getStringExtra("address");
                maFlag = intent.getStringExtra("maFlag");
                // scene from the intent drives the tag image shown in initData and the highlighted
                // button in the tag dialog.
                scene = intent.getIntExtra("scene", 0);
            } else {
                // New events begin at the current time, both hour and minute formatted from the
                // same DateUtil.getCurTime reading family.
                selectHour = DateUtil.formatH(DateUtil.getCurTime());
                selectMin = DateUtil.formatM(DateUtil.getCurTime());
            }
        } else {
            selectHour = DateUtil.formatH(DateUtil.getCurTime());
            selectMin = DateUtil.formatM(DateUtil.getCurTime());
        }


    }

    /**
     * Looks up only the main screen's views; the dialogs look up their own views when each is
     * built.
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_sure = findViewById(R.id.btn_add_clock_save);
        tv_pre = findViewById(R.id.tv_pre);
        tv_suf = findViewById(R.id.tv_suf);
        spv_hour = findViewById(R.id.spv_hour);
        spv_min = findViewById(R.id.spv_min);
        rl_date = findViewById(R.id.rl_date);
        tv_date_value = findViewById(R.id.tv_date_value);
        rl_repeat = findViewById(R.id.rl_repeat);
        tv_repeat_value = findViewById(R.id.tv_repeat_value);
        rl_tag = findViewById(R.id.rl_tag);
        iv_tag = findViewById(R.id.iv_tag);

    }


    /**
     * Starts the device alarm read, fills the hour and minute pickers for the phone's time format,
     * and shows the date, repeat text and tag image that match the starting fields.
     */
    private void initData() {
        // Called first so the asynchronous alarm read is already under way while the rest of the
        // screen is set up.
        getClock();
        String todayDate = DateUtil.getTodayDate();

        List<String> hour = new ArrayList<>();
        // 24-hour mode lists "00".."23" and hides both AM/PM labels, leaving selectHour as it is.
        if (is24Mode) {
            tv_pre.setVisibility(View.INVISIBLE);
            tv_suf.setVisibility(View.INVISIBLE);
            for (int i = 0; i < 24; i++) {
                if (i > 9) {
                    hour.add(i + "");
                } else {
                    hour.add("0" + i);
                }
            }

        } else {
            // Converts the 24-hour selectHour into a 12-hour value plus amFlag. Worked numbers:
            // "15" gives 3, so "03" PM; "12" gives 0, shown as "12" PM; "00" becomes "12" AM; "09"
            // stays "09" AM.
            int selectH = CalendarUtils.translate(selectHour);
            if (selectH >= 12) {
                amFlag = false;
                selectH -= 12;
                selectH = selectH == 0 ? 12 : selectH;
                if (selectH > 9) {
                    selectHour = selectH + "";
                } else {
                    selectHour = "0" + selectH;
                }

            } else {
                amFlag = true;
                // AM side: hour 0 shows as "12", 10 and 11 print as is, and 1..9 get a leading
                // zero.
                selectHour = selectH == 0 ? "12" : selectH > 9 ? selectH + "" : "0" + selectH;
            }
            // Both labels get the same text so that whichever one is visible is correct.
            if (amFlag) {
                tv_pre.setText(getString(R.string.app_am));
                tv_suf.setText(getString(R.string.app_am));
            } else {
                tv_pre.setText(getString(R.string.app_pm));
                tv_suf.setText(getString(R.string.app_pm));
            }
            // On a Chinese system the AM/PM label is shown before the hour picker; otherwise after
            // it.
            if (isChineseSystem) {
                tv_pre.setVisibility(View.VISIBLE);
                tv_suf.setVisibility(View.INVISIBLE);
            } else {
                tv_pre.setVisibility(View.INVISIBLE);
                tv_suf.setVisibility(View.VISIBLE);
            }
            // The 12-hour list starts at "12" and then runs "01".."11", so "12" and "11" sit at
            // the two ends of the list; onScroll treats a step between them as a change of half
            // day.
            hour.add("12");
            for (int i = 1; i < 12; i++) {
                if (i <= 9) {
                    hour.add("0" + i);
                } else {
                    hour.add(i + "");
                }
            }
        }
        spv_hour.setIsLoop(true);
        spv_hour.setData(hour);
        // The picker is given selectHour after conversion, so in 12-hour mode it must be one of
        // the strings in the list just built.
        spv_hour.setSelected(selectHour);
        // Seeds the scroll tracker with the starting hour so the first onScroll compares against
        // it.
        lastScrollHour = selectHour;


        // Minutes "00".."59", zero-padded to match the two-digit selectMin strings.
        List<String> min = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                min.add(i + "");
            } else {
                min.add("0" + i);
            }
        }
        spv_min.setIsLoop(true);
        spv_min.setData(min);
        spv_min.setSelected(selectMin);

        // One-time alarms keep the intent date, or today if none; repeating types blank the date
        // row but still set selectDate to today for the date dialog.
        if (selectType == 0) {
            if (selectDate.isEmpty()) {
                selectDate = todayDate;
            }
            tv_date_value.setText(selectDate);
            tv_repeat_value.setText(R.string.app_one_time);

        } else if (selectType == 1) {
            selectDate = todayDate;
            tv_date_value.setText("");
            tv_repeat_value.setText(R.string.app_work_day);
        } else if (selectType == 2) {
            selectDate = todayDate;
            tv_date_value.setText("");
            tv_repeat_value.setText(R.string.app_every_day);
        } else if (selectType == 3) {
            selectDate = todayDate;
            tv_date_value.setText("");
            // Builds the custom repeat label by walking selectDay from index 6 down to 0, so days
            // print Monday first and Sunday last, each followed by a space. Example: "0000011"
            // sets indexes 0 and 1, giving the Saturday label then the Sunday label.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = selectDay.length() - 1; i >= 0; i--) {
                String day = selectDay.substring(i, i + 1);
                if (i == 6) {
                    if (day.equals("1")) {
                        stringBuilder.append(getString(R.string.app_monday2)).append(" ");
                    }
                } else if (i == 5) {
                    if (day.equals("1")) {
                        stringBuilder.append(getString(R.string.app_tuesday2)).append(" ");
                    }
                } else if (i == 4) {
                    if (day.equals("1")) {
                        stringBuilder.append(getString(R.string.app_wednesday2)).append(" ");
                    }
                } else if (i == 3) {
                    if (day.equals("1")) {
                        stringBuilder.append(getString(R.string.app_thursday2)).append(" ");
                    }
                } else if (i == 2) {
                    if (day.equals("1")) {
                        stringBuilder.append(getString(R.string.app_friday2)).append(" ");
                    }
                } else if (i == 1) {
                    if (day.equals("1")) {
                        stringBuilder.append(getString(R.string.app_saturday2)).append(" ");
                    }
                } else if (i == 0) {
                    if (day.equals("1")) {
                        stringBuilder.append(getString(R.string.app_sunday2)).append(" ");
                    }
                }
            }
            tv_repeat_value.setText(stringBuilder.toString());

        }

        // Shows the image for the saved scene; 0 and any value outside 1..20 leave the image that
        // the layout provides.
        switch (scene) {
            case 0:
                break;
            case 1:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_sleep));
                break;
            case 2:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_runing));
                break;
            case 3:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_drinking));
                break;
            case 4:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_pills));
                break;
            case 5:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_dating));
                break;
            case 6:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_study));
                break;
            case 7:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_movie));
                break;
            case 8:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_music));
                break;
            case 9:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_shopping));
                break;
            case 10:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_hairdressing));
                break;
            case 11:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_birthday));
                break;
            case 12:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_anniversary));
                break;
            case 13:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_trip));
                break;
            case 14:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_feeding));
                break;
            case 15:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_picking_up));
                break;
            case 16:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_exchange));
                break;
            case 17:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_see_a_doctor));
                break;
            case 18:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_walking_dogs));
                break;
            case 19:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_fishing));
                break;
            case 20:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_car));
                break;
        }

    }


    /**
     * Refreshes clocks from the device: the list is created or emptied, then the read callback
     * appends the alarms of each result whose operation is one of the four READ_SUCCESS kinds;
     * other results are logged and ignored.
     */
    private void getClock() {
        if (clocks == null) {
            clocks = new ArrayList<>();
        } else {
            clocks.clear();
        }
        DeviceOptManager.getInstance(this).readAlarm(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, alarm.toString());
                if (alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL) {
                    List<AlarmConfig> alarms = alarm.getAlarms();
                    // A null or empty alarm list leaves clocks as it is, so an empty device yields
                    // an empty duplicate check.
                    if (alarms != null && alarms.size() > 0) {
                        clocks.addAll(alarms);
                    }
                }
            }
        });
    }

    /**
     * Wires the pickers into the shared selection fields and routes the screen's clicks to
     * onClick.
     */
    private void addListener() {
        spv_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Settled hour text; in 12-hour mode this is the 12-hour form, converted back to
                // 24 hours only on save.
                selectHour = text;
            }

            @Override
            public void onScroll(boolean scrollStart, String text) {
                // 24-hour mode needs no label tracking because the hour itself carries the half of
                // the day.
                if (is24Mode) {

                } else {
                    // A step between "11" and "12" in either direction means the clock passed noon
                    // or midnight. Example: 11 AM scrolled up to 12 becomes 12 PM, and scrolling
                    // back from 12 to 11 returns to AM.
                    boolean cross = ("11".equals(lastScrollHour) && "12".equals(text))
                            || ("12".equals(lastScrollHour) && "11".equals(text));
                    // Updated before the check so each later crossing is compared with the newest
                    // hour and toggles again.
                    lastScrollHour = text;
                    // Only the flag and the label change here; selectHour keeps the 12-hour text.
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
        spv_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Minute text is used unchanged both for the alarm minute and inside the one-time
                // date-time string.
                selectMin = text;
            }

            @Override
            public void onScroll(boolean scrollStart, String text) {

            }
        });

        // Tag buttons are not wired here; showTagDialog attaches them when it builds the tag
        // dialog.
        ib_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_repeat.setOnClickListener(this);
        rl_tag.setOnClickListener(this);

    }

    /**
     * Handles navigation, saving, opening the date, repeat and tag dialogs, and the twenty tag
     * picks; the tag cases can only fire once showTagDialog has set up ib_tag1..ib_tag20.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Save builds an AlarmConfig from the shared fields; the add and edit branches differ
            // only in the open flag and in the id, address and maFlag that edit copies in.
            case R.id.btn_add_clock_save:
                if (type == 0) {
                    // A missing date or a missing tag stops the save with a toast before anything
                    // is built.
                    if (selectDate.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        break;
                    }
                    if (scene == 0) {
                        showInfoToast(getString(R.string.app_screen_empty));
                        break;
                    }
                    AlarmConfig alarmConfig = new AlarmConfig();
                    // New events are always created switched on.
                    alarmConfig.setOpen(true);
                    if (is24Mode) {
                        // In 24-hour mode selectHour and selectMin are already the 24-hour values
                        // to store.
                        alarmConfig.setAlarmHour(CalendarUtils.translate(selectHour));
                        alarmConfig.setAlarmMinute(CalendarUtils.translate(selectMin));
                    } else {
                        // 12-hour to 24-hour conversion: in AM, "12" becomes 0 and "01".."11"
                        // stay; in PM, "01".."11" gain 12 and "12" stays. Worked numbers: "12" AM
                        // gives 0, "09" AM gives 9, "03" PM gives 15, "12" PM gives 12.
                        String selectH = "";
                        if (amFlag) {
                            int h = CalendarUtils.translate(selectHour);
                            if (h >= 12) {
                                h -= 12;
                            }
                            selectH = h > 9 ? h + "" : "0" + h;
                        } else {
                            int h = CalendarUtils.translate(selectHour);
                            if (h < 12) {
                                h += 12;
                                selectH = h + "";
                            } else {
                                selectH = h + "";
                            }
                        }
                        int hour = CalendarUtils.translate(selectH);
                        int min = CalendarUtils.translate(selectMin);
                        alarmConfig.setAlarmHour(hour);
                        alarmConfig.setAlarmMinute(min);
                    }

                    // A one-time alarm must fall after the current time; repeating types skip the
                    // check.
                    if (selectType == 0) {
                        long time = 0;
                        if (is24Mode) {
                            // The date-time string is selectDate, a space, then the two-digit hour
                            // and minute joined by a colon.
                            time = DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin);
                        } else {
                            String selectH = "";
                            // In AM, selectHour is used as picked, except "12", which is "00".
                            if (amFlag) {
                                selectH = "12".equals(selectHour) ? "00" : selectHour;
                            } else {
                                // PM hours below 12 move to 13..23, and "12" stays 12 for noon.
                                int h = CalendarUtils.translate(selectHour);
                                if (h < 12) {
                                    h += 12;
                                    selectH = h + "";
                                } else {
                                    selectH = h + "";
                                }
                            }
                            // Re-pads the hour to two digits so the string keeps the same shape as
                            // in 24-hour mode; 9 becomes "09", 15 stays "15".
                            int h = CalendarUtils.translate(selectH);
                            if (h > 9) {
                                time = DateUtil.getTime(selectDate + " " + h + ":" + selectMin);
                            } else {
                                time = DateUtil.getTime(selectDate + " 0" + h + ":" + selectMin);
                            }
                        }
                        // A time equal to now counts as past and is rejected.
                        if (time <= DateUtil.getCurTime()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            break;
                        }

                        // One-time alarms store the chosen date with a repeat mask of seven zeros,
                        // meaning no weekday.
                        alarmConfig.setUnRepeatDate(selectDate);
                        alarmConfig.setRepeatStatus("0000000");
                    } else if (selectType == 1) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        alarmConfig.setRepeatStatus("0011111");
                    } else if (selectType == 2) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        // Every day sets all seven mask positions.
                        alarmConfig.setRepeatStatus("1111111");
                    } else if (selectType == 3) {
                        alarmConfig.setUnRepeatDate("0000-00-00");
                        // Custom repeat stores the mask picked in the week-day dialog as it is.
                        alarmConfig.setRepeatStatus(selectDay);
                    }
                    alarmConfig.setScene(scene);
                    // Label is always sent empty; the scene number carries the event kind.
                    alarmConfig.setLabel("");
                    addClock(alarmConfig);

                } else if (type == 1) {

                    if (selectDate.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        break;
                    }
                    if (scene == 0) {
                        showInfoToast(getString(R.string.app_screen_empty));
                        break;
                    }

                    AlarmConfig alarmConfig = new AlarmConfig();
                    // Edit keeps the open state the alarm had when the screen was launched.
                    alarmConfig.setOpen(openFlag);
                    if (is24Mode) {
                        alarmConfig.setAlarmHour(CalendarUtils.translate(selectHour));
                        alarmConfig.setAlarmMinute(CalendarUtils.translate(selectMin));
                    } else {
                        String selectH = "";
                        if (amFlag) {
                            int h = CalendarUtils.translate(selectHour);
                            if (h >= 12) {
                                h -= 12;
                            }
                            selectH = h > 9 ? h + "" : "0" + h;
                        } else {
                            int h = CalendarUtils.translate(selectHour);
                            if (h < 12) {
                                h += 12;
                                selectH = h + "";
                            } else {
                                selectH = h + "";
                            }
                        }
                        int hour = CalendarUtils.translate(selectH);
                        int min = CalendarUtils.translate(selectMin);
                        alarmConfig.setAlarmHour(hour);
                        alarmConfig.setAlarmMinute(min);
                    }

                    if (selectType == 0) {
                        long time = 0;
                        if (is24Mode) {
                            time = DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin);
                        } else {
                            String selectH = "";
                            if (amFlag) {
                                selectH = "12".equals(selectHour) ? "00" : selectHour;
                            } else {
                                int h = CalendarUtils.translate(selectHour);
                                if (h < 12) {
                                    h += 12;
                                    selectH = h + "";
                                } else {
                                    selectH = h + "";
                                }
                            }
                            int h = CalendarUtils.translate(selectH);
                            if (h > 9) {
                                time = DateUtil.getTime(selectDate + " " + h + ":" + selectMin);
                            } else {
                                time = DateUtil.getTime(selectDate + " 0" + h + ":" + selectMin);
                            }
                        }
                        if (time <= DateUtil.getCurTime()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            break;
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
                    // Identity fields from the intent are copied so modifyClock can skip this
                    // alarm in its duplicate check.
                    alarmConfig.setAlarmId(id);
                    alarmConfig.setBluetoothAddress(address);
                    alarmConfig.setMAFlag(maFlag);
                    alarmConfig.setScene(scene);
                    alarmConfig.setLabel("");
                    modifyClock(alarmConfig);
                }
                break;

            // Opens the date dialog at the shown date, or at selectDate when the row is blank for
            // repeating types; both strings must split on "-" into year, month and day.
            case R.id.rl_date: {
                String date = tv_date_value.getText().toString().trim();
                if (date.isEmpty()) {
                    String[] split = selectDate.split("-");
                    selectLastYear = split[0];
                    selectLastMonth = split[1];
                    selectLastDay = split[2];
                    showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                } else {
                    String[] split = date.split("-");
                    selectLastYear = split[0];
                    selectLastMonth = split[1];
                    selectLastDay = split[2];
                    showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                }
                break;
            }
            case R.id.rl_repeat:

                // Passes the current repeat type so the dialog highlights it.
                showRepeatDialog(selectType);

                break;

            case R.id.rl_tag:
                // Passes the current scene so the dialog highlights that tag.
                showTagDialog(scene);
                break;
            // Every tag case does the same four steps: store its scene number, reset all twenty
            // buttons through initTag, give the chosen button its "_3" image and the row its plain
            // tag image, then close the tag dialog.
            case R.id.ib_tag1:
                scene = 1;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag1, R.drawable.setting_events_tag_sleep_3);
                // iv_tag is updated straight away, so the main row shows the new tag even before
                // saving.
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_sleep);
                dismissTagDialog();
                break;
            case R.id.ib_tag2:
                scene = 2;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag2, R.drawable.setting_events_tag_runing_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_runing);
                dismissTagDialog();
                break;
            case R.id.ib_tag3:
                scene = 3;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag3, R.drawable.setting_events_tag_drinking_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_drinking);
                dismissTagDialog();
                break;
            case R.id.ib_tag4:
                scene = 4;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag4, R.drawable.setting_events_tag_pills_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_pills);
                dismissTagDialog();
                break;
            case R.id.ib_tag5:
                scene = 5;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag5, R.drawable.setting_events_tag_dating_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_dating);
                dismissTagDialog();
                break;
            case R.id.ib_tag6:
                scene = 6;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag6, R.drawable.setting_events_tag_study_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_study);
                dismissTagDialog();
                break;
            case R.id.ib_tag7:
                scene = 7;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag7, R.drawable.setting_events_tag_movie_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_movie);
                dismissTagDialog();
                break;
            case R.id.ib_tag8:
                scene = 8;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag8, R.drawable.setting_events_tag_music_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_music);
                dismissTagDialog();
                break;
            case R.id.ib_tag9:
                scene = 9;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag9, R.drawable.setting_events_tag_shopping_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_shopping);
                dismissTagDialog();
                break;
            case R.id.ib_tag10:
                scene = 10;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag10, R.drawable.setting_events_tag_hairdressing_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_hairdressing);
                dismissTagDialog();
                break;
            case R.id.ib_tag11:
                scene = 11;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag11, R.drawable.setting_events_tag_birthday_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_birthday);
                dismissTagDialog();
                break;
            case R.id.ib_tag12:
                scene = 12;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag12, R.drawable.setting_events_tag_anniversary_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_anniversary);
                dismissTagDialog();
                break;
            case R.id.ib_tag13:
                scene = 13;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag13, R.drawable.setting_events_tag_trip_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_trip);
                dismissTagDialog();
                break;
            case R.id.ib_tag14:
                scene = 14;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag14, R.drawable.setting_events_tag_feeding_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_feeding);
                dismissTagDialog();
                break;
            case R.id.ib_tag15:
                scene = 15;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag15, R.drawable.setting_events_tag_picking_up_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_picking_up);
                dismissTagDialog();
                break;
            case R.id.ib_tag16:
                scene = 16;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag16, R.drawable.setting_events_tag_exchange_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_exchange);
                dismissTagDialog();
                break;
            case R.id.ib_tag17:
                scene = 17;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag17, R.drawable.setting_events_tag_see_a_doctor_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_see_a_doctor);
                dismissTagDialog();
                break;
            case R.id.ib_tag18:
                scene = 18;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag18, R.drawable.setting_events_tag_walking_dogs_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_walking_dogs);
                dismissTagDialog();
                break;
            case R.id.ib_tag19:
                scene = 19;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag19, R.drawable.setting_events_tag_fishing_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_fishing);
                dismissTagDialog();
                break;
            case R.id.ib_tag20:
                scene = 20;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag20, R.drawable.setting_events_tag_car_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_car);
                dismissTagDialog();
                break;
        }
    }

    /**
     * Puts all twenty tag buttons back to their "_2" images so that only the button set right
     * after this call stands out; it needs the ib_tag fields that showTagDialog assigns.
     */
    private void initTag() {
        SkinManager.get().setImageDrawable(ib_tag1, R.drawable.setting_events_tag_sleep_2);
        SkinManager.get().setImageDrawable(ib_tag2, R.drawable.setting_events_tag_runing_2);
        SkinManager.get().setImageDrawable(ib_tag3, R.drawable.setting_events_tag_drinking_2);
        SkinManager.get().setImageDrawable(ib_tag4, R.drawable.setting_events_tag_pills_2);
        SkinManager.get().setImageDrawable(ib_tag5, R.drawable.setting_events_tag_dating_2);
        SkinManager.get().setImageDrawable(ib_tag6, R.drawable.setting_events_tag_study_2);
        SkinManager.get().setImageDrawable(ib_tag7, R.drawable.setting_events_tag_movie_2);
        SkinManager.get().setImageDrawable(ib_tag8, R.drawable.setting_events_tag_music_2);
        SkinManager.get().setImageDrawable(ib_tag9, R.drawable.setting_events_tag_shopping_2);
        SkinManager.get().setImageDrawable(ib_tag10, R.drawable.setting_events_tag_hairdressing_2);
        SkinManager.get().setImageDrawable(ib_tag11, R.drawable.setting_events_tag_birthday_2);
        SkinManager.get().setImageDrawable(ib_tag12, R.drawable.setting_events_tag_anniversary_2);
        SkinManager.get().setImageDrawable(ib_tag13, R.drawable.setting_events_tag_trip_2);
        SkinManager.get().setImageDrawable(ib_tag14, R.drawable.setting_events_tag_feeding_2);
        SkinManager.get().setImageDrawable(ib_tag15, R.drawable.setting_events_tag_picking_up_2);
        SkinManager.get().setImageDrawable(ib_tag16, R.drawable.setting_events_tag_exchange_2);
        SkinManager.get().setImageDrawable(ib_tag17, R.drawable.setting_events_tag_see_a_doctor_2);
        SkinManager.get().setImageDrawable(ib_tag18, R.drawable.setting_events_tag_walking_dogs_2);
        SkinManager.get().setImageDrawable(ib_tag19, R.drawable.setting_events_tag_fishing_2);
        SkinManager.get().setImageDrawable(ib_tag20, R.drawable.setting_events_tag_car_2);
    }


    /**
     * Adds a new alarm only when a device is connected, and first rejects it if clocks already
     * holds one with the same repeat mask, date, hour and minute.
     */
    private void addClock(AlarmConfig model) {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            // The duplicate check uses clocks as it stands when save is pressed, which is filled
            // by getClock's callback.
            if (clocks != null && clocks.size() > 0) {
                for (AlarmConfig clock : clocks) {
                    String repeatStatus = clock.getRepeatStatus();
                    String unRepeatDate = clock.getUnRepeatDate();
                    int alarmHour = clock.getAlarmHour();
                    int alarmMinute = clock.getAlarmMinute();
                    // All four fields must match. Example: an existing every-day alarm at 07:30
                    // blocks a new every-day 07:30, but not a one-time 07:30 or an every-day
                    // 07:31.
                    if (repeatStatus.equals(model.getRepeatStatus()) && unRepeatDate.equals(model.getUnRepeatDate()) && alarmHour == model.getAlarmHour() && alarmMinute == model.getAlarmMinute()) {
                        showInfoToast(getString(R.string.app_event_same));
                        return;
                    }
                }
            }
            // On SETTING_SUCCESS the screen closes; ALARM_FULL and any other result keep the
            // screen open with a matching toast.
            DeviceOptManager.getInstance(this).addAlarm(model, new AlarmListener() {
                @Override
                public void onAlarm(Alarm alarm) {
                    if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                        finish();
                    } else if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                        showInfoToast(getString(R.string.app_event_full));
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            });

        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Same connection and duplicate rules as addClock, but the alarm with the edited id is
     * skipped, so saving an unchanged time does not clash with itself.
     */
    private void modifyClock(AlarmConfig model) {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            if (clocks != null && clocks.size() > 0) {
                for (AlarmConfig clock : clocks) {
                    String repeatStatus = clock.getRepeatStatus();
                    String unRepeatDate = clock.getUnRepeatDate();
                    int alarmHour = clock.getAlarmHour();
                    int alarmMinute = clock.getAlarmMinute();
                    // Only other alarms count as duplicates; the edited one is matched by alarm
                    // id.
                    if (model.getAlarmId() != clock.getAlarmId()) {
                        if (repeatStatus.equals(model.getRepeatStatus()) && unRepeatDate.equals(model.getUnRepeatDate()) && alarmHour == model.getAlarmHour() && alarmMinute == model.getAlarmMinute()) {
                            showInfoToast(getString(R.string.app_event_same));
                            return;
                        }
                    }
                }
            }
            // Closes the screen on SETTING_SUCCESS; any other result leaves it open without a
            // message.
            DeviceOptManager.getInstance(this).modifyAlarm(model, new AlarmListener() {
                @Override
                public void onAlarm(Alarm alarm) {
                    if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                        finish();
                    }
                }
            });
        } else {
            // No device, or a device that is not connected, gives the not-connected toast and
            // sends nothing.
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Shows the four repeat choices; the dialog, adapter and listener are built on the first call
     * and reused, and each call refreshes the highlighted row to selectIndex.
     */
    private void showRepeatDialog(int selectIndex) {
        if (dialog == null) {
            dialog = new FullDialog(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_repeat_time, null);
            View view_bg = inflate.findViewById(R.id.view);
            RecyclerView rcy_repeat = inflate.findViewById(R.id.rcy_repeat);
            // Tapping the background view closes the dialog without changing the repeat type.
            view_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Row positions 0..3 equal the selectType values, which is why onSelect can assign
            // position numbers straight to selectType.
            List<Integer> relationList = new ArrayList<>();
            relationList.add(R.string.app_one_time);
            relationList.add(R.string.app_work_day);
            relationList.add(R.string.app_every_day);
            relationList.add(R.string.app_custom);
            adapter = new RepeatAdapter(this, relationList);
            adapter.setSelectIndex(selectType);
            adapter.setListener(new RepeatAdapter.RepeatSelectedListener() {
                @Override
                public void onSelect(int position) {
                    // Closing first lets the date or week-day dialog that may follow appear on its
                    // own.
                    dismissRepeatDialog();
                    // One time switches the type at once and opens the date dialog at selectDate;
                    // confirming there sets the date.
                    if (position == 0) {
                        selectType = 0;
                        tv_repeat_value.setText(R.string.app_one_time);
                        String[] split = selectDate.split("-");
                        selectLastYear = split[0];
                        selectLastMonth = split[1];
                        selectLastDay = split[2];
                        showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                    } else if (position == 1) {
                        selectType = 1;
                        tv_date_value.setText("");
                        tv_repeat_value.setText(R.string.app_work_day);
                    } else if (position == 2) {
                        selectType = 2;
                        tv_date_value.setText("");
                        tv_repeat_value.setText(R.string.app_every_day);
                    } else if (position == 3) {
                        // Custom does not change selectType here; it becomes 3 only when the
                        // week-day dialog is confirmed with at least one day.
                        showWeekDayDialog();
                    }
                }
            });
            rcy_repeat.setLayoutManager(new LinearLayoutManager(this));
            rcy_repeat.setAdapter(adapter);
            dialog.setContentView(inflate);
        }
        // Re-applied on every show so the highlight follows the latest selectType.
        adapter.setSelectIndex(selectIndex);
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    private void dismissRepeatDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Lets the user tick weekdays; the rows and listeners are made on the first call, and each
     * call then marks the days set in selectDay before showing.
     */
    private void showWeekDayDialog() {
        if (weekDayDialog == null) {
            weekDayDialog = new FullDialog(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_week_day, null);
            Button btn_cancel = inflate.findViewById(R.id.btn_cancel);
            Button btn_sure = inflate.findViewById(R.id.btn_sure);
            RecyclerView rcy_week_day = inflate.findViewById(R.id.rcy_week_day);
            // Rows are added Monday first, so list position p pairs with mask index 6 minus p.
            days = new ArrayList<>();
            WeekDay weekDay1 = new WeekDay(R.string.app_monday, false);
            WeekDay weekDay2 = new WeekDay(R.string.app_tuesday, false);
            WeekDay weekDay3 = new WeekDay(R.string.app_wednesday, false);
            WeekDay weekDay4 = new WeekDay(R.string.app_thursday, false);
            WeekDay weekDay5 = new WeekDay(R.string.app_friday, false);
            WeekDay weekDay6 = new WeekDay(R.string.app_saturday, false);
            WeekDay weekDay7 = new WeekDay(R.string.app_sunday, false);
            days.add(weekDay1);
            days.add(weekDay2);
            days.add(weekDay3);
            days.add(weekDay4);
            days.add(weekDay5);
            days.add(weekDay6);
            days.add(weekDay7);
            dayAdapter = new WeekDayAdapter(this, days);
            rcy_week_day.setLayoutManager(new LinearLayoutManager(this));
            rcy_week_day.setAdapter(dayAdapter);
            // Cancel closes the dialog and leaves selectType and selectDay as they were.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeekDayDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter returns the ticks as a seven-character mask in the same layout
                    // as selectDay.
                    String select = dayAdapter.getSelect();
                    // No day ticked closes the dialog with the previous repeat setting kept.
                    if (select.equals("0000000")) {
                        dismissWeekDayDialog();
                        return;
                    }

                    dismissWeekDayDialog();
                    // Confirming switches to custom repeat, stores the mask and blanks the date
                    // row, as the work-day and every-day choices do.
                    selectType = 3;
                    selectDay = select;
                    tv_date_value.setText("");
                    StringBuilder stringBuilder = new StringBuilder();
                    // Same label walk as in initData: index 6 down to 0 gives Monday first and
                    // Sunday last, each followed by a space.
                    for (int i = selectDay.length() - 1; i >= 0; i--) {
                        String day = selectDay.substring(i, i + 1);
                        if (i == 6) {
                            if (day.equals("1")) {
                                stringBuilder.append(getString(R.string.app_monday2)).append(" ");
                            }
                        } else if (i == 5) {
                            if (day.equals("1")) {
                                stringBuilder.append(getString(R.string.app_tuesday2)).append(" ");
                            }
                        } else if (i == 4) {
                            if (day.equals("1")) {
                                stringBuilder.append(getString(R.string.app_wednesday2)).append(" ");
                            }
                        } else if (i == 3) {
                            if (day.equals("1")) {
                                stringBuilder.append(getString(R.string.app_thursday2)).append(" ");
                            }
                        } else if (i == 2) {
                            if (day.equals("1")) {
                                stringBuilder.append(getString(R.string.app_friday2)).append(" ");
                            }
                        } else if (i == 1) {
                            if (day.equals("1")) {
                                stringBuilder.append(getString(R.string.app_saturday2)).append(" ");
                            }
                        } else if (i == 0) {
                            if (day.equals("1")) {
                                stringBuilder.append(getString(R.string.app_sunday2)).append(" ");
                            }
                        }
                    }
                    tv_repeat_value.setText(stringBuilder.toString());
                }
            });
            weekDayDialog.setContentView(inflate);
        }
        // Marks list row 6 minus i as selected for every mask index i set to "1"; for example
        // index 6 ticks row 0 (Monday) and index 0 ticks row 6 (Sunday).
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
     * Shows the date dialog limited to today through the same month and day one year later. The
     * first call builds the pickers and listeners and shows the dialog; later calls only reset the
     * pickers to the passed values and show it again. Callers set selectLastYear, selectLastMonth
     * and selectLastDay before calling, and initDate reads them.
     */
    private void showDateDialog(String year, String month, String day) {
        // These locals are captured by the listeners made on the first call, so those listeners
        // keep using the current date from that first call.
        final int curYear = CalendarUtils.getCurYear();
        final int curMonth = CalendarUtils.getCurMonth();
        final int curDay = CalendarUtils.getCurDay();
        if (dateDialog == null) {
            dateDialog = new FullDialog(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View view_bg = inflate.findViewById(R.id.view);
            Button btn_cancel = inflate.findViewById(R.id.btn_cancel);
            Button btn_sure = inflate.findViewById(R.id.btn_sure);
            spv_last_year = inflate.findViewById(R.id.spv_year);
            spv_last_month = inflate.findViewById(R.id.spv_month);
            spv_last_day = inflate.findViewById(R.id.spv_day);
            // Year list holds exactly the current year and the next one.
            List<String> mLastYear = new ArrayList<>();
            for (int i = curYear; i <= curYear + 1; i++) {
                mLastYear.add(i + "");
            }
            spv_last_year.setData(mLastYear);
            // Only the year is applied from the parameters here; initDate picks the month and day
            // from the selectLast* fields.
            spv_last_year.setSelected(year);
            initDate(curYear, curMonth, curDay);
            // Changing the year rebuilds the month and day lists through initDate, since the
            // allowed months differ between the two years.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear = text;
                    initDate(curYear, curMonth, curDay);
                }

                @Override
                public void onScroll(boolean scrollStart, String text) {

                }
            });
            // Rebuilds the day list for the chosen month. In the current year, the current month
            // runs from today to the month's end; in the next year, the current month runs from
            // day 1 to today's day number; other months run from 1 to the month's length from
            // CalendarUtils.getDay.
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth = text;
                    if (selectLastYear.equals(curYear + "")) {
                        String curM = curMonth < 10 ? "0" + curMonth : curMonth + "";
                        Logger.i(tag, "curM = " + curM + "selectLastMonth = " + selectLastMonth);
                        if (selectLastMonth.equals(curM)) {
                            int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> dayList = new ArrayList<>();
                            // Example: with curDay 20 in a 31-day month, the list is "20".."31".
                            for (int i = curDay; i <= day; i++) {
                                if (i < 10) {
                                    dayList.add("0" + i);
                                } else {
                                    dayList.add(i + "");
                                }
                            }
                            spv_last_day.setData(dayList);
                            // Strips one leading zero before parsing; "05" becomes "5", while "15"
                            // is used as it is.
                            String selectD = selectLastDay.startsWith("0") ? selectLastDay.substring(1, 2) : selectLastDay;
                            // A kept day past the month's end is reset to "01"; for example "31"
                            // in a 30-day month becomes "01".
                            if (Integer.parseInt(selectD) > day) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {
                            int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> dayList = new ArrayList<>();
                            for (int i = 1; i <= day; i++) {
                                if (i < 10) {
                                    dayList.add("0" + i);
                                } else {
                                    dayList.add(i + "");
                                }
                            }
                            spv_last_day.setData(dayList);
                            String selectD = selectLastDay.startsWith("0") ? selectLastDay.substring(1, 2) : selectLastDay;
                            if (Integer.parseInt(selectD) > day) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    } else {
                        String curM = curMonth < 10 ? "0" + curMonth : curMonth + "";
                        Logger.i(tag, "curM = " + curM + "selectLastMonth = " + selectLastMonth);
                        if (selectLastMonth.equals(curM)) {
                            int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> dayList = new ArrayList<>();
                            // Next year's current month stops at today's day number, which keeps
                            // the range within one year of today.
                            for (int i = 1; i <= curDay; i++) {
                                if (i < 10) {
                                    dayList.add("0" + i);
                                } else {
                                    dayList.add(i + "");
                                }
                            }
                            spv_last_day.setData(dayList);
                            String selectD = selectLastDay.startsWith("0") ? selectLastDay.substring(1, 2) : selectLastDay;
                            if (Integer.parseInt(selectD) > day) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {
                            int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> dayList = new ArrayList<>();
                            for (int i = 1; i <= day; i++) {
                                if (i < 10) {
                                    dayList.add("0" + i);
                                } else {
                                    dayList.add(i + "");
                                }
                            }
                            spv_last_day.setData(dayList);
                            String selectD = selectLastDay.startsWith("0") ? selectLastDay.substring(1, 2) : selectLastDay;
                            if (Integer.parseInt(selectD) > day) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    }
                }

                @Override
                public void onScroll(boolean scrollStart, String text) {

                }
            });
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Day text is stored as the picker gives it and only joined into selectDate on
                    // confirm.
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean scrollStart, String text) {

                }
            });
            // The background view closes the dialog, because touch-outside cancelling is turned
            // off further down.
            view_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDateDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDateDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds "year-month-day" from the working fields; confirming a date always
                    // switches the repeat type to one time.
                    String selectDate = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    selectType = 0;
                    // Qualified with the activity name because the local selectDate hides the
                    // field.
                    AddEventRemindActivity.this.selectDate = selectDate;
                    tv_repeat_value.setText(R.string.app_one_time);
                    tv_date_value.setText(selectDate);
                    dismissDateDialog();
                }
            });
            dateDialog.setContentView(inflate);
            // Outside touches do not cancel; the full-screen background view handles closing
            // instead.
            dateDialog.setCanceledOnTouchOutside(false);
            dateDialog.show();
        } else {
            // On reuse, an empty parameter falls back to the same literals the selectLast* fields
            // start with, and the matching field is set to that value.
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
     * Fills the month and day pickers for selectLastYear so only dates from today through one year
     * ahead can be chosen; the day rules match the month listener in showDateDialog.
     */
    private void initDate(int curYear, int curMonth, int curDay) {
        // Current year: months from the current month to 12.
        if (selectLastYear.equals(curYear + "")) {
            List<String> monthList = new ArrayList<>();
            for (int i = curMonth; i <= 12; i++) {
                if (i < 10) {
                    monthList.add("0" + i);
                } else {
                    monthList.add(i + "");
                }
            }
            spv_last_month.setData(monthList);
            // A month outside the new list resets to "01". Example: in the next year with curMonth
            // 5 the list is "01".."05", so a kept "08" becomes "01".
            if (!monthList.contains(selectLastMonth)) {
                selectLastMonth = "01";
            }
            spv_last_month.setSelected(selectLastMonth);
            String curM = curMonth < 10 ? "0" + curMonth : curMonth + "";
            // Current month of the current year starts the days at today; any other month of that
            // year offers its full length.
            if (selectLastMonth.equals(curM)) {
                int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> dayList = new ArrayList<>();
                for (int i = curDay; i <= day; i++) {
                    if (i < 10) {
                        dayList.add("0" + i);
                    } else {
                        dayList.add(i + "");
                    }
                }
                spv_last_day.setData(dayList);
                String selectD = selectLastDay.startsWith("0") ? selectLastDay.substring(1, 2) : selectLastDay;
                if (Integer.parseInt(selectD) > day) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            } else {
                int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> dayList = new ArrayList<>();
                for (int i = 1; i <= day; i++) {
                    if (i < 10) {
                        dayList.add("0" + i);
                    } else {
                        dayList.add(i + "");
                    }
                }
                spv_last_day.setData(dayList);
                String selectD = selectLastDay.startsWith("0") ? selectLastDay.substring(1, 2) : selectLastDay;
                if (Integer.parseInt(selectD) > day) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }
        } else {
            // Next year: months 1 to the current month only.
            List<String> monthList = new ArrayList<>();
            for (int i = 1; i <= curMonth; i++) {
                if (i < 10) {
                    monthList.add("0" + i);
                } else {
                    monthList.add(i + "");
                }
            }
            spv_last_month.setData(monthList);
            if (!monthList.contains(selectLastMonth)) {
                selectLastMonth = "01";
            }
            spv_last_month.setSelected(selectLastMonth);
            String curM = curMonth < 10 ? "0" + curMonth : curMonth + "";
            // Current month of the next year ends at today's day number; other months offer their
            // full length.
            if (selectLastMonth.equals(curM)) {
                int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> dayList = new ArrayList<>();
                for (int i = 1; i <= curDay; i++) {
                    if (i < 10) {
                        dayList.add("0" + i);
                    } else {
                        dayList.add(i + "");
                    }
                }
                spv_last_day.setData(dayList);
                String selectD = selectLastDay.startsWith("0") ? selectLastDay.substring(1, 2) : selectLastDay;
                if (Integer.parseInt(selectD) > day) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            } else {
                int day = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> dayList = new ArrayList<>();
                for (int i = 1; i <= day; i++) {
                    if (i < 10) {
                        dayList.add("0" + i);
                    } else {
                        dayList.add(i + "");
                    }
                }
                spv_last_day.setData(dayList);
                String selectD = selectLastDay.startsWith("0") ? selectLastDay.substring(1, 2) : selectLastDay;
                if (Integer.parseInt(selectD) > day) {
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
     * Shows the twenty-tag picker with the button for scene highlighted. The first call looks up
     * the buttons, points their clicks at onClick and shows the dialog; later calls only redo the
     * highlight before showing.
     */
    private void showTagDialog(int scene) {
        if (tagDialog == null) {
            tagDialog = new FullDialog(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_event_tag, null);
            View view_bg = inflate.findViewById(R.id.view);
            // These lookups are the only place the ib_tag fields are set, which is why initTag and
            // the tag click cases depend on this dialog having been built.
            ib_tag1 = inflate.findViewById(R.id.ib_tag1);
            ib_tag2 = inflate.findViewById(R.id.ib_tag2);
            ib_tag3 = inflate.findViewById(R.id.ib_tag3);
            ib_tag4 = inflate.findViewById(R.id.ib_tag4);
            ib_tag5 = inflate.findViewById(R.id.ib_tag5);
            ib_tag6 = inflate.findViewById(R.id.ib_tag6);
            ib_tag7 = inflate.findViewById(R.id.ib_tag7);
            ib_tag8 = inflate.findViewById(R.id.ib_tag8);
            ib_tag9 = inflate.findViewById(R.id.ib_tag9);
            ib_tag10 = inflate.findViewById(R.id.ib_tag10);
            ib_tag11 = inflate.findViewById(R.id.ib_tag11);
            ib_tag12 = inflate.findViewById(R.id.ib_tag12);
            ib_tag13 = inflate.findViewById(R.id.ib_tag13);
            ib_tag14 = inflate.findViewById(R.id.ib_tag14);
            ib_tag15 = inflate.findViewById(R.id.ib_tag15);
            ib_tag16 = inflate.findViewById(R.id.ib_tag16);
            ib_tag17 = inflate.findViewById(R.id.ib_tag17);
            ib_tag18 = inflate.findViewById(R.id.ib_tag18);
            ib_tag19 = inflate.findViewById(R.id.ib_tag19);
            ib_tag20 = inflate.findViewById(R.id.ib_tag20);
            // Tapping the background view closes the dialog and leaves scene unchanged.
            view_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagDialog.dismiss();
                }
            });
            // The highlight is redone each time: initTag resets all buttons, then the current
            // scene's button gets its "_3" image; scene 0 leaves all buttons plain.
            switch (scene) {
                case 0:
                    initTag();
                    break;
                case 1:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag1, R.drawable.setting_events_tag_sleep_3);
                    break;
                case 2:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag2, R.drawable.setting_events_tag_runing_3);
                    break;
                case 3:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag3, R.drawable.setting_events_tag_drinking_3);
                    break;
                case 4:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag4, R.drawable.setting_events_tag_pills_3);
                    break;
                case 5:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag5, R.drawable.setting_events_tag_dating_3);
                    break;
                case 6:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag6, R.drawable.setting_events_tag_study_3);
                    break;
                case 7:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag7, R.drawable.setting_events_tag_movie_3);
                    break;
                case 8:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag8, R.drawable.setting_events_tag_music_3);
                    break;
                case 9:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag9, R.drawable.setting_events_tag_shopping_3);
                    break;
                case 10:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag10, R.drawable.setting_events_tag_hairdressing_3);
                    break;
                case 11:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag11, R.drawable.setting_events_tag_birthday_3);
                    break;
                case 12:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag12, R.drawable.setting_events_tag_anniversary_3);
                    break;
                case 13:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag13, R.drawable.setting_events_tag_trip_3);
                    break;
                case 14:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag14, R.drawable.setting_events_tag_feeding_3);
                    break;
                case 15:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag15, R.drawable.setting_events_tag_picking_up_3);
                    break;
                case 16:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag16, R.drawable.setting_events_tag_exchange_3);
                    break;
                case 17:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag17, R.drawable.setting_events_tag_see_a_doctor_3);
                    break;
                case 18:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag18, R.drawable.setting_events_tag_walking_dogs_3);
                    break;
                case 19:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag19, R.drawable.setting_events_tag_fishing_3);
                    break;
                case 20:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag20, R.drawable.setting_events_tag_car_3);
                    break;
            }
            // All buttons share the activity's onClick, which tells them apart by view id.
            ib_tag1.setOnClickListener(this);
            ib_tag2.setOnClickListener(this);
            ib_tag3.setOnClickListener(this);
            ib_tag4.setOnClickListener(this);
            ib_tag5.setOnClickListener(this);
            ib_tag6.setOnClickListener(this);
            ib_tag7.setOnClickListener(this);
            ib_tag8.setOnClickListener(this);
            ib_tag9.setOnClickListener(this);
            ib_tag10.setOnClickListener(this);
            ib_tag11.setOnClickListener(this);
            ib_tag12.setOnClickListener(this);
            ib_tag13.setOnClickListener(this);
            ib_tag14.setOnClickListener(this);
            ib_tag15.setOnClickListener(this);
            ib_tag16.setOnClickListener(this);
            ib_tag17.setOnClickListener(this);
            ib_tag18.setOnClickListener(this);
            ib_tag19.setOnClickListener(this);
            ib_tag20.setOnClickListener(this);

            tagDialog.setContentView(inflate);
            tagDialog.show();
        } else {
            // On reuse the buttons already exist, so only the highlight is refreshed to the scene
            // passed in.
            switch (scene) {
                case 0:
                    initTag();
                    break;
                case 1:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag1, R.drawable.setting_events_tag_sleep_3);
                    break;
                case 2:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag2, R.drawable.setting_events_tag_runing_3);
                    break;
                case 3:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag3, R.drawable.setting_events_tag_drinking_3);
                    break;
                case 4:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag4, R.drawable.setting_events_tag_pills_3);
                    break;
                case 5:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag5, R.drawable.setting_events_tag_dating_3);
                    break;
                case 6:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag6, R.drawable.setting_events_tag_study_3);
                    break;
                case 7:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag7, R.drawable.setting_events_tag_movie_3);
                    break;
                case 8:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag8, R.drawable.setting_events_tag_music_3);
                    break;
                case 9:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag9, R.drawable.setting_events_tag_shopping_3);
                    break;
                case 10:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag10, R.drawable.setting_events_tag_hairdressing_3);
                    break;
                case 11:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag11, R.drawable.setting_events_tag_birthday_3);
                    break;
                case 12:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag12, R.drawable.setting_events_tag_anniversary_3);
                    break;
                case 13:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag13, R.drawable.setting_events_tag_trip_3);
                    break;
                case 14:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag14, R.drawable.setting_events_tag_feeding_3);
                    break;
                case 15:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag15, R.drawable.setting_events_tag_picking_up_3);
                    break;
                case 16:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag16, R.drawable.setting_events_tag_exchange_3);
                    break;
                case 17:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag17, R.drawable.setting_events_tag_see_a_doctor_3);
                    break;
                case 18:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag18, R.drawable.setting_events_tag_walking_dogs_3);
                    break;
                case 19:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag19, R.drawable.setting_events_tag_fishing_3);
                    break;
                case 20:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag20, R.drawable.setting_events_tag_car_3);
                    break;
            }
            tagDialog.show();

        }
    }

    /**
     * Closes the tag dialog after a tag is chosen; safe to call before the dialog exists because
     * of the null check.
     */
    private void dismissTagDialog() {
        if (tagDialog != null) {
            tagDialog.dismiss();
        }
    }

}
