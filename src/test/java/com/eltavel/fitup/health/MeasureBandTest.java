/*
 * Robolectric tests of the band measurement screens: the SpO2, breathing and temperature tests,
 * and the private blood-pressure setting. Each test starts from a cleared Bands registry and a
 * signed-in visitor, then connects a band through HealthFixture with the functions it needs. It
 * queues the readings the band will report, clicks the screen's controls, and waits on
 * HealthFixture.waitUntil for the result. Checks cover the shown value and status, what is saved
 * locally or written into the band's settings map, and the intent a share or open button starts.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.BpTestActivity;
import com.eltavel.fitup.health.activity.BreatheTestActivity;
import com.eltavel.fitup.health.activity.BreatheTestShareActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.PrivateBpSettingActivity;
import com.eltavel.fitup.health.activity.Spo2TestActivity;
import com.eltavel.fitup.health.activity.Spo2TestShareActivity;
import com.eltavel.fitup.health.activity.TempTestActivity;
import com.eltavel.fitup.health.activity.TempTestShareActivity;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.settings.BpSetting;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import standin.band.Bands;

/** SpO2, breathing and temperature measurements, and the private blood-pressure setting. */
@RunWith(RobolectricTestRunner.class)
public class MeasureBandTest {
    private Context context;

    @Before
    public void setUp() {
        // Drops bands and queued readings from earlier tests before the visitor is signed in.
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The app's latest toast text (BaseActivity shows its own toast view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // Prefers the text in the custom view's tv_custom_toast. A toast without that view falls
        // back to Robolectric's recorded text, and no toast at all gives null.
        TextView tv = t.getView() == null ? null : t.getView().findViewById(R.id.tv_custom_toast);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void spo2MeasurementShowsTheBandsValueAndSavesItWhenEnded() {
        Bands.Band band = HealthFixture.connectUkBand(context);
        band.settings.put("spo2Status", false); // the band is idle
        // A single SpO2 reading of 97 is queued for the band to report once the test starts.
        Bands.queue(HealthFixture.UK_MAC, "spo2", new ApplicationLayerSpo2Packet(97));
        Spo2TestActivity a = Robolectric.buildActivity(Spo2TestActivity.class).setup().get();

        a.findViewById(R.id.btn_test).performClick();
        // Polled because the value arrives asynchronously after the click.
        HealthFixture.waitUntil("value shown", () -> "97".equals(text(a, R.id.tv_spo2_value)));
        assertEquals(a.getString(R.string.app_spo2_test_normal), text(a, R.id.tv_test_status));

        a.findViewById(R.id.btn_test).performClick(); // end the test: the last reading is saved
        // The range 0 to Long.MAX_VALUE takes every stored row, so a size of 1 shows exactly one
        // save for the ended test.
        List<HomeSpo2Bean> saved = new Spo2Dao(context).queryList2(0, Long.MAX_VALUE);
        assertEquals(1, saved.size());
        assertEquals(97, saved.get(0).getOxygenValue());
        // The complete status is waited for, as it may appear after the save.
        HealthFixture.waitUntil("stopped", () -> a.getString(R.string.app_test_complite).equals(text(a, R.id.tv_test_status)));

        a.findViewById(R.id.ib_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Spo2TestShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the value and the status text for a normal reading.
        assertEquals(97, share.getIntExtra("spo2", 0));
        assertEquals(a.getString(R.string.app_hypoxia_time_normal), share.getStringExtra("status"));
    }

    @Test
    public void breathingMeasurementShowsTheBandsRate() {
        HealthFixture.connectVepBand(context, "beathFunction");
        // Two readings in order; the screen must end on the second one's 16 with the finished
        // status, so the first one's 0 is not the final value.
        Bands.queue(HealthFixture.MAC, "breath", new BreathData(EDeviceStatus.FREE, 50, 0));
        Bands.queue(HealthFixture.MAC, "breath", new BreathData(EDeviceStatus.FREE, 100, 16));
        BreatheTestActivity a = Robolectric.buildActivity(BreatheTestActivity.class).setup().get();

        a.findViewById(R.id.btn_test).performClick();
        HealthFixture.waitUntil("rate shown", () -> "16".equals(text(a, R.id.tv_breathe_value)));
        assertEquals(a.getString(R.string.app_fatigue_test_finish), text(a, R.id.tv_test_status));

        a.findViewById(R.id.ib_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(BreatheTestShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(16, share.getIntExtra("breathe", 0));
    }

    @Test
    public void breathingButtonOnTheSpo2PageOpensTheBreathingTest() {
        HealthFixture.connectVepBand(context, "beathFunction");
        Intent intent = new Intent(context, HealthDataInfoActivity.class).putExtra("date", DateUtil.getTodayDate())
                .putExtra("index", 3).putExtra("supportSpo2", true); // step, sleep, rate, spo2
        HealthDataInfoActivity a = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();

        // The second option button must be visible for a band with the breathing function. A
        // missing start is passed on as null, so it fails as an assertion and not with a
        // NullPointerException.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ib_opt2).getVisibility());
        a.findViewById(R.id.ib_opt2).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(BreatheTestActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
    }

    @Test
    public void temperatureMeasurementShowsTheBandsValue() {
        HealthFixture.connectUkBand(context, "temperatureMeasure");
        String today = DateUtil.getTodayDate();
        // Splits today's date string on hyphens, and the packet gets year minus 2000, month and
        // day, so the reading falls on today.
        String[] ymd = today.split("-");
        ApplicationLayerHrpItemPacket item = new ApplicationLayerHrpItemPacket(9 * 60, 0, 36.6f, 366, true, false, false);
        Bands.queue(HealthFixture.UK_MAC, "temperature", new ApplicationLayerHrpPacket(Integer.parseInt(ymd[0]) - 2000,
                Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]), Collections.singletonList(item)));
        TempTestActivity a = Robolectric.buildActivity(TempTestActivity.class).setup().get();

        a.findViewById(R.id.btn_test).performClick();
        HealthFixture.waitUntil("value shown", () -> "36.6".equals(text(a, R.id.tv_temp_value)));
        // The second click ends the test, and the status must turn to complete.
        a.findViewById(R.id.btn_test).performClick();
        HealthFixture.waitUntil("stopped", () -> a.getString(R.string.app_test_complite).equals(text(a, R.id.tv_test_status)));

        a.findViewById(R.id.ib_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(TempTestShareActivity.class.getName(), share.getComponent().getClassName());
        // A float, compared with a 0.001 tolerance.
        assertEquals(36.6f, share.getFloatExtra("temp", 0), 0.001f);
    }

    @Test
    public void temperatureTabsMeasureButtonOpensTheTestWhenTheBandIsIdle() {
        Bands.Band band = HealthFixture.connectUkBand(context, "temperature", "hrpcontinue");
        band.settings.put("temperatureStatus", false); // the band is idle
        // the UK manager reads the band's functions on a thread of its own, with pauses on the main looper
        for (int i = 0; i < 100 && DeviceDataManager.getInstance().getFunctionDeviceSupportData() == null; i++) {
            // Up to 100 rounds of 200 ms virtual time plus 50 ms real sleep, about 5 s of real
            // time at most; the loop ends once support data is present, and an interrupt fails the
            // test.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Intent intent = new Intent(context, HealthDataInfoActivity.class).putExtra("date", DateUtil.getTodayDate())
                .putExtra("index", 3).putExtra("supportTemp", true); // step, sleep, rate, temperature
        HealthDataInfoActivity a = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();

        // The start is awaited rather than read at once. The one-slot array lets the lambda keep
        // the intent it popped, since popping again would lose it.
        a.findViewById(R.id.ib_opt1).performClick();
        Intent[] opened = new Intent[1];
        HealthFixture.waitUntil("test opened", () -> (opened[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(TempTestActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    /**
     * Opens the BP test and switches to private mode, which must reveal the settings button. It
     * then builds the private setting screen from the intent that button starts.
     */
    private PrivateBpSettingActivity openPrivateBp() {
        BpTestActivity test = Robolectric.buildActivity(BpTestActivity.class).setup().get();
        test.findViewById(R.id.rb_private_mode).performClick();
        assertEquals(android.view.View.VISIBLE, test.findViewById(R.id.ib_bp_set).getVisibility());
        test.findViewById(R.id.ib_bp_set).performClick();
        Intent intent = shadowOf(test).getNextStartedActivity();
        assertEquals(PrivateBpSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivateBpSettingActivity.class, intent).setup().get();
    }

    @Test
    public void privateBpSettingIsWrittenToTheBandAndAnOutOfRangePairIsRefused() {
        Bands.Band band = HealthFixture.connectVepBand(context, "bp");
        PrivateBpSettingActivity a = openPrivateBp();
        // The screen opens at 120/80 for this band.
        assertEquals("120/80", text(a, R.id.tv_private_bp_value));
        a.findViewById(R.id.rl_private_bp).performClick();
        // Confirming the dialog sends the pair; idle runs work posted to the main looper before
        // the band's settings and the toast are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BpSetting written = (BpSetting) band.settings.get("bpSetting");
        assertTrue(written.isOpenPrivateModel());
        assertEquals(120, written.getHighPressure());
        assertEquals(80, written.getLowPressure());
        assertEquals(a.getString(R.string.app_setting_success), toast());

        // The band now holds a private pair 70 apart: the screen opens with it and refuses to send it.
        band.settings.put("bpSetting", new BpSetting(true, 150, 80));
        PrivateBpSettingActivity again = openPrivateBp();
        assertEquals("150/80", text(again, R.id.tv_private_bp_value));
        again.findViewById(R.id.rl_private_bp).performClick();
        // Removing the setting before confirming means any send would appear as a new entry, so a
        // null afterwards shows nothing was written.
        band.settings.remove("bpSetting");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The gap of 150 - 80 = 70 is refused, with the difference message shown as a toast.
        assertEquals(again.getString(R.string.app_private_bp_diff_des2), toast());
        assertTrue(band.settings.get("bpSetting") == null);
    }
}
