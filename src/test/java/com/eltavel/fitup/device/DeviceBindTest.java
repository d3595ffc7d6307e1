package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.BandTestSupport.VEP_MAC;
import static com.eltavel.fitup.device.BandTestSupport.VEP_MAC2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.device.activity.DeviceScanActivity;
import com.eltavel.fitup.device.activity.DeviceTypeInfoActivity;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.activity.FunctionGuideActivity;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceInfoPacket;

import standin.band.Bands;

/** Scan finds the registered bands and binds one after its password. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {
    /**
     * Used by the tests that bind through the UK SDK, so they never share an address with the VEP
     * bands from BandTestSupport.
     */
    private static final String UK_MAC = "AA:BB:CC:00:00:16";
    private Application app;

    @After
    public void tearDown() {
        BandTestSupport.closeAll();
    }

    @Before
    public void setUp() {
        app = BandTestSupport.phoneReady();
    }

    /**
     * Set by scanAndTapFirst or by a test that opens the scan screen itself; a test that hands a
     * result back to the scan screen relies on it still being set.
     */
    private ActivityController<DeviceScanActivity> scan;
    /**
     * The bind-screen request the scan screen made; receiveResult needs this same intent so the
     * scan screen matches the answer to its request.
     */
    private ShadowActivity.IntentForResult forResult;

    /** Scans from the scan screen, opens the strongest band type and taps its first band. */
    private ActivityController<DeviceTypeInfoActivity> scanAndTapFirst(int types) {
        return scanAndTapFirst(types, new Intent(app, DeviceScanActivity.class).putExtra("type", 0));
    }

    /**
     * Precondition: bands must be registered before this is called, because the scan runs inside
     * it. The assertion on the page count fails if the scan groups the found bands into a
     * different number of types.
     */
    private ActivityController<DeviceTypeInfoActivity> scanAndTapFirst(int types, Intent opening) {
        scan = BandTestSupport.open(DeviceScanActivity.class, opening);
        scan.get().findViewById(R.id.ib_scan).performClick();
        // Gives the scan time to report the registered bands before the pager is read.
        BandTestSupport.idle(1500);
        ViewPager pager = scan.get().findViewById(R.id.vp_device);
        assertEquals("one page per band type", types, pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        BandTestSupport.idle(100);
        // a finger on the found band's name, where it is on the screen
        tap(scan.get(), pager.getChildAt(0).findViewById(R.id.tv_device_name), 10);
        forResult = shadowOf(scan.get()).getNextStartedActivityForResult();
        assertNotNull("a tap on the band's name opens its bind screen", forResult);
        assertEquals(DeviceTypeInfoActivity.class.getName(), forResult.intent.getComponent().getClassName());
        ActivityController<DeviceTypeInfoActivity> info = BandTestSupport.open(DeviceTypeInfoActivity.class,
                forResult.intent);
        RecyclerView list = info.get().findViewById(R.id.rcv_device);
        // Without a measure and a layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.rl_scan_device).performClick();
        // Gives the connect and password exchange time to run before the caller inspects dialogs
        // or results.
        BandTestSupport.idle(1500);
        return info;
    }

    @Test
    public void scanFindsTwoBandsAndBindsOneAfterItsPassword() {
        Bands.register(Bands.VEP, "V06C", VEP_MAC, "1234", 80, "deviceNumber=860", "deviceVersion=1.0");
        // The rssi is set after registering to make this band weaker, so the tap on the first band
        // reaches the 1234 band and not this 0000 one.
        Bands.register(Bands.VEP, "V08", VEP_MAC2, "0000", 70, "deviceNumber=501", "deviceVersion=1.0").rssi = -80;

        ActivityController<DeviceTypeInfoActivity> info = scanAndTapFirst(2);

        // the default password "0000" is refused: the password dialog asks
        Dialog pwd = ShadowDialog.getLatestDialog();
        assertNotNull(pwd);
        ((EditText) pwd.findViewById(R.id.et_device_pwd)).setText("9999");
        pwd.findViewById(R.id.btn_sure).performClick();
        BandTestSupport.idle(1000);
        // The dialog is still the latest one and still shown, so the wrong password left the user
        // on the prompt.
        assertTrue("a wrong password is refused", ShadowDialog.getLatestDialog().isShowing());
        // Nothing may be stored after a refused password.
        assertTrue(new DeviceListDao(app).query().isEmpty());

        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_device_pwd)).setText("1234");
        again.findViewById(R.id.btn_sure).performClick();
        BandTestSupport.idle(1000);

        assertTrue(info.get().isFinishing());
        // Result code 2 is what the bind screen returns on success; the scan screen is given the
        // same code at the next step.
        assertEquals(2, shadowOf(info.get()).getResultCode());
        assertEquals(VEP_MAC, SpUtil.getDeviceMac(app));
        assertEquals("1234", SpUtil.getDevicePwd(app));
        assertEquals(VEP_MAC, ((MyApplication) app).getMyDevices().getMac());
        assertTrue(Bands.get(VEP_MAC).connected);
        assertEquals(VEP_MAC, new DeviceListDao(app).query().get(0).getMac());

        // back on the scan screen: a short sync, then the function guide
        shadowOf(scan.get()).receiveResult(forResult.intent, 2, null);
        // Leaves time for the short sync the scan screen runs before it moves on.
        BandTestSupport.idle(2500);
        Intent guide = shadowOf(app).getNextStartedActivity();
        // Skips any other activities started along the way; guide ends as null if the function
        // guide never opened.
        while (guide != null && !FunctionGuideActivity.class.getName().equals(guide.getComponent().getClassName())) {
            guide = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the function guide opens", guide);
        BandTestSupport.open(FunctionGuideActivity.class, guide);
        BandTestSupport.idle(1000);
    }

    @Test
    public void ukBandIsBoundThroughTheUkSdk() {
        Bands.Band band = Bands.register(Bands.UK, "V16", UK_MAC, "", 90);
        // The device-info answer is queued before the scan, so it is ready when the UK SDK asks
        // the band during binding.
        Bands.queue(UK_MAC, "deviceInfo", new ApplicationLayerDeviceInfoPacket(834, 100, "1.0.0", 0, "", 0, ""));
        ActivityController<DeviceTypeInfoActivity> info = scanAndTapFirst(1);
        // The UK path finishes asynchronously, so this polls instead of idling for a fixed time.
        assertTrue(BandTestSupport.until(() -> info.get().isFinishing()));
        assertEquals(2, shadowOf(info.get()).getResultCode());
        assertTrue(band.connected);
        assertEquals(UK_MAC, new DeviceListDao(app).query().get(0).getMac());
    }

    /** A band whose name is in no name list connects through the UK SDK: a listener added for it hears that. */
    @Test
    public void aListenerForABandOfAnUnlistedNameHearsItsConnect() {
        Bands.register(Bands.UK, "Q9", UK_MAC, "", 90);
        DeviceInfoBean bean = new DeviceInfoBean("Q9", -60, UK_MAC);
        // A one-element array lets the anonymous listener write a flag that the until lambda can
        // read.
        boolean[] heard = new boolean[1];
        ConnectListener listener = new ConnectListener() {
            @Override public void onConnectSuccess() { heard[0] = true; }
            @Override public void onConnectFail() { }
            @Override public void onDisconnect() { }
            @Override public void onBindError() { }
            @Override public void onPwd(PwdInfo pwdInfo) { }
            @Override public void onSocial(SocialMsg socialMsg) { }
            @Override public void onDeviceFunction(DeviceFunction deviceFunction) { }
            @Override public void onSwitchSetting(SwitchSetting switchSetting) { }
        };
        DeviceOptManager.getInstance(app).addConnectListener(bean, listener);
        DeviceOptManager.getInstance(app).connectDevice(bean, "", true, null);
        assertTrue(BandTestSupport.until(() -> heard[0]));
        // Removes the listener and drops the connection so the manager shared through getInstance
        // is left as it was found.
        DeviceOptManager.getInstance(app).removeConnectListener(listener);
        DeviceOptManager.getInstance(app).disconnect(null);
    }

    @Test
    public void bandOfAnUnknownModelNumberIsRefused() {
        // Model number 99 must not match any known type: binding stops, nothing is stored and a
        // disconnect is sent.
        Bands.Band band = Bands.register(Bands.VEP, "V06C", VEP_MAC, "0000", 80, "deviceNumber=99");
        ActivityController<DeviceTypeInfoActivity> info = scanAndTapFirst(1);
        assertFalse(info.get().isFinishing());
        assertTrue(new DeviceListDao(app).query().isEmpty());
        assertEquals("disconnect", runLastServiceCmd());
        assertFalse(band.connected);
        // The stored MAC may be either absent or empty; both mean no band is bound.
        assertTrue(SpUtil.getDeviceMac(app) == null || SpUtil.getDeviceMac(app).isEmpty());
    }

    @Test
    public void cancellingThePasswordDropsTheBand() {
        Bands.Band band = Bands.register(Bands.VEP, "V06C", VEP_MAC, "1234", 80, "deviceNumber=860");
        ActivityController<DeviceTypeInfoActivity> info = scanAndTapFirst(1);
        // Pressing cancel on the password dialog must send a disconnect command and keep the bind
        // screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("disconnect", runLastServiceCmd());
        assertFalse(band.connected);
        assertFalse(info.get().isFinishing());
        assertTrue(new DeviceListDao(app).query().isEmpty());
    }

    /** A finger's press and release on the view, inset from its top left corner (or at its centre: -1). */
    private static void tap(android.app.Activity screen, android.view.View view, int inset) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Inset -1 taps the centre; any other inset is measured from the top left. Example: a view
        // at (40, 300) with inset 10 is tapped at (50, 310).
        int x = at[0] + (inset < 0 ? view.getWidth() / 2 : inset);
        int y = at[1] + (inset < 0 ? view.getHeight() / 2 : inset);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Sent through the decor view, so the touch goes through hit testing just as a
            // finger's would.
            screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // Lets the click handler and anything it posts run.
        BandTestSupport.idle(100);
    }

    @Test
    public void skipLeavesTheScanScreen() {
        scan = BandTestSupport.open(DeviceScanActivity.class,
                new Intent(app, DeviceScanActivity.class).putExtra("type", 0));
        tap(scan.get(), scan.get().findViewById(R.id.btn_skip), -1);
        assertTrue("Skip closes the scan screen", scan.get().isFinishing());
    }

    @Test
    public void aBandAddedFromTheListGoesBackToTheOneHomePage() throws Exception {
        Bands.register(Bands.VEP, "V06C", VEP_MAC, "0000", 80, "deviceNumber=860", "deviceVersion=1.0");
        DeviceListActivity list = BandTestSupport.open(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class).putExtra("type", 5)).get();
        list.findViewById(R.id.btn_add_device).performClick();
        Intent opening = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<DeviceTypeInfoActivity> info = scanAndTapFirst(1, opening);
        assertTrue(BandTestSupport.until(() -> info.get().isFinishing()));
        // Result code 4, not 2, is what a bind started from the list returns, and the scan screen
        // reacts to it differently.
        assertEquals(4, shadowOf(info.get()).getResultCode());

        // Clears the started activities so the next one read is the one started by the result
        // below.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(scan.get()).receiveResult(forResult.intent, 4, null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("the home page under the list takes it and closes the list: Back from home leaves the app",
                ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
    }

    /** Runs the connection service with the last command a screen sent it. */
    private String runLastServiceCmd() {
        Intent last = null;
        // Drains the queue of started services and keeps the last, so any earlier commands are
        // skipped.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            last = i;
        }
        assertNotNull(last);
        // Robolectric does not run started services itself; the service is built with that intent
        // and given start id 1.
        Robolectric.buildService(BlueToothConnectService.class, last).create().startCommand(0, 1);
        BandTestSupport.idle(500);
        return last.getStringExtra("cmd");
    }
}
