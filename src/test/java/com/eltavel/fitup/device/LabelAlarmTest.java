/*
 * Exercises labelled alarms on a band of kind Bands.UK: adding, editing, deleting and refused
 * saves. Results are checked against the ApplicationLayerAlarm2Packet list the band holds under
 * "alarm2" and against the list screen reopened from the hub. Since the UK path answers on a
 * thread of its own, each save or delete is followed by ConnectedBand.await on a visible outcome
 * rather than a single idle.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.pick;
import static com.eltavel.fitup.device.AlarmTest.row;
import static com.eltavel.fitup.device.AlarmTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.AddAlarm2Activity;
import com.eltavel.fitup.device.activity.Alarm2SettingActivity;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarm2Packet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.band.Bands;

/** Labelled alarms of a UK band from the device hub (Alarm2SettingActivity, AddAlarm2Activity). */
@RunWith(RobolectricTestRunner.class)
public class LabelAlarmTest {
    private Bands.Band band;

    @Before
    public void setUp() {
        // Fixes 24-hour time so rows are found by text like "07:30" on any host.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        band = ConnectedBand.connectKind(Bands.UK, "alarm2");
    }

    private Alarm2SettingActivity openList() {
        openRow(ConnectedBand.hub(), R.string.app_clock_short);
        return ConnectedBand.next(Alarm2SettingActivity.class);
    }

    private AddAlarm2Activity add(Alarm2SettingActivity list, String hour, String min, String label) throws Exception {
        // Defaults to repeat row 1, every day.
        return add(list, hour, min, label, 1);
    }

    /** Adds an alarm with the repeat choice at the given row (0 once, 1 every day). */
    private AddAlarm2Activity add(Alarm2SettingActivity list, String hour, String min, String label, int repeat)
            throws Exception {
        list.findViewById(R.id.ib_add_clock).performClick();
        AddAlarm2Activity add = ConnectedBand.next(AddAlarm2Activity.class);
        // Repeat 0 leaves the dialog closed and keeps the screen's starting choice, which the
        // past-alarm test treats as a one-time alarm.
        if (repeat != 0) {
            add.findViewById(R.id.rl_repeat).performClick();
            ConnectedBand.idle();
            row(ShadowDialog.getLatestDialog().findViewById(R.id.rcy_repeat), repeat).findViewById(R.id.rl_repeat).performClick();
            ConnectedBand.idle();
        }
        pick(add.findViewById(R.id.spv_hour), hour);
        pick(add.findViewById(R.id.spv_min), min);
        add.findViewById(R.id.rl_label).performClick();
        // The label entered and confirmed here becomes the packet's content on the band.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_tag)).setText(label);
        d.findViewById(R.id.btn_complite).performClick();
        // Clears earlier toasts so the wait below ends on a toast from this save, not one left by
        // an earlier add.
        org.robolectric.shadows.ShadowToast.reset();
        add.findViewById(R.id.btn_add_clock_save).performClick();
        // the UK manager answers from a thread of its own; a refusal shows a toast at once
        ConnectedBand.await(() -> add.isFinishing() || ConnectedBand.toast() != null);
        return add;
    }

    @SuppressWarnings("unchecked")
    private ApplicationLayerAlarm2Packet at(int hour, int min) {
        // Returns the first packet at that hour and minute, or null when none matches so a test
        // can assert an alarm has moved; if nothing has been sent yet the cast list is null and
        // the loop throws NullPointerException.
        for (ApplicationLayerAlarm2Packet a : (List<ApplicationLayerAlarm2Packet>) band.settings.get("alarm2")) {
            if (a.getmHour() == hour && a.getmMinute() == min) {
                return a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private int count() {
        return ((List<ApplicationLayerAlarm2Packet>) band.settings.get("alarm2")).size();
    }

    @Test
    public void addTwoEditOneDeleteOneReadsBackFromTheBand() throws Exception {
        Alarm2SettingActivity list = openList();
        assertTrue(add(list, "07", "30", "Run").isFinishing());
        assertTrue(add(list, "21", "05", "Pills").isFinishing());
        assertEquals(2, count());
        assertEquals("Run", at(7, 30).getContent());

        list = openList();
        RecyclerView rcy = list.findViewById(R.id.rcy_clock);
        assertEquals(2, rcy.getAdapter().getItemCount());
        // Clicking the row body, not its delete button, opens AddAlarm2Activity on the existing
        // 07:30 alarm.
        rowShowing(rcy, "07:30").findViewById(R.id.rl_clock).performClick();
        AddAlarm2Activity edit = ConnectedBand.next(AddAlarm2Activity.class);
        pick(edit.findViewById(R.id.spv_hour), "08");
        pick(edit.findViewById(R.id.spv_min), "15");
        edit.findViewById(R.id.btn_add_clock_save).performClick();
        // Waits for the finish because the reply comes off the main thread.
        ConnectedBand.await(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals(2, count());
        // Editing replaces rather than adds: the count stays 2, nothing remains at 07:30, and the
        // label Run moves to 08:15.
        assertNull(at(7, 30));
        assertEquals("Run", at(8, 15).getContent());

        list = openList();
        rowShowing(list.findViewById(R.id.rcy_clock), "21:05").findViewById(R.id.btn_delete).performClick();
        // The delete reply also arrives off the main thread, so the wait polls until the band list
        // has one entry.
        ConnectedBand.await(() -> count() == 1);
        assertEquals(1, count());
        assertNotNull(at(8, 15));
        assertEquals(1, openList().<RecyclerView>findViewById(R.id.rcy_clock).getAdapter().getItemCount());
    }

    @Test
    public void pastOneTimeAlarmAndSameTimeTwiceAreRefused() throws Exception {
        Alarm2SettingActivity list = openList();
        // a one-time alarm at 00:00 today lies in the past
        AddAlarm2Activity past = add(list, "00", "00", "Late", 0);
        assertFalse(past.isFinishing());
        assertEquals(past.getString(R.string.app_choose_future_date), ConnectedBand.toast());
        // The refused save sent nothing, so the key was never set.
        assertNull(band.settings.get("alarm2"));

        assertTrue(add(list, "06", "00", "Up").isFinishing());
        // The same time again, with the same label, must be refused with app_clock_same while the
        // band keeps one alarm.
        AddAlarm2Activity again = add(list, "06", "00", "Up");
        assertFalse(again.isFinishing());
        assertEquals(again.getString(R.string.app_clock_same), ConnectedBand.toast());
        assertEquals(1, count());
    }
}
