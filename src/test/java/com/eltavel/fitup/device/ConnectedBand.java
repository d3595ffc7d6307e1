package com.eltavel.fitup.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.band.Bands;

/**
 * Puts the app in the state a connected band gives: a VEP band registered on the band stand-in, connected
 * through DeviceOptManager as DeviceTypeInfoActivity does, and what that screen stores on connect (the
 * function flags, the password info, the current device in MyApplication).
 */
public final class ConnectedBand {
    public static final String NAME = "B7";
    public static final String MAC = "D0:11:22:33:44:55";
    public static final int NUMBER = 7;

    private ConnectedBand() {
    }

    /** Registers and connects a VEP band that supports the given functions (besides its number). */
    public static Bands.Band connect(String... functions) {
        return connectKind(Bands.VEP, functions);
    }

    /** Registers and connects a band of the kind (Bands.VEP or Bands.UK) with the given functions. */
    public static Bands.Band connectKind(String kind, String... functions) {
        // Drops the bands of earlier tests, so MAC belongs only to this band.
        Bands.clear();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        List<String> f = new ArrayList<>(Arrays.asList(functions));
        f.add("deviceNumber=" + NUMBER);
        f.add("deviceVersion=1.0");
        f.add("deviceTestVersion=1.0");
        // A UK band is registered with an empty password, and a VEP band with "0000", the password
        // connectDevice sends below.
        Bands.Band band = Bands.register(kind, NAME, MAC, Bands.UK.equals(kind) ? "" : "0000", 80, f.toArray(new String[0]));
        if (Bands.UK.equals(kind)) {
            // a UK band reports its number and version when asked for its device info
            Bands.queue(MAC, "deviceInfo", new com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceInfoPacket(
                    NUMBER, 10, "1.0", 0, "", 0, ""));
        }
        // Cleared first so the functions and settings of an earlier connect do not carry over.
        DeviceDataManager data = DeviceDataManager.getInstance();
        data.clearDeviceData();
        // Only the list for the band's kind holds it: the name for VEP, the number for UK.
        // deviceNums holds the number for either kind.
        data.setVepNames(new ArrayList<>(Bands.VEP.equals(kind) ? Arrays.asList(NAME) : new ArrayList<String>()));
        data.setZhNames(new ArrayList<String>());
        data.setUkNums(new ArrayList<>(Bands.UK.equals(kind) ? Arrays.asList(NUMBER) : new ArrayList<Integer>()));
        data.setDeviceNums(new ArrayList<>(Arrays.asList(NUMBER)));
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        final PwdInfo[] pwd = new PwdInfo[1];
        ConnectListener listener = new ConnectListener() {
            @Override public void onConnectSuccess() { }
            @Override public void onConnectFail() { }
            @Override public void onPwd(PwdInfo pwdInfo) {
                pwd[0] = pwdInfo;
                // As DeviceTypeInfoActivity does on a confirmed password; screens read these from
                // DeviceDataManager.
                DeviceDataManager.getInstance().setConfirmed(true);
                DeviceDataManager.getInstance().setPwdData(pwdInfo);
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
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setName(NAME);
        bean.setMac(MAC);
        DeviceOptManager.getInstance(app).connectDevice(bean, "0000", true, listener);
        // the SDK manager hands the password result on 500 ms later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // the UK manager runs its setup steps on a thread of its own
        for (int i = 0; i < 100 && pwd[0] == null; i++) {
            // Up to 100 rounds of a 50 ms real wait and 200 ms of looper time, ending as soon as
            // onPwd has run.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // DeviceOptManager outlives the test, so the listener is taken off before the next connect
        // adds another.
        DeviceOptManager.getInstance(app).removeConnectListener(listener);
        // pwd stays null if the band never answered, so the test stops here rather than at a later
        // null.
        assertNotNull("the band answers the password check", pwd[0]);
        assertTrue(DeviceOptManager.getInstance(app).getConnectStatus());
        Devices devices = new Devices(true, NAME, MAC, "-60");
        devices.setDevNum(NUMBER);
        // The firmware version comes from the band's answer to the password check.
        devices.setDevFm(pwd[0].getDeviceVersion());
        // Screens find the current band through MyApplication.
        app.setMyDevices(devices);
        return band;
    }

    /**
     * Puts the app in the state ZhOptManager leaves after a ZH band connects. The ZH SDK is the project's own
     * BLE code with no band stand-in behind it, so: its ZhBraceletService bound, DeviceOptManager on
     * DeviceType.ZH, the functions ZhOptManager reports that the hub shows (second event reminders, default
     * pager), the current device in MyApplication. ZhOptManager is a singleton holding the application of
     * the first test, so a class using this holds one test.
     */
    static void connectZh() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        com.melrenia.zhbraceletsdk.service.ZhBraceletService service =
                Robolectric.setupService(com.melrenia.zhbraceletsdk.service.ZhBraceletService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                com.melrenia.zhbraceletsdk.service.ZhBraceletService.class), service.binder2);
        // A bind now returns service.binder2, as set above, so openBleService gets the service set
        // up here.
        com.eltavel.fitup.deviceopt.ZhOptManager.getInstance(app).openBleService(app);
        idle();
        // No band answers a ZH connect, so the connected state and the functions are set directly.
        DeviceOptManager.getInstance(app).setConnectStatus(com.eltavel.fitup.deviceopt.model.DeviceType.ZH, true);
        DeviceFunction f = new DeviceFunction();
        f.setEventFunction2(com.evmero.protocol.model.enums.EFunctionStatus.SUPPORT);
        f.setDefaultPagerFunction(com.evmero.protocol.model.enums.EFunctionStatus.SUPPORT);
        DeviceDataManager.getInstance().setFunctionDeviceSupportData(f);
        app.setMyDevices(new Devices(true, "Z1", "D0:11:22:33:44:66", "-60"));
    }

    /** The text of the app's latest toast (BaseActivity shows its own toast view). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // null when no toast was shown.
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            android.widget.TextView tv = t.getView().findViewById(com.eltavel.fitup.R.id.tv_custom_toast);
            // A plain toast has no tv_custom_toast, so its text comes from ShadowToast instead.
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Idles the main looper with short real-time waits until the condition holds (at most ~3 s). */
    public static boolean await(java.util.function.BooleanSupplier done) {
        // 60 rounds of a 50 ms real wait and 100 ms of looper time: about 3 s real and 6 s of
        // looper time.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the next activity the app started (waiting for a band read it opens after), checking its class. */
    public static <T extends Activity> T next(Class<T> type) {
        // Peeking waits without taking the intent. getNext then takes it, so the following call
        // sees the next screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but " + next.getComponent().getClassName());
        }
        // Built without BandTestSupport.open, so closeAll() does not destroy it.
        T a = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return a;
    }

    /** Opens the device hub as the settings tab does for a connected band. */
    static com.eltavel.fitup.device.activity.DeviceActivity hub() {
        // A new hub on each call, not added to closeAll()'s list; idle() lets its band reads post
        // their results.
        com.eltavel.fitup.device.activity.DeviceActivity a = Robolectric.buildActivity(
                com.eltavel.fitup.device.activity.DeviceActivity.class).setup().get();
        idle();
        return a;
    }
}
