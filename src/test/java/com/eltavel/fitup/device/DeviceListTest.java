/*
 * Robolectric tests for the band list and the device hub of a VEP band. setUp readies the phone
 * and registers one band with its name, MAC, password "1234" and properties; tearDown closes every
 * screen. A test connects the band from the list and opens the hub by reopening the list and
 * tapping the band's row. Robolectric only records service starts, so runService takes the
 * BlueToothConnectService command the screens sent and runs it by hand. The assertions then read
 * the band's connected flag, MyApplication.getMyDevices, DeviceListDao and SpUtil.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.BandTestSupport.VEP_MAC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.evmero.protocol.VPOperateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.band.Bands;

/** The band list connects the bound band, opens the hub, and the hub disconnects and unbinds. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * Set in setUp and cast to MyApplication wherever the connected device record is checked.
     */
    private Application app;

    @After
    public void tearDown() {
        // Closes every screen left open, so screens from one test do not get callbacks during the
        // next.
        BandTestSupport.closeAll();
    }

    @Before
    public void setUp() {
        app = BandTestSupport.phoneReady();
        // The property "deviceNumber=860" is what the reconnect test later reads back as device
        // number 860, and "deviceVersion=1.0" is what the hub shows as the version.
        Bands.register(Bands.VEP, "V06C", VEP_MAC, "1234", 80, "deviceNumber=860", "deviceVersion=1.0",
                "deviceTestVersion=0", "findDeviceFunction", "longseat");
    }

    private DeviceListActivity connectFromList() {
        // Uses the same name, MAC and password that setUp registered, so the password matches the
        // band's.
        return BandTestSupport.connectFromList(app, "V06C", VEP_MAC, "1234");
    }

    /** Runs the connection service with the next command the screens sent it. */
    private static String runService(Application app) {
        // runService drops recorded service starts until it finds one for BlueToothConnectService;
        // any commands before it are discarded. It asserts that such a command exists, creates the
        // service with that intent and runs one start with flags 0 and start id 1. It returns the
        // "cmd" extra, so a test can check which command the screen sent.
        Intent cmd = shadowOf(app).getNextStartedService();
        while (cmd != null && !BlueToothConnectService.class.getName().equals(cmd.getComponent().getClassName())) {
            cmd = shadowOf(app).getNextStartedService();
        }
        assertNotNull("a command for the connection service", cmd);
        Robolectric.buildService(BlueToothConnectService.class, cmd).create().startCommand(0, 1);
        return cmd.getStringExtra("cmd");
    }

    /** Opens the list again with the band connected and taps its row: the hub opens. */
    private DeviceActivity openHub() {
        // The list is opened with the extra "type" set to 5, the same value the delete test uses.
        ActivityController<DeviceListActivity> c = BandTestSupport.open(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class).putExtra("type", 5));
        // Earlier starts are cleared, so the next started activity read below is the one the row
        // tap started.
        shadowOf(app).clearNextStartedActivities();
        BandTestSupport.row(c.get()).findViewById(R.id.rl_item).performClick();
        // The list is paused and stopped before the hub is opened, as happens when a new screen
        // covers it.
        c.pause().stop();
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), hub.getComponent().getClassName());
        // The hub is opened with the started intent itself, so any extras the list put on it reach
        // the hub.
        return BandTestSupport.open(DeviceActivity.class, hub).get();
    }

    @Test
    public void listShowsTheBoundBandAndConnectsIt() {
        DeviceListActivity list = connectFromList();
        // Once connected, the list is expected to finish and start the home page.
        assertTrue("connected, the list goes home", list.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Bands.get(VEP_MAC).connected);
        assertTrue(((MyApplication) app).getMyDevices().isConnect());
        assertEquals(VEP_MAC, ((MyApplication) app).getMyDevices().getMac());
    }

    @Test
    public void connectionServiceReconnectsTheSavedBand() {
        // The band is saved in every place the service reads: the device list, the saved device
        // and password, and the auto-connect flag. Only then is the service started with
        // "connect".
        new DeviceListDao(app).insert(new DeviceInfoBean("V06C", -60, VEP_MAC));
        SpUtil.saveDevice(app, "V06C", VEP_MAC, "-60");
        SpUtil.saveDevicePwd(app, "1234");
        SpUtil.setAutoConnect(app, true);
        Robolectric.buildService(BlueToothConnectService.class,
                new Intent(app, BlueToothConnectService.class).putExtra("cmd", "connect")).create().startCommand(0, 1);
        // The clock is advanced in two steps to time the service's delay. At 9000 ms the band is
        // still down; by 12000 ms it is connected, so the scan starts between the two.
        BandTestSupport.idle(9000);
        assertFalse("it waits before it scans", Bands.get(VEP_MAC).connected);
        BandTestSupport.idle(3000);
        assertTrue(Bands.get(VEP_MAC).connected);
        assertEquals(VEP_MAC, ((MyApplication) app).getMyDevices().getMac());
        assertEquals(860, DeviceDataManager.getInstance().getPwdData().getDeviceNumber());

        // the band drops, then the home page opens and connects it itself (before the service's
        // 10 s wait ends); it drops twice and each time the service brings it back with the saved password,
        // without asking for it
        VisitInfoResultBean visitor = new VisitInfoResultBean();
        visitor.setUserID("visitor");
        visitor.setVisitInfo(new UserInfo());
        UserManager.getInstance(app).setVirb(visitor);
        // The link is dropped from the app side with an empty callback, and 500 ms of idling lets
        // the band record the drop.
        VPOperateManager.getMangerInstance(app).disconnectWatch(code -> { });
        BandTestSupport.idle(500);
        assertFalse(Bands.get(VEP_MAC).connected);
        MainActivity main = BandTestSupport.open(MainActivity.class, new Intent(app, MainActivity.class)).get();
        BandTestSupport.idle(3000);
        assertTrue("the home page connects it", DeviceDataManager.getInstance().isConfirmed());
        ImageView icon = main.findViewById(R.id.ib_device);
        // The device icon on the home page must have been built from the connected drawable.
        assertEquals(R.drawable.ic_device_connected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Each drop is followed by 12000 ms of idling, the same total that let the service connect
        // at the start of this test.
        for (int drop = 1; drop <= 2; drop++) {
            VPOperateManager.getMangerInstance(app).disconnectWatch(code -> { });
            BandTestSupport.idle(12000);
            assertTrue("back after drop " + drop, DeviceDataManager.getInstance().isConfirmed());
        }
        // After the reconnects the saved password is still "1234", and none of the dialogs shown
        // was a password dialog.
        assertEquals("1234", SpUtil.getDevicePwd(app));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("no password asked", d instanceof DevicePwdDialog);
        }
        // the home page closes just after the reconnects: what its threads post then lands on no page
        BandTestSupport.closeAll();
        // The wait uses the wall clock, not the scheduler, so the home page's background threads
        // have 1.5 s to post their work before the next test starts. until returns once the
        // deadline has passed.
        long settled = System.currentTimeMillis() + 1500;
        BandTestSupport.until(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void deletingTheConnectedBandFromTheListUnbindsIt() {
        connectFromList();
        ActivityController<DeviceListActivity> c = BandTestSupport.open(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class).putExtra("type", 5));
        // Started services are cleared, so runService finds only the command sent by the delete
        // button.
        shadowOf(app).clearStartedServices();
        BandTestSupport.row(c.get()).findViewById(R.id.btn_delete).performClick();
        // Deleting the connected band sends "disconnect". The test then expects the list entry
        // removed and auto-connect off, while the device record stays, only marked as not
        // connected.
        assertEquals("disconnect", runService(app));
        BandTestSupport.idle(500);
        assertFalse(Bands.get(VEP_MAC).connected);
        assertTrue(new DeviceListDao(app).query().isEmpty());
        assertFalse(SpUtil.getAutoConnect(app));
        assertFalse(((MyApplication) app).getMyDevices().isConnect());
    }

    @Test
    public void hubOpensForTheConnectedBand() {
        connectFromList();
        DeviceActivity hub = openHub();
        assertFalse(hub.isFinishing());
        // Name and MAC are the registered ones, and the version "1.0" comes from the band's
        // deviceVersion property.
        assertEquals("V06C", ((TextView) hub.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(VEP_MAC, ((TextView) hub.findViewById(R.id.tv_device_mac)).getText().toString());
        assertEquals("1.0", ((TextView) hub.findViewById(R.id.tv_device_version)).getText().toString());
    }

    @Test
    public void hubDisconnectsAndUnbinds() {
        connectFromList();
        DeviceActivity hub = openHub();
        shadowOf(app).clearStartedServices();
        // Disconnecting needs the confirm dialog's sure button; the hub then finishes and
        // auto-connect is turned off.
        hub.findViewById(R.id.btn_disconnect).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        assertEquals("disconnect", runService(app));
        BandTestSupport.idle(500);
        assertFalse(Bands.get(VEP_MAC).connected);
        assertTrue(hub.isFinishing());
        assertFalse(SpUtil.getAutoConnect(app));

        // The band is connected again from the list, so the unbind path starts from a connected
        // band.
        connectFromList();
        DeviceActivity hub2 = openHub();
        shadowOf(app).clearStartedServices();
        hub2.findViewById(R.id.btn_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Unbinding sends "removeBind". Unlike disconnect, it empties the device list and leaves
        // getMyDevices null.
        assertEquals("removeBind", runService(app));
        BandTestSupport.idle(500);
        assertFalse(Bands.get(VEP_MAC).connected);
        assertTrue(new DeviceListDao(app).query().isEmpty());
        assertNull(((MyApplication) app).getMyDevices());
    }
}
