/*
 * Saves health records for one day and a neighbouring day through the DAOs, opens the health
 * history screens under Robolectric, and checks the text the pages show or the pixels their charts
 * draw. HealthDataInfoActivity is opened with date, index and precision extras. Index 0 is the
 * step page and 2 the heart-rate page; index 3 with supportBp or supportSpo2 opens that page.
 * Pages fill in asynchronously, so checks poll through HealthFixture.waitUntil before asserting.
 * The native-graphics chart tests find where the chart puts a rate by calling its private getPoint
 * through reflection.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.BpInfoDataActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.adapter.Spo2HeadAdapter2;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.BloodPressureBean;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import static org.robolectric.Shadows.shadowOf;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.HeartRateTouchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.band.Bands;

/** The history pages of HealthDataInfoActivity with several days of records stored. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The Robolectric application, fetched again in setUp for each test and used for the DAOs and
     * intents.
     */
    private Context context;

    @Before
    public void setUp() {
        // Runs before the visitor sign-in so that state left in Bands by an earlier test cannot
        // reach this one.
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
    }

    /**
     * Builds a one-hour step record: date is the day's start from DateUtil.getDate, and time is
     * that many hours later, so hour 9 gives date + 32,400,000 ms. The target is 8000 and the span
     * 3600.
     */
    private static SportStepBean step(String day, int hour, int steps) {
        SportStepBean b = new SportStepBean();
        long date = DateUtil.getDate(day);
        b.setDate(date);
        b.setTime(date + hour * 3600_000L);
        b.setStep(steps);
        b.setTarget(8000);
        b.setSpan(3600);
        return b;
    }

    /**
     * Builds the activity through its full lifecycle with setup(); precision is true for every
     * page opened this way.
     */
    private HealthDataInfoActivity open(String date, int index) {
        Intent intent = new Intent(context, HealthDataInfoActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("index", index);
        intent.putExtra("precision", true);
        return Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
    }

    /**
     * Gives null rather than throwing when the page has no such view yet, so waitUntil conditions
     * can poll before the page inflates it.
     */
    private static String text(HealthDataInfoActivity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void stepPageShowsTheDayWeekAndMonthSums() {
        // The neighbouring days are chosen so each sum leaves a different record out.
        SportStepDao dao = new SportStepDao(context);
        // 2026-11-10..12 share a week; 2026-11-25 is later in the same month; 2026-10-30 is another month.
        dao.save(step("2026-11-10", 9, 1200));
        dao.save(step("2026-11-11", 9, 3000));
        dao.save(step("2026-11-11", 10, 2500));
        dao.save(step("2026-11-12", 9, 900));
        dao.save(step("2026-11-25", 9, 4000));
        dao.save(step("2026-10-30", 9, 7000));

        // Expected figures for the shown day: 3000 + 2500 = 5500 for the day. The week adds 1200
        // and 900 to make 7600. The month adds the later 4000 to make 11600, while the previous
        // month's 7000 stays out.
        HealthDataInfoActivity a = open("2026-11-11", 0);
        // Each figure gets its own wait because the day, week and month values may be filled at
        // different times.
        HealthFixture.waitUntil("day figures", () -> "5500".equals(text(a, R.id.tv_finish_step_num)));
        HealthFixture.waitUntil("week figures", () -> "7600".equals(text(a, R.id.tv_step_week_sum)));
        HealthFixture.waitUntil("month figures", () -> "11600".equals(text(a, R.id.tv_month_day_sum)));
        // The test expects the week sum divided by three, which is 2533 after integer division.
        assertEquals(String.valueOf(7600 / 3), text(a, R.id.tv_step_day_avg));
    }

    /**
     * Time adds both offsets, so hour 9 and minute 40 give 32,400,000 + 2,400,000 = 34,800,000 ms
     * after the day's start.
     */
    private static BloodPressureBean bp(String day, int hour, int minute, int high, int low) {
        BloodPressureBean b = new BloodPressureBean();
        long date = DateUtil.getDate(day);
        b.setDate(date);
        b.setTime(date + hour * 3600_000L + minute * 60_000L);
        b.setHighPressure(high);
        b.setLowPressure(low);
        return b;
    }

    /** The text of a row's view, the row bound by the list's own adapter as the list would bind it. */
    private static String row(RecyclerView list, int position, int viewId) {
        // A fresh holder is created and bound outside layout, so any position can be read even
        // when the RecyclerView has not laid that row out as a child.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    /**
     * The 9:10 reading on the following day would change the hour-9 mean if it leaked into this
     * day.
     */
    @Test
    public void bpDetailListsTheHourlyAveragesOfTheDay() {
        BloodPressureDao dao = new BloodPressureDao(context);
        dao.save(bp("2026-11-11", 9, 10, 120, 80));
        dao.save(bp("2026-11-11", 9, 40, 130, 90));
        dao.save(bp("2026-11-11", 14, 20, 110, 70));
        dao.save(bp("2026-11-12", 9, 10, 150, 100));

        Intent intent = new Intent(context, HealthDataInfoActivity.class);
        intent.putExtra("date", "2026-11-11");
        intent.putExtra("index", 3);
        intent.putExtra("precision", true);
        intent.putExtra("supportBp", true);
        HealthDataInfoActivity page = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthFixture.waitUntil("bp page", () -> page.findViewById(R.id.rl_bp_show_all_data) != null);
        page.findViewById(R.id.rl_bp_show_all_data).performClick();
        // getNextStartedActivity removes the intent the click recorded; the detail activity is
        // then built from that same intent.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(BpInfoDataActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2026-11-11", detail.getStringExtra("date"));

        BpInfoDataActivity a = Robolectric.buildActivity(BpInfoDataActivity.class, detail).setup().get();
        // Rows are polled until at least 24 exist and row 23 - 9 = 14 reads 125/85, the means of
        // 120 and 130 over 80 and 90.
        RecyclerView list = a.findViewById(R.id.rcy_bp_info);
        // Rows run from 23:00 down to 00:00.
        HealthFixture.waitUntil("hourly rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 24
                && "125/85".equals(row(list, 23 - 9, R.id.tv_value)));
        // Hour 14 has a single reading, so its average is that reading.
        assertEquals("110/70", row(list, 23 - 14, R.id.tv_value));
        // Hour 10 has no reading and its row shows the empty mark.
        assertEquals("--", row(list, 23 - 10, R.id.tv_value));
    }

    /**
     * One reading placed at the start of the given hour.
     */
    private static HeartRateBean rate(String day, int hour, int value) {
        HeartRateBean b = new HeartRateBean();
        long date = DateUtil.getDate(day);
        b.setDate(date);
        b.setTime(date + hour * 3600_000L);
        b.setRate(value);
        return b;
    }

    @Test
    public void ratePageShowsTheDaysHighestLowestAndAverage() {
        // For the shown day the maximum is 90, the minimum 60 and the average (60 + 90 + 75) / 3 =
        // 75. The next day's 130 would break the maximum if it were counted.
        HeartRateDao dao = new HeartRateDao(context);
        dao.save(rate("2026-11-11", 8, 60));
        dao.save(rate("2026-11-11", 12, 90));
        dao.save(rate("2026-11-11", 18, 75));
        dao.save(rate("2026-11-12", 8, 130));

        HealthDataInfoActivity a = open("2026-11-11", 2);
        HealthFixture.waitUntil("day figures", () -> "90".equals(text(a, R.id.tv_max_rate)));
        assertEquals("60", text(a, R.id.tv_min_rate));
        assertEquals("75", text(a, R.id.tv_avg_rate));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratePageDrawsTheDaysCurve() throws Exception {
        HeartRateTouchView chart = tenMinuteRateChart(openTenMinuteRatePage());
        // The bitmap matches the 320x160 layout from tenMinuteRateChart, so chart coordinates map
        // straight to pixels.
        Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // Just above the 10:20 sample (80 bpm, slot 62) the line must show, not the grey mask.
        Point p = point(chart, 80f, 62);
        // The pixel one row above the sample's point must differ from the mask colour
        // nor_cl_hr_bg.
        assertNotEquals(context.getColor(R.color.nor_cl_hr_bg), bitmap.getPixel(p.x, p.y - 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratePageColoursTheLimitZoneOfItsHighestRate() throws Exception {
        HeartRateTouchView chart = tenMinuteRateChart(openTenMinuteRatePage());
        Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // The chart spans 60 to 110 with the day's 90 as its highest rate; the rise to 90 at 11:00
        // passes above 90% of it (81), into the limit zone.
        int limit = context.getColor(R.color.colorLimit);
        // Only pixels exactly equal to colorLimit are counted, and more than ten are required so a
        // stray pixel cannot pass.
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == limit) {
                    drawn++;
                }
            }
        }
        assertTrue("the line above 81 is drawn in the limit zone's colour: " + drawn, drawn > 10);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratePageHidesTheBuoyOverAnEmptySlot() throws Exception {
        HealthDataInfoActivity a = openTenMinuteRatePage();
        HeartRateTouchView chart = tenMinuteRateChart(a);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888));

        // A long press on the 10:20 sample (slot 62) shows its buoy.
        float x = point(chart, 80f, 62).x + 1;
        // The press is at y 80, the middle of the 160-pixel chart; advancing the main looper 600
        // ms lets the long-press handling run before the draw.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 80, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        chart.draw(canvas);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_rate_buoys).getVisibility());
        assertEquals("10:20", text(a, R.id.tv_rate_begin_time));

        // Dragging on to 16:40 (slot 100), where there is no sample, hides it.
        x = point(chart, 80f, 100).x + 1;
        // The move's event time of 700 ms follows the press, so it continues the same gesture.
        chart.onTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_MOVE, x, 80, 0));
        chart.draw(canvas);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_rate_buoys).getVisibility());
    }

    /** Stores ten-minute rates from 10:00 to 11:00 (80 bpm, 90 at 11:00) and opens that day's rate page in the old ten-minute style. */
    private HealthDataInfoActivity openTenMinuteRatePage() {
        // Seven samples at 10:00 + i × 10 minutes; i = 6 lands on 11:00 with 90, and the others
        // are 80.
        HeartRateDao dao = new HeartRateDao(context);
        for (int i = 0; i <= 6; i++) {
            HeartRateBean b = rate("2026-11-11", 10, i < 6 ? 80 : 90);
            b.setTime(b.getTime() + i * 600_000L);
            dao.save(b);
        }

        HealthDataInfoActivity a = open("2026-11-11", 2);
        // Waits for the day's data before switching style, so the ten-minute chart is built from
        // loaded records.
        HealthFixture.waitUntil("day figures", () -> "90".equals(text(a, R.id.tv_max_rate)));
        // The old style shows the day as a curve of ten-minute averages.
        a.findViewById(R.id.btn_change_style).performClick();
        // The button becoming enabled again is the test's sign that the style switch has finished.
        HealthFixture.waitUntil("ten-minute chart", () -> a.findViewById(R.id.btn_change_style).isEnabled());
        return a;
    }

    /** The shown day's ten-minute chart, laid out at 320x160. */
    private static HeartRateTouchView tenMinuteRateChart(HealthDataInfoActivity a) {
        ViewPager pager = a.findViewById(R.id.vp_rate);
        // instantiateItem builds the current page directly, and the exact measure and layout make
        // getPoint's coordinates match the test bitmaps.
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        HeartRateTouchView chart = page.findViewById(R.id.hrt_rate);
        chart.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 320, 160);
        return chart;
    }

    /** Where the chart puts a rate in a ten-minute slot. */
    private static Point point(HeartRateTouchView chart, float rate, int slot) throws Exception {
        // getPoint is private, so it is found by its float and int parameter types and made
        // accessible before being invoked.
        Method getPoint = HeartRateTouchView.class.getDeclaredMethod("getPoint", float.class, int.class);
        getPoint.setAccessible(true);
        return (Point) getPoint.invoke(chart, rate, slot);
    }

    /** The hourly SpO2 chart: a quick tap, then a new press within 500 ms shows no thumb before the new press is held. */
    @Test
    public void spo2HourChartTapThenQuickPressShowsNoThumbYet() {
        // Twenty-four hourly entries from the day's start, each with a maximum of 98 and a minimum
        // of 95.
        List<Spo2StatisticsBean> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            Spo2StatisticsBean b = new Spo2StatisticsBean();
            b.setTime(DateUtil.getDate("2026-11-11") + i * 3600_000L);
            b.setMaxValue(98);
            b.setMinValue(95);
            hours.add(b);
        }
        Spo2HeadBean day = new Spo2HeadBean();
        day.setSpo2s(hours);
        // A one-element array lets the listener lambda record the last position shown; -1 means
        // none yet.
        int[] shown = {-1};
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout pager = new FrameLayout(a);
        a.setContentView(pager);
        new Spo2HeadAdapter2(a, Collections.singletonList(day), (pos, time, max, min, left) -> shown[0] = pos).instantiateItem(pager, 0);
        // Idling lets the page lay out, so the chart has a size and a window location.
        shadowOf(Looper.getMainLooper()).idle();
        View chart = pager.findViewById(R.id.sv_spo2);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        // Hour h is touched at at[0] + 6 + h × column, with column spanning the width less 10
        // pixels over 23 gaps. Each event row holds the action, the hour column and the
        // milliseconds to idle before sending it.
        float column = (chart.getWidth() - 10) / 23f, y = at[1] + chart.getHeight() / 2f;
        float[][] events = {{MotionEvent.ACTION_DOWN, 2, 0}, {MotionEvent.ACTION_UP, 2, 100}, {MotionEvent.ACTION_DOWN, 10, 200}};
        for (float[] e : events) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) e[2]));
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], at[0] + 6 + e[1] * column, y, 0));
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        // 250 ms into the second press, which is still under 500 ms, so no thumb may show yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        chart.draw(canvas);
        assertEquals(-1, shown[0]);
        // Held for 500 ms, the new press shows its hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        chart.draw(canvas);
        assertEquals(10, shown[0]);
    }

    /**
     * A reading at the given minute after the day's start, tagged with type SPO2 and the day
     * string.
     */
    private static HomeSpo2Bean spo2(String day, int minute, int value) {
        HomeSpo2Bean b = new HomeSpo2Bean();
        b.setDataType("SPO2");
        b.setDatestr(day);
        b.setT(DateUtil.getDate(day) + minute * 60_000L);
        b.setOxygenValue(value);
        return b;
    }

    @Test
    public void spo2PageShowsTheDaysAverageOfPlausibleReadings() {
        Spo2Dao dao = new Spo2Dao(context);
        dao.insert(spo2("2026-11-11", 60, 96));
        dao.insert(spo2("2026-11-11", 120, 98));
        dao.insert(spo2("2026-11-11", 180, 50)); // below 75: left out of the average
        dao.insert(spo2("2026-11-12", 60, 80));

        Intent intent = new Intent(context, HealthDataInfoActivity.class);
        intent.putExtra("date", "2026-11-11");
        intent.putExtra("index", 3);
        intent.putExtra("precision", true);
        intent.putExtra("supportSpo2", true);
        HealthDataInfoActivity a = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // (96 + 98) / 2 = 97; neither the 50 nor the next day's 80 may enter the average.
        HealthFixture.waitUntil("average", () -> "97%".equals(text(a, R.id.tv_avg_spo2_value)));
    }
}
