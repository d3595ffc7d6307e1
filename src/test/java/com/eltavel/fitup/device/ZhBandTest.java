package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.ZhOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.band.Bands;
import standin.band.ZhBand;

/** A ZH band: the vendor service talks to it over the phone's GATT (Robolectric's), the band stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class ZhBandTest {
    private static final String NAME = "ZH-1";
    private static final String MAC = "AA:BB:CC:00:00:21";

    @After
    public void tearDown() {
        BandTestSupport.closeAll();
    }

    @Test
    public void zhBandConnectsPassesItsCheckAndDisconnects() {
        Application app = BandTestSupport.phoneReady();
        Bands.Band band = Bands.register(Bands.ZH, NAME, MAC, "", 80, "deviceNumber=12", "deviceVersion=3");
        // the ZH band's far end: it answers the GATT link the vendor service opens to it
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt g = shadowOf(gatt);
            g.setGattCallback(new ZhBand(band, g.getGattCallback()));
            g.addDiscoverableService(ZhBand.service());
            new Handler(Looper.getMainLooper()).post(() -> g.notifyConnection(MAC));
        });
        // ZhOptManager binds the vendor service when the app starts; Robolectric hands it this one
        ZhBraceletService service = Robolectric.buildService(ZhBraceletService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class),
                service.onBind(null));
        ZhOptManager.getInstance(app).openBleService(app);
        BandTestSupport.idle(10);
        DeviceDataManager.getInstance().setZhNames(new ArrayList<>(Arrays.asList(NAME)));

        final List<String> events = new ArrayList<>();
        final PwdInfo[] pwd = new PwdInfo[1];
        ConnectListener listener = new ConnectListener() {
            @Override public void onConnectSuccess() { events.add("connected"); }
            @Override public void onConnectFail() { events.add("fail"); }
            @Override public void onPwd(PwdInfo p) { pwd[0] = p; }
            @Override public void onBindError() { events.add("bindError"); }
            @Override public void onSwitchSetting(SwitchSetting s) { }
            @Override public void onDeviceFunction(DeviceFunction f) { }
            @Override public void onSocial(SocialMsg m) { }
            @Override public void onDisconnect() { events.add("disconnected"); }
        };
        DeviceInfoBean bean = new DeviceInfoBean(NAME, -60, MAC);
        DeviceOptManager manager = DeviceOptManager.getInstance(app);
        manager.connectDevice(bean, "0000", true, listener);

        assertTrue("the band answers the device check", BandTestSupport.until(() -> pwd[0] != null));
        assertEquals(Arrays.asList("connected"), events);
        assertTrue(manager.getConnectStatus());
        assertTrue(band.connected);
        assertEquals(12, pwd[0].getDeviceNumber());
        assertEquals(4, pwd[0].getDeviceBattery());
        // the check wrote the 24-hour format, then asked for the device info
        assertEquals(Boolean.TRUE, band.settings.get("timeFormat24"));
        assertTrue(band.received.containsAll(Arrays.asList("zh:9", "zh:28")));

        manager.disconnect(null);
        assertTrue(BandTestSupport.until(() -> events.contains("disconnected")));
        assertFalse(manager.getConnectStatus());
        assertFalse(band.connected);
        manager.removeConnectListener(listener);
    }
}
