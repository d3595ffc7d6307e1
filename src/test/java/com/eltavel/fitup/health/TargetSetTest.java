/*
 * Robolectric tests that turn the goal screen's step picker and check that the chosen goal reaches
 * the in-memory visitor, the visitor table and today's step record. They then check that the
 * health detail page and the home page measure today's 4000 steps against that goal. A local
 * server runs for the whole class, while each test clears Bands and signs in a visitor afresh. The
 * static drag helper turns a row count into a finger gesture on a picker wheel. The profile tests
 * call it too, so its geometry must stay stable.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.utils.DateUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.band.Bands;
import standin.server.FitupServer;

/** Goals set on TargetSetActivity are stored and measure the day's progress. */
@RunWith(RobolectricTestRunner.class)
public class TargetSetTest {
    /**
     * Started once before all tests and stopped after all of them, so every test in the class
     * talks to the same running server instance.
     */
    private static FitupServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        server = new FitupServer();
        server.start(FitupServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Bands is cleared before the visitor signs in, so state it held from an earlier test does
        // not carry over into this one.
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
    }

    /** Drags the picker wheel by whole rows (negative: to larger values), as a finger would. */
    public static void drag(View picker, int rows) {
        // Measuring and laying out at a fixed 300 by 500 pixels gives the wheel a known size, so
        // the touches below land at its centre (150, 250) whether or not it was ever attached to a
        // window.
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 500);
        // All three events share one down time t, and the move and the up follow 10 and 20 ms
        // later.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 250, 0));
        // Each row is 100 pixels of finger travel: rows = -2 moves the finger from y 250 to y 50,
        // that is 200 pixels upward, and the tests expect this to move two rows toward larger
        // values.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 250 + rows * 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 250 + rows * 100, 0));
        // Runs the main looper 300 ms forward so any scroll left over from the gesture has
        // finished and the picker's value is final before the caller confirms it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void newStepGoalIsStoredForTheVisitorAndTodaysRecords() {
        // Today's record has today's start, as DateUtil returns it, as its date and a time 9 hours
        // (9 * 3,600,000 ms) later, with 4000 steps against the old 8000 goal. The last assertion
        // checks that this target is rewritten.
        SportStepDao dao = new SportStepDao(context);
        SportStepBean today = new SportStepBean();
        today.setDate(DateUtil.getDate(DateUtil.getTodayDate()));
        today.setTime(today.getDate() + 9 * 3600_000L);
        today.setStep(4000);
        today.setTarget(8000);
        dao.save(today);

        TargetSetActivity a = Robolectric.buildActivity(TargetSetActivity.class).setup().get();
        // Tapping the step row opens the picker dialog, which the dialog shadow reports as the
        // latest one shown.
        a.findViewById(R.id.rl_target_step).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        drag(dialog.findViewById(R.id.spv_step), -2);
        dialog.findViewById(R.id.btn_sure).performClick();

        // The new goal must land in four places: the row's label, the visitor held by UserManager,
        // the visitor row in the database and today's step record. A page that reads any one of
        // them could otherwise show a stale goal.
        assertEquals("10000", ((TextView) a.findViewById(R.id.tv_target_step_value)).getText().toString());
        assertEquals(10000, UserManager.getInstance(context).getVirb().getVisitInfo().getTargetStep());
        assertEquals(10000, new com.eltavel.fitup.login.dao.VisitInfoDao(context).query().getTargetStep());
        assertEquals(10000, dao.getTarget(today.getDate()));

        // The day's step progress now measures against the new goal: 4000 of 10000.
        android.content.Intent intent = new android.content.Intent(context, HealthDataInfoActivity.class);
        // The extras open the detail page on today's date with precision set to true.
        intent.putExtra("date", DateUtil.getTodayDate());
        intent.putExtra("precision", true);
        HealthDataInfoActivity page = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // The percent label is filled asynchronously, so the test polls until it reads prefix + 40
        // + suffix: 4000 / 10000 = 40 percent, where the old goal would have given 50.
        HealthFixture.waitUntil("progress", () -> {
            TextView percent = page.findViewById(R.id.tv_target_percent);
            return percent != null && percent.getText().toString().equals(
                    page.getString(R.string.app_percent_pre) + 40 + page.getString(R.string.app_percent_suf));
        });
        assertEquals("10000", ((TextView) page.findViewById(R.id.tv_target_step_num)).getText().toString());
    }

    /** Picks the step goal row's dialog, drags the wheel by two rows to 10000 and confirms. */
    private static void setStepGoalTo10000(TargetSetActivity a) {
        a.findViewById(R.id.rl_target_step).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        drag(dialog.findViewById(R.id.spv_step), -2);
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    /**
     * Reads a label's current text; an id whose view is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The home page's step tile measures today's steps against the goal just set. */
    @Test
    public void homeStepProgressFollowsTheNewGoal() {
        // The stored visitor and app start of MainScreenTest: LauncherActivity -> MainActivity.
        UserManager.getInstance(context).setVirb(null);
        // This replaces the visitor that setUp signed in. The in-memory visitor is dropped and the
        // table emptied, so the launcher sees only the profile inserted below, whose step goal is
        // 8000.
        new com.eltavel.fitup.login.dao.VisitInfoDao(context).delete();
        com.eltavel.fitup.login.model.UserInfo info = new com.eltavel.fitup.login.model.UserInfo();
        info.setName("Ann");
        info.setGender("1");
        info.setBirthday("1990-05-01");
        info.setHeight(170);
        info.setWeight(60);
        info.setTargetStep(8000);
        info.setTargetKcal(300);
        info.setTargetSleepPeriod(8);
        new com.eltavel.fitup.login.dao.VisitInfoDao(context).insert(info);
        // Makes the visitor the current user, so the launcher and the home page load that profile.
        com.eltavel.fitup.utils.SpUtil.setCurUserID(context, "visitor");
        SportStepBean today = new SportStepBean();
        today.setDate(DateUtil.getDate(DateUtil.getTodayDate()));
        today.setTime(today.getDate() + 9 * 3600_000L);
        today.setStep(4000);
        today.setTarget(8000);
        new SportStepDao(context).save(today);

        // Starting the launcher and running the looper 4 seconds forward lets its delayed hand-off
        // fire. The started intent must name MainActivity and is reused to build the home page.
        Robolectric.buildActivity(com.eltavel.fitup.setup.activity.LauncherActivity.class).setup();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.eltavel.fitup.health.activity.MainActivity.class.getName(), next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<com.eltavel.fitup.health.activity.MainActivity> home =
                Robolectric.buildActivity(com.eltavel.fitup.health.activity.MainActivity.class, next).setup();
        com.eltavel.fitup.health.activity.MainActivity main = home.get();
        // Before the change the tile shows 4000 of 8000, so the percent text contains 50.
        HealthFixture.waitUntil("home at the old goal", () -> text(main, R.id.tv_percent).contains("50"));
        assertEquals("8000", text(main, R.id.tv_target_step_num));

        // Pausing and stopping the home page, as when another screen covers it, means the later
        // restart exercises its path back to the foreground.
        home.pause().stop();
        TargetSetActivity a = Robolectric.buildActivity(TargetSetActivity.class).setup().get();
        setStepGoalTo10000(a);
        assertEquals("10000", text(a, R.id.tv_target_step_value));
        a.finish();

        // The same home instance, brought back through restart, start and resume, must reload the
        // goal: the tile then reads 40 percent (4000 of 10000) and the goal label 10000.
        home.restart().start().resume();
        HealthFixture.waitUntil("home at the new goal", () -> text(main, R.id.tv_percent).contains("40"));
        assertEquals("10000", text(main, R.id.tv_target_step_num));
    }
}
