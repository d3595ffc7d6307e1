package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.device.activity.DeviceScanActivity;
import com.eltavel.fitup.device.activity.DeviceTypeInfoActivity;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.ZhOptManager;
import com.eltavel.fitup.utils.SpUtil;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import standin.band.Bands;
import standin.band.ZhBand;

/** A ZH band: the vendor service talks to it over the phone's GATT (Robolectric's), the band stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class ZhBandTest {
    private static final String NAME = "GT1";
    private static final String MAC = "AA:BB:CC:00:00:21";
    /**
     * Set in the GATT connection interceptor each time the vendor service opens a link; read later
     * to send band notifications and to read written bytes.
     */
    private static android.bluetooth.BluetoothGatt link;

    @After
    public void tearDown() {
        BandTestSupport.closeAll();
    }

    /** The ZH band GT1 (model 121, listed in the app's device types) in reach, and the vendor service bound. */
    private static Bands.Band zhBandInReach(Application app) {
        Bands.Band band = Bands.register(Bands.ZH, NAME, MAC, "", 80, "deviceNumber=121", "deviceVersion=3");
        // the ZH band's far end: it answers the GATT link the vendor service opens to it
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            link = gatt;
            ShadowBluetoothGatt g = shadowOf(gatt);
            g.setGattCallback(new ZhBand(band, g.getGattCallback()));
            g.addDiscoverableService(ZhBand.service());
            // Posted rather than called, so the connection is reported after connectGatt has
            // returned to the vendor service.
            new Handler(Looper.getMainLooper()).post(() -> g.notifyConnection(MAC));
        });
        // ZhOptManager binds the vendor service when the app starts; Robolectric hands it this one
        ZhBraceletService service = Robolectric.buildService(ZhBraceletService.class).create().get();
        // Robolectric cannot bind services on its own; this returns the built service's binder to
        // bindService for this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class),
                service.onBind(null));
        ZhOptManager.getInstance(app).openBleService(app);
        BandTestSupport.idle(10);
        return band;
    }

    @Test
    public void zhBandIsScannedBoundListedConnectedAndDisconnected() {
        Application app = BandTestSupport.phoneReady();
        Bands.Band band = zhBandInReach(app);
        // The phone is set to 24-hour time; the bind must pass that on, as the timeFormat24
        // assertion checks.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        ActivityController<DeviceScanActivity> scan = BandTestSupport.open(DeviceScanActivity.class,
                new Intent(app, DeviceScanActivity.class).putExtra("type", 0));
        scan.get().findViewById(R.id.ib_scan).performClick();
        BandTestSupport.idle(1500);
        ViewPager pager = scan.get().findViewById(R.id.vp_device);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(R.id.rl_data).performClick();
        Intent forInfo = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        DeviceTypeInfoActivity info = BandTestSupport.open(DeviceTypeInfoActivity.class, forInfo).get();
        RecyclerView found = info.findViewById(R.id.rcv_device);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        found.getChildAt(0).findViewById(R.id.rl_scan_device).performClick();

        // the ZH check is the device info the band reports: bound once it answers
        assertTrue(BandTestSupport.until(info::isFinishing));
        assertEquals(2, shadowOf(info).getResultCode());
        assertTrue(band.connected);
        assertEquals(Boolean.TRUE, band.settings.get("timeFormat24"));
        assertEquals(MAC, new DeviceListDao(app).query().get(0).getMac());
        assertEquals(MAC, SpUtil.getDeviceMac(app));
        // Closes the bind screens before the list is opened, so only the list's flow is seen.
        BandTestSupport.closeAll();

        // the band list shows it; its row opens the hub, which disconnects it
        DeviceOptManager manager = DeviceOptManager.getInstance(app);
        ActivityController<DeviceListActivity> c = BandTestSupport.open(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class).putExtra("type", 5));
        View row = BandTestSupport.row(c.get());
        assertEquals(NAME, ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        row.findViewById(R.id.rl_item).performClick();
        // Pausing and stopping the list lets the hub start as the next activity.
        c.pause().stop();
        Intent toHub = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), toHub.getComponent().getClassName());
        DeviceActivity hub = BandTestSupport.open(DeviceActivity.class, toHub).get();
        // Clears earlier service starts, so the next one read is the disconnect command.
        shadowOf(app).clearStartedServices();
        hub.findViewById(R.id.btn_disconnect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent cmd = shadowOf(app).getNextStartedService();
        assertEquals("disconnect", cmd.getStringExtra("cmd"));
        Robolectric.buildService(BlueToothConnectService.class, cmd).create().startCommand(0, 1);
        // Both the band and the manager must report disconnected.
        assertTrue(BandTestSupport.until(() -> !band.connected && !manager.getConnectStatus()));
        BandTestSupport.closeAll();

        // tapping its row in the list connects it again
        ActivityController<DeviceListActivity> again = BandTestSupport.open(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class).putExtra("type", 5));
        BandTestSupport.row(again.get()).findViewById(R.id.rl_item).performClick();
        assertTrue(BandTestSupport.until(() -> band.connected && manager.getConnectStatus()));

        // a synced night with no wake-up entry: 2024-05-01, 22:00 asleep (1), 22:30 light (2), 23:30 deep (3)
        java.util.List<Object> slept = new java.util.ArrayList<>();
        // A dynamic proxy implements the listener and records every onSleepData call: its first
        // argument, or its name when it has no arguments.
        manager.syncHealthData(0, 0, 0, false, (com.eltavel.fitup.deviceopt.listener.HealthDataListener)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.eltavel.fitup.deviceopt.listener.HealthDataListener.class}, (proxy, m, args) -> {
                            if (m.getName().startsWith("onSleepData")) {
                                slept.add(args == null ? m.getName() : args[0]);
                            }
                            return null;
                        }));
        int[] night = {22, 0, 1, 22, 30, 2, 23, 30, 3};
        // Two bytes per entry after a 16-byte head: 16 + 3 * 2 = 22 bytes, and f[3] holds 22 - 8 =
        // 14.
        byte[] f = new byte[16 + night.length / 3 * 2];
        f[0] = (byte) 0xAB;
        f[3] = (byte) (f.length - 8);
        f[8] = 3;
        f[10] = 3;
        // Packs the comment's date as 24 shifted left by 1, then 5 shifted left by 5 with the 1 in
        // the low bits.
        f[13] = (byte) (24 << 1);
        f[14] = (byte) ((5 << 5) | 1);
        f[15] = (byte) (night.length / 3);
        for (int i = 0; i < night.length; i += 3) {
            // Each entry is hour << 3 | minute >> 3, then (minute & 7) << 5 | state. Example:
            // 22:30 state 2 gives 176 | 3 = 179 and 6 << 5 | 2 = 194.
            f[16 + i / 3 * 2] = (byte) ((night[i] << 3) | (night[i + 1] >> 3));
            f[17 + i / 3 * 2] = (byte) (((night[i + 1] & 7) << 5) | night[i + 2]);
        }
        int crc = 0;
        // A bitwise CRC over bytes 13 to the end, shifting out the top bit and XORing 151 when it
        // is set; the result goes in f[4].
        for (int j = 13; j < f.length; j++) {
            crc = (f[j] ^ crc) & 255;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 128) != 0 ? ((crc << 1) & 255) ^ 151 : (crc << 1) & 255;
            }
        }
        f[4] = (byte) crc;
        android.bluetooth.BluetoothGattCharacteristic notify = link.getService(java.util.UUID.fromString(
                "00000001-0000-1000-8000-00805f9b34fb")).getCharacteristic(java.util.UUID.fromString("00000003-0000-1000-8000-00805f9b34fb"));
        // Sent in notifications of up to 20 bytes, so the 22-byte frame goes as 20 bytes, then 2,
        // and the app must join them.
        for (int at = 0; at < f.length; at += 20) {
            notify.setValue(java.util.Arrays.copyOfRange(f, at, Math.min(f.length, at + 20)));
            shadowOf(link).getGattCallback().onCharacteristicChanged(link, notify);
        }
        BandTestSupport.idle(10);
        assertEquals(2, slept.size());
        com.evmero.protocol.model.datas.TimeData up = ((com.eltavel.fitup.deviceopt.model.Sleep) slept.get(0)).getSleepUp();
        // With no wake-up entry, the wake time must be the last entry's 23:30.
        assertEquals("23:30", up.hour + ":" + up.minute);
    }

    @Test
    public void userInfoSentToZhBandKeepsAgeAndSexApart() {
        Application app = BandTestSupport.phoneReady();
        zhBandInReach(app);
        ZhOptManager.getInstance(app).syncUserInfo(new com.eltavel.fitup.deviceopt.model.DeviceUserInfo(
                com.evmero.protocol.model.enums.ESex.WOMEN, 165, 55, 30, 8000), null);
        android.content.SharedPreferences zh = app.getSharedPreferences("zjw_zhbracelet_device_tools", 0);
        // Age 30 must be stored as the age and sex stored as false for WOMEN; neither may take the
        // other's value.
        assertEquals(30, zh.getInt("user_age", 0));
        assertEquals(false, zh.getBoolean("user_sex", true));
    }

    @Test
    public void privateBpValuesReachTheZhBand() {
        Application app = BandTestSupport.phoneReady();
        Bands.Band band = zhBandInReach(app);
        ZhOptManager zh = ZhOptManager.getInstance(app);
        zh.connectDevice(MAC, "", true, null);
        assertTrue(BandTestSupport.until(() -> band.connected));
        // Lets the connect-time exchange finish, so the latest written bytes are those of
        // setPrivateBp.
        BandTestSupport.idle(1000);
        zh.setPrivateBp(new com.eltavel.fitup.deviceopt.model.PrivateBpSetting(true, 135, 85), null);
        BandTestSupport.idle(100);
        byte[] sent = shadowOf(link).getLatestWrittenBytes();
        assertEquals(26, sent[10]);
        // Masked with 0xff because 135 as a Java byte reads as -121.
        assertEquals(135, sent[14] & 0xff);
        assertEquals(85, sent[15] & 0xff);
        zh.disconnect();
        assertTrue(BandTestSupport.until(() -> !band.connected && !DeviceOptManager.getInstance(app).getConnectStatus()));
    }
}
