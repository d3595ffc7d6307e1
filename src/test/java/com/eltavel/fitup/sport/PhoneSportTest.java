package com.eltavel.fitup.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.sport.activity.SportActivity;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.sport.activity.SportFinishActivity;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.service.LocationService;
import com.eltavel.fitup.utils.SpUtil;
import com.google.android.gms.location.FusedLocationProviderClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import standin.server.FitupServer;

/** Phone-tracked workouts from the count-down to the finish screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSportTest {
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startServerOnAppPort();
    }

    /** The app's base URL names one port: the server stand-in takes it (tests run in a private network namespace). */
    static FitupServer startServerOnAppPort() throws Exception {
        FitupServer s = new FitupServer();
        s.start(FitupServer.DEFAULT_PORT);
        return s;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void storeVisitor(float weight) {
        UserInfo info = new UserInfo();
        info.setName("Ann");
        info.setGender("1");
        info.setBirthday("1990-05-01");
        info.setHeight(170);
        info.setWeight(weight);
        info.setTargetStep(8000);
        new VisitInfoDao(app()).insert(info);
        SpUtil.setCurUserID(app(), "visitor");
    }

    private static final java.util.List<org.robolectric.android.controller.ServiceController<LocationService>> services = new java.util.ArrayList<>();

    /** The DAO managers and UserManager are process singletons: clear what an earlier test stored. */
    @Before
    public void clearStore() {
        new SportDataDao(app()).deleteAll();
        com.eltavel.fitup.common.UserManager.getInstance(app()).setVirb(null);
        new VisitInfoDao(app()).delete();
    }

    /** Location services started by a test stop with it, so their fix callbacks do not reach the next test. */
    @org.junit.After
    public void stopServices() {
        stopLocation();
    }

    /** The finish's close broadcast makes the service stopSelf; Robolectric leaves its destroy to the test. */
    static void stopLocation() {
        for (org.robolectric.android.controller.ServiceController<LocationService> c : services) c.destroy();
        services.clear();
    }

    @Before
    public void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    static Intent next(Class<?> expected) {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                return i;
            }
        }
        throw new AssertionError("no start of " + expected.getSimpleName());
    }

    /** The count-down as PhoneSportFragment's start button opens it (toSport), run out to the sport screen. */
    static <T extends Activity> T countDownTo(int sportType, Class<T> screen) {
        Intent start = new Intent(app(), SportCountDownActivity.class);
        start.putExtra("sportType", sportType);
        start.putExtra("city", "");
        start.putExtra("temp", 0);
        start.putExtra("sportRateDetect", false);
        return countDownTo(start, screen);
    }

    static <T extends Activity> T countDownTo(Intent start, Class<T> screen) {
        Robolectric.buildActivity(SportCountDownActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return Robolectric.buildActivity(screen, next(screen)).setup().get();
    }

    /** Starts LocationService as the sport screen asked and feeds it a northward track, about 33 m a fix. */
    static void feedTrack(int fixes) {
        feedTrack(fixes, 0.0003);
    }

    static void feedTrack(int fixes, double step) {
        double[] lats = new double[fixes];
        for (int k = 0; k < fixes; k++) lats[k] = 52.0 + k * step;
        feedTrack(lats);
    }

    /** The same with the fixes' latitudes given (longitude 4). */
    static void feedTrack(double... lats) {
        Intent svc;
        Intent location = null;
        while ((svc = shadowOf(app()).getNextStartedService()) != null) {
            if (svc.getComponent().getClassName().equals(LocationService.class.getName())) {
                location = svc;
            }
        }
        assertNotNull("the sport screen starts the location service", location);
        services.add(Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1));
        for (double lat : lats) {
            Location l = new Location("gps");
            l.setLatitude(lat);
            l.setLongitude(4.0);
            l.setAccuracy(5f);
            l.setAltitude(10);
            FusedLocationProviderClient.feed(l);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** A finger's tap on the view where it is on the screen (DOWN and UP through the window). */
    static void tap(Activity a, View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(50);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        idle(100);
    }

    /** Holds the finish button for its two seconds (the view reports success when it draws). */
    static void holdFinish(Activity sport) {
        hold(sport, R.id.ib_long_click_finish);
    }

    static void hold(Activity sport, int id) {
        View fin = sport.findViewById(id);
        fin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        fin.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        idle(100);
    }


    /** One FitupHttpUtil call, waited for on the main looper; returns the answer body (null on failure). */
    interface Call { void run(com.eltavel.fitup.network.FitupHttpUtil http, com.eltavel.fitup.network.HttpCallBack cb); }

    static String call(Call c) {
        final String[] out = new String[1];
        final boolean[] done = new boolean[1];
        c.run(com.eltavel.fitup.network.FitupHttpUtil.getInstance((MyApplication) app()), new com.eltavel.fitup.network.HttpCallBack() {
            public void onSuccess(String r) { out[0] = r; done[0] = true; }
            public void onFail(String m) { done[0] = true; }
            public void onStart() { }
            public void onNetWorkError() { done[0] = true; }
        });
        long end = System.currentTimeMillis() + 20_000;
        while (!done[0] && System.currentTimeMillis() < end) idle(20);
        assertTrue("server answered", done[0]);
        return out[0];
    }

    /** Registers and signs in on the server stand-in and keeps the user as LoginActivity does. */
    static com.eltavel.fitup.login.model.UserInfoResultBean signIn(String account) {
        com.eltavel.fitup.login.model.SendVerCodeBean code = new com.eltavel.fitup.login.model.SendVerCodeBean();
        code.setUsername(account);
        code.setType("EMAIL");
        code.setAppName(Integer.parseInt(app().getString(R.string.app_verify_code)));
        call((h, cb) -> h.sendVerCode(code, cb));
        call((h, cb) -> h.reg(account, "secret1", app().getString(R.string.app_verify_code), server.getCode(account), cb));
        com.eltavel.fitup.login.model.LoginResultBean login = new com.google.gson.Gson().fromJson(
                call((h, cb) -> h.login(account, "secret1", cb)), com.eltavel.fitup.login.model.LoginResultBean.class);
        com.eltavel.fitup.login.model.UserInfoResultBean info = new com.google.gson.Gson().fromJson(
                call((h, cb) -> h.getUserInfo(login.getSessionID(), login.getUserID(), cb)), com.eltavel.fitup.login.model.UserInfoResultBean.class);
        info.setSessionID(login.getSessionID());
        info.setUserID(login.getUserID());
        ((MyApplication) app()).setUirb(info);
        new com.eltavel.fitup.login.dao.UserInfoResultDao(app()).insert(info);
        SpUtil.setCurUserID(app(), login.getUserID());
        return info;
    }

    static java.util.List<SportInfoBean> serverSports(com.eltavel.fitup.login.model.UserInfoResultBean user) {
        com.eltavel.fitup.sport.model.DowloadSportDataRequestBean req = new com.eltavel.fitup.sport.model.DowloadSportDataRequestBean();
        req.setSessionID(user.getSessionID());
        req.setUserID(user.getUserID());
        return new com.google.gson.Gson().fromJson(call((h, cb) -> h.downloadSportData(req, cb)),
                com.eltavel.fitup.sport.model.DowloadSportDataResultBean.class).getData();
    }

    /** Count-down, a fed track, the finish hold and the finish screen's save; returns what was saved. */
    static SportInfoBean runOutdoor(int sportType, int fixes) {
        return finishRun(countDownTo(sportType, SportActivity.class), fixes);
    }

    static SportInfoBean finishRun(SportActivity sport, int fixes) {
        feedTrack(fixes);
        return finishRun(sport);
    }

    /** The finish hold and the finish screen's save of the track fed so far. */
    static SportInfoBean finishRun(SportActivity sport) {
        holdFinish(sport);
        stopLocation();
        Intent fin = next(SportFinishActivity.class);
        Activity finish = Robolectric.buildActivity(SportFinishActivity.class, fin).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        idle(300);
        lastFinish = finish;
        return new SportDataDao(finish).queryByT(fin.getLongExtra("t", 0));
    }

    static Activity lastFinish;

    @Test
    public void outdoorRunIsComputedSavedUploadedAndListed() {
        com.eltavel.fitup.login.model.UserInfoResultBean user = signIn("runner@example.com");
        SportInfoBean saved = runOutdoor(1, 10);
        assertNotNull("the run is saved", saved);
        assertEquals("OUTDOOR", saved.getSportType());
        // Ten fixes 0.0003 degree apart: 9 steps of about 33.36 m.
        assertEquals(0.300, saved.getLength(), 0.002);
        int weight = (int) user.getUserinfo().getWeight();
        assertEquals((int) com.eltavel.fitup.utils.SportMathConvetUtil.getRunCalorie(weight, saved.getLength()), saved.getEnergy(), 0.01);
        assertEquals((int) (saved.getDuration() / saved.getLength()), saved.getSpeed());
        assertEquals(20, saved.getPath().length);
        for (int row : new int[] {R.id.tv_map_speed_des, R.id.tv_map_time, R.id.tv_map_calorie}) {
            assertTrue("the finish page's rows can be scrolled to", com.eltavel.fitup.device.AlarmTest.shownWhole(lastFinish.findViewById(row)));
        }
        java.util.List<SportInfoBean> up = serverSports(user);
        assertEquals(1, up.size());
        assertEquals(saved.getT(), up.get(0).getT());
        assertEquals(saved.getLength(), up.get(0).getLength(), 0.0001);
    }


    /** A position reported twice (standing still) adds 0 m, also where rounding puts acos's argument past 1 (63.4423). */
    @Test
    public void repeatedPositionAddsNothing() {
        com.eltavel.fitup.login.model.UserInfoResultBean user = signIn("still@example.com");
        SportActivity sport = countDownTo(1, SportActivity.class);
        feedTrack(63.4423, 63.4423, 63.4426, 63.4429, 63.4432, 63.4435, 63.4438, 63.4441, 63.4444, 63.4447);
        SportInfoBean saved = finishRun(sport);
        assertNotNull("the run is saved", saved);
        // eight steps of about 33.36 m and the repeat's 0 m
        assertEquals(0.267, saved.getLength(), 0.002);
        assertEquals(saved.getLength(), serverSports(user).get(0).getLength(), 0.0001);
    }

    /** Statistics (as PhoneSportFragment's ib_sport_statistics opens it), then its "show all" record list. */
    @Test
    public void savedRunIsListedInStatisticsAndRecordList() {
        storeVisitor(60);
        SportInfoBean saved = runOutdoor(1, 10);
        Activity stats = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity.class).setup().get();
        idle(300);
        assertEquals("0.3", ((android.widget.TextView) stats.findViewById(R.id.tv_total_duration)).getText().toString());
        stats.findViewById(R.id.rl_show_all_data).performClick();
        Activity list = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportDataActivity.class,
                next(com.eltavel.fitup.sport.activity.SportDataActivity.class)).setup().get();
        idle(300);
        assertEquals("0.3", ((android.widget.TextView) list.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(String.valueOf((int) saved.getEnergy()), ((android.widget.TextView) list.findViewById(R.id.tv_energy)).getText().toString());
        assertEquals(saved.getDatestr(), ((android.widget.TextView) list.findViewById(R.id.tv_date)).getText().toString());
    }

    /** Year mode, a year back by the arrow and one more by a swipe on the date bar: a run on December 31 is counted. */
    @Test
    public void yearPageCountsRunOnDecember31() {
        storeVisitor(60);
        int last = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2;
        SportInfoBean run = new SportInfoBean();
        run.setSportType("OUTDOOR");
        run.setT(com.eltavel.fitup.utils.DateUtil.getTime(last + "-12-31 12:00") / 1000);
        run.setDatestr(last + "-12-31");
        run.setLength(1.2f);
        run.setDuration(600);
        run.setEnergy(70);
        new SportDataDao(app()).save(run);
        Activity stats = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity.class).setup().get();
        idle(300);
        tap(stats, stats.findViewById(R.id.rb_sport_year));
        tap(stats, stats.findViewById(R.id.iv_sport_left));
        View bar = stats.findViewById(R.id.rl_sport_date);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 220}, {MotionEvent.ACTION_MOVE, 160}, {MotionEvent.ACTION_UP, 100}}) {
            stats.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], at[0] + e[1], at[1] + bar.getHeight() / 2f, 0));
        }
        idle(300);
        assertEquals(String.valueOf(last), ((android.widget.TextView) stats.findViewById(R.id.tv_sport_date)).getText().toString());
        assertEquals("1.2", ((android.widget.TextView) stats.findViewById(R.id.tv_total_duration)).getText().toString());
    }

    /** A ride takes the ride calorie formula and is saved as a ride; each 100 km of rides, and of runs, earns its badge again. */
    @Test
    public void rideIsSavedWithRideCalories() {
        storeVisitor(60);
        SportInfoBean longRun = new SportInfoBean();
        longRun.setSportType("OUTDOOR");
        longRun.setDatestr("2026-01-01");
        longRun.setLength(120);
        new SportDataDao(app()).save(longRun);
        SportInfoBean saved = runOutdoor(0, 10);
        assertEquals("RIDE", saved.getSportType());
        assertEquals(0.300, saved.getLength(), 0.002);
        assertEquals((int) com.eltavel.fitup.utils.SportMathConvetUtil.getRideCalorie(60, saved.getLength()), saved.getEnergy(), 0.01);
        // the ride badge counts rides only: not after 120 km of runs, but after 100 km of rides
        com.eltavel.fitup.setup.dao.BadgeDao badges = new com.eltavel.fitup.setup.dao.BadgeDao(app());
        assertTrue(badges.query(9).isEmpty());
        longRun.setSportType("RIDE");
        longRun.setLength(100);
        new SportDataDao(app()).save(longRun);
        long earned = runOutdoor(0, 10).getT();
        assertEquals(1, badges.query(9).size());
        // after the badge, runs again earn no ride badge, but a second 100 km of rides does
        longRun.setSportType("OUTDOOR");
        longRun.setLength(120);
        longRun.setT(earned + 1);
        new SportDataDao(app()).save(longRun);
        runOutdoor(0, 10);
        assertEquals(1, badges.query(9).size());
        longRun.setSportType("RIDE");
        longRun.setLength(100);
        longRun.setT(earned + 2);
        new SportDataDao(app()).save(longRun);
        runOutdoor(0, 10);
        assertEquals(2, badges.query(9).size());
        // the run badge: 240 km of runs earn it, a second 100 km of runs earns it again
        earned = runOutdoor(1, 10).getT();
        assertEquals(1, badges.query(8).size());
        longRun.setSportType("OUTDOOR");
        longRun.setT(earned + 1);
        new SportDataDao(app()).save(longRun);
        runOutdoor(1, 10);
        assertEquals(2, badges.query(8).size());
    }

    /** The ride that takes the rides past 100 km earns the ride badge itself. */
    @Test
    public void rideReachingHundredKmEarnsBadge() {
        storeVisitor(60);
        SportInfoBean longRide = new SportInfoBean();
        longRide.setSportType("RIDE");
        longRide.setDatestr("2026-01-01");
        longRide.setLength(99.9f);
        new SportDataDao(app()).save(longRide);
        runOutdoor(0, 10);
        assertEquals(1, new com.eltavel.fitup.setup.dao.BadgeDao(app()).query(9).size());
    }

    /** Under 100 m of trail the finish hold brings the short-distance dialog instead of the finish screen. */
    @Test
    public void tooShortRunShowsDialogAndSavesNothing() {
        storeVisitor(60);
        SportActivity sport = countDownTo(1, SportActivity.class);
        feedTrack(5, 0.0002); // four steps of about 22 m: 89 m of trail
        holdFinish(sport);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertNotNull(d.findViewById(R.id.btn_yes));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(new SportDataDao(app()).querySportByType(1).isEmpty());
    }

    /** A finish hold that the system cancels (a parent takes the touch) ends nothing: no finish screen after two seconds. */
    @Test
    public void cancelledFinishHoldDoesNotEndTheRun() {
        storeVisitor(60);
        SportActivity sport = countDownTo(1, SportActivity.class);
        feedTrack(10);
        View fin = sport.findViewById(R.id.ib_long_click_finish);
        fin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        fin.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        idle(100);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(new SportDataDao(app()).querySportByType(1).isEmpty());
    }

    /** Locked, a tap on the slider's thumb and a later press and move near its end leave the screen locked. */
    @Test
    public void tapOnLockThumbThenTouchNearEndStaysLocked() {
        storeVisitor(60);
        SportActivity sport = countDownTo(1, SportActivity.class);
        tap(sport, sport.findViewById(R.id.ib_clock));
        assertTrue("locked", sport.findViewById(R.id.rl_unclock).isShown());
        View slider = sport.findViewById(R.id.muv_clock);
        float thumb = 10 * slider.getResources().getDisplayMetrics().density;
        float end = slider.getWidth() - 5;
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, thumb}, {MotionEvent.ACTION_UP, thumb},
                {MotionEvent.ACTION_DOWN, end}, {MotionEvent.ACTION_MOVE, end}, {MotionEvent.ACTION_MOVE, end}}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], e[1], slider.getHeight() / 2f, 0));
        }
        assertTrue("still locked", sport.findViewById(R.id.rl_unclock).isShown());
    }

    /** Location not granted: the paused run's finish hold brings the short-distance dialog. */
    @Test
    public void runWithoutLocationFinishesToShortDialog() {
        storeVisitor(60);
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SportActivity sport = countDownTo(1, SportActivity.class);
        tap(sport, sport.findViewById(R.id.ib_pause));
        holdFinish(sport);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertNotNull(d.findViewById(R.id.btn_yes));
        assertTrue(new SportDataDao(app()).querySportByType(1).isEmpty());
    }

    /** Indoor run: steps from the step detector give distance and calories; saved and opened in the detail screen. */
    @Test
    public void indoorRunCountsStepsSavesAndShowsDetail() {
        storeVisitor(60);
        android.hardware.SensorManager sm = (android.hardware.SensorManager) app().getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor detector = org.robolectric.shadows.ShadowSensor.newInstance(18);
        shadowOf(sm).addSensor(detector);
        SportActivity sport = countDownTo(2, SportActivity.class);
        shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(detector).setValues(new float[]{200}).setTimestamp(1).build());
        idle(100);
        holdFinish(sport);
        Intent info = next(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class);
        SportInfoBean shown = info.getParcelableExtra("info");
        SportInfoBean saved = new SportDataDao(app()).queryByT(shown.getT());
        assertEquals("INDOOR", saved.getSportType());
        assertEquals(200, saved.getSteps());
        assertEquals((float) com.evmero.protocol.util.SportUtil.getDistance2(200, 170), saved.getLength(), 0.0001);
        assertEquals(com.evmero.protocol.util.SportUtil.getKcal0(200, 170, true), saved.getEnergy(), 0.01);
        Activity detail = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class, info).setup().get();
        idle(300);
        assertEquals(app().getString(R.string.app_sport_indoor), ((android.widget.TextView) detail.findViewById(R.id.tv_sport_title)).getText().toString());
    }

    /** A plank left before 10 s is not saved: the short-duration dialog offers exit or again. */
    @Test
    public void shortPlankIsNotSaved() {
        storeVisitor(60);
        Activity plank = countDownTo(3, com.eltavel.fitup.sport.activity.PlankActivity.class);
        idle(300);
        plank.findViewById(R.id.ib_exit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("This workout is too short to save. Exit without saving, or start again?",
                ((android.widget.TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(new SportDataDao(app()).querySportByType(3).isEmpty());
    }

    /** A workout's detail, opened from the record list, shows its heart rate and opens its route on the map screen. */
    @Test
    public void detailShowsHeartRateAndRoute() {
        storeVisitor(60);
        SportInfoBean run = new SportInfoBean();
        run.setSportType("OUTDOOR");
        run.setMapType(1);
        long t = System.currentTimeMillis() / 1000;
        run.setT(t);
        run.setDatestr(com.eltavel.fitup.utils.DateUtil.toDate(t * 1000));
        run.setLength(1.2f);
        run.setDuration(600);
        run.setSpeed(500);
        run.setEnergy(70);
        run.setArrHB(new int[]{95, 120, 141});
        run.setPath(new double[]{4.0, 52.0, 4.0, 52.005, 4.001, 52.01});
        new SportDataDao(app()).save(run);
        Activity list = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportDataActivity.class).setup().get();
        idle(300);
        list.findViewById(R.id.rl_info).performClick();
        Intent info = next(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class);
        Activity detail = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class, info).setup().get();
        idle(300);
        assertEquals("95", ((android.widget.TextView) detail.findViewById(R.id.tv_min_rate_value)).getText().toString());
        assertEquals("141", ((android.widget.TextView) detail.findViewById(R.id.tv_max_rate_value)).getText().toString());
        detail.findViewById(R.id.iv_path).performClick();
        Intent map = next(com.eltavel.fitup.sport.activity.SportMapActivity.class);
        assertEquals(3, ((java.util.List<?>) map.getSerializableExtra("gLatlngs")).size());
        Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportMapActivity.class, map).setup();
        idle(300);
    }

    /** A 90 s workout with a heart rate each second opens in the detail screen with its rates. */
    @Test
    public void detailShowsNinetySecondsOfHeartRate() {
        storeVisitor(60);
        SportInfoBean run = new SportInfoBean();
        run.setSportType("OUTDOOR");
        long t = System.currentTimeMillis() / 1000;
        run.setT(t);
        run.setDatestr(com.eltavel.fitup.utils.DateUtil.toDate(t * 1000));
        run.setLength(0.3f);
        run.setDuration(90);
        int[] hbs = new int[90];
        for (int i = 0; i < hbs.length; i++) hbs[i] = 100 + i % 30;
        run.setArrHB(hbs);
        Intent info = new Intent(app(), com.eltavel.fitup.sport.activity.SportInfoDataActivity.class).putExtra("info", run);
        Activity detail = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class, info).setup().get();
        idle(300);
        assertEquals("100", ((android.widget.TextView) detail.findViewById(R.id.tv_min_rate_value)).getText().toString());
        assertEquals("129", ((android.widget.TextView) detail.findViewById(R.id.tv_max_rate_value)).getText().toString());
    }

    /** A quick tap on the stride chart, then a new press within 500 ms: the tap's hold check must not turn the new press into a drag. */
    @Test
    public void strideChartTapThenQuickPressIsNoHold() {
        storeVisitor(60);
        SportInfoBean run = new SportInfoBean();
        run.setSportType("OUTDOOR");
        long t = System.currentTimeMillis() / 1000;
        run.setT(t);
        run.setDatestr(com.eltavel.fitup.utils.DateUtil.toDate(t * 1000));
        run.setLength(3f);
        run.setDuration(1200);
        float[] lens = new float[20];
        int[] steps = new int[20];
        java.util.Arrays.fill(lens, 0.15f);
        java.util.Arrays.fill(steps, 200);
        run.setArrLen(lens);
        run.setArrSteps(steps);
        Intent info = new Intent(app(), com.eltavel.fitup.sport.activity.SportInfoDataActivity.class).putExtra("info", run);
        Activity detail = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class, info).setup().get();
        idle(300);
        View chart = detail.findViewById(R.id.ssv_stride);
        chart.requestRectangleOnScreen(new android.graphics.Rect(0, 0, chart.getWidth(), chart.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        float step = (chart.getWidth() - 10) / 19f, y = at[1] + chart.getHeight() / 2f;
        float[][] events = {{MotionEvent.ACTION_DOWN, 2, 0}, {MotionEvent.ACTION_UP, 2, 100},
                {MotionEvent.ACTION_DOWN, 10, 200}, {MotionEvent.ACTION_MOVE, 15, 250}};
        for (float[] e : events) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis((long) e[2]));
            detail.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], at[0] + 5 + e[1] * step, y, 0));
        }
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // 550 ms after the tap, but only 250 ms into the new press: the move is a scroll and the buoy is gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_stride_center).getVisibility());
    }

    /**
     * Sharing from the finish screen: the share screen writes the image and hands it out through FileProvider.
     * The image is the chosen card (the map card) with its figures: the distance is drawn in it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xxhdpi") // the map fits the route in 690x320 px: a 1080 px wide phone
    public void sharingAWorkoutWritesAndSharesItsImage() throws IOException {
        storeVisitor(60);
        runOutdoor(1, 10);
        lastFinish.findViewById(R.id.ib_share).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        idle(300);
        Intent shareType = next(com.eltavel.fitup.sport.activity.SportShareTypeActivity.class);
        Activity share = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportShareTypeActivity.class, shareType).setup().get();
        idle(300);
        // the trail card holds the whole route: TrailPathView draws each point 200dp above its place on the map
        View trail = share.findViewById(R.id.tpv_trail);
        int up = com.eltavel.fitup.utils.ScreenUtil.dip2px(share, 200);
        for (android.graphics.Point p : shareType.getExtras().<android.graphics.Point>getParcelableArrayList("points")) {
            assertTrue("route point " + p + " in the trail", p.x >= 0 && p.x <= trail.getWidth() && p.y - up >= 0 && p.y - up <= trail.getHeight());
        }
        share.findViewById(R.id.ib_share).performClick();
        idle(300);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app().getString(R.string.app_file_provider), uri.getAuthority());
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "WoFit/share/" + uri.getLastPathSegment());
        assertTrue(file.length() > 0);

        View content = share.findViewById(R.id.fl_content);
        android.widget.TextView distance = share.findViewById(R.id.tv_map_distance);
        assertEquals("0.3", distance.getText().toString());
        android.graphics.Rect at = new android.graphics.Rect(0, 0, distance.getWidth(), distance.getHeight());
        for (View v = distance; v != content; v = (View) v.getParent()) {
            assertTrue("the map card's distance lies inside the captured view", v.getParent() instanceof View);
            at.offset(v.getLeft(), v.getTop());
        }
        byte[] png = java.nio.file.Files.readAllBytes(file.toPath());
        Bitmap image = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(content.getHeight(), image.getHeight());
        int background = image.getPixel(at.left, at.top);
        boolean drawn = false;
        for (int x = at.left; x < at.right && !drawn; x++) {
            for (int y = at.top; y < at.bottom && !drawn; y++) {
                drawn = image.getPixel(x, y) != background;
            }
        }
        assertTrue("the distance is drawn in the shared image", drawn);
    }

    /** The app's start for a stored visitor, on to the main screen's sport page (PhoneSportFragment). */
    static com.eltavel.fitup.health.activity.MainActivity startToSportPage() {
        android.os.PowerManager pm = (android.os.PowerManager) app().getSystemService(android.content.Context.POWER_SERVICE);
        shadowOf(pm).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        Robolectric.buildActivity(com.eltavel.fitup.setup.activity.LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        com.eltavel.fitup.health.activity.MainActivity main = Robolectric.buildActivity(
                com.eltavel.fitup.health.activity.MainActivity.class, next(com.eltavel.fitup.health.activity.MainActivity.class)).setup().get();
        idle(500);
        // at once: a smooth scroll moves on drawn frames, and a test draws none (a finger's tap must find the page in place)
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_tab)).setCurrentItem(1, false);
        idle(200);
        return main;
    }

    /**
     * From the app's start: the sport page's type buttons (ride, then outdoor run) and start button lead to a saved run,
     * and the workout screen's top shows its running title while running.
     */
    @Test
    public void startButtonOnSportPageRunsOutdoorRun() {
        storeVisitor(60);
        Activity main = startToSportPage();
        main.findViewById(R.id.rb_ride).performClick();
        main.findViewById(R.id.rb_outdoor).performClick();
        main.findViewById(R.id.btn_start_phone_sport).performClick();
        Intent countDown = next(SportCountDownActivity.class);
        assertEquals(1, countDown.getIntExtra("sportType", -1));
        SportActivity sport = countDownTo(countDown, SportActivity.class);
        feedTrack(10);
        android.widget.TextView title = sport.findViewById(R.id.tv_title);
        assertTrue("the title is shown while running", title.isShown());
        assertEquals(app().getString(R.string.app_sportting), title.getText().toString());
        SportInfoBean saved = finishRun(sport);
        assertNotNull(saved);
        assertEquals("OUTDOOR", saved.getSportType());
        assertEquals(0.300, saved.getLength(), 0.002);
    }

    /** A phone without the system's battery-optimisation screen: the start button's battery note, confirmed, goes on to the count-down. */
    @Test
    public void startGoesOnToCountDownWithoutBatteryScreen() {
        storeVisitor(60);
        Activity main = startToSportPage();
        android.os.PowerManager pm = (android.os.PowerManager) app().getSystemService(android.content.Context.POWER_SERVICE);
        shadowOf(pm).setIgnoringBatteryOptimizations(app().getPackageName(), false);
        shadowOf(app()).checkActivities(true); // no activity answers the battery request here
        main.findViewById(R.id.btn_start_phone_sport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idle(100);
        assertEquals(1, next(SportCountDownActivity.class).getIntExtra("sportType", -1));
    }

    /**
     * Free training, chosen in the sport page's second row: a timed session over 10 s, paused and left, is saved and
     * opened in its detail; the row opens on the first tap on more, and exit shows only after a pause.
     * The screen reads System.currentTimeMillis: instrumented, that is Robolectric's clock, which idleFor advances.
     */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = {"com.eltavel.fitup.sport.activity.PlankActivity", "com.eltavel.fitup.sport.activity.FreeTrainActivity"})
    public void freeTrainingFromSportPageIsTimedAndSaved() {
        storeVisitor(60);
        Activity main = startToSportPage();
        // the page starts as its fields say: type 1 (outdoor run) marked, the more-types row closed; one tap on more opens it
        assertTrue("outdoor run starts marked", ((android.widget.RadioButton) main.findViewById(R.id.rb_outdoor)).isChecked());
        assertFalse("the more-types row starts hidden", main.findViewById(R.id.ll_sport_type2).isShown());
        tap(main, main.findViewById(R.id.ib_sport_type_opt));
        assertTrue("one tap on more shows the row", main.findViewById(R.id.rb_free_train).isShown());
        tap(main, main.findViewById(R.id.rb_free_train));
        tap(main, main.findViewById(R.id.btn_start_phone_sport));
        Intent countDown = next(SportCountDownActivity.class);
        assertEquals(5, countDown.getIntExtra("sportType", -1));
        Activity train = countDownTo(countDown, com.eltavel.fitup.sport.activity.FreeTrainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        idle(200);
        assertFalse("go on and exit are not shown while running", train.findViewById(R.id.ib_exit).isShown());
        tap(train, train.findViewById(R.id.ib_pause));
        hold(train, R.id.ib_exit);
        Intent info = next(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class);
        SportInfoBean shown = info.getParcelableExtra("info");
        SportInfoBean saved = new SportDataDao(app()).queryByT(shown.getT());
        assertEquals("FREETRAIN", saved.getSportType());
        assertTrue("" + saved.getDuration(), saved.getDuration() >= 12_000 && saved.getDuration() <= 14_200);
    }

    /** A climb shows the current altitude where runs show pace, and is saved as a climb. */
    @Test
    public void climbShowsAltitudeInsteadOfPace() {
        storeVisitor(60);
        SportActivity climb = countDownTo(6, SportActivity.class);
        feedTrack(10);
        assertEquals("10", ((android.widget.TextView) climb.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals(app().getString(R.string.app_sport_cur_altitude), ((android.widget.TextView) climb.findViewById(R.id.tv_speed_des)).getText().toString());
        holdFinish(climb);
        Intent fin = next(SportFinishActivity.class);
        Activity finish = Robolectric.buildActivity(SportFinishActivity.class, fin).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        idle(300);
        assertEquals("10", ((android.widget.TextView) finish.findViewById(R.id.tv_map_speed)).getText().toString());
        SportInfoBean saved = new SportDataDao(finish).queryByT(fin.getLongExtra("t", 0));
        assertEquals("CLIMB", saved.getSportType());
        assertEquals((int) com.eltavel.fitup.utils.SportMathConvetUtil.getRunCalorie(60, saved.getLength()), saved.getEnergy(), 0.01);
    }

    /** A plank held past 10 s (instrumented, the activity's clock is Robolectric's) is saved with its duration. */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = {"com.eltavel.fitup.sport.activity.PlankActivity", "com.eltavel.fitup.sport.activity.FreeTrainActivity"})
    public void plankOverTenSecondsIsSaved() {
        storeVisitor(60);
        Activity plank = countDownTo(3, com.eltavel.fitup.sport.activity.PlankActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        idle(200);
        plank.findViewById(R.id.ib_exit).performClick();
        Intent info = next(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class);
        SportInfoBean saved = new SportDataDao(app()).queryByT(((SportInfoBean) info.getParcelableExtra("info")).getT());
        assertEquals("PLANK", saved.getSportType());
        assertTrue("" + saved.getDuration(), saved.getDuration() >= 11_000 && saved.getDuration() < 11_500);
    }

    /** Free training paused and at once resumed keeps the time before the pause. */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = {"com.eltavel.fitup.sport.activity.PlankActivity", "com.eltavel.fitup.sport.activity.FreeTrainActivity"})
    public void freeTrainingPausedAndResumedAtOnceKeepsItsTime() {
        storeVisitor(60);
        Activity train = countDownTo(5, com.eltavel.fitup.sport.activity.FreeTrainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        tap(train, train.findViewById(R.id.ib_pause));
        tap(train, train.findViewById(R.id.ib_go_on));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        tap(train, train.findViewById(R.id.ib_pause));
        hold(train, R.id.ib_exit);
        SportInfoBean shown = next(com.eltavel.fitup.sport.activity.SportInfoDataActivity.class).getParcelableExtra("info");
        int saved = new SportDataDao(app()).queryByT(shown.getT()).getDuration();
        assertTrue("" + saved, saved >= 23_000 && saved <= 23_500);
    }

    /** The sport page's weather: the located city looked up on QWeather and its current weather shown. */
    @Test
    public void sportPageShowsWeatherOfLocatedCity() {
        storeVisitor(60);
        com.qweather.sdk.view.QWeather.putCity(new com.qweather.sdk.bean.geo.GeoBean.LocationBean("L1", "Leiden"));
        com.qweather.sdk.view.QWeather.putWeatherNow("L1", new com.qweather.sdk.bean.weather.WeatherNowBean.NowBaseBean("18", "101", "Cloudy"));
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setLatitude(52.16);
        fix.setLongitude(4.49);
        fix.setCountry("NL");
        fix.setCity("Leiden");
        com.amap.api.location.AMapLocationClient.feed(fix);
        try {
            Activity main = startToSportPage();
            idle(300);
            assertEquals("Leiden", ((android.widget.TextView) main.findViewById(R.id.tv_city)).getText().toString());
            assertEquals("18\u00b0C", ((android.widget.TextView) main.findViewById(R.id.tv_temp)).getText().toString());
            assertEquals("Cloudy", ((android.widget.TextView) main.findViewById(R.id.tv_weather_status)).getText().toString());
            assertEquals(View.VISIBLE, main.findViewById(R.id.rl_weather).getVisibility());
            main.findViewById(R.id.btn_start_phone_sport).performClick();
            Intent countDown = next(SportCountDownActivity.class);
            assertEquals("Leiden", countDown.getStringExtra("city"));
            assertEquals(18, countDown.getIntExtra("temp", 0));
        } finally {
            com.amap.api.location.AMapLocationClient.feed(null);
            idle(50);
        }
    }

    /** A band's own run, saved as the home sync saves it (DataUtils.saveSport), is counted and listed beside the phone's. */
    @Test
    public void bandRunIsCountedAndListedBesidePhoneRun() {
        storeVisitor(60);
        SportInfoBean phone = new SportInfoBean();
        phone.setSportType("OUTDOOR");
        long t = System.currentTimeMillis() / 1000 - 7200;
        phone.setT(t);
        phone.setDatestr(com.eltavel.fitup.utils.DateUtil.toDate(t * 1000));
        phone.setLength(1.2f);
        phone.setDuration(600);
        phone.setEnergy(70);
        new SportDataDao(app()).save(phone);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.HOUR_OF_DAY, -1);
        com.evmero.protocol.model.datas.TimeData start = new com.evmero.protocol.model.datas.TimeData(c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH), c.get(java.util.Calendar.HOUR_OF_DAY), 0, 0);
        com.eltavel.fitup.sport.model.BandSportData band = new com.eltavel.fitup.sport.model.BandSportData();
        band.setCrc("77");
        band.setHeadData(new com.evmero.protocol.model.datas.SportModelOriginHeadData(77, start, 900, 2000, 0, 95, 2.5, 0, 0, 360, 0, 0, 110));
        band.setListData(java.util.Collections.singletonList(new com.evmero.protocol.model.datas.SportModelOriginItemData(77, 110, 2000, 0, 95000, 2500)));
        com.eltavel.fitup.health.util.DataUtils.getInstance((MyApplication) app()).saveSport(java.util.Collections.singletonList(band));

        Activity stats = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity.class).setup().get();
        idle(300);
        assertEquals("3.7", ((android.widget.TextView) stats.findViewById(R.id.tv_total_duration)).getText().toString());
        Activity list = Robolectric.buildActivity(com.eltavel.fitup.sport.activity.SportDataActivity.class).setup().get();
        idle(300);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rcy_sport_data);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        java.util.List<String> distances = new java.util.ArrayList<>();
        collectTexts(rows, R.id.tv_distance, distances);
        assertTrue(distances.toString(), distances.contains("1.2") && distances.contains("2.5"));
    }

    static void collectTexts(View v, int id, java.util.List<String> out) {
        if (v.getId() == id && v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectTexts(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
