/*
 * Robolectric tests for the do-not-disturb, wrist-turn and find-band screens of a UK band, opened
 * from the device hub. setUp sets the system time format to 24 hours and connects a band with the
 * disturb and find-device features. The wheel picks below use 24-hour strings such as "19" and
 * "06". pickTime opens a time row's dialog, turns its hour wheel and confirms. The tests then
 * check the packets the band recorded in its settings, or the values read back through
 * DeviceOptManager. They compare packets by identity to wait for a newly sent one.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.pick;
import static com.eltavel.fitup.device.BandSettingsTest.hubSwitch;
import static com.eltavel.fitup.device.UkWatchFaceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.Switch;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.DisturbSettingActivity;
import com.eltavel.fitup.device.activity.FindDeviceActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDisturbPacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.band.Bands;

/** Do-not-disturb and find band on a UK band (the kind that has them), from the device hub. */
@RunWith(RobolectricTestRunner.class)
public class DisturbFindTest {
    /**
     * Reassigned by the wrist-turn test, which needs a band with a different feature.
     */
    private Bands.Band band;

    @Before
    public void setUp() {
        // The format is set before the band connects, so the screens opened later see 24-hour
        // time.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        band = ConnectedBand.connectKind(Bands.UK, "disturb", "finddevice");
    }

    /**
     * pickTime clicks the row and idles so its dialog is shown, turns only the hour wheel, and
     * confirms. It idles again so the chosen time reaches the screen. Minutes are left as they
     * were.
     */
    private static void pickTime(android.app.Activity a, int row, String hour) throws Exception {
        a.findViewById(row).performClick();
        ConnectedBand.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d.findViewById(R.id.spv_hour), hour);
        d.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
    }

    @Test
    public void wristTurnSavedOnAUkBandConfirmsAndOpensNothing() throws Exception {
        // Replaces the band from setUp with one that has the "turnlight" feature, which the
        // wrist-turn row needs.
        band = ConnectedBand.connectKind(Bands.UK, "turnlight");
        openRow(ConnectedBand.hub(), R.string.app_turn_light);
        com.eltavel.fitup.device.activity.NightTurnWristeActivity a =
                ConnectedBand.next(com.eltavel.fitup.device.activity.NightTurnWristeActivity.class);
        pickTime(a, R.id.rl_begin_time, "19");
        pickTime(a, R.id.rl_end_time, "23");
        a.findViewById(R.id.btn_sure).performClick();
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The result of the wait is not asserted. If neither a toast nor an activity appears, the
        // assertions below fail instead.
        ConnectedBand.await(() -> ConnectedBand.toast() != null || app.peekNextStartedActivity() != null);
        assertEquals("no second wrist-turn page", null, app.getNextStartedActivity());
        assertEquals(a.getString(R.string.app_setting_success), ConnectedBand.toast());
        // Beyond the toast, the band must have recorded turnOverWrist as true.
        assertEquals(true, band.settings.get("turnOverWrist"));
    }

    @Test
    public void doNotDisturbIsSetOnTheBandAndReadsBack() throws Exception {
        // a fresh band's do-not-disturb is off; the hub's switch turns it on with the band's times
        DeviceActivity hub = ConnectedBand.hub();
        Switch sw = hubSwitch(hub, R.string.app_device_hub_disturb);
        // A freshly connected band's switch starts unchecked.
        assertFalse(sw.isChecked());
        tap(hub, sw);
        assertTrue(ConnectedBand.await(() -> band.settings.get("disturb") != null));
        ApplicationLayerDisturbPacket on = (ApplicationLayerDisturbPacket) band.settings.get("disturb");
        assertTrue(on.isOpen());
        // With no times chosen, the packet the switch sends carries start hour 22 and end hour 8.
        assertEquals(22, on.getStartHour());
        assertEquals(8, on.getEndHour());

        // its screen, opened from the switched-on row, keeps it on
        openRow(hub, R.string.app_device_hub_disturb);
        DisturbSettingActivity a = ConnectedBand.next(DisturbSettingActivity.class);
        pickTime(a, R.id.rl_begin_time, "23");
        pickTime(a, R.id.rl_end_time, "06");
        a.findViewById(R.id.btn_sure).performClick();
        // The wait compares by identity with the first packet, so it ends only when a new packet
        // arrives.
        assertTrue(ConnectedBand.await(() -> band.settings.get("disturb") != on));
        ApplicationLayerDisturbPacket p = (ApplicationLayerDisturbPacket) band.settings.get("disturb");
        assertTrue(p.isOpen());
        assertEquals(23, p.getStartHour());
        assertEquals(6, p.getEndHour());

        final Disturb[] read = new Disturb[1];
        // The callback writes into a one-element array because a lambda can only capture
        // effectively final variables. await then polls that slot.
        DeviceOptManager.getInstance(a).readDistrub(d -> read[0] = d);
        assertTrue(ConnectedBand.await(() -> read[0] != null));
        assertEquals(23, read[0].getStartHour());
        assertEquals(6, read[0].getEndHour());

        // and off from the hub, keeping its times
        DeviceActivity again = ConnectedBand.hub();
        // A new hub instance is opened, so the checked switch reflects the band's state and not
        // the first hub's views.
        Switch off = hubSwitch(again, R.string.app_device_hub_disturb);
        assertTrue(off.isChecked());
        tap(again, off);
        // Turning the switch off sends a new packet that keeps the times 23 and 6 chosen on the
        // screen.
        assertTrue(ConnectedBand.await(() -> band.settings.get("disturb") != p));
        ApplicationLayerDisturbPacket q = (ApplicationLayerDisturbPacket) band.settings.get("disturb");
        assertFalse(q.isOpen());
        assertEquals(23, q.getStartHour());
        assertEquals(6, q.getEndHour());
    }

    @Test
    public void findBandMakesTheBandAlert() {
        openRow(ConnectedBand.hub(), R.string.app_device_hub_find);
        // The screen is only opened; the wait below relies on it starting a search by itself.
        FindDeviceActivity a = ConnectedBand.next(FindDeviceActivity.class);
        // the screen starts a search by itself after a second
        assertTrue(ConnectedBand.await(() -> band.received.contains("find device on")));
    }

    @Test
    public void cancelledTimePicksAreNotSent() throws Exception {
        DeviceActivity hub = ConnectedBand.hub();
        // The switch is turned on first, so a packet exists to compare against once the screen
        // saves.
        tap(hub, hubSwitch(hub, R.string.app_device_hub_disturb));
        assertTrue(ConnectedBand.await(() -> band.settings.get("disturb") != null));
        Object on = band.settings.get("disturb");
        openRow(hub, R.string.app_device_hub_disturb);
        DisturbSettingActivity a = ConnectedBand.next(DisturbSettingActivity.class);
        // each time wheel is turned, then its dialog cancelled: the rows still show 22:00 and 08:00
        for (int row : new int[] {R.id.rl_begin_time, R.id.rl_end_time}) {
            // Each hour wheel is turned to "03" and its dialog cancelled. The packet sent on save
            // must still carry 22 and 8, so a cancelled pick changes nothing.
            a.findViewById(row).performClick();
            ConnectedBand.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            pick(d.findViewById(R.id.spv_hour), "03");
            d.findViewById(R.id.btn_cancel).performClick();
            ConnectedBand.idle();
        }
        a.findViewById(R.id.btn_sure).performClick();
        assertTrue(ConnectedBand.await(() -> band.settings.get("disturb") != on));
        ApplicationLayerDisturbPacket p = (ApplicationLayerDisturbPacket) band.settings.get("disturb");
        assertEquals(22, p.getStartHour());
        assertEquals(8, p.getEndHour());
    }
}
