/*
 * Lists the alarms read from the connected device through DeviceOptManager.readAlarm and lets the
 * user add, edit, toggle and delete them. getClock runs on every resume, and its callback hands
 * successful replies to dearClock, which rebuilds the shared list of scene 0 alarms and rewires
 * the adapter's item callbacks through addListListener. A toggle updates the item and passes it to
 * modifyClock, which checks for an identical alarm before sending it. A delete removes the row at
 * once and then calls deleteAlarm. AddClockActivity handles adding (type 0) and editing (type 1).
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

/**
 * 闹钟设置界面
 */
public class ClockSettingActivity extends BaseActivity implements View.OnClickListener {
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
   * This is the list the adapter was given in initData; dearClock clears and refills it rather
   * than assigning a new one, so the adapter keeps showing it.
   */
  private List<AlarmConfig> clocks;
  private ColckAdapter adapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_clock_setting);
    SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
    // initView has to come first, because initData and addListener work on the views it looks up.
    initView();
    initData();
    addListener();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Reading on each resume picks up changes made in AddClockActivity when the user returns to
    // this screen.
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
    // Either add button opens AddClockActivity with type 0; onItemClick uses type 1 for editing an
    // existing alarm.
    if (id == R.id.btn_immit_add || id == R.id.ib_add_clock) {
      Intent intent = new Intent();
      intent.setClass(this, AddClockActivity.class);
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
    // Without a connected device there is nothing to read, so the activity finishes and returns
    // before showing progress.
    if (myDevices == null || !myDevices.isConnect()) {
      finish();
      return;
    }
    showProgress("");
    DeviceOptManager.getInstance(this).readAlarm(new AlarmListener() {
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
          // When the device reports it is full, its alarms are still shown, but the add button is
          // turned off.
          dearClock(alarm);
        } else {
          // Other outcomes keep whatever list is already shown and only re-enable adding.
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
    if (this.clocks == null) {
      this.clocks = new ArrayList<>();
    } else {
      this.clocks.clear();
    }
    // Callbacks are detached while the rows are rebuilt and attached again by addListListener
    // after the notify.
    adapter.setListener(null);
    List<AlarmConfig> alarms = alarm.getAlarms();
    // An empty reply clears the list; the adapter is notified either way.
    if (alarms != null && alarms.size() > 0) {
      for (AlarmConfig alarmConfig : alarms) {
        // Only scene 0 alarms are kept; entries with any other scene value are dropped.
        if (alarmConfig.getScene() == 0) {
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
        // Positions past the end of the list, such as a row that was just deleted, are ignored.
        if (clocks == null || position >= clocks.size()) {
          return;
        }
        AlarmConfig alarmConfig = clocks.get(position);
        String date = alarmConfig.getUnRepeatDate();
        // A date other than "0000-00-00" means a one-off alarm, whose date may need moving;
        // repeating alarms only get the flag set.
        if (date != null && !date.equals("0000-00-00")) {
          int hour = alarmConfig.getAlarmHour();
          int min = alarmConfig.getAlarmMinute();
          StringBuilder stringBuilder = new StringBuilder(date).append(" ");
          // Both parts are padded to two digits: hour 8 and minute 30 give "<date> 08:30" for
          // DateUtil.getTime.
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
          // A one-off time that has already passed is moved forward by whole days until it is in
          // the future, so turning it on still makes it fire.
          if (curTime > time) {
            // hm holds the time part with its leading space, such as " 08:30", so each candidate
            // day is parsed in the same format.
            String hm = stringBuilder.substring(date.length());
            String dateByDate = date;
            while (curTime > time) {
              dateByDate = DateUtil.getDateByDate(dateByDate, 1);
              time = DateUtil.getTime(dateByDate + hm);
            }
            alarmConfig.setUnRepeatDate(dateByDate);
          } else {
            alarmConfig.setUnRepeatDate(date);
          }
        }
        // The flag is set on the listed object, which is the same one modifyClock checks and
        // sends.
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
        intent.setClass(ClockSettingActivity.this, AddClockActivity.class);
        intent.putExtra("type", 1);
        // Numbers below 10 get a leading zero, so 6 is sent as "06".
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
        // One-off alarms go out as rType 0 with days "0000000"; repeating ones use rType 1 or 2
        // for the two fixed patterns below and 3 for any other, and send their pattern as days.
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
        // The id, address, flag and scene let AddClockActivity refer to the same alarm on the
        // device.
        intent.putExtra("id", alarmConfig.getAlarmId());
        intent.putExtra("address", alarmConfig.getBluetoothAddress());
        intent.putExtra("maFlag", alarmConfig.getMAFlag());
        intent.putExtra("scene", alarmConfig.getScene());
        startActivity(intent);
      }
      
      @Override
      public void onItemDelete(int position) {
        if (clocks == null || position >= clocks.size()) {
          return;
        }
        
        AlarmConfig alarmConfig = clocks.get(position);
        // The list changes at once, before the device replies; deleteClock only logs that reply.
        clocks.remove(position);
        adapter.setListener(null);
        adapter.notifyDataSetChanged();
        addListListener();
        deleteClock(alarmConfig);
        // Removing one alarm re-enables adding, even after an ALARM_FULL read turned it off.
        ib_add_clock.setEnabled(true);
      }
    });
  }
  
  /**
   * @param alarmConfig 要删除的闹钟
   */
  private void deleteClock(AlarmConfig alarmConfig) {
    // The device's reply to the delete is logged and nothing else.
    DeviceOptManager.getInstance(this).deleteAlarm(alarmConfig, new AlarmListener() {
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
      // The alarm itself is skipped because its id matches; any other entry with the same repeat
      // pattern, date, hour and minute counts as a duplicate.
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
          // A duplicate stops here with a toast, and modifyAlarm is not called.
          showInfoToast(getString(R.string.app_clock_same));
          return;
        }
      }
    }
    // The result is only logged; the shown list refreshes on the next onResume.
    DeviceOptManager.getInstance(this).modifyAlarm(alarmConfig, new AlarmListener() {
      @Override
      public void onAlarm(Alarm alarm) {
        Logger.i(tag, alarm.toString());
      }
    });
  }
}
