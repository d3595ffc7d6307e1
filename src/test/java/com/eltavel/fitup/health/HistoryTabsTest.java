/*
 * Checks several history pages of HealthDataInfoActivity and the detail screens they open. Each
 * test first stores a few records for the opened day and its neighbours through the matching DAO.
 * It then opens the page with a date, an index and support flags in the Intent. The pages fill in
 * asynchronously, so every read waits with HealthFixture.waitUntil. A detail screen is reached by
 * clicking a row, taking the Intent the page started from its Robolectric shadow and building that
 * activity from it. The helpers read TextViews, bind RecyclerView rows detached or after a real
 * layout, send touches through the window, and read chart fields by reflection.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.HrvInfoDataActivity;
import com.eltavel.fitup.health.activity.LorenzActivity;
import com.eltavel.fitup.health.activity.SleepCommonActivity;
import com.eltavel.fitup.health.activity.EcgDataActivity;
import com.eltavel.fitup.health.activity.Spo2CommonActivity;
import com.eltavel.fitup.health.activity.Spo2InfoDataActivity;
import com.eltavel.fitup.health.activity.Spo2IntroductionActivity;
import com.eltavel.fitup.health.activity.Spo2WakeupActivity;
import com.eltavel.fitup.health.activity.TempInfoDataActivity;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.band.Bands;

/** The sleep, HRV, SpO2, ECG and temperature tabs and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabsTest {
    /**
     * Set in setUp; every DAO and Intent in the tests is built on this application context.
     */
    private Context context;

    @Before
    public void setUp() {
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
    }

    /**
     * Puts "date" as yyyy-MM-dd text, "index" (1 for sleep, 3 with a support flag in these tests),
     * "precision" true, and each flag as a true boolean extra. setup() then runs the activity
     * through create, start and resume.
     */
    private HealthDataInfoActivity open(String date, int index, String... flags) {
        Intent intent = new Intent(context, HealthDataInfoActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("index", index);
        intent.putExtra("precision", true);
        for (String flag : flags) {
            intent.putExtra(flag, true);
        }
        return Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
    }

    /**
     * Returns null when the id is not in the layout yet. waitUntil can then keep polling, because
     * "8".equals(null) is just false.
     */
    private static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Unlike the Activity overload, this one has no null check, so a missing id throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the view where it is on the screen (DOWN and UP through its window). */
    private static void tap(View window, View v) {
        // Scrolls the view into its visible area first, so its window location is on screen when
        // the touches land there.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // Touches go to the view's centre in window coordinates through the window's
        // dispatchTouchEvent, so parents get their chance to intercept as with a finger, unlike
        // performClick.
        v.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        // Runs the click handling and anything it posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a row's view, the row bound by the list's own adapter as the list would bind it. */
    static String row(RecyclerView list, int position, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound without being attached to the list, so no layout is
        // needed and any position can be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    /** The text of a row's view as the laid-out list shows it (for adapters that bind by adapter position). */
    private static String shown(RecyclerView list, int position, int viewId) {
        // An exact 1080x20000 layout gives every row room, so a holder exists for the position; a
        // shorter list would leave off-screen positions with no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Null when the position has no laid-out holder, for example before the adapter has its
        // data.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    /** The per-day entries a week or month chart was given to draw (the chart keeps them in a field). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> drawn(View chart, String field) {
        try {
            // getDeclaredField looks only at the chart's own class, so a field declared in a
            // superclass ends in NoSuchFieldException and fails the test through the
            // AssertionError.
            java.lang.reflect.Field f = chart.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (List<T>) f.get(chart);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static HrvStatisticsBean hrvDay(View chart, String day) {
        // Null until the chart has been given its list, which lets the tests poll on it.
        List<HrvStatisticsBean> days = drawn(chart, "hrvs");
        if (days == null) {
            return null;
        }
        for (HrvStatisticsBean b : days) {
            // Entries are matched by exact time, so only an entry stamped at the day's start from
            // DateUtil.getDate counts.
            if (b.getTime() == DateUtil.getDate(day)) {
                return b;
            }
        }
        return null;
    }

    private static SleepDataBean sleep(String day, int total, int deep, int low) {
        SleepDataBean b = new SleepDataBean();
        long date = DateUtil.getDate(day);
        b.setDate(date);
        // The night begins an hour before the day's start and lasts total minutes. For total 420
        // it ends at 6:00 of that day (-60 + 420 = 360 minutes).
        b.setSleepDown(date - 60 * 60_000L);
        b.setSleepUp(date - 60 * 60_000L + total * 60_000L);
        b.setAllSleepTime(total);
        b.setDeepSleepTime(deep);
        b.setLowSleepTime(low);
        // Deep and light minutes are set as given; the quality is always 4.
        b.setSleepQulity(4);
        return b;
    }

    @Test
    public void sleepPageShowsTheNightAndTheWeekAndMonthAveragesThenItsDetail() {
        SleepDataDao dao = new SleepDataDao(context);
        // Four nights: two adjacent days in the opened week, one later in the same month and one
        // in the month before, which the month figures must leave out.
        dao.save(sleep("2026-11-10", 420, 120, 300));
        dao.save(sleep("2026-11-11", 480, 180, 300));
        dao.save(sleep("2026-11-25", 600, 240, 360));
        dao.save(sleep("2026-10-30", 900, 400, 500));

        HealthDataInfoActivity a = open("2026-11-11", 1);
        // The opened night has 480 minutes, shown as 8 h and 0 min. Its 180 deep minutes show as 3
        // h.
        HealthFixture.waitUntil("night", () -> "8".equals(text(a, R.id.tv_total_sleep_hour))
                && "0".equals(text(a, R.id.tv_total_sleep_min)));
        assertEquals("3", text(a, R.id.tv_deep_hour));
        // Week: 11-10 and 11-11 (days without sleep left out): 450 min, deep 150.
        HealthFixture.waitUntil("week", () -> "7".equals(text(a, R.id.tv_week_avg_sleep_hour))
                && "30".equals(text(a, R.id.tv_week_avg_sleep_min)));
        // The week's 150 deep minutes read as 2 h and 30 min. The month's 500 minutes, (420 + 480
        // + 600) / 3, read as 8 h 20 min.
        assertEquals("2", text(a, R.id.tv_week_avg_deep_hour));
        assertEquals("30", text(a, R.id.tv_week_avg_deep_min));
        // Month: 11-10, 11-11 and 11-25: 500 min.
        HealthFixture.waitUntil("month", () -> "8".equals(text(a, R.id.tv_month_avg_sleep_hour))
                && "20".equals(text(a, R.id.tv_month_avg_sleep_min)));

        // Robolectric only records the started Intent, so the detail activity is built from it by
        // hand.
        a.findViewById(R.id.rl_deep_percent).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SleepCommonActivity.class.getName(), detail.getComponent().getClassName());
        // 180 / 480 is 37.5 %, and the screen shows 38 between app_percent_pre and
        // app_percent_suf.
        SleepCommonActivity common = Robolectric.buildActivity(SleepCommonActivity.class, detail).setup().get();
        // 180 of 480 minutes deep: 38 %.
        assertEquals(common.getString(R.string.app_percent_pre) + 38 + common.getString(R.string.app_percent_suf),
                text(common, R.id.tv_sleep_common_value));
    }

    /**
     * Every reading carries the same two-value RR string, so the RR counts passed on depend only
     * on how many readings are taken.
     */
    private static HomeHrvBean hrv(String day, int minute, int value, int index) {
        HomeHrvBean b = new HomeHrvBean();
        b.setDataType("HRV");
        b.setDatestr(day);
        b.setT(DateUtil.getDate(day) + minute * 60_000L);
        b.setHrvValue(value);
        b.setHealthIndex(index);
        b.setRrStr("[80,90]");
        return b;
    }

    @Test
    public void hrvPageShowsTheIndexAndItsDetailListsTheSlots() {
        HrvDao dao = new HrvDao(context);
        // Three readings at 00:45, 00:50 and 02:10 of the opened day, index 72. One reading on the
        // next day with value 100 and index 20 must not change the day's figures.
        dao.insert(hrv("2026-11-11", 45, 40, 72));
        dao.insert(hrv("2026-11-11", 50, 60, 72));
        dao.insert(hrv("2026-11-11", 130, 70, 72));
        dao.insert(hrv("2026-11-12", 45, 100, 20));

        HealthDataInfoActivity a = open("2026-11-11", 3, "supportHrv");
        // The index comes from the opened day's readings, so it is 72 and not the next day's 20.
        HealthFixture.waitUntil("index", () -> "72".equals(text(a, R.id.tv_hrv_index)));
        // Week and month charts: each day's average of its first seven hours (40, 60, 70 -> 57).
        HealthFixture.waitUntil("week chart", () -> hrvDay(a.findViewById(R.id.hwk_hrv), "2026-11-11") != null);
        // (40 + 60 + 70) / 3 is 56.67, and the chart holds 57.
        assertEquals(57, hrvDay(a.findViewById(R.id.hwk_hrv), "2026-11-11").getAvgHrv());
        assertEquals(100, hrvDay(a.findViewById(R.id.hwk_hrv), "2026-11-12").getAvgHrv());
        HealthFixture.waitUntil("month chart", () -> hrvDay(a.findViewById(R.id.hmw_hrv), "2026-11-12") != null);
        assertEquals(57, hrvDay(a.findViewById(R.id.hmw_hrv), "2026-11-11").getAvgHrv());
        // The month chart also holds entries for days without readings, with an average of 0.
        assertEquals(0, hrvDay(a.findViewById(R.id.hmw_hrv), "2026-11-20").getAvgHrv());

        a.findViewById(R.id.rl_lorenz_statistics).performClick();
        Intent lorenz = shadowOf(a).getNextStartedActivity();
        assertEquals(LorenzActivity.class.getName(), lorenz.getComponent().getClassName());
        assertEquals(850, lorenz.getIntExtra("avgRrn", 0));
        // Six values: the opened day's three readings, each with two values in its RR string. The
        // next day's reading is left out.
        assertEquals(6, lorenz.getIntegerArrayListExtra("rrns").size());
        LorenzActivity l = Robolectric.buildActivity(LorenzActivity.class, lorenz).setup().get();
        // a finger on a reference's title opens its explanation
        ViewGroup references = l.findViewById(R.id.hlv_reference);
        // References are added after the screen starts, so the tap waits until the first one
        // exists.
        HealthFixture.waitUntil("references", () -> references.getChildCount() > 0);
        tap(l.getWindow().getDecorView(), references.getChildAt(0).findViewById(R.id.tv_comet));
        HealthFixture.waitUntil("reference dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's title must match the tapped reference, here app_hrv_comet.
        assertEquals(l.getString(R.string.app_hrv_comet), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_reference_title));

        a.findViewById(R.id.rl_hrv_show_all_data).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HrvInfoDataActivity.class.getName(), detail.getComponent().getClassName());
        HrvInfoDataActivity info = Robolectric.buildActivity(HrvInfoDataActivity.class, detail).setup().get();
        RecyclerView list = info.findViewById(R.id.rcy_hrv_info);
        // Slots run from 06:40 down to 00:00: 00:40 is row 18, 02:00 row 14.
        HealthFixture.waitUntil("slots", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 21
                && "50".equals(row(list, 18, R.id.tv_value)));
        // Slots are 20 minutes wide, so row n starts at 400 - 20n minutes. The 00:45 and 00:50
        // readings share row 18 and average (40 + 60) / 2 = 50. The 02:10 reading lands in row 14.
        // Row 17 (01:00) has no reading, so it shows --.
        assertEquals("70", row(list, 14, R.id.tv_value));
        assertEquals("--", row(list, 17, R.id.tv_value));
    }

    private static HomeSpo2Bean spo2(String day, int minute, int value) {
        HomeSpo2Bean b = new HomeSpo2Bean();
        b.setDataType("SPO2");
        b.setDatestr(day);
        b.setT(DateUtil.getDate(day) + minute * 60_000L);
        b.setOxygenValue(value);
        return b;
    }

    @Test
    public void spo2DetailListsTheDaysSlotsAndTheExplanationScreensOpen() {
        Spo2Dao dao = new Spo2Dao(context);
        // Readings at 01:00, 01:02 and 03:00 of the opened day, plus one on the next day that the
        // detail list must leave out.
        dao.insert(spo2("2026-11-11", 60, 96));
        dao.insert(spo2("2026-11-11", 62, 98));
        dao.insert(spo2("2026-11-11", 180, 91));
        dao.insert(spo2("2026-11-12", 60, 80));

        HealthDataInfoActivity a = open("2026-11-11", 3, "supportSpo2");
        // rl_spo2 is not inflated right away, so the click waits until it exists.
        HealthFixture.waitUntil("spo2 page", () -> a.findViewById(R.id.rl_spo2) != null);
        a.findViewById(R.id.rl_spo2).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(Spo2InfoDataActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the page's day in the same yyyy-MM-dd form.
        assertEquals("2026-11-11", detail.getStringExtra("date"));
        Spo2InfoDataActivity info = Robolectric.buildActivity(Spo2InfoDataActivity.class, detail).setup().get();
        RecyclerView list = info.findViewById(R.id.rcy_hrv_info);
        // Only slots with readings, latest first: 03:00 (91), then 01:00 (96 and 98 averaged).
        String pre = info.getString(R.string.app_percent_pre);
        String suf = info.getString(R.string.app_percent_suf);
        HealthFixture.waitUntil("slots", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && (pre + 91 + suf).equals(shown(list, 0, R.id.tv_value)));
        // (96 + 98) / 2 = 97. These rows are read through shown, because this adapter binds by
        // adapter position.
        assertEquals(pre + 97 + suf, shown(list, 1, R.id.tv_value));

        // Each pair is a clickable id and an index into screens. Building each screen from its
        // Intent checks that it starts without throwing; nothing else is asserted about it.
        int[][] opens = {{R.id.rb_osahs_analysis, 0}, {R.id.rl_spo2_common, 1}, {R.id.rl_spo2_wakeup, 2}};
        Class<?>[] screens = {Spo2IntroductionActivity.class, Spo2CommonActivity.class, Spo2WakeupActivity.class};
        for (int[] open : opens) {
            a.findViewById(open[0]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[open[1]].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity((Class<? extends Activity>) screens[open[1]], next).setup();
        }
    }

    private static EcgData ecg(String day, int minute, int avgHr) {
        EcgData e = new EcgData();
        e.setDataType("ECG");
        e.setDateStr(day);
        // Only the day, the minute and the average heart rate vary; QT, duration and the filtered
        // signal are the same for every record.
        e.setT(DateUtil.getDate(day) + minute * 60_000L);
        e.setAvgHr(avgHr);
        e.setAvgQt(400);
        e.setDuration(30);
        e.setFilterSigns(Arrays.asList(10, 20, 30, 20, 10));
        return e;
    }

    @Test
    public void ecgPageCountsTheDaysAndAllRecordsAndTheListShowsThemAll() {
        EcgDao dao = new EcgDao(context);
        dao.insert(ecg("2026-11-11", 9 * 60, 70));
        dao.insert(ecg("2026-11-11", 15 * 60, 75));
        dao.insert(ecg("2026-11-12", 8 * 60, 80));

        HealthDataInfoActivity a = open("2026-11-11", 3, "supportEcg");
        String unit = a.getString(R.string.app_ecg_data_unit);
        // The bracketed count covers only the opened day's two records, while tv_ecg_all_value
        // counts all three stored.
        HealthFixture.waitUntil("day count", () -> ("(2" + unit + ")").equals(text(a, R.id.tv_data_value)));
        assertEquals("3", text(a, R.id.tv_ecg_all_value));

        a.findViewById(R.id.rl_show_all_data).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(EcgDataActivity.class.getName(), all.getComponent().getClassName());
        EcgDataActivity list = Robolectric.buildActivity(EcgDataActivity.class, all).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_ecg_data);
        // The list shows every stored record, both days together.
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    private static TemperatureBean temp(String day, int minute, float value, boolean worn) {
        TemperatureBean t = new TemperatureBean();
        // The record's date is the day's start and its time is minutes after it. Only records with
        // wearStatus true count in the figures.
        t.setDate(DateUtil.getDate(day));
        t.setTime(DateUtil.getDate(day) + minute * 60_000L);
        t.setTemperature(value);
        t.setWearStatus(worn);
        return t;
    }

    @Test
    public void temperaturePageShowsTheDaysWornFiguresAndTheDetailListsTheSlots() {
        TemperatureDao dao = new TemperatureDao(context);
        dao.save(temp("2026-11-11", 8 * 60 + 10, 36.4f, true));
        dao.save(temp("2026-11-11", 14 * 60 + 5, 37.0f, true));
        dao.save(temp("2026-11-11", 16 * 60, 39.0f, false)); // not worn: left out
        dao.save(temp("2026-11-12", 8 * 60, 38.0f, true));

        HealthDataInfoActivity a = open("2026-11-11", 3, "supportTemp");
        // Of the opened day's worn readings, 37.0 is the highest and 36.4 the lowest. The average
        // is (36.4 + 37.0) / 2 = 36.7. The unworn 39.0 and the next day's 38.0 do not count.
        HealthFixture.waitUntil("day figures", () -> "37.0".equals(text(a, R.id.tv_max_temp_num)));
        assertEquals("36.4", text(a, R.id.tv_min_temp_num));
        assertEquals("36.7", text(a, R.id.tv_avg_temp_num));
        // The week and month charts get each day's worn readings: 11-11 averages 36.7, 11-12 38.0.
        HealthFixture.waitUntil("week chart", () -> drawn(a.findViewById(R.id.hwk_temp), "hrvs") != null
                && drawn(a.findViewById(R.id.hmw_temp), "temps") != null);
        // The week chart keeps its list in a field named hrvs and the month chart in one named
        // temps, so the field name also picks the view. Every other drawn day must average exactly
        // 0.
        for (String field : new String[]{"hrvs", "temps"}) {
            List<TempStatisticsBean> days = drawn(a.findViewById(field.equals("hrvs") ? R.id.hwk_temp : R.id.hmw_temp), field);
            int found = 0;
            for (TempStatisticsBean b : days) {
                if (b.getTime() == DateUtil.getDate("2026-11-11")) {
                    assertEquals(36.7f, b.getAvgTemp(), 0.05f);
                    found++;
                } else if (b.getTime() == DateUtil.getDate("2026-11-12")) {
                    assertEquals(38.0f, b.getAvgTemp(), 0.05f);
                    found++;
                } else {
                    assertEquals(0f, b.getAvgTemp(), 0f);
                }
            }
            // Exactly the two days with worn readings hold averages in each chart.
            assertEquals(field, 2, found);
        }

        a.findViewById(R.id.rl_temp_show_all_data).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TempInfoDataActivity.class.getName(), detail.getComponent().getClassName());
        TempInfoDataActivity info = Robolectric.buildActivity(TempInfoDataActivity.class, detail).setup().get();
        RecyclerView list = info.findViewById(R.id.rcy_hrv_info);
        // 48 half-hour slots, latest first: 14:00 is row 47 - 28, 08:00 row 47 - 16, 16:00 row 47 - 32.
        HealthFixture.waitUntil("slots", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 48
                && "37.0".equals(row(list, 47 - 28, R.id.tv_value)));
        assertEquals("36.4", row(list, 47 - 16, R.id.tv_value));
        // Row 47 - 32 holds only the unworn 16:00 reading, which is left out, so it shows --.
        assertEquals("--", row(list, 47 - 32, R.id.tv_value));

        // a tap on the 14:00 slot opens its readings, each row as wide as the popup's list (its time read whole)
        list.scrollToPosition(47 - 28);
        HealthFixture.waitUntil("slot row", () -> list.findViewHolderForAdapterPosition(47 - 28) != null);
        tap(info.getWindow().getDecorView(), list.findViewHolderForAdapterPosition(47 - 28).itemView.findViewById(R.id.rl_item));
        HealthFixture.waitUntil("readings", () -> ShadowDialog.getLatestDialog() != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcy_info_list)).getChildCount() > 0);
        RecyclerView readings = ShadowDialog.getLatestDialog().findViewById(R.id.rcy_info_list);
        // The popup lists the slot's readings, so its first row shows the 14:05 reading.
        assertEquals("14:05", text(readings.getChildAt(0), R.id.tv_time_scope));
        assertEquals(readings.getWidth(), readings.getChildAt(0).getWidth());
    }

    @Test
    public void bpPageStaysOnThePagedDayAfterAnotherScreenReturns() {
        com.eltavel.fitup.health.dao.BloodPressureDao dao = new com.eltavel.fitup.health.dao.BloodPressureDao(context);
        for (String[] r : new String[][]{{"2026-11-11", "120", "80"}, {"2026-11-10", "150", "100"}}) {
            com.eltavel.fitup.health.model.BloodPressureBean b = new com.eltavel.fitup.health.model.BloodPressureBean();
            b.setDate(DateUtil.getDate(r[0]));
            b.setTime(DateUtil.getDate(r[0]) + 9 * 3600_000L);
            b.setHighPressure(Integer.parseInt(r[1]));
            b.setLowPressure(Integer.parseInt(r[2]));
            dao.save(b);
        }
        Intent intent = new Intent(context, HealthDataInfoActivity.class);
        intent.putExtra("date", "2026-11-11");
        intent.putExtra("index", 3);
        intent.putExtra("precision", true);
        intent.putExtra("supportBp", true);
        // The controller is kept so the screen can later be sent through pause, stop, restart and
        // resume.
        org.robolectric.android.controller.ActivityController<HealthDataInfoActivity> screen =
                Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup();
        HealthDataInfoActivity a = screen.get();
        HealthFixture.waitUntil("11-11", () -> "120/80".equals(text(a, R.id.tv_max_bp)));
        // The left arrow pages one day back, so the figures switch to the earlier day's 150/100.
        tap(a.getWindow().getDecorView(), a.findViewById(R.id.tv_bp_turn_left));
        HealthFixture.waitUntil("11-10", () -> "150/100".equals(text(a, R.id.tv_max_bp)));
        String day = text(a, R.id.tv_bp_date);

        // the hourly list opens over the page, then the user comes back
        tap(a.getWindow().getDecorView(), a.findViewById(R.id.rl_bp_show_all_data));
        // The hourly list opens for the paged day, not for the day in the page's Intent.
        assertEquals("2026-11-10", shadowOf(a).getNextStartedActivity().getStringExtra("date"));
        // Returning from the list re-runs the lifecycle. The date label and figures must stay on
        // the paged day, not fall back to the Intent's date.
        screen.pause().stop().restart().resume();
        assertEquals(day, text(a, R.id.tv_bp_date));
        HealthFixture.waitUntil("11-10 again", () -> "150/100".equals(text(a, R.id.tv_max_bp)));
    }
}
