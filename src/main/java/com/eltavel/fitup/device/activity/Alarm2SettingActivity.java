/*
 * Shows the alarms read from the connected device through DeviceOptManager.readAlarm2 and lets the
 * user add, edit, switch on or off and delete them. Each onResume reads them again through
 * getClock, and dearClock refills the one list the ColckAdapter was built on, keeping only scene 0
 * entries, then addListListener attaches the item callbacks again. A switch goes through
 * modifyClock, which first rejects a duplicate time; a delete removes the row locally and then
 * sends it with deleteClock. Adding and editing both open AddAlarm2Activity, told apart by the
 * type extra: 0 for add, 1 for edit.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.adapter.ColckAdapter;
import com.eltavel.fitup.device.model.ClockComparator;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Alarm2SettingActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "ClockSettingActivity";
    // 返回键
    private ImageButton ib_back;
    // 添加闹钟按钮
    private ImageButton ib_add_clock;
    // 列表
    private EmptyRecyclerView rcy_clock;
    // 空视图
    private View view_empty;
    // 即时添加 按钮
    private Button btn_immit_add;
    /**
     * The adapter is given this same list object in initData, so it is refilled in place, never
     * replaced; after a read it holds only the scene 0 alarms, in ClockComparator order.
     */
    private List<AlarmConfig> clocks;
    private ColckAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initData and addListener use the views found here, so initView must run first.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The read happens on every resume, not only in onCreate, so alarms added or edited in
        // AddAlarm2Activity show up when the user comes back.
        getClock();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_add_clock = findViewById(R.id.ib_add_clock);
        rcy_clock = findViewById(R.id.rcy_clock);
        view_empty = findViewById(R.id.empty);
        btn_immit_add = findViewById(R.id.btn_immit_add);
    }

    private void initData() {
        clocks = new ArrayList<>();
        adapter = new ColckAdapter(this, clocks);
        rcy_clock.setLayoutManager(new LinearLayoutManager(this));
        rcy_clock.setAdapter(adapter);
        rcy_clock.setEmptyView(view_empty);
        rcy_clock.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_add_clock.setOnClickListener(this);
        btn_immit_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both add buttons open the editor in add mode; type 0 here and type 1 in onItemClick tell
        // AddAlarm2Activity which mode to use.
        if (id == R.id.btn_immit_add || id == R.id.ib_add_clock) {
            Intent intent = new Intent();
            intent.setClass(this, AddAlarm2Activity.class);
            intent.putExtra("type", 0);
            startActivity(intent);

        } else if (id == R.id.ib_back) {
            finish();
        }
    }
    /**
     * 获取闹钟
     */
    private void getClock() {
        // 设备未连接则关闭界面，否则从设备读取闹钟
        MyApplication myApplication = (MyApplication) getApplication();
        Devices myDevices = myApplication.getMyDevices();
        // With no device object, or one that is not connected, there is nothing to read, so the
        // screen closes at once.
        if (myDevices == null || !myDevices.isConnect()) {
            finish();
            return;
        }
        // The progress indicator is dismissed at the start of the callback, whatever the reply's
        // outcome.
        showProgress("");
        DeviceOptManager.getInstance(this).readAlarm2(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, alarm.toString());
                dismissProgress();
                // 读取成功之后才处理闹钟数据
                if (alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE ||
                        alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL) {
                    ib_add_clock.setEnabled(true);
                    dearClock(alarm);
                } else if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                    // 闹钟已满，不允许再添加
                    ib_add_clock.setEnabled(false);
                    // A full device still sends its alarms, so the list is rebuilt while only the
                    // add button stays disabled.
                    dearClock(alarm);
                } else {
                    // Any other outcome leaves the current list as it was and only re-enables
                    // adding.
                    ib_add_clock.setEnabled(true);
                }
            }
        });
    }
    /**
     * 处理闹钟数据
     * alarm
     */
    private void dearClock(Alarm alarm) {
        // Clearing in place keeps the list the adapter holds; a new list is made only if clocks
        // was never set.
        if (this.clocks == null) {
            this.clocks = new ArrayList<>();
        } else {
            this.clocks.clear();
        }
        // The item listener is removed before the rows change and attached again by
        // addListListener after notifyDataSetChanged.
        adapter.setListener(null);
        List<AlarmConfig> alarms = alarm.getAlarms();
        // When the reply holds no alarms, the list stays cleared and the adapter is still notified.
        if (alarms != null && alarms.size() > 0) {
            for (AlarmConfig alarmConfig : alarms) {
                // Alarms with any scene value other than 0 in the same reply are left out of this
                // list.
                if(alarmConfig.getScene() == 0){
                    this.clocks.add(alarmConfig);
                }
            }
            // 排序
            Collections.sort(this.clocks, new ClockComparator());
        }
        adapter.notifyDataSetChanged();
        addListListener();
    }
    /**
     * 添加 列表监听
     */
    private void addListListener() {
        adapter.setListener(new ColckAdapter.OnItemOptLister() {
            @Override
            public void onItemOpen(int position, boolean isOpen) {
                // A position past the end of the list, for example after a delete shortened it, is
                // ignored.
                if (clocks == null || position >= clocks.size()) {
                    return;
                }
                AlarmConfig alarmConfig = clocks.get(position);
                String date = alarmConfig.getUnRepeatDate();
                // Any date other than "0000-00-00" marks a one-off alarm, the same test
                // onItemClick uses; repeating alarms skip straight to setOpen.
                if (date != null && !date.equals("0000-00-00")) {
                    int hour = alarmConfig.getAlarmHour();
                    int min = alarmConfig.getAlarmMinute();
                    StringBuilder stringBuilder = new StringBuilder(date).append(" ");
                    // Hour and minute are padded to two digits, so hour 7 and minute 5 give
                    // "<date> 07:05", the text that DateUtil.getTime parses.
                    if (hour > 9) {
                        stringBuilder.append(hour);
                    } else {
                        stringBuilder.append("0").append(hour);
                    }

                    stringBuilder.append(":");

                    if (min > 9) {
                        stringBuilder.append(min);
                    } else {
                        stringBuilder.append("0").append(min);
                    }

                    long curTime = DateUtil.getCurTime();
                    long time = DateUtil.getTime(stringBuilder.toString());
                    // If that moment has already passed, the one-off date is moved forward a day at
                    // a time until it lies ahead, so it can still fire.
                    if (curTime > time) {
                        // hm is everything after the date, such as " 07:05" with its leading
                        // space, so dateByDate + hm rebuilds the same format for each later day.
                        String hm = stringBuilder.substring(date.length());
                        String dateByDate = date;
                        do {
                            dateByDate = DateUtil.getDateByDate(dateByDate, 1);
                            time = DateUtil.getTime(dateByDate + hm);
                        } while (curTime > time);
                        alarmConfig.setUnRepeatDate(dateByDate);
                    } else {
                        alarmConfig.setUnRepeatDate(date);
                    }
                }
                // The flag and any moved date are written into the listed AlarmConfig itself,
                // which is also the object modifyClock compares and sends.
                alarmConfig.setOpen(isOpen);
                // 开关
                modifyClock(alarmConfig);
            }

            @Override
            public void onItemClick(int position) {
                if (clocks == null || position >= clocks.size()) {
                    return;
                }
                AlarmConfig alarmConfig = clocks.get(position);
                int hour = alarmConfig.getAlarmHour();
                int min = alarmConfig.getAlarmMinute();
                Intent intent = new Intent();
                intent.setClass(Alarm2SettingActivity.this, AddAlarm2Activity.class);
                intent.putExtra("type", 1);
                // Hour and minute are sent as two-digit strings: 9 becomes "09" and 12 stays "12".
                if (hour > 9) {
                    intent.putExtra("hour", "" + hour);
                } else {
                    intent.putExtra("hour", "0" + hour);
                }

                if (min > 9) {
                    intent.putExtra("min", "" + min);
                } else {
                    intent.putExtra("min", "0" + min);
                }
                intent.putExtra("isOpen", alarmConfig.isOpen());
                String repeat_date = alarmConfig.getUnRepeatDate();
                String repeat_status = alarmConfig.getRepeatStatus();
                // A one-off alarm is sent as rType 0 with days "0000000"; a repeating alarm keeps
                // its pattern, with rType 1 or 2 for the two fixed patterns below and 3 for any
                // other.
                if (!repeat_date.equals("0000-00-00")) { // 非重复模式
                    intent.putExtra("rType", 0);
                    intent.putExtra("days", "0000000");
                } else {
                    switch (repeat_status) {
                        case "0011111": // 周1~5模式
                            intent.putExtra("rType", 1);
                            intent.putExtra("days", repeat_status);
                            break;
                        case "1111111": // 每天模式
                            intent.putExtra("rType", 2);
                            intent.putExtra("days", repeat_status);
                            break;
                        default: // 自定义
                            intent.putExtra("rType", 3);
                            intent.putExtra("days", repeat_status);
                            break;
                    }

                }
                // The raw date goes out in both modes, so the editor gets the one-off day as well
                // as the repeat pattern.
                intent.putExtra("date", repeat_date);
                intent.putExtra("id", alarmConfig.getAlarmId());
                intent.putExtra("address", alarmConfig.getBluetoothAddress());
                intent.putExtra("maFlag", alarmConfig.getMAFlag());
                intent.putExtra("scene", alarmConfig.getScene());
                intent.putExtra("label", alarmConfig.getLabel());

                startActivity(intent);
            }

            @Override
            public void onItemDelete(int position) {
                if (clocks == null || position >= clocks.size()) {
                    return;
                }

                AlarmConfig alarmConfig = clocks.get(position);
                // The row is removed and the list redrawn before the device answers; deleteClock
                // only logs the reply.
                clocks.remove(position);
                adapter.setListener(null);
                adapter.notifyDataSetChanged();
                addListListener();
                deleteClock(alarmConfig);
                // One alarm fewer, so the add button is enabled again even if an ALARM_FULL read
                // had disabled it.
                ib_add_clock.setEnabled(true);
            }
        });
    }

    /**
     * @param alarmConfig 要删除的闹钟
     */
    private void deleteClock(AlarmConfig alarmConfig) {
        // The delete is sent to the device and the reply is only logged; onItemDelete has already
        // updated the local list.
        DeviceOptManager.getInstance(this).deleteAlarm2(alarmConfig, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, "alarm = " + alarm.toString());
            }
        });
    }

    /**
     * 修改闹钟
     *
     * @param alarmConfig 要修改的闹钟
     */
    private void modifyClock(AlarmConfig alarmConfig) {
        // 判断 修改后的闹钟与已有的闹钟是否存在相同情况
        if (clocks != null && clocks.size() > 0) {
            // Entries with the same alarm id are skipped, including alarmConfig itself, since it
            // comes from this list; a clash needs repeat pattern, date, hour and minute all equal.
            for (AlarmConfig alarmConfig2 : clocks) {
                String repeatStatus = alarmConfig2.getRepeatStatus();
                String unRepeatDate2 = alarmConfig2.getUnRepeatDate();
                int alarmHour2 = alarmConfig2.getAlarmHour();
                int alarmMinute2 = alarmConfig2.getAlarmMinute();
                if (alarmConfig.getAlarmId() != alarmConfig2.getAlarmId() &&
                        repeatStatus.equals(alarmConfig.getRepeatStatus()) &&
                        unRepeatDate2.equals(alarmConfig.getUnRepeatDate()) &&
                        (alarmHour2 == alarmConfig.getAlarmHour()) &&
                        (alarmMinute2 == alarmConfig.getAlarmMinute())) {
                    // On a clash nothing is sent to the device; only a toast is shown.
                    showInfoToast(getString(R.string.app_clock_same));
                    return;
                }
            }
        }
        // The reply is only logged; the list is read again on the next onResume.
        DeviceOptManager.getInstance(this).modifyAlarm2(alarmConfig, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, alarm.toString());
            }
        });
    }
}
