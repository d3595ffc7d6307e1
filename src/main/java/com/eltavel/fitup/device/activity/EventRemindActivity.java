/*
 * Shows the connected band's scene-tagged alarms as a swipeable list and keeps that list in step
 * with the band. Each onResume calls getEvents(), which reads the whole alarm set through
 * DeviceOptManager. On a read-success or full-table result, dealEvents() refills the shared events
 * list that EventAdapter displays. The adapter's item listener is detached while the list is
 * rebuilt and attached again afterwards. It then sends toggles to modifyEvent(), taps to
 * AddEventRemindActivity with edit extras, and swipe deletes to deleteEvent(). Writes to the band
 * are fire-and-forget: their replies are only logged.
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
import com.eltavel.fitup.device.model.ClockComparator;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.setup.adapter.EventAdapter;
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
 * Lists the band's event reminders: the alarms of the multi-alarm set that carry a scene tag
 * (1..20; plain clocks have scene 0 and live on ClockSettingActivity). Entries are toggled,
 * edited in AddEventRemindActivity and deleted through readAlarm/modifyAlarm/deleteAlarm.
 */
public class EventRemindActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "EventRemindActivity";
    private ImageButton ib_back;
    private ImageButton ib_add_event;
    private EmptyRecyclerView rcy_event;
    private View view_empty;
    private Button btn_immit_add;
    /**
     * The same list object is handed to EventAdapter in initData(), and it is only ever cleared
     * and refilled, never reassigned.
     */
    private List<AlarmConfig> events;
    private EventAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_remind);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        // initView() must run first, because initData() and addListener() use the views it looks
        // up.
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded from the band each time the add/edit screen closes.
        getEvents();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_add_event = findViewById(R.id.ib_add_event);
        rcy_event = findViewById(R.id.rcy_event);
        view_empty = findViewById(R.id.empty);
        btn_immit_add = findViewById(R.id.btn_immit_add);
    }

    private void initData() {
        events = new ArrayList<>();
        adapter = new EventAdapter(this, events);
        rcy_event.setLayoutManager(new LinearLayoutManager(this));
        rcy_event.setAdapter(adapter);
        rcy_event.setEmptyView(view_empty);
        rcy_event.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_add_event.setOnClickListener(this);
        btn_immit_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_immit_add || id == R.id.ib_add_event) {
            Intent intent = new Intent();
            intent.setClass(this, AddEventRemindActivity.class);
            // "type" 0 opens the add screen in add mode; item clicks send 1 for edit.
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    private void getEvents() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        // Without a connected band there is nothing to read, so the screen closes.
        if (myDevices == null || !myDevices.isConnect()) {
            finish();
            return;
        }
        // The callback dismisses the progress indicator for every result, including failed reads,
        // before it looks at the result.
        showProgress("");
        DeviceOptManager.getInstance(this).readAlarm(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, alarm.toString());
                dismissProgress();
                EMultiAlarmOprate oprate = alarm.getOprate();
                // All four read-success results go through dealEvents(), including
                // READ_SUCCESS_NULL; dealEvents() treats a null alarm list as empty and clears the
                // screen.
                if (oprate == EMultiAlarmOprate.READ_SUCCESS ||
                        oprate == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC ||
                        oprate == EMultiAlarmOprate.READ_SUCCESS_SAVE ||
                        oprate == EMultiAlarmOprate.READ_SUCCESS_NULL) {
                    ib_add_event.setEnabled(true);
                    dealEvents(alarm);
                } else if (oprate == EMultiAlarmOprate.ALARM_FULL) {
                    // The band's alarm table is full: the list shows, adding stays off.
                    ib_add_event.setEnabled(false);
                    dealEvents(alarm);
                } else {
                    // Any other result leaves the list as it was, and only the add button is
                    // turned back on.
                    ib_add_event.setEnabled(true);
                }
            }
        });
    }

    /** Refills the list in place with the alarms that carry a scene tag, sorted by time. */
    private void dealEvents(Alarm alarm) {
        events.clear();
        // The listener is detached while the list changes and is attached again by
        // addListListener() after notifyDataSetChanged(), so item callbacks only ever see the
        // finished list.
        adapter.setListener(null);
        List<AlarmConfig> alarms = alarm.getAlarms();
        if (alarms != null) {
            for (AlarmConfig alarmConfig : alarms) {
                // Example: alarms with scenes 0, 3, 0 and 7 leave two entries, those with scenes 3
                // and 7.
                if (alarmConfig.getScene() != 0) {
                    events.add(alarmConfig);
                }
            }
            // The sort runs after filtering, so the positions the adapter reports are indexes into
            // the sorted events list.
            Collections.sort(events, new ClockComparator());
        }
        adapter.notifyDataSetChanged();
        addListListener();
    }

    private void addListListener() {
        adapter.setListener(new EventAdapter.OnItemOptLister() {
            @Override
            public void onItemOpen(int position, boolean isOpen) {
                // Positions outside the list, such as -1 or an index that a delete has made stale,
                // are ignored.
                if (position < 0 || position >= events.size()) {
                    return;
                }
                AlarmConfig alarmConfig = events.get(position);
                String date = alarmConfig.getUnRepeatDate();
                // A one-off event whose moment has passed moves forward a day at a time, until it
                // lies ahead, when switched on.
                if (date != null && !date.equals("0000-00-00")) {
                    // hm is the event's time as " HH:mm", appended to the date so that
                    // DateUtil.getTime compares full moments. The roll below runs whichever way
                    // the switch goes.
                    String hm = " " + pad(alarmConfig.getAlarmHour()) + ":" + pad(alarmConfig.getAlarmMinute());
                    // Example: an entry dated yesterday at 07:30 and toggled at 09:00 today moves
                    // first to today (07:30 has passed) and then to tomorrow, where the loop
                    // stops.
                    while (DateUtil.getCurTime() > DateUtil.getTime(date + hm)) {
                        date = DateUtil.getDateByDate(date, 1);
                        alarmConfig.setUnRepeatDate(date);
                    }
                }
                alarmConfig.setOpen(isOpen);
                modifyEvent(alarmConfig);
            }

            @Override
            public void onItemClick(int position) {
                if (position < 0 || position >= events.size()) {
                    return;
                }
                AlarmConfig alarmConfig = events.get(position);
                Intent intent = new Intent();
                intent.setClass(EventRemindActivity.this, AddEventRemindActivity.class);
                // The extras AddEventRemindActivity reads in edit mode.
                intent.putExtra("type", 1);
                intent.putExtra("hour", pad(alarmConfig.getAlarmHour()));
                intent.putExtra("min", pad(alarmConfig.getAlarmMinute()));
                intent.putExtra("isOpen", alarmConfig.isOpen());
                String repeatDate = alarmConfig.getUnRepeatDate();
                String repeatStatus = alarmConfig.getRepeatStatus();
                // rType: 0 one-off, 1 work days "0011111", 2 every day "1111111", 3 custom.
                if (repeatDate != null && !repeatDate.equals("0000-00-00")) {
                    intent.putExtra("rType", 0);
                    intent.putExtra("days", "0000000");
                } else if ("0011111".equals(repeatStatus)) {
                    intent.putExtra("rType", 1);
                    intent.putExtra("days", repeatStatus);
                } else if ("1111111".equals(repeatStatus)) {
                    intent.putExtra("rType", 2);
                    intent.putExtra("days", repeatStatus);
                } else {
                    // Any other pattern is sent as custom with the pattern unchanged, and that
                    // includes a null repeatStatus.
                    intent.putExtra("rType", 3);
                    intent.putExtra("days", repeatStatus);
                }
                // date is sent whatever the rType, so a repeating event passes on whatever
                // getUnRepeatDate() returned.
                intent.putExtra("date", repeatDate);
                intent.putExtra("id", alarmConfig.getAlarmId());
                intent.putExtra("address", alarmConfig.getBluetoothAddress());
                intent.putExtra("maFlag", alarmConfig.getMAFlag());
                intent.putExtra("scene", alarmConfig.getScene());
                startActivity(intent);
            }

            @Override
            public void onItemDelete(int position) {
                if (position < 0 || position >= events.size()) {
                    return;
                }
                // The entry is dropped from the list and the list is redrawn before the band is
                // asked to delete it. deleteEvent() only logs the band's reply, and the next
                // getEvents() shows what the band actually holds.
                AlarmConfig alarmConfig = events.remove(position);
                adapter.setListener(null);
                adapter.notifyDataSetChanged();
                addListListener();
                deleteEvent(alarmConfig);
                // A slot is free again.
                ib_add_event.setEnabled(true);
            }
        });
    }

    private static String pad(int value) {
        // Zero-pads to two digits: 7 gives "07" and 12 gives "12".
        return value > 9 ? "" + value : "0" + value;
    }

    private void deleteEvent(AlarmConfig alarmConfig) {
        // The band's reply is only logged. The list was already changed by onItemDelete().
        DeviceOptManager.getInstance(this).deleteAlarm(alarmConfig, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, "delete = " + alarm.toString());
            }
        });
    }

    /** Sends a toggled event unless another event has the same repeat, date and time. */
    private void modifyEvent(AlarmConfig alarmConfig) {
        // Compares against every other entry by id. Entries that match on repeat pattern, one-off
        // date, hour and minute block the send, with a toast, whether or not the other entry is
        // switched on. Example: two one-off events on the same date at 08:00 block each other.
        for (AlarmConfig other : events) {
            if (other.getAlarmId() != alarmConfig.getAlarmId() &&
                    other.getRepeatStatus().equals(alarmConfig.getRepeatStatus()) &&
                    other.getUnRepeatDate().equals(alarmConfig.getUnRepeatDate()) &&
                    other.getAlarmHour() == alarmConfig.getAlarmHour() &&
                    other.getAlarmMinute() == alarmConfig.getAlarmMinute()) {
                showInfoToast(getString(R.string.app_event_same));
                return;
            }
        }
        // The reply is only logged, and the list is not reloaded here; the next onResume reads it
        // again.
        DeviceOptManager.getInstance(this).modifyAlarm(alarmConfig, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(tag, alarm.toString());
            }
        });
    }
}
