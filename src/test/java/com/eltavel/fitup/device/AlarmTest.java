/*
 * Exercises the alarm screens against a band whose stored alarms the tests read and change
 * directly. setUp fixes 24-hour mode and connects a band as "alarm2". Helpers open the alarm list
 * from the hub row, add alarms through the time pickers, and find list rows by their shown time.
 * The tests reach the hub, each newly opened screen, idling and the latest toast through
 * ConnectedBand. They then check the list and the band's alarms after adding, editing,
 * duplicating, deleting elsewhere and switching to 12-hour mode.
 */
package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.AddClockActivity;
import com.eltavel.fitup.device.activity.ClockSettingActivity;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.settings.Alarm2Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.band.Bands;

/** Band alarms from the device hub (ClockSettingActivity, AddClockActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private Bands.Band band;

    @Before
    public void setUp() {
        // Fixes 24-hour display so rows show times like "07:30", which the row lookups match.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        // Kept so onBand() can read what the screens wrote to the band.
        band = ConnectedBand.connect("alarm2");
    }

    /**
     * Clicks the hub row whose label matches the string resource. A row with a switch keeps its
     * label in tv_function, while a plain row is the text view itself. Fails the test when no row
     * matches.
     */
    static void openRow(DeviceActivity hub, int label) {
        LinearLayout list = hub.findViewById(R.id.ll_functions);
        String text = hub.getString(label);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // a row with a switch holds its label
            View name = row.findViewById(R.id.tv_function) != null ? row.findViewById(R.id.tv_function) : row;
            if (name instanceof TextView && text.contentEquals(((TextView) name).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no hub row " + text);
    }

    /**
     * Invokes the picker's private field named listener by reflection, as if the user had scrolled
     * to that text.
     */
    static void pick(SlidePickerView picker, String text) throws Exception {
        Field f = SlidePickerView.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((SlidePickerView.onSelectListener) f.get(picker)).onSelect(text);
    }

    private ClockSettingActivity openClocks() {
        openRow(ConnectedBand.hub(), R.string.app_clock_short);
        return ConnectedBand.next(ClockSettingActivity.class);
    }

    /**
     * Returns the add screen so the caller can check whether saving closed it (accepted) or kept
     * it open (refused).
     */
    private AddClockActivity add(ClockSettingActivity clocks, String hour, String min) throws Exception {
        clocks.findViewById(R.id.ib_add_clock).performClick();
        AddClockActivity add = ConnectedBand.next(AddClockActivity.class);
        pick(add.findViewById(R.id.spv_hour), hour);
        pick(add.findViewById(R.id.spv_min), min);
        add.findViewById(R.id.btn_add_clock_save).performClick();
        // Lets the save reach the band before the caller reads it back.
        ConnectedBand.idle();
        return add;
    }

    @SuppressWarnings("unchecked")
    private List<Alarm2Setting> onBand() {
        // The alarm list stored under "alarm2" in the band's settings. Clearing it stands for
        // alarms removed from the band outside the app.
        return (List<Alarm2Setting>) band.settings.get("alarm2");
    }

    static View row(androidx.recyclerview.widget.RecyclerView rcy, int position) {
        // RecyclerView only creates row views after a measure and layout, here on a 1080x1920
        // area. findViewHolderForAdapterPosition returns null for a row outside it, which would
        // fail here.
        rcy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rcy.layout(0, 0, 1080, 1920);
        return rcy.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first row whose time text contains the given string, such as "07:30"; throws
     * when none does.
     */
    static View rowShowing(androidx.recyclerview.widget.RecyclerView rcy, String time) {
        for (int i = 0; i < rcy.getAdapter().getItemCount(); i++) {
            View v = row(rcy, i);
            if (((TextView) v.findViewById(R.id.tv_time)).getText().toString().contains(time)) {
                return v;
            }
        }
        throw new AssertionError("no row " + time);
    }

    /** Lays the screen out, scrolls the view on screen as a user would; true when it then shows whole in the window. */
    public static boolean shownWhole(View v) {
        // Forces a fresh layout and waits for it, so the sizes read below are current.
        v.getRootView().requestLayout();
        ConnectedBand.await(() -> !v.isLayoutRequested());
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        android.graphics.Rect shown = new android.graphics.Rect();
        // Whole means the visible rectangle is as tall as the view; the width is not compared.
        return v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight();
    }

    /**
     * Null when no alarm on the band has that hour and minute.
     */
    private Alarm2Setting at(int hour, int min) {
        for (Alarm2Setting a : onBand()) {
            if (a.getAlarmHour() == hour && a.getAlarmMinute() == min) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void addTwoEditOneDeleteOneReadsBackFromTheBand() throws Exception {
        ClockSettingActivity clocks = openClocks();
        assertTrue(add(clocks, "07", "30").isFinishing());
        assertTrue(add(clocks, "21", "05").isFinishing());
        // Both adds closed their screens and reached the band.
        assertEquals(2, onBand().size());

        // the list reads the band again when it comes back; edit the 07:30 one (sorted first) to 08:15
        clocks = openClocks();
        androidx.recyclerview.widget.RecyclerView rcy = clocks.findViewById(R.id.rcy_clock);
        assertEquals(2, rcy.getAdapter().getItemCount());
        rowShowing(rcy, "07:30").findViewById(R.id.rl_clock).performClick();
        AddClockActivity edit = ConnectedBand.next(AddClockActivity.class);
        pick(edit.findViewById(R.id.spv_hour), "08");
        pick(edit.findViewById(R.id.spv_min), "15");
        edit.findViewById(R.id.btn_add_clock_save).performClick();
        ConnectedBand.idle();
        assertTrue(edit.isFinishing());
        assertEquals(2, onBand().size());
        // The edit replaced the 07:30 alarm rather than adding a third one.
        assertTrue(at(8, 15) != null && at(7, 30) == null);

        // delete the 21:05 one
        clocks = openClocks();
        rcy = clocks.findViewById(R.id.rcy_clock);
        rowShowing(rcy, "21:05").findViewById(R.id.btn_delete).performClick();
        ConnectedBand.idle();
        assertEquals(1, onBand().size());
        assertTrue(at(8, 15) != null);
        // A freshly opened list shows only the remaining alarm.
        assertEquals(1, openClocks().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rcy_clock)
                .getAdapter().getItemCount());
    }

    @Test
    public void sameTimeTwiceIsRefusedAndCustomWithNoDayStaysOneTime() throws Exception {
        ClockSettingActivity clocks = openClocks();
        assertTrue(add(clocks, "06", "00").isFinishing());
        AddClockActivity again = add(clocks, "06", "00");
        assertFalse("a duplicate keeps the screen open", again.isFinishing());
        // The refusal comes with the app_clock_same toast, and the band still holds one alarm.
        assertEquals(again.getString(R.string.app_clock_same), ConnectedBand.toast());
        assertEquals(1, onBand().size());

        // custom repeat with no day picked: the week-day dialog closes and the alarm stays one-time
        clocks.findViewById(R.id.ib_add_clock).performClick();
        AddClockActivity add = ConnectedBand.next(AddClockActivity.class);
        pick(add.findViewById(R.id.spv_hour), "10");
        pick(add.findViewById(R.id.spv_min), "45");
        add.findViewById(R.id.rl_repeat).performClick();
        ConnectedBand.idle();
        android.app.Dialog repeat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The fourth repeat option (position 3) opens the week-day dialog.
        row(repeat.findViewById(R.id.rcy_repeat), 3).findViewById(R.id.rl_repeat).performClick();
        ConnectedBand.idle();
        android.app.Dialog week = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        week.findViewById(R.id.btn_sure).performClick();
        assertFalse(week.isShowing());
        add.findViewById(R.id.btn_add_clock_save).performClick();
        ConnectedBand.idle();
        Alarm2Setting oneTime = at(10, 45);
        // Seven zeros mean no week day repeats. A one-time alarm carries a real date instead of
        // 0000-00-00.
        assertEquals("0000000", oneTime.getRepeatStatus());
        assertFalse("0000-00-00".equals(oneTime.getUnRepeatDate()));
    }

    @Test
    public void alarmsGoneFromTheBandEmptyTheListOnReturn() throws Exception {
        assertTrue(add(openClocks(), "07", "30").isFinishing());
        openRow(ConnectedBand.hub(), R.string.app_clock_short);
        // Waits until the hub has started the list screen, then builds it from that intent with a
        // controller so it can be paused and resumed later.
        ConnectedBand.await(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<ClockSettingActivity> clocks = org.robolectric.Robolectric.buildActivity(
                ClockSettingActivity.class, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ConnectedBand.idle();
        // With one alarm stored, the empty view is hidden.
        assertEquals(View.GONE, clocks.get().findViewById(R.id.empty).getVisibility());
        // the alarm is deleted elsewhere; the list is read again when the screen comes back
        onBand().clear();
        // The pause and resume trigger that reread, and idling lets the band's answer arrive.
        clocks.pause().resume();
        ConnectedBand.idle();
        assertEquals("no alarms left: the empty view shows", View.VISIBLE, clocks.get().findViewById(R.id.empty).getVisibility());
    }

    /**
     * Opens the alarm showing that time for editing and returns the time-left text from the edit
     * screen.
     */
    private String timeLeftOnEdit(String shown) {
        androidx.recyclerview.widget.RecyclerView rcy = openClocks().findViewById(R.id.rcy_clock);
        rowShowing(rcy, shown).findViewById(R.id.rl_clock).performClick();
        AddClockActivity edit = ConnectedBand.next(AddClockActivity.class);
        return ((TextView) edit.findViewById(R.id.tv_time_des)).getText().toString();
    }

    @Test
    public void alarmAfterMidnightShowsTheSameTimeLeftIn12HourMode() throws Exception {
        assertTrue(add(openClocks(), "00", "30").isFinishing());
        String in24 = timeLeftOnEdit("00:30");
        // Switches to 12-hour mode, so the same alarm is listed as 12:30.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        // the first figure shown (the hours left) does not move with the clock's minute between the two screens
        assertEquals("12:30 AM rings when 00:30 does", in24.replaceAll("\\D*(\\d+).*", "$1"),
                timeLeftOnEdit("12:30").replaceAll("\\D*(\\d+).*", "$1"));
    }
}
