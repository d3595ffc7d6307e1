/*
 * These tests drive whole sync paths against the server that HomeSyncTest starts once for the
 * class, reusing a HomeSyncTest instance for sign-up, band connection, queued days and pulls. A
 * typical test queues band replies in Bands, opens the main screen, pulls, and waits until a
 * server table fills. It then checks both the local DAOs and the records on the server. Some tests
 * then empty the phone and check that the data comes back down. freshStart nulls the app's cached
 * singletons so each test starts like a new app launch, and closeTheApp shuts every main screen it
 * opened so no timer thread outlives its test.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.EcgInfoActivity;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.fragment.HomeFragment;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.activity.GoogleFitActivty;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EECGResultType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateListPacket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.band.Bands;

/** ECG, the band's sport records, badges from the goal query, Google Fit, UK temperature. */
@RunWith(RobolectricTestRunner.class)
public class SyncExtrasTest {
    /**
     * JUnit creates a new instance of the class for each test, so each test gets its own helper,
     * while the server stays shared through HomeSyncTest's static field.
     */
    private final HomeSyncTest sync = new HomeSyncTest();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class and stopped in stopServer, so accounts from earlier tests
        // remain on it; each test signs up an account of its own.
        HomeSyncTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        HomeSyncTest.stopServer();
    }

    @Before
    public void freshStart() {
        Bands.clear();
        // each test is a new app start: drop the app's singletons that hold the last test's application
        for (Class<?> c : new Class<?>[]{com.eltavel.fitup.common.UserManager.class, DataUtils.class,
                com.eltavel.fitup.health.util.DownloadDataUtils.class, com.eltavel.fitup.health.util.GoogleFitUtils.class,
                com.eltavel.fitup.setup.dao.BadgeDaoManager.class}) {
            try {
                // A listed class without a static field named instance fails setup with an
                // AssertionError instead of silently keeping its old singleton.
                java.lang.reflect.Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Every main screen opened by startHome, kept so closeTheApp can shut each down; fresh for
     * every test, as the instance is.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @After
    public void closeTheApp() {
        // Clears the Google device account the Fit test sets, so later tests run without one.
        GoogleSignIn.setDeviceAccount(null);
        // the home page's step poll runs on a timer thread until the page is paused
        for (ActivityController<MainActivity> c : opened) {
            // Pausing comes first because it is what stops the poll; stop and destroy then finish
            // the lifecycle.
            c.pause().stop().destroy();
        }
    }

    /** Opens the main screen as HomeSyncTest.startHome does, keeping it to close after the test. */
    private HomeFragment startHome() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        // Idling lets the main screen attach its fragments before the home page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = HomeSyncTest.find(c.get().getSupportFragmentManager());
        assertNotNull("the home page is shown", home);
        return home;
    }

    private MyApplication app() {
        // The Robolectric application cast to the app's own class, needed for its cached user and
        // as the context for SpUtil and the DAOs.
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** The records the server holds in one of the account's tables. */
    private static JsonObject serverTable(String account, String table) {
        JsonObject a = HomeSyncTest.server.getAccount(account);
        // A table the account never wrote reads as an empty object, so size checks give 0 instead
        // of throwing.
        return a.has(table) ? a.getAsJsonObject(table) : new JsonObject();
    }

    /** The account's health records of a type on the server. */
    private static List<JsonObject> serverHealth(String account, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : serverTable(account, "health").entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject();
            // Records without a dataType field are skipped, as are those of other types.
            if (r.has("dataType") && type.equals(r.get("dataType").getAsString())) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void bandSportRecordIsSavedAndUploaded() {
        String account = "bandsport8@example.com";
        sync.signUpAndIn(account);
        // The ECG test shows the home page setting this flag back to true after a download it
        // started with the flag false. Here it is set to true before the home page opens.
        SpUtil.setDowload(app(), true);
        sync.connectBand("sportModel");
        // The record is read back by today's date, so the head's start time from HomeSyncTest.at
        // must fall on today.
        TimeData start = HomeSyncTest.at(7, 30);
        Bands.queue(HomeSyncTest.MAC, "sportModelHead", new SportModelOriginHeadData(77, start, 600, 1500, 10,
                90.0, 1.2, 0, 0, 480, 0, 1, 110));
        Bands.queue(HomeSyncTest.MAC, "sportModelItems", Arrays.asList(
                new SportModelOriginItemData(77, 100, 700, 5, 40000f, 500f),
                new SportModelOriginItemData(77, 120, 800, 5, 50000f, 700f)));
        sync.pull(startHome());
        HomeSyncTest.waitFor(() -> serverTable(account, "sports").size() > 0, 3000);

        List<SportInfoBean> stored = new SportDataDao(app()).queryByDate(DateUtil.getTodayDate());
        assertEquals(1, stored.size());
        // A record from the band is stored with sport type "DEVICE", and its steps and energy must
        // match the head's 1500 and 90.0, the latter compared as the int 90.
        assertEquals("DEVICE", stored.get(0).getSportType());
        assertEquals(1500, stored.get(0).getSteps());
        assertEquals(90, (int) stored.get(0).getEnergy());
        assertEquals(1, serverTable(account, "sports").size());
        // With exactly one record on the server, the first entry is that record.
        JsonObject up = serverTable(account, "sports").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("DEVICE", up.get("sportType").getAsString());
        assertEquals(1500, up.get("steps").getAsInt());
    }

    @Test
    public void goalQueryEarnsTheStepBadgeWhichIsUploadedAndDownloadedOnANewLogin() {
        String account = "goal8@example.com";
        sync.signUpAndIn(account);
        SpUtil.setDowload(app(), true);
        sync.connectBand();
        // 9000 steps of the 8000 goal; 60 min sleep of the 8 h goal, 120 kcal of the 300 goal
        Bands.queue(HomeSyncTest.MAC, "originHalfHour", new OriginHalfHourData(new ArrayList<HalfHourRateData>(),
                Arrays.asList(new HalfHourSportData(HomeSyncTest.at(8, 0), 5000, 10, 0.7, 40.0),
                        new HalfHourSportData(HomeSyncTest.at(8, 30), 4000, 20, 1.4, 80.0)),
                new ArrayList<HalfHourBpData>(), 9000));
        // The queued half hours add up to 5000 + 4000 = 9000 steps and 40 + 80 = 120 kcal,
        // matching the day total passed as the last argument.
        sync.pull(startHome());
        BadgeDao badges = new BadgeDao(app());
        HomeSyncTest.waitFor(() -> serverTable(account, "badges").size() > 0, 3000);

        // Only badge 2 is earned, stamped with today's date; badges 1 and 3 stay empty.
        assertEquals(1, badges.query(2).size());
        assertEquals(DateUtil.getTodayDate(), badges.query(2).get(0).getDatestr());
        assertEquals(0, badges.query(1).size());
        assertEquals(0, badges.query(3).size());
        assertEquals(1, serverTable(account, "badges").size());
        JsonObject up = serverTable(account, "badges").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(2, up.get("badgeID").getAsInt());

        // an emptied phone: the login screen downloads the badge back
        badges.deleteAll();
        // Removing the stored user and the application's cached one leaves the app signed out, so
        // the login below is a real sign-in.
        new UserInfoResultDao(app()).delete();
        app().setUirb(null);
        SpUtil.setPrivacy(app(), true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret8");
        login.findViewById(R.id.btn_login).performClick();
        // The login's download must bring back exactly the one badge, with today's date.
        HomeSyncTest.waitFor(() -> new BadgeDao(app()).query(2).size() > 0, 4000);
        assertEquals(1, new BadgeDao(app()).query(2).size());
        assertEquals(DateUtil.getTodayDate(), new BadgeDao(app()).query(2).get(0).getDatestr());
    }

    @Test
    public void ecgRecordIsSavedUploadedDownloadedBackAndShownOnTheHomePage() {
        String account = "ecg8@example.com";
        sync.signUpAndIn(account);
        SpUtil.setDowload(app(), true);
        sync.connectBand("ecg");
        sync.pull(startHome());
        Bands.queue(HomeSyncTest.MAC, "ecg", new EcgDetectInfo(250, 125));
        Bands.queue(HomeSyncTest.MAC, "ecg", new int[]{10, 20, 30, 20, 10});
        Bands.queue(HomeSyncTest.MAC, "ecg", new EcgDetectState(EDeviceStatus.FREE, 0, 50, 72, 40, 410));
        Bands.queue(HomeSyncTest.MAC, "ecg", new EcgDetectResult(EECGResultType.DATA_FORM_HANDLER,
                HomeSyncTest.at(9, 30), 30, 1, 72, 40, 410, 16));
        EcgTestActivity test = Robolectric.buildActivity(EcgTestActivity.class).setup().get();
        SpUtil.setEcgReminder(app(), 0);
        test.findViewById(R.id.btn_test).performClick();
        // Four seconds of main-looper time bring up the save prompt, as in the single-measurement
        // ECG test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.btn_sure).performClick();
        Intent info = shadowOf(test).getNextStartedActivity();
        assertEquals(EcgInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info page is created before the upload wait. The server must then hold exactly one
        // ECG health record, with avgHr 72.
        Robolectric.buildActivity(EcgInfoActivity.class, info).setup();
        HomeSyncTest.waitFor(() -> serverHealth(account, "ECG").size() > 0, 3000);
        assertEquals(1, serverHealth(account, "ECG").size());
        assertEquals(72, serverHealth(account, "ECG").get(0).get("avgHr").getAsInt());

        // an emptied phone: the home page downloads the record back and shows its time
        EcgDao ecg = new EcgDao(app());
        for (EcgData d : ecg.query(DateUtil.getTodayDate())) {
            // Records are deleted one by one by their time key until today's list is empty.
            ecg.delete(d.getT());
        }
        assertTrue(ecg.query(DateUtil.getTodayDate()).isEmpty());
        // Signing in again and clearing the flag makes the new home page download; the flag
        // turning true within 6000 ms marks the download as done.
        sync.signIn(account, false);
        SpUtil.setDowload(app(), false);
        HomeFragment home = startHome();
        HomeSyncTest.waitFor(() -> SpUtil.getDowload(app()), 6000);
        // The condition never holds, so this only lets 300 ms pass for the downloaded record to be
        // written and shown.
        HomeSyncTest.waitFor(() -> false, 300);
        List<EcgData> back = new EcgDao(app()).query(DateUtil.getTodayDate());
        assertEquals(1, back.size());
        assertEquals(72, back.get(0).getAvgHr());
        // The ECG tile shows the record's time formatted by DateUtil.formatHms, not its average
        // rate.
        assertEquals(DateUtil.formatHms(back.get(0).getT()), HomeSyncTest.text(home, R.id.tv_ecg_avage_num));
    }

    /**
     * Counts the inserted data sets whose type is the very same DataType constant, compared by
     * identity.
     */
    private int fitSets(DataType type) {
        int n = 0;
        for (DataSet set : HistoryClient.getInsertedData()) {
            if (set.getDataType() == type) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void syncPushesStepsAndRatesToGoogleFitOnlyWithWriteAccess() {
        // Counted before anything runs, so the checks below compare against these starting
        // numbers, not against zero.
        int steps = fitSets(DataType.TYPE_STEP_COUNT_DELTA);
        int rates = fitSets(DataType.TYPE_HEART_RATE_BPM);
        // signed in with Google but Fit access never granted: nothing is written
        GoogleSignInAccount google = new GoogleSignInAccount("g-8", "Ann", "ann8@example.com", null);
        // A device account without Fit access: the first sync must add no step set.
        GoogleSignIn.setDeviceAccount(google);
        sync.signUpAndIn("fit8@example.com");
        SpUtil.setDowload(app(), true);
        sync.connectBand();
        sync.queueDay();
        HomeFragment home = startHome();
        sync.pull(home);
        // No signal marks the sync skipping Fit, so the test waits the full 500 ms before checking
        // that no step set was added.
        HomeSyncTest.waitFor(() -> false, 500);
        assertEquals(steps, fitSets(DataType.TYPE_STEP_COUNT_DELTA));

        // the Google Fit screen asks for write access; the next sync writes the day
        GoogleFitActivty fit = Robolectric.buildActivity(GoogleFitActivty.class).setup().get();
        // The Fit screen starts the sign-in hub for a result. Building the hub from that intent
        // and feeding its result code and data back to the Fit screen completes the grant.
        org.robolectric.shadows.ShadowActivity.IntentForResult hub = shadowOf(fit).getNextStartedActivityForResult();
        assertNotNull("the permission screen is opened", hub);
        SignInHubActivity screen = Robolectric.buildActivity(SignInHubActivity.class, hub.intent).create().get();
        shadowOf(fit).receiveResult(hub.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        sync.queueDay();
        sync.pull(home);
        HomeSyncTest.waitFor(() -> fitSets(DataType.TYPE_STEP_COUNT_DELTA) > steps, 3000);
        // Exactly one new step set for the day, and at least one new heart-rate set.
        assertEquals(steps + 1, fitSets(DataType.TYPE_STEP_COUNT_DELTA));
        assertTrue(fitSets(DataType.TYPE_HEART_RATE_BPM) > rates);
    }

    @Test
    public void ukSyncShowsTheDaysTemperatureOnTheHomePage() {
        sync.signUpAndIn("uktemp8@example.com");
        SpUtil.setDowload(app(), true);
        Bands.Band band = sync.connectUkBand();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1, and the packet takes the year less 2000;
        // together they give today's date, so both rows land on today.
        int y = c.get(Calendar.YEAR) - 2000, m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        Bands.queue(band.mac, "temperatureList", new ApplicationLayerRateListPacket(Arrays.asList(
                new ApplicationLayerRateItemPacket(y, m, d, 600, 0, 36.4f, 364, true, false, false),
                new ApplicationLayerRateItemPacket(y, m, d, 660, 0, 36.8f, 368, true, false, false))));
        HomeFragment home = startHome();
        sync.pull(home);
        // Checked straight after pull, so both rows must already be stored under today when it
        // returns.
        assertEquals(2, new TemperatureDao(app()).queryByDate(HomeSyncTest.today()).size());
        // The two readings 36.4 and 36.8 average to (36.4 + 36.8) / 2 = 36.6, the text the home
        // page must show.
        assertEquals("36.6", HomeSyncTest.text(home, R.id.tv_avage_temp));
    }
}
