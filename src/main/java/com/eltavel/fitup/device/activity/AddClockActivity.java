/*
 * Lets the user create a new alarm or edit an existing one on the connected device, and shows how
 * long until it will ring. onCreate reads the launch extras, or the current time for a new alarm,
 * fills looping hour and minute pickers in 24-hour or 12-hour form, and starts an asynchronous
 * read of the device's alarms into a shared list. The pickers and two dialogs write shared
 * selection fields: hour, minute, the AM/PM flag, a repeat type and a seven-character weekday
 * string. Picking a value recomputes the countdown text. Saving turns these fields back into a
 * 24-hour AlarmConfig and refuses it if the device is not connected or the loaded list already
 * holds a matching alarm. Otherwise it sends the config through DeviceOptManager and closes the
 * screen on success.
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
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加闹钟 的页面
 */
public class AddClockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used when printing each alarm read result in getClock and the config about to be
     * added in addClock.
     */
    private final String tag = "AddClockActivity";

    private ImageButton ib_back;
    private Button btn_sure;

    private TextView tv_time_des;
    /**
     * tv_pre and tv_suf always carry the same AM or PM text. initData hides both in 24-hour mode.
     * Otherwise it shows only one of them: before the hour on Chinese systems, after it on others.
     */
    private TextView tv_pre;
    private TextView tv_suf;
    private SlidePickerView spv_hour;
    private SlidePickerView spv_min;

    private RelativeLayout rl_repeat;
    private TextView tv_repeat_value;

    /**
     * Adapter of the repeat-choice dialog, created together with that dialog and given the
     * highlighted choice index 0 to 3.
     */
    private RepeatAdapter adapter;
    /**
     * Adapter of the weekday dialog; on confirm its getSelect result becomes the new selectDay.
     */
    private WeekDayAdapter dayAdapter;
    //区分闹钟 新添加的 还是 修改的。0代表新添加，1代表修改
    private int type = 0;

    /**
     * Repeat-choice dialog, built on the first call to showRepeatDialog and reused on every later
     * call.
     */
    private Dialog dialog;
    /**
     * Weekday-picking dialog for the custom repeat, built lazily in the same way as dialog and
     * reused.
     */
    private Dialog weekDayDialog;

    /**
     * Open state sent when an edit is saved, taken from the isOpen extra. A new alarm is always
     * sent as switched on, whatever this field holds.
     */
    private boolean openFlag = true;
    /**
     * Hour currently selected, as two-digit text. getData stores it in 24-hour form. In 12-hour
     * mode initData rewrites it to a label "01".."12", so from then on every reader must pair it
     * with amFlag to recover the real hour.
     */
    private String selectHour = "00";
    /**
     * Last hour value seen by the hour picker's onScroll, used to spot a step between "11" and
     * "12". It is seeded with selectHour once the picker is filled.
     */
    private String lastScrollHour;
    /**
     * Minute currently selected, two-digit text "00".."59" that translate parses on save.
     */
    private String selectMin = "00";
    //0:代表仅一次，不重复  1:周一到周五 2:表示每天   3:自定义
    private int selectType = 0;
    /**
     * Seven '0'/'1' flags, read only when selectType is 3, with index 6 for Monday down to index 0
     * for Sunday. For example, "1000001" selects Sunday and Monday, and the work-day pattern
     * "0011111" sets indices 2 to 6.
     */
    private String selectDay = "0000000";
    /**
     * id, address, maFlag and scene are filled from the intent only in edit mode, and are copied
     * unchanged into the config that modifyClock sends. The id also lets the duplicate scan skip
     * the alarm being edited.
     */
    private int id = 0;
    private String address = "";
    private String maFlag = "";
    private int scene = 0;
    /**
     * Alarms read from the device by getClock; the add and modify paths scan this list to refuse a
     * duplicate. It fills asynchronously, so it holds only what the read callback has delivered by
     * the time Save is tapped.
     */
    private List<AlarmConfig> clocks;
    /**
     * Checkbox models of the weekday dialog, in Monday-to-Sunday order, which is the reverse of
     * selectDay's index order.
     */
    private List<WeekDay> days;

    //是否是24小时制
    private boolean is24Mode;
    /**
     * True for AM and false for PM. initData sets it and the hour picker's scroll toggles it;
     * every conversion skips it in 24-hour mode.
     */
    private boolean amFlag;

    //是否是中文系统
    private boolean isChineseSystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. getData must run before initData, which reads is24Mode and
        // selectHour. initView must run before initData and addListener, which use the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Sets the clock-format flags and the starting selection. Edit mode (type 1) takes every alarm
     * field from the intent. Any other type, or no intent, starts from the current hour and
     * minute, with the remaining fields keeping their declared defaults.
     */
    private void getData() {
        is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        Intent intent = getIntent();
        if (null != intent) {
            type = intent.getIntExtra("type", 0);
            if (type == 1) {
                openFlag = intent.getBooleanExtra("isOpen", true);
                selectHour = intent.getStringExtra("hour");
                selectMin = intent.getStringExtra("min");
                selectType = intent.getIntExtra("rType", 0);
                selectDay = intent.getStringExtra("days");
                id = intent.getIntExtra("id", 0);
                address = intent.getStringExtra("address");
                maFlag = intent.getStringExtra("maFlag");
                scene = intent.getIntExtra("scene", 0);
            } else {
                selectHour = DateUtil.formatH(DateUtil.getCurTime());
                selectMin = DateUtil.formatM(DateUtil.getCurTime());
            }
        } else {
            selectHour = DateUtil.formatH(DateUtil.getCurTime());
            selectMin = DateUtil.formatM(DateUtil.getCurTime());
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_sure = (Button) findViewById(R.id.btn_add_clock_save);
        tv_time_des = (TextView) findViewById(R.id.tv_time_des);
        tv_pre = (TextView) findViewById(R.id.tv_pre);
        tv_suf = (TextView) findViewById(R.id.tv_suf);
        spv_hour = (SlidePickerView) findViewById(R.id.spv_hour);
        spv_min = (SlidePickerView) findViewById(R.id.spv_min);
        rl_repeat = (RelativeLayout) findViewById(R.id.rl_repeat);
        tv_repeat_value = (TextView) findViewById(R.id.tv_repeat_value);
    }

    /**
     * Starts the device alarm read, fills both pickers, writes the repeat label and shows the
     * first countdown. In 12-hour mode it also splits selectHour into a 12-hour label plus amFlag.
     * The listeners, updateTime and the save path all expect that form from then on.
     */
    private void initData() {
        getClock();
        List<String> hours = new ArrayList<>();
        // 24-hour mode lists "00" to "23" and hides both AM/PM labels, since there is no half of
        // the day to show.
        if (is24Mode) {
            tv_pre.setVisibility(View.INVISIBLE);
            tv_suf.setVisibility(View.INVISIBLE);
            for (int i = 0; i < 24; i++) {
                if (i > 9) {
                    hours.add(i + "");
                } else {
                    hours.add("0" + i);
                }
            }
        } else {
            //12小时制
            int hour = translate(selectHour);
            // Turns the 24-hour hour into a 12-hour label and a half. For example, 0 becomes "12"
            // AM, 9 becomes "09" AM, 12 stays "12" PM and 13 becomes "01" PM.
            if (hour >= 12) {
                //下午
                amFlag = false;
                hour = hour - 12;
                hour = (hour == 0) ? 12 : hour;
                if (hour > 9) {
                    selectHour = hour + "";
                } else {
                    selectHour = "0" + hour;
                }
            } else {
                //上午
                amFlag = true;
                hour = (hour == 0) ? 12 : hour;
                if (hour > 9) {
                    selectHour = hour + "";
                } else {
                    selectHour = "0" + hour;
                }
            }
            if (amFlag) {
                tv_pre.setText(getString(R.string.app_am));
                tv_suf.setText(getString(R.string.app_am));
            } else {
                tv_pre.setText(getString(R.string.app_pm));
                tv_suf.setText(getString(R.string.app_pm));
            }
            // The two labels already hold the same text, so only their visibility differs by
            // system language.
            if (isChineseSystem) {
                tv_pre.setVisibility(View.VISIBLE);
                tv_suf.setVisibility(View.INVISIBLE);
            } else {
                tv_pre.setVisibility(View.INVISIBLE);
                tv_suf.setVisibility(View.VISIBLE);
            }
            // The 12-hour list runs "12", "01" … "11", twelve entries. The looping picker
            // therefore passes between "11" and "12" exactly where onScroll flips the half of the
            // day.
            hours.add("12");
            for (int i = 1; i < 12; i++) {
                if (i <= 9) {
                    hours.add("0" + i);
                } else {
                    hours.add(i + "");
                }
            }
        }
        spv_hour.setIsLoop(true);
        spv_hour.setData(hours);
        spv_hour.setSelected(selectHour);
        // lastScrollHour starts at the hour the picker was set to, so the first scroll is compared
        // against it.
        lastScrollHour = selectHour;

        // Minutes "00" to "59"; unlike the hours, this list is the same in both clock formats.
        List<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                mins.add(i + "");
            } else {
                mins.add("0" + i);
            }
        }
        spv_min.setIsLoop(true);
        spv_min.setData(mins);
        spv_min.setSelected(selectMin);
        // Label for the loaded repeat type. A value outside 0 to 3 leaves the layout's own text.
        if (selectType == 0) {
            tv_repeat_value.setText(R.string.app_one_time);
        } else if (selectType == 1) {
            tv_repeat_value.setText(R.string.app_work_day);
        } else if (selectType == 2) {
            tv_repeat_value.setText(R.string.app_every_day);
        } else if (selectType == 3) {
            StringBuilder sb = new StringBuilder();
            // Walks selectDay from index 6 down to 0, so the custom label lists the selected days
            // Monday first and Sunday last. For "1000001" it shows the Monday short name, then the
            // Sunday one, each followed by a space.
            for (int i = selectDay.length() - 1; i >= 0; i--) {
                String des = selectDay.substring(i, i + 1);
                if (i == 6) {
                    if (des.equals("1")) {
                        sb.append(getString(R.string.app_monday2)).append(" ");
                    }
                } else if (i == 5) {
                    if (des.equals("1")) {
                        sb.append(getString(R.string.app_tuesday2)).append(" ");
                    }
                } else if (i == 4) {
                    if (des.equals("1")) {
                        sb.append(getString(R.string.app_wednesday2)).append(" ");
                    }
                } else if (i == 3) {
                    if (des.equals("1")) {
                        sb.append(getString(R.string.app_thursday2)).append(" ");
                    }
                } else if (i == 2) {
                    if (des.equals("1")) {
                        sb.append(getString(R.string.app_friday2)).append(" ");
                    }
                } else if (i == 1) {
                    if (des.equals("1")) {
                        sb.append(getString(R.string.app_saturday2)).append(" ");
                    }
                } else if (i == 0) {
                    if (des.equals("1")) {
                        sb.append(getString(R.string.app_sunday2)).append(" ");
                    }
                }
            }
            tv_repeat_value.setText(sb.toString());
        }
        // Computes the first countdown from the loaded selection; the pickers and dialogs call it
        // again after each change.
        updateTime();
    }

    /**
     * 从设备那边获取闹钟列表
     */
    private void getClock() {
        // Reuses the existing list object when there is one, so a repeated call starts from empty
        // rather than appending to earlier results.
        if (clocks == null) {
            clocks = new ArrayList<>();
        } else {
            clocks.clear();
        }
        // readAlarm only starts the read. The callback below fills clocks later, and each callback
        // adds to the list, so several replies accumulate.
        DeviceOptManager.getInstance(this).readAlarm(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, alarm.toString());
                // Four read-success results may carry alarms; any other result, such as a failure,
                // adds nothing and clocks stays as it was.
                if (alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL){
                    List<AlarmConfig> listClock = alarm.getAlarms();
                    // A success that brings a null or empty list leaves clocks empty, and the
                    // duplicate scans then have nothing to compare against.
                    if (listClock != null && listClock.size() > 0) {
                        clocks.addAll(listClock);
                    }
                }
            }
        });
    }

    private void addListener() {
        // onSelect stores the chosen hour and refreshes the countdown, while onScroll only tracks
        // which half of the day is shown.
        spv_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // In 12-hour mode this is the 12-hour label; amFlag, already adjusted while
                // scrolling, supplies the half.
                selectHour = text;
                updateTime();
            }

            @Override
            public void onScroll(boolean flag, String value) {
                // 24-hour mode has no half of the day to track, and lastScrollHour is left
                // unchanged.
                if (is24Mode) {
                    return;
                }

                // A move between "11" and "12" crosses noon or midnight, so the half of the day
                // flips. For example, scrolling from 11 AM onto 12 gives 12 PM.
                boolean cross = ("11".equals(lastScrollHour) && "12".equals(value))
                        || ("12".equals(lastScrollHour) && "11".equals(value));
                // Stored on every call, whether or not it crosses, so the next call compares
                // against the last value this callback saw.
                lastScrollHour = value;
                if (cross) {
                    //如果是12小时制，转换，就要切换 上午和下午，切换的时候，代表当前选中的是12:XX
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
        });
        // The minute picker only records the choice and refreshes the countdown; minutes never
        // change the half of the day.
        spv_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectMin = text;
                updateTime();
            }

            @Override
            public void onScroll(boolean flag, String value) {

            }
        });
        ib_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rl_repeat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes without saving. Save builds the config and sends it. The repeat row opens
        // the repeat-choice dialog.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_add_clock_save:
                // Only types 0 and 1 are handled; with any other type Save does nothing.
                if (type == 0) {
                    //闹钟新增
                    String hourStr = "";
                    // Rebuilds the 24-hour hour string from the 12-hour label and amFlag. For
                    // example, "12" AM becomes "00", "07" AM stays "07", "07" PM becomes "19" and
                    // "12" PM stays "12".
                    if (is24Mode) {
                        hourStr = selectHour;
                    } else {
                        //12小时制
                        if (amFlag) {
                            //上午时间
                            int hour = translate(selectHour);
                            // Among the AM labels "01" to "12", only "12" reaches this
                            // subtraction, giving midnight as 0.
                            if (hour >= 12) {
                                hour = hour - 12;
                            }
                            if (hour > 9) {
                                hourStr = hour + "";
                            } else {
                                hourStr = "0" + hour;
                            }
                        } else {
                            int hour = translate(selectHour);
                            // PM adds 12 to every label except "12", so the result is always 12 to
                            // 23 and never needs a leading zero.
                            if (hour < 12) {
                                hour = hour + 12;
                            }
                            hourStr = hour + "";
                        }
                    }
                    // hourStr and selectMin are numeric text, which translate turns into 0–23 and
                    // 0–59 for the config.
                    int hour = translate(hourStr);
                    int min = translate(selectMin);
                    AlarmConfig clock = new AlarmConfig();
                    // A new alarm is always created switched on.
                    clock.setOpen(true);
                    clock.setAlarmHour(hour);
                    clock.setAlarmMinute(min);
                    // One-time alarm: builds "today HH:mm" with zero-padded hour and minute, then
                    // compares it with now to choose the date it rings on.
                    if (selectType == 0) {
                        String todayDate = DateUtil.getTodayDate();
                        //如果时间大于了显示闹钟的时间，就是明天
                        StringBuilder sb = new StringBuilder();
                        sb.append(todayDate).append(" ");
                        if (hour > 9) {
                            sb.append(hour).append(":");
                        } else {
                            sb.append("0").append(hour).append(":");
                        }
                        if (min > 9) {
                            sb.append(min);
                        } else {
                            sb.append("0").append(min);
                        }
                        String date = sb.toString();
                        long todayTime = DateUtil.getCurTime();
                        // getTime turns the date-time text into a stamp on the same scale as
                        // getCurTime, so the two can be compared directly.
                        long remindTime = DateUtil.getTime(date);
                        // Only a time strictly later today keeps today's date. A time equal to or
                        // before now moves to tomorrow, matching the one-time branch of
                        // updateTime. For example, choosing 08:00 at 09:30 stores tomorrow's date.
                        if (todayTime < remindTime) {
                            //今天
                            clock.setUnRepeatDate(todayDate);
                        } else {
                            //明天
                            String tomorrow = DateUtil.getDateByDate(todayDate, 1);
                            clock.setUnRepeatDate(tomorrow);
                        }
                        // One-time alarms carry no weekday flags; only the stored date says when
                        // they ring.
                        clock.setRepeatStatus("0000000");
                    } else if (selectType == 1) {
                        //周一到周五
                        clock.setUnRepeatDate("0000-00-00");
                        // Repeating alarms store the fixed date string "0000-00-00". In
                        // selectDay's index order, "0011111" sets indices 2 to 6, which are Friday
                        // down to Monday.
                        clock.setRepeatStatus("0011111");
                    } else if (selectType == 2) {
                        clock.setUnRepeatDate("0000-00-00");
                        clock.setRepeatStatus("1111111");
                    } else if (selectType == 3) {
                        clock.setUnRepeatDate("0000-00-00");
                        // Custom repeat sends the weekday string exactly as confirmed in the
                        // weekday dialog.
                        clock.setRepeatStatus(selectDay);
                    }
                    clock.setLabel("");
                    // addClock still checks the connection and looks for duplicates before
                    // anything is sent.
                    addClock(clock);
                } else if (type == 1) {
                    //闹钟修改
                    String hourStr = "";
                    // Edit mode repeats the add branch's hour conversion and date rules. Only the
                    // open state and the identity fields differ.
                    if (is24Mode) {
                        hourStr = selectHour;
                    } else {
                        //12小时制
                        if (amFlag) {
                            //上午时间
                            int hour = translate(selectHour);
                            if (hour >= 12) {
                                hour = hour - 12;
                            }
                            if (hour > 9) {
                                hourStr = hour + "";
                            } else {
                                hourStr = "0" + hour;
                            }
                        } else {
                            int hour = translate(selectHour);
                            if (hour < 12) {
                                hour = hour + 12;
                            }
                            hourStr = hour + "";
                        }
                    }
                    int hour = translate(hourStr);
                    int min = translate(selectMin);
                    AlarmConfig clock = new AlarmConfig();
                    // An edit keeps the open state passed in, whereas a new alarm is forced on.
                    clock.setOpen(openFlag);
                    clock.setAlarmHour(hour);
                    clock.setAlarmMinute(min);
                    if (selectType == 0) {
                        String todayDate = DateUtil.getTodayDate();
                        //如果时间大于了显示闹钟的时间，就是明天
                        StringBuilder sb = new StringBuilder();
                        sb.append(todayDate).append(" ");
                        if (hour > 9) {
                            sb.append(hour).append(":");
                        } else {
                            sb.append("0").append(hour).append(":");
                        }
                        if (min > 9) {
                            sb.append(min);
                        } else {
                            sb.append("0").append(min);
                        }
                        String date = sb.toString();
                        long todayTime = DateUtil.getCurTime();
                        long remindTime = DateUtil.getTime(date);
                        if (todayTime < remindTime) {
                            //今天
                            clock.setUnRepeatDate(todayDate);
                        } else {
                            //明天
                            String tomorrow = DateUtil.getDateByDate(todayDate, 1);
                            clock.setUnRepeatDate(tomorrow);
                        }
                        clock.setRepeatStatus("0000000");
                        clock.setRepeatStatus("0000000");
                    } else if (selectType == 1) {
                        clock.setUnRepeatDate("0000-00-00");
                        clock.setRepeatStatus("0011111");
                    } else if (selectType == 2) {
                        clock.setUnRepeatDate("0000-00-00");
                        clock.setRepeatStatus("1111111");
                    } else if (selectType == 3) {
                        clock.setUnRepeatDate("0000-00-00");
                        clock.setRepeatStatus(selectDay);
                    }
                    // The identity fields come unchanged from the intent, and modifyClock uses the
                    // id to skip this alarm in its duplicate scan.
                    clock.setAlarmId(id);
                    clock.setBluetoothAddress(address);
                    clock.setMAFlag(maFlag);
                    clock.setScene(scene);
                    clock.setLabel("");
                    modifyClock(clock);
                }
                break;
            case R.id.rl_repeat:
                // Opens the repeat-choice dialog with the current repeat type highlighted.
                showRepeatDialog(selectType);
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择重复闹钟的弹框
     */
    private void showRepeatDialog(int select) {
        // Built only once; later calls reuse the dialog and only refresh the highlighted choice.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_repeat_time, null);
            View view = contentView.findViewById(R.id.view);
            RecyclerView rcy_repeat = (RecyclerView) contentView.findViewById(R.id.rcy_repeat);
            // Tapping the view with id "view" dismisses the dialog without changing the selection.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            List<Integer> datas = new ArrayList<>();
            datas.add(R.string.app_one_time);
            datas.add(R.string.app_work_day);
            datas.add(R.string.app_every_day);
            datas.add(R.string.app_custom);
            adapter = new RepeatAdapter(this, datas);
            adapter.setSelectIndex(selectType);
            // Choices 0 to 2 take effect at once and refresh the label and countdown; choice 3
            // hands over to the weekday dialog.
            adapter.setListener(new RepeatAdapter.RepeatSelectedListener() {
                @Override
                public void onSelect(int select) {
                    // The repeat dialog closes before any choice is handled, including the custom
                    // choice that opens the next dialog.
                    dismissRepeatDialog();
                    if (select == 0) {
                        selectType = 0;
                        tv_repeat_value.setText(R.string.app_one_time);
                        updateTime();
                    } else if (select == 1) {
                        selectType = 1;
                        tv_repeat_value.setText(R.string.app_work_day);
                        updateTime();
                    } else if (select == 2) {
                        selectType = 2;
                        tv_repeat_value.setText(R.string.app_every_day);
                        updateTime();
                    } else if (select == 3) {
                        // selectType is not set to 3 here. It changes only when the weekday dialog
                        // is confirmed with at least one day checked, so cancelling keeps the
                        // previous repeat type.
                        showWeekDayDialog();
                    }
                }
            });
            rcy_repeat.setLayoutManager(new LinearLayoutManager(this));
            rcy_repeat.setAdapter(adapter);
            dialog.setContentView(contentView);
        }
        // The adapter received selectType only when the dialog was built, so each show marks the
        // current choice again.
        adapter.setSelectIndex(select);
        dialog.show();
    }

    /**
     * 隐藏选择重复闹钟的弹框
     */
    private void dismissRepeatDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示选择星期的弹框
     */
    private void showWeekDayDialog() {
        // Built only once; later calls reuse the dialog and the same days list.
        if (weekDayDialog == null) {
            weekDayDialog = new FullDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_week_day, null);
            Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
            RecyclerView rcy_week_day = (RecyclerView) contentView.findViewById(R.id.rcy_week_day);
            // Seven entries in Monday-to-Sunday order, all unchecked here. The loop after this
            // block checks them from selectDay.
            days = new ArrayList<>();
            WeekDay monday = new WeekDay(R.string.app_monday, false);
            WeekDay tuesday = new WeekDay(R.string.app_tuesday, false);
            WeekDay wednesday = new WeekDay(R.string.app_wednesday, false);
            WeekDay thursday = new WeekDay(R.string.app_thursday, false);
            WeekDay friday = new WeekDay(R.string.app_friday, false);
            WeekDay saturday = new WeekDay(R.string.app_saturday, false);
            WeekDay sunday = new WeekDay(R.string.app_sunday, false);

            days.add(monday);
            days.add(tuesday);
            days.add(wednesday);
            days.add(thursday);
            days.add(friday);
            days.add(saturday);
            days.add(sunday);
            dayAdapter = new WeekDayAdapter(this, days);
            rcy_week_day.setLayoutManager(new LinearLayoutManager(this));
            rcy_week_day.setAdapter(dayAdapter);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeekDayDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSelect's result is compared against the all-zero string and then stored
                    // straight into selectDay, read with the same index order.
                    String daysStr = dayAdapter.getSelect();
                    // Confirming with no day checked only closes the dialog, keeping the previous
                    // repeat type, days and label.
                    if (daysStr.equals("0000000")) {
                        dismissWeekDayDialog();
                    } else {
                        dismissWeekDayDialog();
                        // Only a confirmation with at least one day switches to the custom repeat
                        // and replaces selectDay.
                        selectType = 3;
                        selectDay = daysStr;
                        StringBuilder sb = new StringBuilder();
                        // Builds the same Monday-first label that initData builds for a loaded
                        // custom alarm.
                        for (int i = selectDay.length() - 1; i >= 0; i--) {
                            String des = selectDay.substring(i, i + 1);
                            if (i == 6) {
                                if (des.equals("1")) {
                                    sb.append(getString(R.string.app_monday2)).append(" ");
                                }
                            } else if (i == 5) {
                                if (des.equals("1")) {
                                    sb.append(getString(R.string.app_tuesday2)).append(" ");
                                }
                            } else if (i == 4) {
                                if (des.equals("1")) {
                                    sb.append(getString(R.string.app_wednesday2)).append(" ");
                                }
                            } else if (i == 3) {
                                if (des.equals("1")) {
                                    sb.append(getString(R.string.app_thursday2)).append(" ");
                                }
                            } else if (i == 2) {
                                if (des.equals("1")) {
                                    sb.append(getString(R.string.app_friday2)).append(" ");
                                }
                            } else if (i == 1) {
                                if (des.equals("1")) {
                                    sb.append(getString(R.string.app_saturday2)).append(" ");
                                }
                            } else if (i == 0) {
                                if (des.equals("1")) {
                                    sb.append(getString(R.string.app_sunday2)).append(" ");
                                }
                            }
                        }
                        tv_repeat_value.setText(sb.toString());
                        // Refreshes the countdown for the new set of days.
                        updateTime();
                    }
                }
            });
            weekDayDialog.setContentView(contentView);
        }
        // Maps selectDay onto the Monday-first list: bit index i checks days.get(6 - i). So index
        // 6 checks Monday and index 0 checks Sunday.
        for (int i = selectDay.length() - 1; i >= 0; i--) {
            String des = selectDay.substring(i, i + 1);
            if (i == 6) {
                if (des.equals("1")) {
                    days.get(0).setSelected(true);
                }
            } else if (i == 5) {
                if (des.equals("1")) {
                    days.get(1).setSelected(true);
                }
            } else if (i == 4) {
                if (des.equals("1")) {
                    days.get(2).setSelected(true);
                }
            } else if (i == 3) {
                if (des.equals("1")) {
                    days.get(3).setSelected(true);
                }
            } else if (i == 2) {
                if (des.equals("1")) {
                    days.get(4).setSelected(true);
                }
            } else if (i == 1) {
                if (des.equals("1")) {
                    days.get(5).setSelected(true);
                }
            } else if (i == 0) {
                if (des.equals("1")) {
                    days.get(6).setSelected(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        weekDayDialog.show();
    }

    /**
     * 隐藏选择星期的弹框
     */
    private void dismissWeekDayDialog() {
        if (weekDayDialog != null) {
            weekDayDialog.dismiss();
        }
    }

    /**
     * 添加闹钟
     */
    private void addClock(AlarmConfig config) {
        // Nothing is sent unless the application holds a connected device. Otherwise a toast
        // explains why and the screen stays open.
        MyApplication app = (MyApplication) getApplication();
        Devices devices = app.getMyDevices();
        if (devices == null || !devices.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }
        Logger.i(tag, "setting =" + config.toString());

        //相同的闹钟，不应该添加
        if (clocks != null && clocks.size() > 0) {
            // Refuses an alarm whose repeat pattern, date string, hour and minute all equal those
            // of a loaded one. Repeating alarms built here all carry the date "0000-00-00", so two
            // of them clash when pattern and time match. Only alarms the read callback has already
            // added are checked.
            for (AlarmConfig clock : clocks) {
                String repeat = clock.getRepeatStatus();
                String singleRepeat = clock.getUnRepeatDate();
                int hour = clock.getAlarmHour();
                int min = clock.getAlarmMinute();
                if (repeat.equals(config.getRepeatStatus())
                        && singleRepeat.equals(config.getUnRepeatDate())
                        && hour == config.getAlarmHour()
                        && min == config.getAlarmMinute()) {
                    showInfoToast(getString(R.string.app_clock_same));
                    return;
                }
            }
        }

        // The callback decides the outcome. Success shows a toast and closes the screen. A full
        // result or any other result shows a message and leaves the screen open for another try.
        DeviceOptManager.getInstance(this).addAlarm(config, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                    showSuccessToast(getString(R.string.app_setting_success));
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
     * 修改闹钟
     */
    private void modifyClock(AlarmConfig config) {
        // Same connection gate as addClock: no connected device means a toast and no request.
        MyApplication app = (MyApplication) getApplication();
        Devices devices = app.getMyDevices();
        if (devices == null || !devices.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }

        // Same duplicate rule as addClock, except that the alarm with this config's id is skipped.
        // Saving an edit without changes is therefore not refused as a copy of itself.
        if (clocks != null && clocks.size() > 0) {
            for (AlarmConfig clock : clocks) {
                String repeat = clock.getRepeatStatus();
                String singleRepeat = clock.getUnRepeatDate();
                int hour = clock.getAlarmHour();
                int min = clock.getAlarmMinute();
                if (config.getAlarmId() != clock.getAlarmId() &&
                        repeat.equals(config.getRepeatStatus())
                        && singleRepeat.equals(config.getUnRepeatDate())
                        && hour == config.getAlarmHour()
                        && min == config.getAlarmMinute()) {
                    showInfoToast(getString(R.string.app_clock_same));
                    return;
                }
            }
        }
        DeviceOptManager.getInstance(this).modifyAlarm(config, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                // Only success is acted on, by closing the screen; any other result leaves the
                // screen open with no message.
                if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                    finish();
                }
            }
        });
    }

    /**
     * 将String转换为int
     */
    private int translate(String str) {
        // Parses hour or minute text. With a leading zero only the second character is read, so
        // "07" gives 7 and "00" gives 0. Otherwise the whole string is parsed, so "12" gives 12.
        if (str.startsWith("0")) {
            return Integer.parseInt(str.substring(1, 2));
        } else {
            return Integer.parseInt(str);
        }
    }

    /**
     * 计算剩余时间
     */
    private void updateTime() {
        // -1 marks that no branch computed a time. It stays -1 only when selectType is outside 0
        // to 3, and the method then returns without touching the text.
        long remainTime = -1;
        // One-time: counts to later today if the time is still ahead, otherwise to the same time
        // tomorrow.
        if (selectType == 0) {
            String hourStr;
            if (is24Mode) {
                hourStr = selectHour;
            } else {
                // PM hours "01".."11" get 12 added. AM hours are used as picked, except "12",
                // which is "00".
                if (amFlag) {
                    // AM "12" is midnight, so it becomes "00"; the other AM labels already equal
                    // the 24-hour hour.
                    hourStr = "12".equals(selectHour) ? "00" : selectHour;
                } else {
                    // PM labels "01".."11" become 13..23, and "12" stays noon.
                    int hour = translate(selectHour);
                    if(hour < 12){
                        hour += 12;
                    }
                    hourStr = hour + "";
                }
            }
            String time = hourStr + ":" + selectMin;
            //如果时间大于了显示闹钟的时间，就是明天
            String todayDate = DateUtil.getTodayDate();
            //明天
            String tomorrow = DateUtil.getDateByDate(todayDate, 1);
            String todayTime = todayDate + " " + time;
            String tomorrowTime = tomorrow + " " + time;
            long todayStamp = DateUtil.getTime(todayTime);
            long tomorrowStamp = DateUtil.getTime(tomorrowTime);
            long curTime = DateUtil.getCurTime();
            // A time equal to now counts as tomorrow, as it does on save.
            if (curTime < todayStamp) {
                remainTime = todayStamp - curTime;
            } else {
                remainTime = tomorrowStamp - curTime;
            }
        } else if (selectType == 1) {
            // Work days: counts to the next Monday-to-Friday occurrence of the chosen time.
            String hourStr;
            if (is24Mode) {
                hourStr = selectHour;
            } else {
                if (amFlag) {
                    hourStr = "12".equals(selectHour) ? "00" : selectHour;
                } else {
                    int hour = translate(selectHour);
                    if(hour < 12){
                        hour += 12;
                    }
                    hourStr = hour + "";
                }
            }
            String time = hourStr + ":" + selectMin;
            String todayDate =  DateUtil.getTodayDate();
            // getDayOfWeek's result is compared against Calendar's SUNDAY to SATURDAY constants.
            int dayOfWeek = DateUtil.getDayOfWeek(todayDate);
            // On Sunday the next work day is always tomorrow, whatever the time.
            if(dayOfWeek == Calendar.SUNDAY){
                //明天
                String tomorrow = DateUtil.getDateByDate(todayDate, 1);
                long tomorrowStamp =  DateUtil.getTime(tomorrow + " " + time);
                remainTime = tomorrowStamp - DateUtil.getCurTime();
            }else if(dayOfWeek == Calendar.FRIDAY){
                //下周一
                String 	nextMonday   =  DateUtil.getDateByDate(todayDate, 3);
                // Friday: counts to today if the time has not passed (equal counts as today),
                // otherwise three days on to Monday.
                String todayTime = todayDate+" "+time;
                String nextMondayTime = nextMonday+" "+time;
                long todayStamp =  DateUtil.getTime(todayTime);
                long nextMondayStamp =  DateUtil.getTime(nextMondayTime);
                long curTime =  DateUtil.getCurTime();
                if(curTime <= todayStamp){
                    remainTime = todayStamp-curTime;
                }else{
                    remainTime = nextMondayStamp-curTime;
                }
            }else if(dayOfWeek == Calendar.SATURDAY){
                //下周一
                String 	nextMonday   =  DateUtil.getDateByDate(todayDate, 2);
                // Saturday: the next work day is always two days on, Monday.
                long nextMondayStamp =  DateUtil.getTime(nextMonday + " " + time);
                remainTime = nextMondayStamp - DateUtil.getCurTime();
            }else{
                //明天
                String tomorrow =  DateUtil.getDateByDate(todayDate, 1);
                // Monday to Thursday: counts to today if the time has not passed, otherwise to
                // tomorrow, which is still a work day.
                String todayTime = todayDate+" "+time;
                String tomorrowTime = tomorrow+" "+time;
                long todayStamp =  DateUtil.getTime(todayTime);
                long tomorrowStamp =  DateUtil.getTime(tomorrowTime);
                long curTime =  DateUtil.getCurTime();
                if(curTime <= todayStamp){
                    remainTime =todayStamp-curTime;
                }else{
                    remainTime = tomorrowStamp-curTime;
                }
            }
         } else if (selectType == 2) {
            // Every day: counts to today if the time is still ahead or equal to now, otherwise to
            // tomorrow.
            String hourStr;
            if (is24Mode) {
                hourStr = selectHour;
            } else {
                if (amFlag) {
                    hourStr = "12".equals(selectHour) ? "00" : selectHour;
                } else {
                    int hour = translate(selectHour);
                    if(hour < 12){
                        hour += 12;
                    }
                    hourStr = hour + "";
                }
            }
            String time = hourStr + ":" + selectMin;
            //明天
            String todayDate =  DateUtil.getTodayDate();
            String tomorrow =  DateUtil.getDateByDate(todayDate, 1);
            String todayTime = todayDate + " " + time;
            String tomorrowTime = tomorrow + " " + time;
            long todayStamp =  DateUtil.getTime(todayTime);
            long tomorrowStamp =  DateUtil.getTime(tomorrowTime);
            long curTime =  DateUtil.getCurTime();
            if (curTime > todayStamp) {
                remainTime = tomorrowStamp - curTime;
            } else {
                remainTime = todayStamp - curTime;
            }
         } else if (selectType == 3) {
            // Custom days: finds the nearest selected day. Today counts only if its bit is set and
            // the time is still strictly ahead.
            String hourStr;
            if (is24Mode) {
                hourStr = selectHour;
            } else {
                if (amFlag) {
                    hourStr = "12".equals(selectHour) ? "00" : selectHour;
                } else {
                    int hour = translate(selectHour);
                    if(hour < 12){
                        hour += 12;
                    }
                    hourStr = hour + "";
                }
            }
            // hourStr now holds the full "HH:mm" time used in the date strings below.
            hourStr = hourStr+":"+selectMin;
            String todayDate =  DateUtil.getTodayDate();
            Long curTime =  DateUtil.getCurTime();
            // Each weekday branch starts at today's bit t and walks the other bits downward,
            // wrapping from index 0 to 6. A set bit j therefore lies (t - j + 7) mod 7 days ahead,
            // and a result of 0 means the same day next week.
            int dayOfWeek = DateUtil.getDayOfWeek(todayDate);
            //selectDay 从左到右依次是 周日、周六、周五、周四、周三、周二、周一
            if(dayOfWeek == Calendar.SUNDAY){
                // Sunday is index 0. Its walk goes 6, 5, 4, 3, 2, 1 for one to six days ahead,
                // then back to index 0 for seven days.
                if(selectDay.substring(0,1).equals("1")){
                    String todayTime = todayDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    if(curTime < todayStamp){
                        remainTime = todayStamp-curTime;
                    }else{
                        // Today's time has passed, so the first later selected day wins. Index 0
                        // itself comes last, which gives next Sunday when no other day is set.
                        if(selectDay.substring(6,7).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(5,6).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(4,5).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(3,4).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(2,3).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(1,2).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(0,1).equals("1")){
                            //下周同一天
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 7);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else{
                            return;
                        }
                        todayStamp = DateUtil.getTime(todayTime);
                        remainTime = todayStamp-curTime;
                    }
                }else if(selectDay.substring(6,7).equals("1")){
                    // Today is not selected, so the first set bit after it decides the date. With
                    // no set bit at all the method returns and the countdown text keeps its
                    // previous value.
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(5,6).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(4,5).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(3,4).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(2,3).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(1,2).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else{
                    return;
                }
            }else if(dayOfWeek == Calendar.MONDAY){
                // Monday is index 6; its walk goes 5, 4, 3, 2, 1, 0 for one to six days ahead.
                // With selectDay "0100001", once Monday's time has passed, the next alarm is
                // Saturday, five days on.
                if(selectDay.substring(6,7).equals("1")){
                    String todayTime = todayDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    if(curTime < todayStamp){
                        remainTime = todayStamp-curTime;
                    }else{
                        if(selectDay.substring(5,6).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(4,5).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(3,4).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(2,3).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(1,2).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(0,1).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(6,7).equals("1")){
                            //下周同一天
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 7);
                            // Reached only when no other day is set. Monday's own bit is 1 in this
                            // branch, so the next alarm is seven days on.
                            todayTime = unrepeatDate+" "+hourStr;
                        }else{
                            return;
                        }
                        todayStamp = DateUtil.getTime(todayTime);
                        remainTime = todayStamp-curTime;
                    }
                }else if(selectDay.substring(5,6).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(4,5).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(3,4).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(2,3).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(1,2).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(0,1).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else{
                    return;
                }
            }else if(dayOfWeek == Calendar.TUESDAY){
                // Tuesday is index 5. The walk goes 4, 3, 2, 1, 0, 6 for Wednesday through Monday,
                // then 5 for next Tuesday.
                if(selectDay.substring(5,6).equals("1")){
                    String todayTime = todayDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    if(curTime < todayStamp){
                        remainTime = todayStamp-curTime;
                    }else{
                        if(selectDay.substring(4,5).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(3,4).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(2,3).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(1,2).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(0,1).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(6,7).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(5,6).equals("1")){
                            //下周同一天
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 7);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else{
                            return;
                        }
                        todayStamp = DateUtil.getTime(todayTime);
                        remainTime = todayStamp-curTime;
                    }
                }else if(selectDay.substring(4,5).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(3,4).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(2,3).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(1,2).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(0,1).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(6,7).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else{
                    return;
                }
            }else if(dayOfWeek == Calendar.WEDNESDAY){
                // Wednesday is index 4. Example: selectDay "1000100" (Sunday and Wednesday), an
                // 08:00 alarm checked on Wednesday at 10:00. Today's time has passed, so the walk
                // tries 3, 2 and 1, reaches the set index 0, and targets Sunday four days on: a
                // countdown of 94 hours.
                if(selectDay.substring(4,5).equals("1")){
                    String todayTime = todayDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    if(curTime < todayStamp){
                        remainTime = todayStamp-curTime;
                    }else{
                        if(selectDay.substring(3,4).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(2,3).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(1,2).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(0,1).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(6,7).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(5,6).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(4,5).equals("1")){
                            //下周同一天
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 7);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else{
                            return;
                        }
                        todayStamp = DateUtil.getTime(todayTime);
                        remainTime = todayStamp-curTime;
                    }
                }else if(selectDay.substring(3,4).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(2,3).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(1,2).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(0,1).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(6,7).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(5,6).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else{
                    return;
                }
            }else if(dayOfWeek == Calendar.THURSDAY){
                // Thursday is index 3. The walk goes 2, 1, 0, 6, 5, 4 for Friday through
                // Wednesday, then 3 for next Thursday.
                if(selectDay.substring(3,4).equals("1")){
                    String todayTime = todayDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    if(curTime < todayStamp){
                        remainTime = todayStamp-curTime;
                    }else{
                        if(selectDay.substring(2,3).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(1,2).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(0,1).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(6,7).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(5,6).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(4,5).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(3,4).equals("1")){
                            //下周同一天
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 7);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else{
                            return;
                        }
                        todayStamp = DateUtil.getTime(todayTime);
                        remainTime = todayStamp-curTime;
                    }
                }else if(selectDay.substring(2,3).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(1,2).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(0,1).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(6,7).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(5,6).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(4,5).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else{
                    return;
                }
            }else if(dayOfWeek == Calendar.FRIDAY){
                // Friday is index 2. The walk goes 1, 0, 6, 5, 4, 3 for Saturday through Thursday,
                // then 2 for next Friday.
                if(selectDay.substring(2,3).equals("1")){
                    String todayTime = todayDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    if(curTime < todayStamp){
                        remainTime = todayStamp-curTime;
                    }else{
                        if(selectDay.substring(1,2).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(0,1).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(6,7).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(5,6).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(4,5).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(3,4).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(2,3).equals("1")){
                            //下周同一天
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 7);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else{
                            return;
                        }
                        todayStamp = DateUtil.getTime(todayTime);
                        remainTime = todayStamp-curTime;
                    }
                }else if(selectDay.substring(1,2).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(0,1).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(6,7).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(5,6).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(4,5).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(3,4).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else{
                    return;
                }
            }else if(dayOfWeek == Calendar.SATURDAY){
                // Saturday is index 1. The walk goes 0, 6, 5, 4, 3, 2 for Sunday through Friday,
                // then 1 for next Saturday.
                if(selectDay.substring(1,2).equals("1")){
                    String todayTime = todayDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    if(curTime < todayStamp){
                        remainTime = todayStamp-curTime;
                    }else{
                        if(selectDay.substring(0,1).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(6,7).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(5,6).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(4,5).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(3,4).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(2,3).equals("1")){
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else  if(selectDay.substring(1,2).equals("1")){
                            //下周同一天
                            String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 7);
                            todayTime = unrepeatDate+" "+hourStr;
                        }else{
                            return;
                        }
                        todayStamp = DateUtil.getTime(todayTime);
                        remainTime = todayStamp-curTime;
                    }
                }else if(selectDay.substring(0,1).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 1);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(6,7).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 2);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(5,6).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 3);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(4,5).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 4);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(3,4).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 5);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else  if(selectDay.substring(2,3).equals("1")){
                    String 	unrepeatDate =  DateUtil.getDateByDate(todayDate, 6);
                    String todayTime = unrepeatDate+" "+hourStr;
                    Long todayStamp = DateUtil.getTime(todayTime);
                    remainTime = todayStamp-curTime;
                }else{
                    return;
                }
            }else{
                // A day value that matches none of Calendar's seven constants leaves the countdown
                // text unchanged.
                return;
            }
         }

        if (remainTime == -1) {
            return;
        } else {
            // Splits the milliseconds into whole hours and minutes. Hours are not folded into
            // days, so a custom alarm four days away shows roughly 96 hours.
            int hour = (int) (remainTime / (1000 * 60 * 60));
            remainTime = remainTime % (1000 * 60 * 60);
            int min = (int) (remainTime / (1000 * 60));
            remainTime = remainTime % (1000 * 60);
            //不足一分钟按一分钟计
            if (remainTime > 0) {
                // Any leftover seconds round the minutes up. For example, 10,770,000 ms gives 2
                // hours, 59 minutes and 30,000 ms left over; 59 rounds to 60.
                min = min + 1;
                // Rounding 59 up to 60 carries into the hour, so the example above is shown as 3
                // hours 0 minutes.
                if (min == 60) {
                    min = 0;
                    hour = hour + 1;
                }
            }
            // The text is app_ring1, an optional hour part with its unit, the minutes with their
            // unit, then app_ring.
            StringBuilder sb = new StringBuilder(getString(R.string.app_ring1));
            // Under one hour the hour part is left out entirely; the minute part is always
            // appended, even when it is 0.
            if (hour > 0) {
                sb.append(hour).append(" ");
                sb.append(getString(R.string.app_hour_unit2));
            }
            sb.append(" " + min + " ").append(getString(R.string.app_min_unit3));
            sb.append(getString(R.string.app_ring));
            tv_time_des.setText(sb.toString());
        }

    }
}
