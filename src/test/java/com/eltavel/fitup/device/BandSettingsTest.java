/*
 * Tests the band settings that are opened from the device hub's rows: long sit, brightness,
 * screen-on time and wrist turn. Each test changes values on a settings screen and saves them. It
 * then reads them back from the band through DeviceOptManager's read callbacks, or from
 * band.settings, and checks what the hub and the reopened screens show. setUp sets a 24-hour clock
 * and connects a band that has these functions and a 5-25 s screen-on range. The hub-switch parts
 * check that a switch turns a setting off or on while keeping its times, and that saving from an
 * off row leaves it off.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.pick;
import static com.eltavel.fitup.device.UkWatchFaceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.LightControlActivity;
import com.eltavel.fitup.device.activity.LightTimeActivity;
import com.eltavel.fitup.device.activity.LongSitSettingActivity;
import com.eltavel.fitup.device.activity.NightTurnWristeActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.widget.CustomSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.band.Bands;

/**
 * Long-sit, brightness, screen-on time and wrist turn, from the device hub; long sit
 * and wrist turn turn on and off by their switches on the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {
    /**
     * Replaced partway through brightnessAndScreenOnTimeAreSetOnTheBand, when a band without a
     * range is connected.
     */
    private Bands.Band band;

    @Before
    public void setUp() {
        // With a 24-hour clock, hours are picked as "20" or "06" and shown as "20:00". The last
        // test switches to 12 hours itself.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        // The min and max entries give the band's 5-25 s screen-on range. The brightness test
        // later checks the screen against that range.
        band = ConnectedBand.connect("longseat", "screenLight", "screenLightTime", "nightTurnSetting",
                "screenLightTimeMin=5", "screenLightTimeMax=25");
    }

    /**
     * Opens the row by label through AlarmTest.openRow and returns the next started screen of the
     * given type.
     */
    private <T extends android.app.Activity> T open(int label, Class<T> type) {
        openRow(ConnectedBand.hub(), label);
        return ConnectedBand.next(type);
    }

    /**
     * Sets the bar's private listener field to readable through reflection and calls
     * onProgressChanged on it, as if the bar had been dragged to progress. This breaks if the
     * field is renamed. The idle lets the resulting write to the band finish before the caller
     * checks it.
     */
    static void slide(CustomSeekBar bar, int progress) throws Exception {
        Field f = CustomSeekBar.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((CustomSeekBar.CustomProgressListener) f.get(bar)).onProgressChanged(progress);
        ConnectedBand.idle();
    }

    /** Opens a time dialog by its row, picks the hour and confirms. */
    private static void pickTime(android.app.Activity a, int row, String hour) throws Exception {
        // The idle after the click lets the time dialog show, so getLatestDialog returns it rather
        // than an older one.
        a.findViewById(row).performClick();
        ConnectedBand.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d.findViewById(R.id.spv_hour), hour);
        // Confirming the dialog only changes the screen. The screen's own save button still has to
        // be pressed to send anything.
        d.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
    }

    /** The switch of the hub's row with the label, once it shows the band's state. */
    static Switch hubSwitch(DeviceActivity hub, int label) {
        LinearLayout list = hub.findViewById(R.id.ll_functions);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_function);
            if (name != null && hub.getString(label).contentEquals(name.getText())) {
                Switch sw = list.getChildAt(i).findViewById(R.id.sw_function);
                assertTrue("the band's state shows", ConnectedBand.await(sw::isEnabled));
                return sw;
            }
        }
        throw new AssertionError("no switch on the hub row " + hub.getString(label));
    }

    private LongSeat longSeat() {
        final LongSeat[] read = new LongSeat[1];
        // Returns read[0] as soon as readLongSeat returns, so it assumes the callback has already
        // run. Otherwise it returns null.
        DeviceOptManager.getInstance(RuntimeEnvironment.getApplication()).readLongSeat(l -> read[0] = l);
        return read[0];
    }

    private NightTurn nightTurn() {
        final NightTurn[] read = new NightTurn[1];
        DeviceOptManager.getInstance(RuntimeEnvironment.getApplication()).readNightTurn(t -> read[0] = t);
        return read[0];
    }

    @Test
    public void longSitIsSetOnTheBandAndReadsBack() throws Exception {
        // hubSwitch waits for the band's state to load, so isChecked reflects the band's value and
        // not the layout's default.
        assertTrue("a fresh band's long sit is on", hubSwitch(ConnectedBand.hub(), R.string.app_device_hub_long_sit).isChecked());
        LongSitSettingActivity a = open(R.string.app_device_hub_long_sit, LongSitSettingActivity.class);
        // Only the end hour is changed. The start hour 8 and threshold 30 checked below are what
        // the screen opened with.
        pickTime(a, R.id.rl_end_time, "20");
        a.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertEquals(a.getString(R.string.app_setting_success), ConnectedBand.toast());
        final LongSeat[] read = new LongSeat[1];
        DeviceOptManager.getInstance(a).readLongSeat(l -> read[0] = l);
        assertEquals(8, read[0].getStartHour());
        assertEquals(20, read[0].getEndHour());
        assertEquals(30, read[0].getThreshold());
        assertTrue(read[0].isOpen());

        // opened again, the screen shows what the band holds
        LongSitSettingActivity again = open(R.string.app_device_hub_long_sit, LongSitSettingActivity.class);
        // Matches the read-back end hour of 20, shown in 24-hour form.
        assertEquals("20:00", ((TextView) again.findViewById(R.id.tv_end_time_value)).getText().toString());

        // the hub's switch turns it off and keeps its times; saved from the off row, it stays off
        DeviceActivity hub = ConnectedBand.hub();
        // The switch is tapped through UkWatchFaceTest.tap rather than setChecked, so the hub's
        // own handler sends the change.
        tap(hub, hubSwitch(hub, R.string.app_device_hub_long_sit));
        assertEquals(hub.getString(R.string.app_setting_success), ConnectedBand.toast());
        assertFalse(longSeat().isOpen());
        assertEquals(8, longSeat().getStartHour());
        assertEquals(20, longSeat().getEndHour());
        assertEquals(30, longSeat().getThreshold());
        openRow(hub, R.string.app_device_hub_long_sit);
        // Pressing save on a screen opened from an off row must not turn long sit back on.
        ConnectedBand.next(LongSitSettingActivity.class).findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertFalse(longSeat().isOpen());

        // and on again
        hub = ConnectedBand.hub();
        Switch sw = hubSwitch(hub, R.string.app_device_hub_long_sit);
        assertFalse(sw.isChecked());
        tap(hub, sw);
        // The same switch object changes to checked after the tap.
        assertTrue(sw.isChecked());
        assertTrue(longSeat().isOpen());
        assertEquals(20, longSeat().getEndHour());
    }

    @Test
    public void brightnessAndScreenOnTimeAreSetOnTheBand() throws Exception {
        LightControlActivity light = open(R.string.app_device_hub_light, LightControlActivity.class);
        slide(light.findViewById(R.id.sb_light), 6);
        final ScreenLight[] read = new ScreenLight[1];
        DeviceOptManager.getInstance(light).readScreenLight(l -> read[0] = l);
        // 22:00-07:00 at night level 2, the rest of the day at the chosen level: offset 6 from the lowest level 1
        assertEquals(2, read[0].getLevel());
        assertEquals(7, read[0].getOtherLeverl());

        LightTimeActivity time = open(R.string.app_device_hub_light_time, LightTimeActivity.class);
        ((android.widget.Switch) time.findViewById(R.id.sb_auto_adjust)).setChecked(false);
        // Progress 100 is the far end of the bar, which maps to the band's maximum of 25.
        slide(time.findViewById(R.id.sb_light_time), 100);
        assertEquals("the far end gives the band's longest time", 25, band.settings.get("screenLightTime"));
        assertEquals(time.getString(R.string.app_setting_success), ConnectedBand.toast());

        // opened again by a finger, it shows the band's 25 s on the band's range, 5-25 s: the middle is 15 s
        LightTimeActivity again = tapOpen(R.string.app_device_hub_light_time, LightTimeActivity.class);
        assertEquals("(25S)", ((TextView) again.findViewById(R.id.tv_time_value)).getText().toString());
        // Halfway along 5-25 s is 5 + (25 - 5) × 50 / 100 = 15.
        slide(again.findViewById(R.id.sb_light_time), 50);
        assertEquals(15, band.settings.get("screenLightTime"));

        // a band that reports no range opens on the screen's own, 3-9 s: its 5 s, and the far end gives 9 s
        band = ConnectedBand.connect("screenLightTime");
        LightTimeActivity own = tapOpen(R.string.app_device_hub_light_time, LightTimeActivity.class);
        assertEquals("(5S)", ((TextView) own.findViewById(R.id.tv_time_value)).getText().toString());
        slide(own.findViewById(R.id.sb_light_time), 100);
        // On the 3-9 s range, the far end gives 3 + (9 - 3) × 100 / 100 = 9.
        assertEquals(9, band.settings.get("screenLightTime"));
    }

    /** Opens the screen of the hub's row with the label by a finger's tap on the row. */
    private <T extends android.app.Activity> T tapOpen(int label, Class<T> type) {
        DeviceActivity hub = ConnectedBand.hub();
        LinearLayout list = hub.findViewById(R.id.ll_functions);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && hub.getString(label).contentEquals(((TextView) list.getChildAt(i)).getText())) {
                tap(hub, list.getChildAt(i));
                return ConnectedBand.next(type);
            }
        }
        throw new AssertionError("no hub row " + hub.getString(label));
    }

    @Test
    public void wristTurnIsSetAndAnEndBeforeTheStartIsRefused() throws Exception {
        NightTurnWristeActivity a = open(R.string.app_turn_light, NightTurnWristeActivity.class);
        // An end hour of 06 is before the start hour of 8 that the screen shows.
        pickTime(a, R.id.rl_end_time, "06");
        a.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertEquals(a.getString(R.string.app_endtime_error), ConnectedBand.toast());
        // A refused save must leave band.settings without a nightTurn entry.
        assertNull("nothing is sent", band.settings.get("nightTurn"));

        // The start 8 and level 5 checked below are the values the screen opened with; only the
        // end hour is picked.
        pickTime(a, R.id.rl_end_time, "22");
        a.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        final NightTurn[] read = new NightTurn[1];
        DeviceOptManager.getInstance(a).readNightTurn(t -> read[0] = t);
        assertEquals(8, read[0].getStartTime().hour);
        assertEquals(22, read[0].getEndTime().hour);
        assertEquals(5, read[0].getLevel());
        assertTrue(read[0].isNightTureWirsteStatusOpen());

        // the hub's switch turns it off and keeps its window and level; saved from the off row, it stays off
        DeviceActivity hub = ConnectedBand.hub();
        Switch sw = hubSwitch(hub, R.string.app_turn_light);
        // Checked, because the save above turned the wrist turn on.
        assertTrue(sw.isChecked());
        tap(hub, sw);
        assertFalse(nightTurn().isNightTureWirsteStatusOpen());
        assertEquals(22, nightTurn().getEndTime().hour);
        assertEquals(5, nightTurn().getLevel());
        openRow(hub, R.string.app_turn_light);
        ConnectedBand.next(NightTurnWristeActivity.class).findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertFalse(nightTurn().isNightTureWirsteStatusOpen());
        assertEquals(22, nightTurn().getEndTime().hour);

        // and on again
        hub = ConnectedBand.hub();
        sw = hubSwitch(hub, R.string.app_turn_light);
        assertFalse(sw.isChecked());
        tap(hub, sw);
        assertTrue(nightTurn().isNightTureWirsteStatusOpen());
        assertEquals(8, nightTurn().getStartTime().hour);
        assertEquals(22, nightTurn().getEndTime().hour);
    }

    @Test
    public void aCancelledWristTurnTimeIsNotSent() throws Exception {
        NightTurnWristeActivity a = open(R.string.app_turn_light, NightTurnWristeActivity.class);
        // Both time dialogs get a new hour picked and are then cancelled, so neither pick should
        // reach the screen's values.
        for (int row : new int[]{R.id.rl_begin_time, R.id.rl_end_time}) {
            a.findViewById(row).performClick();
            ConnectedBand.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            pick(d.findViewById(R.id.spv_hour), row == R.id.rl_begin_time ? "10" : "20");
            // Cancel is pressed without an idle; the next loop pass clicks the following row
            // straight away.
            d.findViewById(R.id.btn_cancel).performClick();
        }
        a.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        // 8 and 18 are the start and end the screen shows before any dialog was opened.
        assertEquals("the shown start is sent", 8, nightTurn().getStartTime().hour);
        assertEquals("the shown end is sent", 18, nightTurn().getEndTime().hour);
    }

    @Test
    public void aTwelveHourEndScrolledBackAcrossNoonIsSentInTheMorning() throws Exception {
        // Written before the screen opens, so its hour picker starts in 12-hour form.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        NightTurnWristeActivity a = open(R.string.app_turn_light, NightTurnWristeActivity.class);
        a.findViewById(R.id.rl_end_time).performClick();
        ConnectedBand.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // a finger turns the end hour back a row at a time: 06 PM ... 01 PM, 12 PM, 11 AM
        for (int i = 0; i < 7; i++) {
            // Each drag moves the picker back by one row. Seven rows from 06 PM go 05, 04, 03, 02,
            // 01, 12 PM, then 11 AM, which is hour 11 in 24-hour time.
            com.eltavel.fitup.health.TargetSetTest.drag(d.findViewById(R.id.spv_hour), 1);
        }
        // The dialog is confirmed and the screen is saved with no idle in between. Only the final
        // idle lets the write reach the band.
        d.findViewById(R.id.btn_sure).performClick();
        a.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertEquals(11, nightTurn().getEndTime().hour);
    }
}
