/*
 * Runs the app's health-data sync end to end under Robolectric and checks where the data lands. A
 * band is registered in Bands with records queued for today, and DeviceOptManager connects to it.
 * MainActivity's HomeFragment is then pulled to refresh, and the checks read the local DAOs, the
 * home page's views and the server's per-type record counts for today. The FitupServer is started
 * once for the whole class, while the DeviceDataManager and DeviceOptManager singletons and
 * MyApplication carry state between helper calls. Most tests follow the same order: sign in, set
 * the download flag, connect, queue, start home, pull. waitFor drives the main looper while
 * background threads catch up.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateListPacket;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.fragment.BpFragment;
import com.eltavel.fitup.health.fragment.HrvFragment;
import com.eltavel.fitup.health.fragment.Spo2Fragment;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.health.fragment.HomeFragment;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.LoginResultBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.band.Bands;
import standin.server.FitupServer;

/** Health data from the band to the local database, the home page and the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {
    /**
     * The band's name and address: connectBand registers the band under them, and queueDay queues
     * every record to the same address, so they must stay in step.
     */
    static final String MAC = "D1:00:00:00:00:08";
    static final String NAME = "VBand8";
    static FitupServer server;
    private static int users;

    @BeforeClass
    public static void startServer() throws Exception {
        // Retries the bind every 100 ms, at most 101 tries, when the port is taken. Any exception
        // other than BindException ends the setup at once.
        server = new FitupServer();
        // another test class may still be letting go of the port
        for (int i = 0; ; i++) {
            try {
                server.start(FitupServer.DEFAULT_PORT);
                return;
            } catch (java.net.BindException e) {
                // On the 101st failed attempt, about ten seconds in, the last BindException is
                // rethrown and the class fails to start.
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test in the class, so the server and the accounts it holds are
        // shared by all tests.
        server.stop();
    }

    @Before
    public void clearBands() {
        // Runs before each test, so every test starts from Bands.clear() and not from the
        // registrations and queues of the test before it.
        Bands.clear();
    }

    private MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    static void waitFor(BooleanSupplier done) {
        // The default timeout is 20 seconds.
        waitFor(done, 20000);
    }

    /**
     * Polls done until it is true or ms have passed, and returns quietly on timeout, so callers
     * must assert afterwards. Each round moves the main looper's clock 20 ms and sleeps 20 ms of
     * real time, so delayed messages and background threads both make progress. waitFor(() ->
     * false, n) is therefore a plain wait of n ms.
     */
    static void waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // the app's delayed messages run on the main looper's clock: let it follow real time
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever is already due, both when done became true and when time ran
        // out, so UI updates posted alongside the result are applied before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns a callback-style FitupHttpUtil request into its answer string. The one-element array
     * is the holder the anonymous callback can write to. A failure returns "fail " plus the
     * message and a network error returns "network error", so a caller parsing JSON fails at the
     * parse. If no callback arrives within 20 s, the result is null.
     */
    private String call(java.util.function.Consumer<HttpCallBack> request) {
        String[] answer = new String[1];
        request.accept(new HttpCallBack() {
            public void onSuccess(String result) { answer[0] = result; }
            public void onFail(String errorMessage) { answer[0] = "fail " + errorMessage; }
            public void onStart() { }
            public void onNetWorkError() { answer[0] = "network error"; }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Registers on the stand-in server and signs in as LoginActivity does; returns the stored user. */
    UserInfoResultBean signUpAndIn(String account) {
        // Asks for an EMAIL verification code, then registers with the code the server handed out
        // for this account. Both answers are ignored, and signIn checks the outcome through the
        // login result code.
        FitupHttpUtil http = FitupHttpUtil.getInstance(app());
        SendVerCodeBean code = new SendVerCodeBean();
        code.setUsername(account);
        code.setType("EMAIL");
        call(cb -> http.sendVerCode(code, cb));
        call(cb -> http.reg(account, "secret8", "fitup", server.getCode(account), cb));
        return signIn(account, true);
    }

    /**
     * Logs in and requires result_code 0. Uploads the profile when asked, then fetches the user
     * info. The login's session and user IDs are copied onto the fetched bean before it is stored
     * in the application, in UserInfoResultDao and as SpUtil's current user, which is where the
     * later requests and pages read them.
     */
    UserInfoResultBean signIn(String account, boolean withProfile) {
        FitupHttpUtil http = FitupHttpUtil.getInstance(app());
        LoginResultBean login = new Gson().fromJson(call(cb -> http.login(account, "secret8", cb)), LoginResultBean.class);
        assertEquals(0, login.getResult_code());
        if (withProfile) {
            UserInfo info = new UserInfo();
            info.setName("Ann");
            info.setGender("1");
            info.setBirthday("1990-05-01");
            info.setHeight(170);
            info.setWeight(60);
            // The 8000-step goal is the one the home page's percent and target-step views are
            // checked against.
            info.setTargetStep(8000);
            info.setTargetKcal(300);
            info.setTargetSleepPeriod(8);
            UpdateUserInfoBean update = new UpdateUserInfoBean();
            update.setSessionID(login.getSessionID());
            update.setUserID(login.getUserID());
            update.setUserinfo(info);
            call(cb -> http.updateUserInfo(update, cb));
        }
        UserInfoResultBean user = new Gson().fromJson(
                call(cb -> http.getUserInfo(login.getSessionID(), login.getUserID(), cb)), UserInfoResultBean.class);
        // Every later server call, including serverCounts, takes its session and user ID from this
        // stored bean.
        user.setSessionID(login.getSessionID());
        user.setUserID(login.getUserID());
        app().setUirb(user);
        new UserInfoResultDao(app()).insert(user);
        SpUtil.setCurUserID(app(), login.getUserID());
        return user;
    }

    /** A VEP band, connected through DeviceOptManager as BlueToothConnectService connects it, and what it stores. */
    void connectBand(String... more) {
        // The shadow Bluetooth adapter is switched on before connecting.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Base capabilities, plus whatever a test passes in more, such as "originProtcolVersion=3"
        // for the protocol-3 test.
        java.util.List<String> functions = new ArrayList<>(Arrays.asList("bp", "spo2H", "hrvFunction", "deviceNumber=8",
                "deviceVersion=1.0"));
        functions.addAll(Arrays.asList(more));
        Bands.register(Bands.VEP, NAME, MAC, "0000", 80, functions.toArray(new String[0]));
        DeviceDataManager data = DeviceDataManager.getInstance();
        // The device data is cleared before the name and number lists are set to this one band, so
        // nothing from an earlier connection stays in the singleton.
        data.clearDeviceData();
        data.setVepNames(new ArrayList<>(Collections.singletonList(NAME)));
        data.setDeviceNums(new ArrayList<>(Collections.singletonList(8)));
        // Copies the password, switch settings, function support and social settings into
        // DeviceDataManager as they arrive, and marks the password confirmed.
        ConnectListener listener = new ConnectListener() {
            @Override public void onConnectSuccess() { }
            @Override public void onConnectFail() { }
            @Override public void onPwd(PwdInfo info) {
                DeviceDataManager.getInstance().setConfirmed(true);
                DeviceDataManager.getInstance().setPwdData(info);
            }
            @Override public void onBindError() { }
            @Override public void onSwitchSetting(SwitchSetting s) {
                DeviceDataManager.getInstance().setCustomSettingData(s);
            }
            @Override public void onDeviceFunction(DeviceFunction function) {
                DeviceDataManager.getInstance().setFunctionDeviceSupportData(function);
            }
            @Override public void onSocial(SocialMsg msg) {
                DeviceDataManager.getInstance().setFunctionSocailMsgData(msg);
            }
            @Override public void onDisconnect() { }
        };
        DeviceOptManager.getInstance(app()).connectDevice(new DeviceInfoBean(NAME, -60, MAC), "0000", true, listener);
        // Gives the connection 600 ms of looper time to deliver its callbacks. The listener is
        // then removed so later callbacks no longer write into DeviceDataManager, and the
        // connection must be up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        DeviceOptManager.getInstance(app()).removeConnectListener(listener);
        assertTrue(DeviceOptManager.getInstance(app()).getConnectStatus());
        // The paired device the home page reads. Its number 8 matches the band's "deviceNumber=8".
        Devices devices = new Devices(true, NAME, MAC, "-60");
        devices.setDevNum(8);
        app().setMyDevices(devices);
    }

    /**
     * Today in the local calendar at the given time. Calendar.MONTH counts from 0, hence the +1.
     */
    static TimeData at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        return new TimeData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), hour, minute);
    }

    /**
     * Two records of each kind, with values chosen so the checks can be derived. Sleep is 360 + 60
     * = 420 minutes, running from 01:00 to 14:00. Steps are 1000 + 2000 = 3000, which is also the
     * total passed. Rates 70 and 80 average 75, SpO2 96 and 98 average 97, and HRV 40 and 60
     * average 50. The later blood pressure, 130/90 at 08:30, is the recent one.
     */
    void queueDay() {
        Bands.queue(MAC, "sleep", new SleepData(at(1, 0), at(7, 0), 360, 120, 240, 1, 3, "0000", 0));
        Bands.queue(MAC, "sleep", new SleepData(at(13, 0), at(14, 0), 60, 20, 40, 0, 3, "00", 0));
        Bands.queue(MAC, "originHalfHour", new OriginHalfHourData(new ArrayList<HalfHourRateData>(),
                Arrays.asList(new HalfHourSportData(at(8, 0), 1000, 10, 0.7, 40.0),
                        new HalfHourSportData(at(8, 30), 2000, 20, 1.4, 80.0)),
                Arrays.asList(new HalfHourBpData(at(8, 0), 120, 80), new HalfHourBpData(at(8, 30), 130, 90)), 3000));
        Bands.queue(MAC, "origin", origin(at(9, 0), 70, 1));
        Bands.queue(MAC, "origin", origin(at(9, 5), 80, 2));
        Bands.queue(MAC, "spo2hOrigin", new Spo2hOriginData(at(2, 0), 96, 60, 0, 0, 0, 0, 0, 0, 0, 0, 14, 0));
        Bands.queue(MAC, "spo2hOrigin", new Spo2hOriginData(at(2, 5), 98, 62, 0, 0, 0, 0, 0, 0, 0, 0, 14, 0));
        Bands.queue(MAC, "hrvOrigin", new HRVOriginData(at(2, 0), 40, "800,810,790", 0));
        Bands.queue(MAC, "hrvOrigin", new HRVOriginData(at(2, 5), 60, "820,800,805", 0));
    }

    /**
     * One five-minute record, numbered n of two packages. Its date string comes from the same
     * TimeData as its time.
     */
    static OriginData origin(TimeData time, int rate, int n) {
        OriginData o = new OriginData();
        o.setDate(time.getDateForDb());
        o.setmTime(time);
        o.setRateValue(rate);
        o.setPackageNumber(n);
        o.setAllPackage(2);
        return o;
    }

    HomeFragment startHome() {
        // setup() takes MainActivity to resumed, and the idle lets pending fragment transactions
        // commit before the search.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = find(activity.getSupportFragmentManager());
        assertNotNull("the home page is shown", home);
        return home;
    }

    /**
     * Depth-first search through the manager's fragments and each one's child fragments. Returns
     * the first HomeFragment, or null when none is attached.
     */
    static HomeFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
            HomeFragment inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Signs in, connects the band with the day queued, opens the home page and pulls to refresh. */
    HomeFragment syncDay(String account) {
        signUpAndIn(account);
        // The download flag is set to true here. The emptied-phone test sets it false and waits
        // for the app to set it back.
        SpUtil.setDowload(app(), true);
        connectBand();
        queueDay();
        HomeFragment home = startHome();
        pull(home);
        // the day's uploads run on their own threads after the sync's end: wait until the server holds them
        waitFor(() -> serverCounts().keySet().containsAll(Arrays.asList("HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP", "SPO2", "HRV")));
        return home;
    }

    void pull(HomeFragment home) {
        // The flag is cleared first, so the wait below can end only when this pull's sync marks it
        // done.
        DeviceDataManager.getInstance().setSyncedHealthData(false);
        SmartRefreshLayout srl = home.getView().findViewById(R.id.srl_home);
        // Refresh is switched on before autoRefresh, whose refresh starts the sync.
        srl.setEnableRefresh(true);
        srl.autoRefresh();
        waitFor(() -> DeviceDataManager.getInstance().isSyncedHealthData(), 30000);
        // 600 ms more, so the page updates posted after the synced flag are applied before
        // anything is read.
        waitFor(() -> false, 600);
    }

    static String text(HomeFragment home, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    /** The server's records of the user's day, by data type. */
    Map<String, Integer> serverCounts() {
        // Fetches every day the server holds for the stored user and keeps only the entry whose
        // datestr is today. Each non-empty array field counts as one type, so a missing key means
        // no records and an empty map means nothing uploaded today. If several entries are dated
        // today, later ones overwrite earlier counts. An answer that is not JSON, such as "network
        // error", throws here.
        GetDataByDateBean b = new GetDataByDateBean();
        b.setSessionID(app().getUirb().getSessionID());
        b.setUserID(app().getUirb().getUserID());
        JsonObject answer = JsonParser.parseString(call(cb -> FitupHttpUtil.getInstance(app()).getDataByDate(b, cb)))
                .getAsJsonObject();
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement day : answer.getAsJsonArray("data")) {
            if (DateUtil.getTodayDate().equals(day.getAsJsonObject().get("datestr").getAsString())) {
                for (Map.Entry<String, JsonElement> e : day.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonArray() && e.getValue().getAsJsonArray().size() > 0) {
                        counts.put(e.getKey(), e.getValue().getAsJsonArray().size());
                    }
                }
            }
        }
        return counts;
    }

    static long today() {
        // Today's date as the long the DAOs key their rows by.
        return DateUtil.getDate(DateUtil.getTodayDate());
    }

    /**
     * Every expected value follows from queueDay: 3000 steps, 420 minutes of sleep, an average
     * rate of 75, two pressure rows, SpO2 97 and HRV 50.
     */
    void assertDayStored() {
        long today = today();
        assertEquals(3000, new SportStepDao(app()).getStepCount(today));
        assertEquals(420, new SleepDataDao(app()).getTotalSleep(today));
        assertEquals(75, new HeartRateDao(app()).getAvgRate(today));
        assertEquals(2, new BloodPressureDao(app()).queryByDate(today).size());
        assertEquals(97f, new Spo2Dao(app()).queryAvgSpo2(DateUtil.getTodayDate()), 0.01f);
        assertEquals(50f, new HrvDao(app()).queryAvgHrv(DateUtil.getTodayDate()), 0.01f);
    }

    @Test
    public void pullToRefreshSavesShowsAndUploadsTheDay() {
        HomeFragment home = syncDay("sync8@example.com");
        assertDayStored();

        // Percent texts wrap the number in app_percent_pre and app_percent_suf. Since 3000/8000 is
        // 37.5 and the page shows 38, the value is rounded, not truncated.
        String pre = app().getString(R.string.app_percent_pre);
        String suf = app().getString(R.string.app_percent_suf);
        assertEquals(pre + "38" + suf, text(home, R.id.tv_percent));   // 3000 of the 8000 goal
        assertEquals("8000", text(home, R.id.tv_target_step_num));
        // Falling asleep is the first record's start and waking is the last record's end, so the
        // nap at 13:00–14:00 is joined to the night.
        assertEquals("01:00", text(home, R.id.tv_fall_sleep));
        assertEquals("14:00", text(home, R.id.tv_wake_up));
        assertEquals("7 h 0 min", text(home, R.id.tv_sleep_num));   // all 420 min of sleep, not the 140 deep
        assertEquals("75", text(home, R.id.tv_avage_num));
        // The later of the two readings, 08:30, is the one shown.
        assertEquals("130/90", text(home, R.id.tv_recent_pressure_num));
        assertEquals(pre + "97" + suf, text(home, R.id.tv_spo2_num));
        assertEquals("50", text(home, R.id.tv_hrv_num));

        Map<String, Integer> server = serverCounts();
        // Exactly two of each type means each queued record is uploaded once, with no duplicates
        // from the sync's separate upload threads.
        for (String type : new String[]{"HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP", "SPO2", "HRV"}) {
            assertEquals(type, Integer.valueOf(2), server.get(type));
        }
    }

    @Test
    public void closingTheHomePageDuringASyncLeavesNoCrash() {
        signUpAndIn("close8@example.com");
        SpUtil.setDowload(app(), true);
        connectBand();
        queueDay();
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is cleared by hand here, because pull needs a live fragment view.
        DeviceDataManager.getInstance().setSyncedHealthData(false);
        ((SmartRefreshLayout) main.get().findViewById(R.id.srl_home)).autoRefresh();
        // The activity is torn down right after the refresh starts, while the sync is still
        // running. The data must still be stored, and nothing may crash when the sync's end finds
        // no page.
        main.pause().stop().destroy();
        waitFor(() -> DeviceDataManager.getInstance().isSyncedHealthData(), 30000);
        waitFor(() -> false, 2000);   // the day list the sync's end reads lands on no page
        assertDayStored();
    }

    /** Taps a home tile and opens the page it asks for: that page shows the tile's own tab. */
    static void assertTileOpens(HomeFragment home, int tile, Class<?> tab) {
        home.getView().findViewById(tile).performClick();
        HealthDataInfoActivity page = Robolectric.buildActivity(HealthDataInfoActivity.class,
                shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        ViewPager tabs = page.findViewById(R.id.vp_data_info);
        assertEquals(tab, ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getClass());
    }

    @Test
    public void firstPullAfterAFreshLoginKeepsShowsAndUploadsTheDay() {
        // an account that never synced logs in on the login screen, which asks the server for its last sync
        server.addAccount("fresh8@example.com", "secret8", "{\"name\":\"Ann\",\"gender\":\"FEMALE\","
                + "\"birthday\":\"1990-05-01\",\"height\":170,\"weight\":60,\"targetStep\":8000,"
                + "\"targetKcal\":300,\"targetSleepPeriod\":8}");
        // Login goes through LoginActivity's own fields and button rather than signIn, so the user
        // is stored by the login screen's code path.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("fresh8@example.com");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret8");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself once it has signed in, which is the signal to go on.
        waitFor(login::isFinishing);
        SpUtil.setDowload(app(), true);
        connectBand();
        queueDay();
        HomeFragment home = startHome();
        pull(home);

        assertDayStored();
        assertEquals("130/90", text(home, R.id.tv_recent_pressure_num));
        assertEquals(Integer.valueOf(2), serverCounts().get("HALFHOUR_STEP"));
        // Each tile must open the detail page on its own tab, one page per tile.
        assertTileOpens(home, R.id.rl_blood_pressure, BpFragment.class);
        assertTileOpens(home, R.id.rl_spo2, Spo2Fragment.class);
        assertTileOpens(home, R.id.rl_hrv, HrvFragment.class);
    }

    @Test
    public void loginOnAnEmptiedPhoneDownloadsTheDay() {
        syncDay("phone8@example.com");
        // the emptied phone: no user, no health rows, nothing downloaded yet
        DataUtils.getInstance(app()).deleteData(today() - 30 * 86400000L, today() + 86400000L, false);
        new UserInfoResultDao(app()).delete();
        app().setUirb(null);
        app().setMyDevices(null);
        assertEquals(0, new SportStepDao(app()).getStepCount(today()));

        // Signs in without re-sending the profile, since the server still holds it from the first
        // sync.
        signIn("phone8@example.com", false);
        SpUtil.setDowload(app(), false);
        HomeFragment home = startHome();
        // Polls until the rows are back and the download flag is true. assertDayStored throws
        // while rows are missing, and the throw is caught as "not yet". The checks after the loop
        // repeat it so a timeout fails with the real message.
        waitFor(() -> {
            try {
                assertDayStored();
                return SpUtil.getDowload(app());
            } catch (AssertionError notYet) {
                return false;
            }
        }, 30000);
        assertTrue(SpUtil.getDowload(app()));
        assertDayStored();
    }

    @Test
    public void anotherBandDeletesTheDayLocallyAndOnTheServer() {
        HomeFragment home = syncDay("delete8@example.com");
        assertEquals(Integer.valueOf(2), serverCounts().get("HRV"));

        // the user pairs another band: the app drops the day's data of the old one, here and on the server,
        // and keeps the night the new band reads
        Bands.register(Bands.VEP, NAME, "D1:00:00:00:00:09", "0000", 80, "bp", "deviceNumber=8");
        Bands.queue("D1:00:00:00:00:09", "sleep", new SleepData(at(2, 0), at(6, 0), 240, 80, 160, 0, 3, "0000", 0));
        DeviceOptManager.getInstance(app()).connectDevice(new DeviceInfoBean(NAME, -60, "D1:00:00:00:00:09"), "0000",
                true, null);
        Devices other = new Devices(true, NAME, "D1:00:00:00:00:09", "-60");
        other.setDevNum(8);
        app().setMyDevices(other);
        pull(home);

        // Steps, heart rate data and pressure from the old band are gone locally. Sleep is 240,
        // the new band's night alone, not 420 + 240.
        assertEquals(0, new SportStepDao(app()).getStepCount(today()));
        assertEquals(240, new SleepDataDao(app()).getTotalSleep(today()));
        assertEquals(0, new BloodPressureDao(app()).queryByDate(today()).size());
        Map<String, Integer> server = serverCounts();
        // Every old kind is gone from the server, and sleep holds the single new record.
        for (String type : new String[]{"HALFHOUR_STEP", "HALFHOUR_HB", "BP", "SPO2", "HRV"}) {
            assertNull(type, server.get(type));
        }
        assertEquals(Integer.valueOf(1), server.get("SLEEP"));
    }

    /** A UK band, connected through DeviceOptManager. */
    Bands.Band connectUkBand() {
        // A UK-type band offering "temperature". Unlike connectBand, it waits up to 2 s for the
        // connection to come up.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Bands.Band band = Bands.register(Bands.UK, "UBand8", "D2:00:00:00:00:08", "", 80, "temperature");
        DeviceDataManager.getInstance().setUkNames(new ArrayList<>(Collections.singletonList("UBand8")));
        DeviceOptManager.getInstance(app()).connectDevice(new DeviceInfoBean("UBand8", -60, band.mac), "0000", true, null);
        waitFor(() -> DeviceOptManager.getInstance(app()).getConnectStatus(), 2000);
        assertTrue(DeviceOptManager.getInstance(app()).getConnectStatus());
        app().setMyDevices(new Devices(true, "UBand8", band.mac, "-60"));
        return band;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pullSavesShowsAndUploadsTheDaysTemperatures() {
        signUpAndIn("temp8@example.com");
        SpUtil.setDowload(app(), true);
        Bands.Band band = connectUkBand();
        Calendar c = Calendar.getInstance();
        // The year is passed as two digits, and 600 and 660 are the 10:00 and 11:00 readings the
        // chart check refers to.
        int y = c.get(Calendar.YEAR) - 2000, m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        Bands.queue(band.mac, "temperatureList", new ApplicationLayerRateListPacket(Arrays.asList(
                new ApplicationLayerRateItemPacket(y, m, d, 600, 0, 36.4f, 364, true, false, false),
                new ApplicationLayerRateItemPacket(y, m, d, 660, 0, 36.8f, 368, true, false, false))));
        HomeFragment home = startHome();
        pull(home);

        assertEquals(2, new TemperatureDao(app()).queryByDate(today()).size());
        // The two readings, 36.4 and 36.8, average 36.6.
        assertEquals(36.6f, new TemperatureDao(app()).getAvgTemp(today()), 0.01f);
        assertTrue("the sync completed", DeviceDataManager.getInstance().isSyncedHealthData());
        assertEquals(Integer.valueOf(2), serverCounts().get("TEMPERATURE"));

        // the home card's chart draws them on the day's scale: 36.4 and 36.8 span 36.1 to 37.1, so 0.4 of its height apart
        android.view.View chart = home.getView().findViewById(R.id.tpv_temp);
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        chart.draw(new android.graphics.Canvas(image));
        // the dots' pixels, the 10:00 dot left of the 11:00 dot
        int dot = app().getResources().getColor(R.color.nor_cl_hrv_touch_value);
        // Pixels of the dot colour are split by column into a left and a right group at 43/96 of
        // the width (x*96 < width*43 keeps the test in integers), and each group's mean row is
        // taken.
        float[] sumY = new float[2];
        int[] count = new int[2];
        for (int x = 0; x < image.getWidth(); x++) {
            for (int row = 0; row < image.getHeight(); row++) {
                if (image.getPixel(x, row) == dot) {
                    int i = x * 96 < image.getWidth() * 43 ? 0 : 1;
                    sumY[i] += row;
                    count[i]++;
                }
            }
        }
        assertTrue("both readings are drawn", count[0] > 0 && count[1] > 0);
        // The plot height is the chart height minus 25 dp. Rows grow downwards, so the lower 36.4
        // dot's mean row exceeds the 36.8 dot's. With a 200 px plot, the gap must be 80 px, give
        // or take 20.
        float plot = chart.getHeight() - com.eltavel.fitup.utils.ScreenUtil.dip2px(app(), 25);
        assertEquals(0.4f * plot, sumY[0] / count[0] - sumY[1] / count[1], 0.1f * plot);
    }

    @Test
    public void sleepOnlyDeleteKeepsTheOtherKindsHereAndOnTheServer() {
        syncDay("sleepdel8@example.com");
        // The sleep-only delete must clear sleep locally and on the server while steps, rate and
        // HRV stay in both places. The wait allows up to 3 s for the server's removal.
        DataUtils.getInstance(app()).deleteData(true, 0, today(), 1, 3000, 2.1f, 120f);
        waitFor(() -> serverCounts().get("SLEEP") == null, 3000);

        assertEquals(0, new SleepDataDao(app()).getTotalSleep(today()));
        assertEquals(3000, new SportStepDao(app()).getStepCount(today()));
        assertEquals(75, new HeartRateDao(app()).getAvgRate(today()));
        Map<String, Integer> server = serverCounts();
        assertNull(server.get("SLEEP"));
        assertEquals(Integer.valueOf(2), server.get("HALFHOUR_STEP"));
        assertEquals(Integer.valueOf(2), server.get("HRV"));
    }

    @Test
    public void fiveMinuteRatesOfFortyOrLessAreNeitherStoredNorUploaded() {
        signUpAndIn("rate8@example.com");
        SpUtil.setDowload(app(), true);
        connectBand();
        // A rate of 40 and one of 90. Only the 90 may be stored and uploaded, so the count is 1
        // and the average 90.
        Bands.queue(MAC, "origin", origin(at(9, 0), 40, 1));
        Bands.queue(MAC, "origin", origin(at(9, 5), 90, 2));
        pull(startHome());

        assertEquals(1, new HeartRateDao(app()).queryByDate(today()).size());
        assertEquals(90, new HeartRateDao(app()).getAvgRate(today()));
        // The upload runs after the sync ends, so this waits for the record before counting it.
        waitFor(() -> serverCounts().get("HALFHOUR_HB") != null);
        assertEquals(Integer.valueOf(1), serverCounts().get("HALFHOUR_HB"));
    }

    @Test
    public void protocol3RecordWithPpgButNoEcgSamplesIsUploaded() {
        signUpAndIn("ppg8@example.com");
        SpUtil.setDowload(app(), true);
        // The extra function sets the band's origin protocol to version 3, so the band is asked
        // for version-3 records.
        connectBand("originProtcolVersion=3");
        com.evmero.protocol.model.datas.OriginData3 o = new com.evmero.protocol.model.datas.OriginData3();
        o.setDate(at(9, 0).getDateForDb());
        o.setmTime(at(9, 0));
        // Two PPG values and no ECG samples. The expected average is 72, not 51, the mean of 30
        // and 72.
        o.setPpgs(new int[]{30, 72});
        Bands.queue(MAC, "origin3", o);
        pull(startHome());

        assertEquals(72, new HeartRateDao(app()).getAvgRate(today()));
        waitFor(() -> serverCounts().get("HALFHOUR_HB") != null);
        assertEquals(Integer.valueOf(1), serverCounts().get("HALFHOUR_HB"));
    }

    @Test
    public void pullWithTheBandDisconnectedSyncsNothing() {
        signUpAndIn("off8@example.com");
        SpUtil.setDowload(app(), true);
        connectBand();
        queueDay();
        // The paired device is marked disconnected before the page opens, so the pull is refused
        // rather than synced.
        app().getMyDevices().setConnect(false);
        HomeFragment home = startHome();
        SmartRefreshLayout srl = home.getView().findViewById(R.id.srl_home);
        srl.setEnableRefresh(true);
        srl.autoRefresh();
        // A short fixed wait, since no sync flag is ever set in this case. The status text must
        // read off-line, and nothing is stored locally or on the server.
        waitFor(() -> false, 300);
        assertEquals(app().getString(R.string.app_off_line), text(home, R.id.tv_connect_states));
        assertEquals(0, new SportStepDao(app()).getStepCount(today()));
        assertTrue(serverCounts().isEmpty());
    }

    @Test
    public void syncWithABandThatDroppedShowsSyncFail() {
        signUpAndIn("drop8@example.com");
        SpUtil.setDowload(app(), true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A UK band with no functions and nothing queued.
        Bands.Band band = Bands.register(Bands.UK, "UBand8", "D2:00:00:00:00:08", "", 80);
        DeviceDataManager.getInstance().setUkNames(new ArrayList<>(Collections.singletonList("UBand8")));
        DeviceOptManager.getInstance(app()).connectDevice(new DeviceInfoBean("UBand8", -60, band.mac), "0000", true, null);
        waitFor(() -> DeviceOptManager.getInstance(app()).getConnectStatus(), 2000);
        assertTrue(DeviceOptManager.getInstance(app()).getConnectStatus());
        app().setMyDevices(new Devices(true, "UBand8", band.mac, "-60"));
        HomeFragment home = startHome();
        // Connection is lost after the page is up, so the app still counts it as connected and the
        // sync starts.
        band.connected = false;   // the band went out of reach; the app has not noticed yet
        pull(home);
        // pull's 30 s wait ends without a failure if the sync never reports done, and the fail
        // toast is then the outcome checked.
        assertEquals(app().getString(R.string.app_sync_fail), toast());
    }

    /** The text of the latest toast (BaseActivity shows its own toast view). */
    static String toast() {
        // Prefers the text of the custom toast view's tv_custom_toast. Without a view or that text
        // view, it falls back to the plain toast text.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t != null && t.getView() != null) {
            TextView tv = t.getView().findViewById(R.id.tv_custom_toast);
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

}
