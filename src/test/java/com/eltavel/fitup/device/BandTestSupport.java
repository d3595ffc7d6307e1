package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.band.Bands;

/** Shared set-up of the band tests: Bluetooth on, location on and granted. */
final class BandTestSupport {
    static final String VEP_MAC = "AA:BB:CC:00:00:01";
    static final String VEP_MAC2 = "AA:BB:CC:00:00:02";

    private BandTestSupport() {
    }

    /**
     * Screens opened through open(), in order; closeAll() empties it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Creates, starts and resumes the screen; closeAll() pauses and destroys it after the test. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c;
    }

    /**
     * The band SDK managers live as long as the process (here: the test run), so each screen a test
     * opened is paused and destroyed, which takes its listeners off them, as leaving it does.
     */
    static void closeAll() {
        // Newest first, so a screen opened from another closes before the one under it.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<?> c = OPEN.get(i);
            try {
                if (!c.get().isDestroyed()) {
                    // Skipped for screens the test already destroyed.
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // already paused or stopped by the test
                if (!c.get().isDestroyed()) {
                    c.destroy();
                }
            }
        }
        OPEN.clear();
    }

    static Application phoneReady() {
        // Bands left from the last test would still answer scans and connects.
        Bands.clear();
        Application app = RuntimeEnvironment.getApplication();
        // the device list database and the per-connection data also outlive one test
        new DeviceListDao(app).deleteAll();
        DeviceDataManager.getInstance().clearDeviceData();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Grants both the location permissions older SDK levels check and the Bluetooth ones newer
        // levels check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    /**
     * What a bind leaves behind (DeviceTypeInfoActivity.onPwd: the list row, the saved band and password),
     * then the band list connects it when its row is tapped. Returns the finished list screen.
     */
    static DeviceListActivity connectFromList(Application app, String name, String mac, String pwd) {
        // Stored as a bind leaves them, before the list opens, so the list shows the row and can
        // auto-connect.
        new DeviceListDao(app).insert(new DeviceInfoBean(name, -60, mac));
        SpUtil.saveDevice(app, name, mac, "-60");
        SpUtil.saveDevicePwd(app, pwd);
        SpUtil.setAutoConnect(app, true);
        ActivityController<DeviceListActivity> c = open(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class).putExtra("type", 5));
        DeviceListActivity list = c.get();
        assertEquals(name, ((TextView) row(list).findViewById(R.id.tv_device_name)).getText().toString());
        row(list).findViewById(R.id.rl_item).performClick();
        // Gives the connect 2 s of looper time to run its delayed steps.
        idle(2000);
        // The list screen is closed once connected so its listeners leave the SDK managers. The
        // returned screen is already destroyed.
        closeAll();
        return list;
    }

    static View row(DeviceListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rcy_device_list);
        // A RecyclerView has no children until it is measured and laid out; without this,
        // getChildAt(0) is null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.getChildAt(0);
    }

    /** For SDK work on background threads: idles the main looper with short real waits until done (at most 5 s). */
    static boolean until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                // The real sleep lets background threads progress, and idling then runs what they
                // posted to the main looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and stops waiting; the result is the condition as it
                // stands.
                Thread.currentThread().interrupt();
                break;
            }
            idle(200);
        }
        return done.getAsBoolean();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
