/*
 * Drives the event-reminder screens against a band connected with an "alarm2" setting, then checks
 * both the Alarm2Setting list the band received and what the list screen shows when opened again.
 * Each test opens the list from the device hub and adds events through the add screen's hour and
 * minute pickers, its repeat dialog and its tag dialog. The looper is idled after every step that
 * posts work. A list opened anew after changes shows the rebuilt rows, so counts are checked on a
 * fresh activity.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.pick;
import static com.eltavel.fitup.device.AlarmTest.row;
import static com.eltavel.fitup.device.AlarmTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.AddEventRemindActivity;
import com.eltavel.fitup.device.activity.EventRemindActivity;
import com.evmero.protocol.model.settings.Alarm2Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.band.Bands;

/** Event reminders of a VEP band from the device hub (EventRemindActivity, AddEventRemindActivity). */
@RunWith(RobolectricTestRunner.class)
public class EventRemindTest {
    /**
     * Replaced before every test; its settings map holds what the app last sent, keyed by setting
     * name.
     */
    private Bands.Band band;

    @Before
    public void setUp() {
        // Fixes 24-hour time so row lookups by text such as "13:30" do not depend on the host's
        // clock format.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        band = ConnectedBand.connect("alarm2");
    }

    private EventRemindActivity openList() {
        openRow(ConnectedBand.hub(), R.string.app_event_reminder_short);
        return ConnectedBand.next(EventRemindActivity.class);
    }

    /** Adds an every-day event at the time; tag is the id of the tag button to pick, or 0 for none. */
    private AddEventRemindActivity add(EventRemindActivity list, String hour, String min, int tag) throws Exception {
        list.findViewById(R.id.ib_add_event).performClick();
        AddEventRemindActivity add = ConnectedBand.next(AddEventRemindActivity.class);
        pick(add.findViewById(R.id.spv_hour), hour);
        pick(add.findViewById(R.id.spv_min), min);
        add.findViewById(R.id.rl_repeat).performClick();
        // Idling lets the repeat dialog show, so getLatestDialog returns it rather than an older
        // one.
        ConnectedBand.idle();
        // Row 1 of the repeat list is the every-day choice.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rcy_repeat), 1).findViewById(R.id.rl_repeat).performClick();
        ConnectedBand.idle();
        // A tag of 0 skips the tag dialog, so the save can be tried with no tag.
        if (tag != 0) {
            add.findViewById(R.id.rl_tag).performClick();
            ShadowDialog.getLatestDialog().findViewById(tag).performClick();
        }
        // The add activity is returned whether the save was accepted or refused; callers tell the
        // two apart by isFinishing and the toast.
        add.findViewById(R.id.btn_add_clock_save).performClick();
        ConnectedBand.idle();
        return add;
    }

    @SuppressWarnings("unchecked")
    private List<Alarm2Setting> onBand() {
        // Null until anything has been sent, which is why the refusal test accepts null as well as
        // an empty list.
        return (List<Alarm2Setting>) band.settings.get("alarm2");
    }

    @Test
    public void eventsAreAddedListedAndDeleted() throws Exception {
        EventRemindActivity list = openList();
        assertTrue(add(list, "09", "00", R.id.ib_tag1).isFinishing());
        assertTrue(add(list, "13", "30", R.id.ib_tag2).isFinishing());
        assertEquals(2, onBand().size());
        // Tags ib_tag1 and ib_tag2 arrive as scenes 1 and 2, in the order the events were added.
        assertEquals(1, onBand().get(0).getScene());
        assertEquals(2, onBand().get(1).getScene());

        list = openList();
        RecyclerView rcy = list.findViewById(R.id.rcy_event);
        assertEquals(2, rcy.getAdapter().getItemCount());
        rowShowing(rcy, "13:30").findViewById(R.id.btn_delete).performClick();
        ConnectedBand.idle();
        assertEquals(1, onBand().size());
        assertEquals(9, onBand().get(0).getAlarmHour());
        assertEquals(1, openList().<RecyclerView>findViewById(R.id.rcy_event).getAdapter().getItemCount());
    }

    @Test
    public void eventWithoutTagOrAtTheSameTimeIsRefused() throws Exception {
        EventRemindActivity list = openList();
        AddEventRemindActivity noTag = add(list, "10", "00", 0);
        assertFalse(noTag.isFinishing());
        assertEquals(noTag.getString(R.string.app_screen_empty), ConnectedBand.toast());
        // A refused save sends nothing to the band.
        assertTrue(onBand() == null || onBand().isEmpty());

        assertTrue(add(list, "10", "00", R.id.ib_tag3).isFinishing());
        AddEventRemindActivity again = add(list, "10", "00", R.id.ib_tag3);
        assertFalse(again.isFinishing());
        assertEquals(again.getString(R.string.app_event_same), ConnectedBand.toast());
        assertEquals(1, onBand().size());
    }
}
