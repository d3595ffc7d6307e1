/*
 * Drives the reminder list and its setting screen with the band connected by
 * ConnectedBand.connectZh. It then checks three things: the toast, what DrinkWaterDao and
 * MedicalDao hold, and what the reopened list shows. setUp must run first, because it fixes the
 * time format before connecting. The test saves a valid drink-water window first, then tries an
 * invalid medicine window, each on a freshly opened setting screen.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.Event2SettingActivity;
import com.eltavel.fitup.device.activity.EventReminder2Activity;
import com.eltavel.fitup.deviceopt.dao.DrinkWaterDao;
import com.eltavel.fitup.deviceopt.dao.MedicalDao;
import com.eltavel.fitup.deviceopt.model.DrinkWater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Medicine and drink-water reminders of a ZH band (EventReminder2Activity, Event2SettingActivity).
 * ZhOptManager keeps these settings in its DAOs and reads them back from there (see ConnectedBand.connectZh).
 */
@RunWith(RobolectricTestRunner.class)
public class ZhRemindersTest {
    // one test only: ZhOptManager is a singleton holding the application of the first test
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Forces the 24-hour format so the list text checked later reads "09:30-18:00" whatever
        // the device default is.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        ConnectedBand.connectZh();
    }

    /**
     * Clicks the hub's row titled app_event_reminder_short and returns the activity
     * ConnectedBand.next reports as started. It is called twice, so the second list binds from
     * what the first save stored.
     */
    private EventReminder2Activity openList() {
        openRow(ConnectedBand.hub(), R.string.app_event_reminder_short);
        return ConnectedBand.next(EventReminder2Activity.class);
    }

    @Test
    public void drinkWaterIsSetKeptAndShownAndAWindowEndingFirstIsRefused() throws Exception {
        EventReminder2Activity list = openList();
        assertTrue(list.findViewById(R.id.rl_medical).isShown());
        assertTrue(list.findViewById(R.id.rl_drink_water).isShown());
        // Before anything is stored, the drink-water row shows the app_event2_off label.
        assertEquals(list.getString(R.string.app_event2_off),
                ((TextView) list.findViewById(R.id.tv_drink_water_value)).getText().toString());
        list.findViewById(R.id.rl_drink_water).performClick();
        Event2SettingActivity set = ConnectedBand.next(Event2SettingActivity.class);
        set.findViewById(R.id.rl_begin_time).performClick();
        // getLatestDialog returns the most recently shown dialog, so it must be read right after
        // the click that opens the picker.
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the start time is picked. The end keeps the value the screen holds, which the
        // reopened list shows as 18:00.
        pick(d.findViewById(R.id.spv_hour), "09");
        pick(d.findViewById(R.id.spv_min), "30");
        // The dialog's sure button only applies the picked time. The screen's own sure button then
        // saves and sends it.
        d.findViewById(R.id.btn_sure).performClick();
        set.findViewById(R.id.btn_sure).performClick();
        // Lets queued work finish, so the toast exists before it is read.
        ConnectedBand.idle();
        assertEquals(set.getString(R.string.app_setting_success), ConnectedBand.toast());

        DrinkWater kept = new DrinkWaterDao(app).query();
        assertTrue(kept.isOpen());
        assertEquals(9, kept.getStartHour());
        assertEquals(30, kept.getStartMinute());
        // The reopened list joins the stored start (9 and 30) with the untouched end, giving
        // "09:30-18:00".
        list = openList();
        assertEquals("09:30-18:00", ((TextView) list.findViewById(R.id.tv_drink_water_value)).getText().toString());

        // a medicine window that ends before it starts is refused
        list.findViewById(R.id.rl_medical).performClick();
        set = ConnectedBand.next(Event2SettingActivity.class);
        set.findViewById(R.id.rl_begin_time).performClick();
        d = ShadowDialog.getLatestDialog();
        // Only the hour is changed; the minutes and the end keep their values, so a start at 20
        // falls after that end.
        pick(d.findViewById(R.id.spv_hour), "20");
        d.findViewById(R.id.btn_sure).performClick();
        set.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertEquals(set.getString(R.string.app_endtime_error), ConnectedBand.toast());
        // A null query result shows the refused window was never stored.
        assertEquals(null, new MedicalDao(app).query());
    }
}
