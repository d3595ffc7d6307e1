/*
 * Tests the timer screen's band countdown, its running count, its quick timers kept in a local
 * table, and the heart-rate reminder screen, all reached from the device hub of a band connected
 * with heart-rate and countdown settings. Band values are seeded by putting objects into
 * band.settings before a screen opens and are checked by reading that map after a save. Quick
 * timers are read through TimerDao. Midway through one test a UK-kind band is connected to cover
 * its countdown path, whose replies arrive off the main thread and are awaited.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.pick;
import static com.eltavel.fitup.device.AlarmTest.row;
import static com.eltavel.fitup.device.AlarmTest.shownWhole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.HeartRateSettingActivity;
import com.eltavel.fitup.device.activity.TimerSettingActivity;
import com.eltavel.fitup.device.dao.TimerDao;
import com.eltavel.fitup.device.model.TimerBean;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTimerPacket;
import com.renrilin.ukprotocollibary.model.enums.TimerOpt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.band.Bands;

/** The countdown timer with its quick timers and the heart-rate reminder, from the device hub. */
@RunWith(RobolectricTestRunner.class)
public class TimerHeartRateTest {
    private Bands.Band band;

    @Before
    public void setUp() {
        band = ConnectedBand.connect("heartWaring", "countDown");
    }

    /**
     * Each call builds a new timer screen from the hub, so a later call shows what the band now
     * holds.
     */
    private TimerSettingActivity openTimer() {
        openRow(ConnectedBand.hub(), R.string.app_timer_short);
        return ConnectedBand.next(TimerSettingActivity.class);
    }

    @Test
    public void deviceCountdownIsSetOnTheBandAndReadBack() throws Exception {
        TimerSettingActivity timer = openTimer();
        timer.findViewById(R.id.rl_device_time).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Picking 02 minutes and 30 seconds must reach the band as 150 seconds, 2 × 60 + 30.
        pick(d.findViewById(R.id.spv_minute), "02");
        pick(d.findViewById(R.id.spv_second), "30");
        d.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertEquals(150, ((CountDownSetting) band.settings.get("countDown")).getCountDownSecond());

        // A new screen must show the band's 150 seconds in the same format getTime produces.
        TextView shown = openTimer().findViewById(R.id.tv_device_time_value);
        assertEquals(SportMathConvetUtil.getTime(150), shown.getText().toString());
    }

    @Test
    public void startShowsTheCountdownCountingDown() {
        band.settings.put("countDown", new CountDownSetting(225, false, true)); // a length of 03:45 on the band
        TimerSettingActivity timer = openTimer();
        timer.findViewById(R.id.btn_start_timer).performClick();
        // Moves the main looper clock on 2 seconds, so the count shown drops from 225 to 223.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the countdown shows", timer.findViewById(R.id.fl_counting).isShown());
        assertEquals(SportMathConvetUtil.getTime(223), ((TextView) timer.findViewById(R.id.tv_timer_num)).getText().toString());
        // Any progress dialog must be gone while the count runs.
        assertFalse("no progress over the count", ShadowDialog.getLatestDialog().isShowing());
        Rect panel = new Rect(), start = new Rect();
        // The counting panel's visible area must contain the start button's, so the panel covers
        // the settings beneath it.
        timer.findViewById(R.id.fl_counting).getGlobalVisibleRect(panel);
        timer.findViewById(R.id.btn_start_timer).getGlobalVisibleRect(start);
        assertTrue("the countdown lies over the settings", panel.contains(start));

        // a UK band counts a started countdown too; one that holds no length yet opens on 0 s with Start off
        Bands.Band ukBand = ConnectedBand.connectKind(Bands.UK, "countdown");
        // Opened after the UK band connects, this screen shows that band, which holds no "timer"
        // entry yet.
        TimerSettingActivity fresh = openTimer();
        TextView freshLength = fresh.findViewById(R.id.tv_device_time_value);
        // Awaited because the UK band answers on its own thread; await's result is asserted so a
        // timeout fails the test instead of passing.
        assertTrue(ConnectedBand.await(() -> SportMathConvetUtil.getTime(0).contentEquals(freshLength.getText())));
        assertEquals("the countdown panel is set, not left blank", "00:00:00",
                ((TextView) fresh.findViewById(R.id.tv_timer_num)).getText().toString());
        assertFalse(fresh.findViewById(R.id.btn_start_timer).isEnabled());
        // A SETTING packet of 225 seconds under "timer" gives the UK band a length, so the next
        // screen shows 225 s and Start can begin a count.
        ApplicationLayerTimerPacket length = new ApplicationLayerTimerPacket();
        length.setOpt(TimerOpt.SETTING);
        length.setSeconds(225);
        ukBand.settings.put("timer", length);
        TimerSettingActivity uk = openTimer();
        TextView ukLength = uk.findViewById(R.id.tv_device_time_value);
        assertTrue(ConnectedBand.await(() -> SportMathConvetUtil.getTime(225).contentEquals(ukLength.getText())));
        uk.findViewById(R.id.btn_start_timer).performClick();
        assertTrue("the UK band's countdown shows", ConnectedBand.await(() -> uk.findViewById(R.id.fl_counting).isShown()));
    }

    private void addQuick(TimerSettingActivity timer, RecyclerView rcy, String min, String tag) throws Exception {
        // The add cell is the adapter's last row, after every stored timer. Saving the minute
        // dialog opens the tag dialog, and completing that one stores or refuses the timer;
        // callers check which through the toast or TimerDao, since nothing is returned.
        row(rcy, rcy.getAdapter().getItemCount() - 1).findViewById(R.id.rl_add_item).performClick();
        Dialog quick = ShadowDialog.getLatestDialog();
        pick(quick.findViewById(R.id.spv_minute), min);
        quick.findViewById(R.id.btn_save_modify).performClick();
        Dialog tagDialog = ShadowDialog.getLatestDialog();
        ((EditText) tagDialog.findViewById(R.id.et_tag)).setText(tag);
        tagDialog.findViewById(R.id.btn_complite).performClick();
        ConnectedBand.idle();
    }

    @Test
    public void quickTimersAreAddedOnceEachAndDeleted() throws Exception {
        TimerSettingActivity timer = openTimer();
        timer.findViewById(R.id.rl_quick_opt).performClick();
        RecyclerView rcy = timer.findViewById(R.id.rcy_timer);
        addQuick(timer, rcy, "05", "Tea");
        addQuick(timer, rcy, "10", "Rest");
        // After two additions the list must have scrolled so its last views show whole.
        assertTrue("the page scrolls down to its last views", shownWhole(rcy));
        List<TimerBean> stored = new TimerDao(timer).queryAll();
        assertEquals(2, stored.size());
        assertEquals("Tea", stored.get(0).getTag());
        // Rows come back from TimerDao in the order added, so the first is Tea at 5 minutes.
        assertEquals(5, stored.get(0).getMin());

        // the same tag and time again is refused
        addQuick(timer, rcy, "05", "Tea");
        // The duplicate is refused with the quick hint toast and nothing is stored.
        assertEquals(timer.getString(R.string.app_timer_quick_hint), ConnectedBand.toast());
        assertEquals(2, new TimerDao(timer).queryAll().size());

        // a long press shows the delete button of the cell
        row(rcy, 0).findViewById(R.id.rl_timer_item).performLongClick();
        // Idles so the delete button shown by the long press can be clicked.
        ConnectedBand.idle();
        row(rcy, 0).findViewById(R.id.ib_delete).performClick();
        stored = new TimerDao(timer).queryAll();
        assertEquals(1, stored.size());
        assertEquals("Rest", stored.get(0).getTag());
        // The adapter keeps two rows: the remaining Rest timer and the add cell.
        assertEquals(2, rcy.getAdapter().getItemCount());
    }

    @Test
    public void aQuickTimerEditedToTheTimeOfAnotherWithItsTagIsRefused() throws Exception {
        TimerSettingActivity timer = openTimer();
        timer.findViewById(R.id.rl_quick_opt).performClick();
        RecyclerView rcy = timer.findViewById(R.id.rcy_timer);
        addQuick(timer, rcy, "05", "Tea");
        // The same tag at another time is accepted, so a duplicate means both tag and minutes
        // match.
        addQuick(timer, rcy, "10", "Tea");
        // A plain click opens the minute dialog for that timer; moving the 10-minute Tea to 05
        // would clash with the first one.
        row(rcy, 1).findViewById(R.id.rl_timer_item).performClick();
        Dialog quick = ShadowDialog.getLatestDialog();
        pick(quick.findViewById(R.id.spv_minute), "05");
        quick.findViewById(R.id.btn_save_modify).performClick();
        ConnectedBand.idle();
        assertEquals(timer.getString(R.string.app_timer_quick_hint), ConnectedBand.toast());
        List<TimerBean> stored = new TimerDao(timer).queryAll();
        // Both stored timers keep their minutes, 5 and 10, after the refused edit.
        assertEquals(5, stored.get(0).getMin());
        assertEquals(10, stored.get(1).getMin());
    }

    @Test
    public void heartRateReminderIsSetOnTheBandAndReadBack() throws Exception {
        openRow(ConnectedBand.hub(), R.string.app_device_hub_heart_rate);
        HeartRateSettingActivity rate = ConnectedBand.next(HeartRateSettingActivity.class);
        rate.findViewById(R.id.rl_high_rate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d.findViewById(R.id.spv_rate), "150");
        d.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        // The band's map is read under "heartWarning"; the saved reminder must carry 150, be open,
        // and be confirmed by the success toast.
        HeartWaringSetting onBand = (HeartWaringSetting) band.settings.get("heartWarning");
        assertEquals(150, onBand.getHeartHigh());
        assertTrue(onBand.isOpen());
        assertEquals(rate.getString(R.string.app_setting_success), ConnectedBand.toast());

        openRow(ConnectedBand.hub(), R.string.app_device_hub_heart_rate);
        rate = ConnectedBand.next(HeartRateSettingActivity.class);
        // A new screen must read the band's value back: 150 shown and the switch on.
        assertEquals("150", ((TextView) rate.findViewById(R.id.tv_high_rate_value)).getText().toString());
        assertTrue(((Switch) rate.findViewById(R.id.sb_rate_remind)).isChecked());
    }

    @Test
    public void aCeilingChosenAfterTheReminderIsTurnedOnIsSent() throws Exception {
        // Seeds a closed reminder so the screen opens with the switch off.
        band.settings.put("heartWarning", new HeartWaringSetting(120, 50, false));
        openRow(ConnectedBand.hub(), R.string.app_device_hub_heart_rate);
        HeartRateSettingActivity rate = ConnectedBand.next(HeartRateSettingActivity.class);
        Switch remind = rate.findViewById(R.id.sb_rate_remind);
        assertFalse(remind.isChecked());
        // The switch is turned on before the ceiling is chosen; the later ceiling save must keep
        // the reminder open and carry 150.
        remind.performClick();
        ConnectedBand.idle();
        rate.findViewById(R.id.rl_high_rate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d.findViewById(R.id.spv_rate), "150");
        d.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        HeartWaringSetting onBand = (HeartWaringSetting) band.settings.get("heartWarning");
        assertTrue(onBand.isOpen());
        assertEquals(150, onBand.getHeartHigh());
    }
}
