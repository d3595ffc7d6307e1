package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.BandTestSupport.VEP_MAC;
import static com.eltavel.fitup.device.BandTestSupport.VEP_MAC2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.DeviceScanActivity;
import com.eltavel.fitup.device.activity.DeviceTypeInfoActivity;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.band.Bands;

/** Issue 6: scan finds the registered bands and binds one after its password. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {
    private Application app;

    @Before
    public void setUp() {
        Bands.clear();
        app = BandTestSupport.phoneReady();
    }

    @Test
    public void scanFindsTwoBandsAndBindsOneAfterItsPassword() {
        Bands.register(Bands.VEP, "V06C", VEP_MAC, "1234", 80, "deviceNumber=1", "deviceVersion=1.0");
        Bands.register(Bands.VEP, "V08", VEP_MAC2, "0000", 70, "deviceNumber=3", "deviceVersion=1.0").rssi = -80;

        ActivityController<DeviceScanActivity> scan = Robolectric.buildActivity(DeviceScanActivity.class,
                new Intent(app, DeviceScanActivity.class).putExtra("type", 0)).setup();
        scan.get().findViewById(R.id.ib_scan).performClick();
        BandTestSupport.idle(1500);
        ViewPager pager = scan.get().findViewById(R.id.vp_device);
        assertEquals("one page per band type", 2, pager.getAdapter().getCount());

        pager.setCurrentItem(0);
        BandTestSupport.idle(100);
        pager.getChildAt(0).findViewById(R.id.rl_data).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(scan.get()).getNextStartedActivityForResult();
        assertEquals(DeviceTypeInfoActivity.class.getName(), forResult.intent.getComponent().getClassName());

        ActivityController<DeviceTypeInfoActivity> info = Robolectric.buildActivity(DeviceTypeInfoActivity.class,
                forResult.intent).setup();
        RecyclerView list = info.get().findViewById(R.id.rcv_device);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.rl_scan_device).performClick();
        BandTestSupport.idle(1500);

        // the default password "0000" is refused: the password dialog asks
        Dialog pwd = ShadowDialog.getLatestDialog();
        assertNotNull(pwd);
        ((EditText) pwd.findViewById(R.id.et_device_pwd)).setText("9999");
        pwd.findViewById(R.id.btn_sure).performClick();
        BandTestSupport.idle(1000);
        assertTrue("a wrong password is refused", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new DeviceListDao(app).query().isEmpty());

        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_device_pwd)).setText("1234");
        again.findViewById(R.id.btn_sure).performClick();
        BandTestSupport.idle(1000);

        assertTrue(info.get().isFinishing());
        assertEquals(2, shadowOf(info.get()).getResultCode());
        assertEquals(VEP_MAC, SpUtil.getDeviceMac(app));
        assertEquals("1234", SpUtil.getDevicePwd(app));
        assertEquals(VEP_MAC, ((MyApplication) app).getMyDevices().getMac());
        assertTrue(Bands.get(VEP_MAC).connected);
    }
}
