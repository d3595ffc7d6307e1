/*
 * Starts the app from LauncherActivity into MainActivity under Robolectric and checks the home
 * dashboard, page and tab switching, the drawer, settings, sub-user limits, the date dialog and
 * the update prompt. A FitupServer runs for the whole class and answers with whatever the tests
 * put on it. Before each test, clearStore wipes the step, heart-rate, sub-user and visitor tables
 * and resets UserManager. Each test then stores a visitor, and any records it needs, before
 * calling startToMain. Started activities come from Robolectric's queue, so tests drain it with
 * nextStarted before the click being checked. Two waiting helpers are used: idle waits in
 * wall-clock time for work that finishes off the main thread, while settle draws frames so the
 * drawer's slide completes.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.login.activity.FamilyAccountActivity;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.setup.activity.BadgeActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import android.view.MotionEvent;

import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.CustomCalendarView2;

import java.util.Calendar;

import com.eltavel.fitup.widget.UpgradeDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import standin.server.FitupServer;

/** The main screen, its pages and drawer, and the home dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Shared by every test in the class; responses are set per test with putStatic.
     */
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new FitupServer();
        server.start(FitupServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Sleeps in real time while idling the main looper every 20 ms, so results posted back from
     * other threads get run as they arrive. A final idle runs what was posted during the last
     * sleep; an interrupt returns without it.
     */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The DAO managers and UserManager are process singletons: clear what an earlier test stored. */
    @Before
    public void clearStore() {
        Context app = RuntimeEnvironment.getApplication();
        // The DAO tables and UserManager outlive a single test, so each is reset here before the
        // test stores its own data.
        UserManager.getInstance(app).setVirb(null);
        new SportStepDao(app).deleteAll();
        new HeartRateDao(app).deleteAll();
        // Removes the sub-user rows filed under the visitor id, as storeSubUser makes them.
        new SubUserInfoDao(app).delete2("visitor");
        new VisitInfoDao(app).delete();
    }

    /**
     * Stores one visitor profile with an 8000-step target, then marks the visitor as the current
     * user so startup loads it.
     */
    private void storeVisitor() {
        UserInfo info = new UserInfo();
        info.setName("Ann");
        info.setGender("1");
        info.setBirthday("1990-05-01");
        info.setHeight(170);
        info.setWeight(60);
        info.setTargetStep(8000);
        info.setTargetKcal(300);
        info.setTargetSleepPeriod(8);
        new VisitInfoDao(RuntimeEnvironment.getApplication()).insert(info);
        SpUtil.setCurUserID(RuntimeEnvironment.getApplication(), "visitor");
    }

    private MainActivity startToMain() {
        // The launcher hands off after a delay, so 4 s of looper time is advanced before the
        // started MainActivity intent is read and built.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A further second of real time lets the home page finish its asynchronous loads.
        idle(1000);
        return main;
    }

    private void storeTodaysRecords() {
        // Today's start, with 4321 steps at 9:00 and a rate of 72 at 10:00.
        long today = DateUtil.getDate(DateUtil.getTodayDate());
        SportStepBean step = new SportStepBean();
        step.setDate(today);
        step.setTime(today + 9 * 3600_000L);
        step.setStep(4321);
        step.setTarget(8000);
        new SportStepDao(RuntimeEnvironment.getApplication()).save(step);
        HeartRateBean rate = new HeartRateBean();
        rate.setDate(today);
        rate.setTime(today + 10 * 3600_000L);
        rate.setRate(72);
        new HeartRateDao(RuntimeEnvironment.getApplication()).save(rate);
    }

    /** Runs frames with a draw each, as the screen would: DrawerLayout slides its drawer in computeScroll. */
    private static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms, about a second of animation time, with the decor drawn on each
        // frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Removes and returns the next started intent, or null; calling it before a click discards
     * what startup left queued.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void visitorStartOpensHomeWithTodaysValues() {
        storeVisitor();
        storeTodaysRecords();
        MainActivity main = startToMain();
        // steps 4321 of the 8000 target, the day's heart rate; no sleep or weight stored
        assertTrue(text(main, R.id.tv_percent).contains("54"));
        assertEquals("8000", text(main, R.id.tv_target_step_num));
        assertEquals("72", text(main, R.id.tv_avage_num));
        assertTrue(text(main, R.id.tv_recent_rate_num).startsWith("72"));
        // Sleep and weight have no stored records, so both show the app's empty text.
        String empty = main.getString(R.string.app_empty);
        assertEquals(empty, text(main, R.id.tv_sleep_num));
        assertEquals(empty, text(main, R.id.tv_weight_num));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals("Ann", text(main, R.id.tv_name));
    }

    @Test
    public void homeBloodPressureChartFollowsANewWidth() {
        storeVisitor();
        View chart = startToMain().findViewById(R.id.bpv_pressure);
        // measured again at another width, as after a resize: the noon label stays on its column
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(chart.getHeight(), View.MeasureSpec.EXACTLY));
        float[] noon = new float[1];
        // A canvas with no bitmap whose drawText records only the centre of the noon label.
        chart.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                if (text.equals("12:00")) {
                    noon[0] = x + paint.measureText(text) / 2;
                }
            }
        });
        // Columns are centred at (hour + 0.5) / 24 of the width, so noon sits at 600 × 12.5 / 24 =
        // 312.5 pixels.
        assertEquals(600 * 12.5f / 24, noon[0], 0.5f);
    }

    @Test
    public void swipingShowsSportAndSettingsPages() {
        storeVisitor();
        MainActivity main = startToMain();
        ViewPager tabs = main.findViewById(R.id.vp_tab);
        // The visitor gets two tabs, and tab 1 is the sport page with its own toolbar.
        assertEquals(2, tabs.getAdapter().getCount());
        tabs.setCurrentItem(1);
        idle(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_sport_toolbar).getVisibility());
        assertFalse(main.findViewById(R.id.rl_home_toolbar).isShown());
        assertTrue(main.findViewById(R.id.btn_start_phone_sport).isShown());

        ViewPager pages = main.findViewById(R.id.vp_main);
        // Page 1 of vp_main is the settings page, with the target row and the quick options.
        pages.setCurrentItem(1);
        idle(300);
        assertTrue(main.findViewById(R.id.rl_target).isShown());
        assertTrue(main.findViewById(R.id.vp_quick).isShown());
    }

    @Test
    public void drawerProfileItemOpensUserInfoAndNameEditIsSaved() {
        storeVisitor();
        MainActivity main = startToMain();
        DrawerLayout drawer = main.findViewById(R.id.dl_main);
        main.findViewById(R.id.rl_home_menu).performClick();
        // The drawer slides in during computeScroll, so frames must be drawn before isDrawerOpen
        // turns true.
        settle(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        nextStarted();
        main.findViewById(R.id.rl_nav_user).performClick();
        // The looper is advanced before the intent is read, letting work the click posted start
        // the profile screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        assertEquals("Ann", text(info, R.id.tv_name));
        info.findViewById(R.id.rl_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("   ");
        // A name of only spaces is refused: the dialog stays open and the stored name is
        // unchanged.
        dialog.findViewById(R.id.btn_complite).performClick();
        assertTrue("a blank name is not taken", dialog.isShowing());
        assertEquals("Ann", new VisitInfoDao(RuntimeEnvironment.getApplication()).query().getName());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Bea");
        // A real name is shown on the profile screen and written to the visitor table.
        dialog.findViewById(R.id.btn_complite).performClick();
        assertEquals("Bea", text(info, R.id.tv_name));
        assertEquals("Bea", new VisitInfoDao(RuntimeEnvironment.getApplication()).query().getName());
    }

    @Test
    public void drawerItemsSwitchPagesOrOpenFamilyScreen() {
        storeVisitor();
        MainActivity main = startToMain();
        ViewPager pages = main.findViewById(R.id.vp_main);
        ViewPager tabs = main.findViewById(R.id.vp_tab);
        // The exercise item keeps vp_main on the home page and moves vp_tab to the sport tab; the
        // home item resets both to 0.
        main.findViewById(R.id.rb_exercise).performClick();
        idle(100);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(1, tabs.getCurrentItem());
        main.findViewById(R.id.rb_setting).performClick();
        idle(100);
        assertEquals(1, pages.getCurrentItem());
        main.findViewById(R.id.rb_home).performClick();
        idle(100);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(0, tabs.getCurrentItem());

        nextStarted();
        // Unlike the page items, the family item starts FamilyAccountActivity.
        main.findViewById(R.id.rb_family).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = nextStarted();
        assertEquals(FamilyAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void settingsProfileRowAndQuickOptionOpenTheirScreens() {
        storeVisitor();
        MainActivity main = startToMain();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1, false);
        idle(200);
        nextStarted();
        // The avatar is touched through the decor view's touch dispatch, 10 pixels inside its
        // top-left corner, so the tap takes the same path a finger would.
        int[] at = new int[2];
        main.findViewById(R.id.riv_avatar).getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        idle(100);
        Intent byAvatar = nextStarted();
        assertTrue("a finger on the avatar opens the profile", byAvatar != null
                && UserInfoActivity.class.getName().equals(byAvatar.getComponent().getClassName()));
        // The whole profile row opens the same screen.
        main.findViewById(R.id.rl_user).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // with no band only the badge option is offered
        ViewPager quick = main.findViewById(R.id.vp_quick);
        assertEquals(1, quick.getAdapter().getCount());
        RecyclerView options = quick.findViewById(R.id.rcy_quick_opt);
        // Frames are drawn so the RecyclerView lays out its child before getChildAt(0) is used.
        settle(main);
        assertEquals(1, options.getAdapter().getItemCount());
        options.getChildAt(0).findViewById(R.id.rl_quick_opt).performClick();
        assertEquals(BadgeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tilesOpenHealthDataInfoAtTheirPage() {
        storeVisitor();
        storeTodaysRecords();
        MainActivity main = startToMain();
        nextStarted();
        // Each entry pairs a tile's view id with the page index it must open: 0 for steps, 2 for
        // heart rate.
        int[][] tiles = {{R.id.rl_home_step, 0}, {R.id.rl_heart_rate, 2}};
        for (int[] tile : tiles) {
            main.findViewById(tile[0]).performClick();
            Intent next = nextStarted();
            assertNotNull(next);
            assertEquals(HealthDataInfoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tile[1], next.getIntExtra("index", -1));
            assertEquals(DateUtil.getTodayDate(), next.getStringExtra("date"));
            // The opened activity must show the page its index extra names.
            HealthDataInfoActivity info = Robolectric.buildActivity(HealthDataInfoActivity.class, next).setup().get();
            idle(200);
            assertEquals(tile[1], ((ViewPager) info.findViewById(R.id.vp_data_info)).getCurrentItem());
        }
    }

    /** The visitor and its sub-user kid1, who is the current user. */
    private void storeSubUser() {
        // The visitor is stored first, then the sub-user is filed under it and made the current
        // user.
        storeVisitor();
        SubUserInfo sub = new SubUserInfo();
        sub.setUserID("visitor");
        sub.setSessionID("s0");
        sub.setSubUserID("kid1");
        sub.setSubSessionID("s1");
        sub.setName("Kid");
        new SubUserInfoDao(RuntimeEnvironment.getApplication()).insert(sub);
        SpUtil.setCurUserID(RuntimeEnvironment.getApplication(), "kid1");
    }

    @Test
    public void subUserSeesNoSportPage() {
        storeSubUser();
        storeTodaysRecords(); // stored for the visitor, not for the sub-user
        MainActivity main = startToMain();
        ViewPager tabs = main.findViewById(R.id.vp_tab);
        // A sub-user gets one tab only, with no sport tab.
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("kid1", UserManager.getInstance(main).getUserID());
        // The visitor's 54% and rate of 72 must not appear for the sub-user.
        assertFalse(text(main, R.id.tv_percent).contains("54"));
        assertFalse(text(main, R.id.tv_avage_num).contains("72"));

        // the drawer's exercise item opens the statistics screen instead of a sport page
        nextStarted();
        main.findViewById(R.id.rb_exercise).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(SportTypeStatisticsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The home page stays selected while the statistics screen opens.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /** A sub-user with a ride and no run: the statistics screen's first tab is the ride, and its total is the ride's. */
    @Test
    public void subUserStatisticsShowTheFirstTabsSport() {
        storeSubUser();
        MainActivity main = startToMain();
        // The ride is saved after MainActivity starts and before the statistics screen opens; its
        // time is in seconds and its day string is derived from the same instant in milliseconds.
        com.eltavel.fitup.sport.model.SportInfoBean ride = new com.eltavel.fitup.sport.model.SportInfoBean();
        ride.setSportType("RIDE");
        long t = System.currentTimeMillis() / 1000;
        ride.setT(t);
        ride.setDatestr(DateUtil.toDate(t * 1000));
        ride.setLength(5f);
        ride.setDuration(1200);
        ride.setEnergy(90);
        new com.eltavel.fitup.sport.dao.SportDataDao(main).save(ride);
        nextStarted();
        main.findViewById(R.id.rb_exercise).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Activity stats = Robolectric.buildActivity(SportTypeStatisticsActivity.class, nextStarted()).setup().get();
        idle(300);
        // The expected text is formatted by the same SportMathConvetUtil.getTime the screen is
        // checked against.
        assertEquals(com.eltavel.fitup.utils.SportMathConvetUtil.getTime(1200), text(stats, R.id.tv_total_duration));
    }

    @Test
    public void dateDialogPicksAnotherDayAndHomeShowsItsValues() {
        storeVisitor();
        storeTodaysRecords();
        // Two days back is 2 × 86,400,000 ms before today's start. Its 2000 steps give 2000 / 8000
        // = 25%, and its rate is 65.
        long day = DateUtil.getDate(DateUtil.getTodayDate()) - 2 * 24 * 3600_000L;
        SportStepBean step = new SportStepBean();
        step.setDate(day);
        step.setTime(day + 9 * 3600_000L);
        step.setStep(2000);
        step.setTarget(8000);
        new SportStepDao(RuntimeEnvironment.getApplication()).save(step);
        HeartRateBean rate = new HeartRateBean();
        rate.setDate(day);
        rate.setTime(day + 10 * 3600_000L);
        rate.setRate(65);
        new HeartRateDao(RuntimeEnvironment.getApplication()).save(rate);
        MainActivity main = startToMain();
        // Before picking, home still shows today's 54%.
        assertTrue(text(main, R.id.tv_percent).contains("54"));

        main.findViewById(R.id.ib_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Drawing frames and idling lays out the dialog's month list, so its children exist to
        // search.
        settle(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the month of the picked day in the dialog's calendar list, touched at that day's cell
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(day);
        RecyclerView months = dialog.findViewById(R.id.rcy_date);
        CustomCalendarView2 month = null;
        // Only laid-out months are searched; the match compares each view's year and month with
        // Calendar's zero-based month.
        for (int i = 0; i < months.getChildCount(); i++) {
            CustomCalendarView2 view = months.getChildAt(i).findViewById(R.id.ccv_date);
            if (view.getYear() == picked.get(Calendar.YEAR) && view.getMonth() == picked.get(Calendar.MONTH)) {
                month = view;
            }
        }
        assertNotNull("the picked day's month is shown", month);
        Calendar first = (Calendar) picked.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Zero-based grid cell, with Calendar's Sunday value of 1 as column 0. For example, if the
        // first of the month is a Wednesday (value 4), the 3rd gives 3 + 4 - 2 = 5, which is row
        // 0, column 5.
        int cell = picked.get(Calendar.DAY_OF_MONTH) + first.get(Calendar.DAY_OF_WEEK) - 2;
        // The cell grid starts 25.3 dp from the left and ends 10 dp before the right edge, giving
        // seven columns.
        float left = ScreenUtil.dip2px(main, 25.3f);
        float cellWidth = (month.getWidth() - left - ScreenUtil.dip2px(main, 10)) / 7f;
        float cellHeight = ScreenUtil.dip2px(main, 55);
        float x = left + (cell % 7 + 0.5f) * cellWidth;
        // One cell height sits above the first day row, and the extra 0.5 aims at the cell's
        // middle.
        float y = (cell / 7 + 1.5f) * cellHeight;
        // A down and an up at the same point 10 ms apart form a tap on the day's cell.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);

        assertFalse("the dialog closes on a day with a page", dialog.isShowing());
        // Choosing a day resets the step-and-sleep pager to its first page, where the 25% shows.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_step_sleep_total)).getCurrentItem());
        assertTrue(text(main, R.id.tv_percent).contains("25"));
        assertEquals("65", text(main, R.id.tv_avage_num));
        assertEquals(DateUtil.formatMd3(main, day), text(main, R.id.rb_date));
    }

    /**
     * Returns the first UpgradeDialog among the shown dialogs that is still showing, or null.
     */
    private static UpgradeDialog shownUpgradeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpgradeDialog && dialog.isShowing()) {
                return (UpgradeDialog) dialog;
            }
        }
        return null;
    }

    /**
     * A config body with one app version entry of appType 1 carrying the given code and name.
     */
    private static String config(int versionCode, String versionName) {
        return "{\"publicConfig\":{\"latestVersions\":{\"appVersions\":[{\"appType\":1,\"versionCode\":"
                + versionCode + ",\"versionName\":\"" + versionName + "\"}]}}}";
    }

    /** The home heart-rate chart colours its zones from the user's own highest rate (150 here), not from 195. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeRateChartColoursTheZonesOfTheUsersHighestRate() {
        storeVisitor();
        UserInfo info = new VisitInfoDao(RuntimeEnvironment.getApplication()).query();
        // The visitor's highest rate is set to 150 before startup, so home reads it when drawing.
        info.setMaxRate(150);
        new VisitInfoDao(RuntimeEnvironment.getApplication()).update(info);
        long today = DateUtil.getDate(DateUtil.getTodayDate());
        // Six readings of 140 at ten-minute steps from 10:00.
        for (int i = 0; i < 6; i++) {
            HeartRateBean rate = new HeartRateBean();
            rate.setDate(today);
            rate.setTime(today + 10 * 3600_000L + i * 600_000L);
            rate.setRate(140);
            new HeartRateDao(RuntimeEnvironment.getApplication()).save(rate);
        }
        // Rate style 0 is the chart style this test draws on the home page.
        SpUtil.setRateStyle(RuntimeEnvironment.getApplication(), 0);
        MainActivity main = startToMain();
        idle(1000);
        // the chart spans 120 to 160; 140 lies above 90% of 150 (135), in the limit zone
        View chart = main.findViewById(R.id.hrv_rate);
        Bitmap image = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(image));
        int limit = main.getResources().getColor(R.color.colorLimit);
        int drawn = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getPixel(x, y) == limit) {
                    drawn++;
                }
            }
        }
        // Only exact colorLimit pixels are counted, and more than twenty are required.
        assertTrue("the line at 140 is drawn in the limit zone's colour: " + drawn, drawn > 20);
    }

    /** MainActivity's update prompt from the server's config, against the installed version code 369. */
    @Test
    public void newerVersionOnTheServerPromptsAndOpensTheStore() {
        storeVisitor();
        // Serving the installed code 369 must not produce a prompt.
        server.putStatic("kwheof349ufiro/config", config(369, "5.2.0"));
        startToMain();
        idle(500);
        assertEquals("the installed version is not offered", null, shownUpgradeDialog());

        server.putStatic("kwheof349ufiro/config", config(370, "5.3.0"));
        // Clears intents left by the first start, so the second start's launcher hand-off is the
        // next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity main = startToMain();
        UpgradeDialog prompt = null;
        // Polls up to 50 times with 40 ms each, about two seconds, for the prompt to appear.
        for (int i = 0; i < 50 && prompt == null; i++) {
            idle(40);
            prompt = shownUpgradeDialog();
        }
        assertNotNull("the newer version is offered", prompt);
        assertEquals("5.3.0", ((TextView) prompt.findViewById(R.id.tv_version_value)).getText().toString());
        nextStarted();
        // Accepting closes the prompt, starts a view intent for the store page and saves 370 as
        // the reminder code.
        prompt.findViewById(R.id.btn_yes).performClick();
        assertFalse(prompt.isShowing());
        Intent store = nextStarted();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertEquals(370, SpUtil.getAppReminderCode(main));
    }
}
