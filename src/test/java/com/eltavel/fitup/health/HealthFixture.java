package com.eltavel.fitup.health;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.band.Bands;

/** Shared steps of the health tests: a visitor as the current user, a connected band, waiting on the app's threads. */
final class HealthFixture {
    /**
     * The band is registered and connected under these same name and MAC; they have to match.
     */
    static final String VISITOR = "visitor-h1";
    static final String MAC = "C0:00:00:00:00:09";
    static final String NAME = "FitBand V9";

    private HealthFixture() {
    }

    /** The app's visitor sign-in: the visitor row, the manager's visitor bean, the current user id. */
    static void signInVisitor(Context context) {
        // Each test is a fresh app start: drop the manager (and the DAOs on the last test's files) it holds.
        try {
            // UserManager keeps its single instance in a static field named instance; clearing it
            // keeps the next getInstance call from getting the last test's manager. If the field
            // is renamed, this fails with an AssertionError.
            java.lang.reflect.Field instance = UserManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserInfo info = new UserInfo();
        info.setName("Visitor");
        info.setGender("1");
        info.setBirthday("1990-01-01");
        info.setHeight(170);
        info.setWeight(60);
        info.setTargetStep(8000);
        info.setTargetSleep(480);
        VisitInfoDao dao = new VisitInfoDao(context);
        dao.insert(info);
        VisitInfoResultBean virb = new VisitInfoResultBean();
        virb.setUserID(VISITOR);
        // The bean takes the row as read back from the DAO, so it holds what storage kept.
        virb.setVisitInfo(dao.query());
        // The account bean is cleared so only the visitor bean is set.
        UserManager.getInstance(context).setUirb(null);
        UserManager.getInstance(context).setVirb(virb);
        SpUtil.setCurUserID(context, VISITOR);
    }

    /** Registers a VEP band, connects it through DeviceOptManager as the app does, and marks it the app's device. */
    static Bands.Band connectVepBand(Context context, String... functions) {
        // Bluetooth is turned on before any connect attempt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Bands.Band band = Bands.register(Bands.VEP, NAME, MAC, "0000", 80, functions);
        List<String> names = new ArrayList<>();
        names.add(NAME);
        // The name list is set before connectDevice, so NAME is among the VEP names when the
        // connect starts.
        DeviceDataManager.getInstance().setVepNames(names);
        DeviceOptManager.getInstance(context).connectDevice(new DeviceInfoBean(NAME, -60, MAC), "0000", true, new ServiceLikeListener());
        ((MyApplication) context.getApplicationContext()).setMyDevices(new Devices(true, NAME, MAC, "-60"));
        return band;
    }

    static final String UK_NAME = "UBand9";
    static final String UK_MAC = "D2:00:00:00:00:09";

    /** Registers a UK band, connects it through DeviceOptManager as the app does, and marks it the app's device. */
    static Bands.Band connectUkBand(Context context, String... functions) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Bands.Band band = Bands.register(Bands.UK, UK_NAME, UK_MAC, "", 80, functions);
        List<String> names = new ArrayList<>();
        names.add(UK_NAME);
        DeviceDataManager.getInstance().setUkNames(names);
        DeviceOptManager.getInstance(context).connectDevice(new DeviceInfoBean(UK_NAME, -60, UK_MAC), "0000", true, new ServiceLikeListener());
        // Unlike connectVepBand, this waits on the connect status (up to 300 rounds) before
        // marking the device.
        waitUntil("UK band connected", () -> DeviceOptManager.getInstance(context).getConnectStatus());
        ((MyApplication) context.getApplicationContext()).setMyDevices(new Devices(true, UK_NAME, UK_MAC, "-60"));
        return band;
    }

    /** Keeps the password and function data of the band as BlueToothConnectService does on connect. */
    private static final class ServiceLikeListener implements ConnectListener {
        @Override public void onConnectSuccess() { }
        @Override public void onConnectFail() { }
        @Override public void onDisconnect() { }
        @Override public void onBindError() { }
        @Override public void onPwd(PwdInfo info) {
            // The band counts as confirmed as soon as it reports its password data.
            DeviceDataManager.getInstance().setConfirmed(true);
            DeviceDataManager.getInstance().setPwdData(info);
        }
        @Override public void onSocial(SocialMsg msg) { }
        @Override public void onDeviceFunction(DeviceFunction function) {
            // A null function report leaves the earlier support data in place.
            if (function != null) {
                DeviceDataManager.getInstance().setFunctionDeviceSupportData(function);
            }
        }
        @Override public void onSwitchSetting(SwitchSetting setting) { }
    }

    /** Runs the main looper, with short real waits for the app's worker threads, until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        // At most 300 rounds with 30 ms sleeps, which is about 9 s of waiting plus the idle time.
        for (int i = 0; i < 300; i++) {
            // The looper is idled before each check so results posted to it are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interrupt flag is set again, so each later sleep throws at once and the
                // remaining rounds only idle the looper.
                Thread.currentThread().interrupt();
            }
        }
        // After the last round the condition is checked once more and fails with what as its
        // message.
        assertTrue(what, condition.getAsBoolean());
    }
}
