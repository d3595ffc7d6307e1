package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.pick;
import static com.eltavel.fitup.device.AlarmTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.FatigueListActivity;
import com.eltavel.fitup.device.activity.FatigueTestActivity;
import com.eltavel.fitup.device.activity.FemaleActivity;
import com.eltavel.fitup.device.activity.FemaleSettingActivity;
import com.eltavel.fitup.device.activity.MenstrualSettingActivity;
import com.eltavel.fitup.device.activity.TakePhotoActivity;
import com.eltavel.fitup.device.dao.FatigueDao;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.datas.FatigueData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.band.Bands;

/** Screens the settings tab's quick options open (female mode, fatigue test, band shutter). */
@RunWith(RobolectricTestRunner.class)
public class QuickOptionTest {
    private Bands.Band band;

    @Before
    public void setUp() {
        // Each test gets a freshly connected band with these three features; the tests read
        // band.settings to see what the app sent.
        band = ConnectedBand.connect("women", "fatigue", "camera");
    }

    @Test
    public void menstrualModeIsStoredAndSentToTheBand() throws Exception {
        // the settings tab's female dialog opens FemaleSettingActivity with a plain intent
        FemaleSettingActivity female = Robolectric.buildActivity(FemaleSettingActivity.class).setup().get();
        female.findViewById(R.id.rl_menstrual).performClick();
        MenstrualSettingActivity m = ConnectedBand.next(MenstrualSettingActivity.class);
        m.findViewById(R.id.rl_menstrual_lengh).performClick();
        ConnectedBand.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Sets the period length to 6 in the picker; the 28-day interval is not touched and stays
        // at its default.
        pick(d.findViewById(R.id.spv_step), "6");
        d.findViewById(R.id.btn_sure).performClick();
        m.findViewById(R.id.btn_save).performClick();
        ConnectedBand.idle();

        assertTrue(m.isFinishing());
        FemaleSetting stored = new FemaleSettingDao(m).query();
        assertEquals("menstrual mode", 1, stored.getType());
        assertEquals(6, stored.getLengh());
        assertEquals(28, stored.getInterval());
        // Value 2 is what the preference holds after menstrual mode is saved.
        assertEquals(2, SpUtil.getFemale(m));
        assertNotNull("the period data went to the band", band.settings.get("women"));
    }

    /** In a zone that put its clocks forward since the last period start, a day 28k days on is counted as period day 1. */
    @Test
    public void periodCalendarCountsDaysAcrossClockChange() {
        java.util.TimeZone before = java.util.TimeZone.getDefault();
        try {
            java.time.ZoneId zone = null;
            java.time.LocalDate change = null;
            // Both zones are tried, and the later one whose last transition was a gap (clocks put
            // forward) wins. The gap's local date before the jump is the date the start must fall
            // on or before.
            for (String id : new String[] {"Europe/Berlin", "Australia/Sydney"}) {
                java.time.ZoneId z = java.time.ZoneId.of(id);
                java.time.zone.ZoneOffsetTransition last = z.getRules().previousTransition(java.time.LocalDate.now(z).atStartOfDay(z).toInstant());
                if (last.isGap()) {
                    zone = z;
                    change = last.getDateTimeBefore().toLocalDate();
                }
            }
            // The app reads dates in the default zone, so it is switched here and put back in the
            // finally block.
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone));
            java.time.LocalDate start = java.time.LocalDate.now(zone);
            while (start.isAfter(change)) start = start.minusDays(28);
            new FemaleSettingDao(org.robolectric.RuntimeEnvironment.getApplication()).insert(new FemaleSetting(1, 5, 28, false, start.toString()));

            FemaleActivity a = Robolectric.buildActivity(FemaleActivity.class).setup().get();
            assertEquals("today starts a period", "1", ((TextView) a.findViewById(R.id.tv_recoder_value)).getText().toString());
        } finally {
            java.util.TimeZone.setDefault(before);
        }
    }

    /** On the day a period is due, turning the start off, cancelling the date dialog and on again starts it that day. */
    @Test
    public void cancellingTheLastPeriodDialogKeepsTheCalendarDay() {
        String today = DateUtil.getTodayDate();
        new FemaleSettingDao(org.robolectric.RuntimeEnvironment.getApplication())
                .insert(new FemaleSetting(1, 5, 28, false, DateUtil.getDateByDate(today, -28)));
        FemaleActivity a = Robolectric.buildActivity(FemaleActivity.class).setup().get();
        android.widget.Switch begin = a.findViewById(R.id.sb_menstrual_begin);
        assertTrue("a period is due today", begin.isChecked());
        begin.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        begin.performClick();
        // Dates are compared through getDate so only the calendar day matters, not the time or the
        // text format.
        assertEquals(DateUtil.getDate(today), DateUtil.getDate(new FemaleSettingDao(a).query().getLastDay()));
    }

    @Test
    public void fatigueTestResultIsSavedAndListed() {
        // The band's fatigue reply is queued before the screen starts the test, so it arrives when
        // the app asks.
        Bands.queue(ConnectedBand.MAC, "fatigue", new FatigueData(EDeviceStatus.FREE, 100, 2));
        FatigueTestActivity a = Robolectric.buildActivity(FatigueTestActivity.class).setup().get();
        a.findViewById(R.id.btn_start_test).performClick();
        ConnectedBand.idle();
        String shown = ((TextView) a.findViewById(R.id.tv_fatigue_value)).getText().toString();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.btn_sure).performClick();
        assertEquals(1, new FatigueDao(a).queryAll().size());
        // The stored value must be exactly the number shown on the screen.
        assertEquals(shown, "" + new FatigueDao(a).queryAll().get(0).getValue());

        a.findViewById(R.id.ib_fatigu_list).performClick();
        FatigueListActivity list = ConnectedBand.next(FatigueListActivity.class);
        RecyclerView rcy = list.findViewById(R.id.rcy_fatigue_list);
        assertEquals(1, rcy.getAdapter().getItemCount());
    }

    @Test
    public void anInvalidFatigueResultIsNotOfferedForSaving() {
        // The same reply with 0 as its last value; the screen must show the invalid message and
        // offer nothing to save.
        Bands.queue(ConnectedBand.MAC, "fatigue", new FatigueData(EDeviceStatus.FREE, 100, 0));
        FatigueTestActivity a = Robolectric.buildActivity(FatigueTestActivity.class).setup().get();
        a.findViewById(R.id.btn_start_test).performClick();
        ConnectedBand.idle();
        assertEquals(a.getString(R.string.app_fatigue_test_invalid),
                ((TextView) a.findViewById(R.id.tv_test_status)).getText().toString());
        assertEquals(0, new FatigueDao(a).queryAll().size());
    }

    @Test
    public void theBandShutterTakesAPhoto() {
        // Only created and started here: the surface callbacks must fire before resume, since
        // Robolectric's fake holder does not fire them itself.
        ActivityController<TakePhotoActivity> c = Robolectric.buildActivity(TakePhotoActivity.class).create().start();
        SurfaceView sv = c.get().findViewById(R.id.sv_camera);
        SurfaceHolder holder = sv.getHolder();
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // one shutter press on the band, delivered once the screen puts the band in camera mode
        Bands.queue(ConnectedBand.MAC, "camera", ECameraStatus.TAKEPHOTO_CAN);
        c.resume().visible();
        ConnectedBand.idle();
        assertEquals(Boolean.TRUE, band.settings.get("camera"));
        File[] photos = new File(Environment.getExternalStorageDirectory(), "photo").listFiles();
        assertNotNull(photos);
        // One shutter press must give exactly one file in the photo folder.
        assertEquals(1, photos.length);
        c.pause();
        assertEquals("leaving the screen ends the band's camera mode", Boolean.FALSE, band.settings.get("camera"));
    }
}
