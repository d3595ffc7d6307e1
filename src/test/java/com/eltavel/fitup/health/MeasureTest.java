/*
 * Drives each health measurement screen under Robolectric. A test connects a band through
 * HealthFixture and queues the readings Bands will hand out for a MAC and feature key. It then
 * clicks the screen's test button and waits, or idles the main looper, until the view shows the
 * value. Blood pressure and ECG tests go on to accept the save dialog and read the row back
 * through the DAO, while the ECG and heart-rate tests follow the started intents to the next
 * screens. The last test draws the ECG trace view into a bitmap and counts pixels of the trace
 * color.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.BpTestActivity;
import com.eltavel.fitup.health.activity.EcgInfoActivity;
import com.eltavel.fitup.health.activity.RateTestActivity;
import com.eltavel.fitup.health.activity.RateTestShareActivity;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.eltavel.fitup.health.activity.EcgReportActivity;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EECGResultType;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpPacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.band.Bands;

/** One-off measurements started on their screens with the band stand-in giving the value. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    /**
     * Application context from Robolectric, set again in setUp and passed to the fixture, the DAOs
     * and the trace view.
     */
    private Context context;

    @Before
    public void setUp() {
        // Called before any band is connected or reading queued, so each test builds its Bands
        // state from nothing.
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        // Every test here runs as the visitor that HealthFixture signs in.
        HealthFixture.signInVisitor(context);
    }

    @Test
    public void bloodPressureShowsTheBandsValueAndSavesIt() {
        // The second argument is the feature key, and the same "bp" key is used when queuing
        // below, pairing the reading with that feature.
        HealthFixture.connectVepBand(context, "bp");
        // Normal status with 118 and 76: the screen must render them as "118/76", and the DAO must
        // store them as high and low pressure.
        Bands.queue(HealthFixture.MAC, "bp", new BpData(EBPDetectStatus.STATE_BP_NORMAL, 118, 76, 100));
        BpTestActivity a = Robolectric.buildActivity(BpTestActivity.class).setup().get();

        a.findViewById(R.id.btn_test).performClick();
        // The reading arrives after the click, not during it, so the test polls the value text
        // until it matches.
        HealthFixture.waitUntil("result shown", () -> "118/76".equals(((TextView) a.findViewById(R.id.tv_bp_value)).getText().toString()));
        // The status line must carry the normal-pressure text that matches STATE_BP_NORMAL.
        assertEquals(a.getString(R.string.app_bp_normal), ((TextView) a.findViewById(R.id.tv_bp_status)).getText().toString());
        // the test's percent texts hide with it: the result stands alone
        for (int id : new int[] {R.id.tv_bp_percent, R.id.tv_percent_unit, R.id.tv_percent_unit2}) {
            // isShown is false when the view or any ancestor is not visible, so hiding a parent
            // also passes.
            assertFalse("percent text hidden", a.findViewById(id).isShown());
        }

        // getLatestDialog returns null when no dialog was ever shown, which the null check on the
        // next line covers.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("save prompt", dialog != null && dialog.isShowing());
        // Confirming the prompt is what writes the row, after which exactly one record holding the
        // queued 118 and 76 must exist.
        dialog.findViewById(R.id.btn_sure).performClick();
        List<BloodPressureBean> saved = new BloodPressureDao(context).queryAll();
        assertEquals(1, saved.size());
        assertEquals(118, saved.get(0).getHighPressure());
        assertEquals(76, saved.get(0).getLowPressure());
    }

    @Test
    public void bloodPressureTestOpensAndMeasuresOnAFreshUkBand() {
        // the band's private BP setting was never written: it holds its default
        HealthFixture.connectUkBand(context, "bpdetection");
        // The UK band reports pressure as a packet holding a list of items, and its single 121/79
        // item must come out as "121/79".
        Bands.queue(HealthFixture.UK_MAC, "bp", new ApplicationLayerBpPacket(
                Collections.singletonList(new ApplicationLayerBpItemPacket(121, 79))));
        BpTestActivity a = Robolectric.buildActivity(BpTestActivity.class).setup().get();

        a.findViewById(R.id.btn_test).performClick();
        // Only the shown value is checked: reaching it proves the screen opened and measured
        // without the BP setting ever being written.
        HealthFixture.waitUntil("result shown", () -> "121/79".equals(((TextView) a.findViewById(R.id.tv_bp_value)).getText().toString()));
    }

    @Test
    public void ecgMeasurementIsSavedAndYieldsAReport() {
        HealthFixture.connectVepBand(context, "ecg");
        // Readings are queued in the order the screen takes them: detect info, a waveform sample
        // array, the device state, then the final result, whose date is the one queried below.
        Bands.queue(HealthFixture.MAC, "ecg", new EcgDetectInfo(250, 125));
        Bands.queue(HealthFixture.MAC, "ecg", new int[]{10, 20, 30, 20, 10});
        Bands.queue(HealthFixture.MAC, "ecg", new EcgDetectState(EDeviceStatus.FREE, 0, 50, 72, 40, 410));
        Bands.queue(HealthFixture.MAC, "ecg", new EcgDetectResult(EECGResultType.DATA_FORM_HANDLER,
                new TimeData(2026, 11, 11, 9, 30), 30, 1, 72, 40, 410, 16));
        EcgTestActivity a = Robolectric.buildActivity(EcgTestActivity.class).setup().get();
        SpUtil.setEcgReminder(context, 0);

        a.findViewById(R.id.btn_test).performClick();
        // This is asserted right after the click with no waiting, so the rate 72 from the queued
        // state must reach the view synchronously.
        assertEquals("72", ((TextView) a.findViewById(R.id.tv_rate_num)).getText().toString());
        // Moves the main looper's clock four seconds ahead, so delayed work posted by the screen
        // runs and the save prompt is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue("save prompt", save.isShowing());
        save.findViewById(R.id.btn_sure).performClick();

        // The lookup is by the result's date string, and exactly one row with average heart rate
        // 72 must come back.
        List<EcgData> stored = new EcgDao(context).query("2026-11-11");
        assertEquals(1, stored.size());
        assertEquals(72, stored.get(0).getAvgHr());
        // After saving, the screen starts the info page, and that intent is reused to build the
        // page so it gets the same extras.
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(EcgInfoActivity.class.getName(), info.getComponent().getClassName());

        EcgInfoActivity infoPage = Robolectric.buildActivity(EcgInfoActivity.class, info).setup().get();
        // The info page's share button leads on to the report screen, again built from the started
        // intent.
        infoPage.findViewById(R.id.ib_share).performClick();
        Intent report = shadowOf(infoPage).getNextStartedActivity();
        assertEquals(EcgReportActivity.class.getName(), report.getComponent().getClassName());
        EcgReportActivity reportPage = Robolectric.buildActivity(EcgReportActivity.class, report).setup().get();
        // The report shows the average rate and QT from the queued readings, 72 and 410, as plain
        // integers.
        assertEquals("72", ((TextView) reportPage.findViewById(R.id.tv_ecg_avg_rate_value)).getText().toString());
        assertEquals("410", ((TextView) reportPage.findViewById(R.id.tv_ecg_avg_qt_value)).getText().toString());
    }

    @Test
    public void heartRateMeasurementShowsTheBandsValue() {
        HealthFixture.connectVepBand(context, "heart");
        // HeartData is filled with normal status and the value 74, which the helper then waits to
        // see on screen.
        HeartData heart = new HeartData();
        heart.setHeartStatus(EHeartStatus.STATE_HEART_NORMAL);
        heart.setData(74);
        Bands.queue(HealthFixture.MAC, "heart", heart);
        measureAndEndHeartRate(74);
    }

    @Test
    public void heartRateTestEndsOnAUkBand() {
        HealthFixture.connectUkBand(context);
        // The UK packet holds two items with 66 then 79, and the screen must end up showing 79,
        // the later one.
        Bands.queue(HealthFixture.UK_MAC, "hr", new ApplicationLayerHrpPacket(26, 11, 11, Arrays.asList(
                new ApplicationLayerHrpItemPacket(600, 66, 0, 0, true, false, false),
                new ApplicationLayerHrpItemPacket(600, 79, 0, 0, true, false, false))));
        measureAndEndHeartRate(79);
    }

    /** Starts the test on its screen, waits for the band's value, ends it: the page leaves testing, keeps the value and shares it. */
    private void measureAndEndHeartRate(int value) {
        // The same button starts and ends the test: the first click starts it, and the second,
        // made after the value appears, ends it.
        RateTestActivity a = Robolectric.buildActivity(RateTestActivity.class).setup().get();
        TextView status = a.findViewById(R.id.tv_test_status);

        a.findViewById(R.id.btn_test).performClick();
        HealthFixture.waitUntil("value shown", () -> String.valueOf(value).equals(((TextView) a.findViewById(R.id.tv_rate_value)).getText().toString()));
        a.findViewById(R.id.btn_test).performClick();
        // Ending is confirmed by the status turning to the completed text and the button label
        // turning to the retest text.
        HealthFixture.waitUntil("End test leaves the testing state", () -> a.getString(R.string.app_test_complite).equals(status.getText().toString()));
        assertEquals(a.getString(R.string.app_re_test), ((TextView) a.findViewById(R.id.btn_test)).getText().toString());
        assertEquals(String.valueOf(value), ((TextView) a.findViewById(R.id.tv_rate_value)).getText().toString());
        a.findViewById(R.id.ib_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(RateTestShareActivity.class.getName(), share.getComponent().getClassName());
        // The value travels under the "rate" extra; the default 0 would fail the check if the
        // extra were missing.
        assertEquals(value, share.getIntExtra("rate", 0));
    }

    @Test
    public void bloodPressureOutsideTheAcceptedRangeFailsAndIsNotOffered() {
        // A systolic value of 310 lies outside the range the screen accepts, so this reading must
        // fail.
        bloodPressureFailsAndIsNotOffered(310, 90);
    }

    @Test
    public void bloodPressureEndingWithoutValuesFailsAndIsNotOffered() {
        // Zero for both values models a test that ends without a reading.
        bloodPressureFailsAndIsNotOffered(0, 0);
    }

    private void bloodPressureFailsAndIsNotOffered(int high, int low) {
        HealthFixture.connectVepBand(context, "bp");
        Bands.queue(HealthFixture.MAC, "bp", new BpData(EBPDetectStatus.STATE_BP_NORMAL, high, low, 100));
        BpTestActivity a = Robolectric.buildActivity(BpTestActivity.class).setup().get();

        a.findViewById(R.id.btn_test).performClick();
        // idle() runs only tasks that are due now, so the failure must be handled without a delay
        // for the status check to pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.app_test_fail), ((TextView) a.findViewById(R.id.tv_test_status)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or the latest one is closed.
        assertTrue("no save prompt", dialog == null || !dialog.isShowing());
        // Nothing may be stored for a failed test.
        assertTrue(new BloodPressureDao(context).queryAll().isEmpty());
    }

    /** The ECG page's scrolling trace: a new empty list leaves no trace of the earlier one. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void ecgTraceGivenAnEmptyListDrawsNoOldTrace() {
        com.eltavel.fitup.widget.EcgScrollView trace = new com.eltavel.fitup.widget.EcgScrollView(context);
        java.util.List<Integer> beat = new java.util.ArrayList<>();
        for (int i = 0; i < 500; i++) {
            // 500 samples where the first 5 of every 50 are 3000 and the rest 0, giving tall
            // spikes that are sure to color pixels.
            beat.add(i % 50 < 5 ? 3000 : 0);
        }
        // tracePixels compares each pixel exactly against this resource color.
        int ecg = context.getResources().getColor(R.color.nor_cl_ecg_ecg_color);
        trace.setAdc(beat, 200);
        assertTrue("the trace is drawn", tracePixels(trace, ecg) > 0);
        // A fresh empty list, rather than a cleared old one, is what the view must handle by
        // drawing no trace.
        trace.setAdc(new java.util.ArrayList<>(), 200);
        assertEquals("no trace is left", 0, tracePixels(trace, ecg));
    }

    /**
     * Counts only exact matches, so blended edge pixels in other shades are left out and the count
     * is a lower bound on the drawn trace.
     */
    private static int tracePixels(android.view.View view, int color) {
        // UNSPECIFIED lets the view choose its own width from its content, while the height is
        // fixed at exactly 120 pixels.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(120, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap matches the laid-out size, so every drawn pixel is scanned.
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(image));
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
