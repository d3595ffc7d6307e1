/*
 * Opens the screens reached from settings and the drawer, and checks what each one starts or
 * loads. Web pages are checked through the shadow WebView's last loaded URL; the WebView is found
 * by walking the view tree, and its parent frame's height is compared with the space the layout
 * leaves it. The V17 test first puts a band in the device list and lets the app pair it, with
 * Bluetooth, permissions and GPS all enabled. It then waits for the list to return home and checks
 * that help opens that band's manual.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.setup.activity.DataAccessActivity;
import com.eltavel.fitup.setup.activity.GoogleFitActivty;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.activity.PermissionActivity;
import com.eltavel.fitup.setup.activity.ShopActivity;
import com.eltavel.fitup.utils.SpUtil;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceInfoPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.band.Bands;

/** Data access, help and its pages, permissions and the shop, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * A depth-first search that returns the first WebView in child order, or null when the tree
     * has none; the page's WebView is found by type.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * The assertion fails with a readable message when there is no web view; otherwise this
     * returns the URL last passed to the shadow WebView.
     */
    private static String loaded(Activity a) {
        WebView web = webView(a.getWindow().getDecorView());
        assertNotNull("the page has a web view", web);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void dataAccessOpensGoogleFit() {
        MainActivity main = Settings.startToSettings();
        DataAccessActivity access = Settings.open(main, R.id.rl_data_access, DataAccessActivity.class);
        // not a Chinese system: Google Fit is offered
        assertEquals(View.VISIBLE, access.findViewById(R.id.rl_google_fit).getVisibility());
        Settings.open(access, R.id.rl_google_fit, GoogleFitActivty.class);
    }

    @Test
    public void helpOpensThePrivacyPolicyInTheBrowserAndThePermissions() {
        MainActivity main = Settings.startToSettings();
        HelpActivity help = Settings.open(main, R.id.rl_help2, HelpActivity.class);
        help.findViewById(R.id.rl_privacy_policy).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        Settings.idle(50);
        // The browser must load exactly the "url" extra it was started with.
        assertEquals(page.getStringExtra("url"), loaded(browser));
        // an address on the app's server, of the same form as the other help pages
        assertEquals(browser.getString(R.string.app_server_url) + "help/private_policy_en.html", loaded(browser));
        assertNotEquals(View.VISIBLE, browser.findViewById(R.id.rl_load_fail).getVisibility());
        // the page (the frame AgentWeb puts round its web view) fills the screen under the title
        View title = browser.findViewById(R.id.tv_title);
        View root = (View) title.getParent();
        View frame = (View) webView(browser.getWindow().getDecorView()).getParent();
        // The frame must take all the space under the title: for example, a root 1000 high with 20
        // bottom padding and a title ending at 120 leaves 860. Heights are available because
        // setup() has run layout.
        assertEquals(root.getHeight() - root.getPaddingBottom() - title.getBottom(), frame.getHeight());

        Settings.open(help, R.id.rl_permission_setting, PermissionActivity.class);
    }

    /** A V17 band that reports a number the app's constants give the V17 pairs, and help opens its manual. */
    @Test
    public void helpOpensTheUserManualOfTheConnectedV17Band() {
        // Called for its side effect of signing in and reaching settings; the returned activity is
        // not used.
        Settings.startToSettings();
        Application app = RuntimeEnvironment.getApplication();
        // Before the connect, the adapter is on, location and Bluetooth scan/connect permissions
        // are granted and the GPS provider is enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String mac = "D1:70:00:00:00:17";
        Bands.register(Bands.UK, "V17", mac, "", 90);
        // The deviceInfo reply queued for this address; the code that the class comment mentions
        // travels in this packet.
        Bands.queue(mac, "deviceInfo", new ApplicationLayerDeviceInfoPacket(834, 100, "1.0.0", 0, "", 0, ""));
        // the band in the band list, as a bind leaves it; a tap on its row connects it and goes home
        new DeviceListDao(app).insert(new DeviceInfoBean("V17", -60, mac));
        // The band is written both to the device-list table and to SpUtil, the two places this
        // setup puts it.
        SpUtil.saveDevice(app, "V17", mac, "-60");
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class,
                new Intent(app, DeviceListActivity.class).putExtra("type", 5)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_device_list);
        // Nothing has laid the list out, so the test measures it with unspecified specs and lays
        // it out in a 1000×2000 box; without this, getChildAt(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent home = null;
        // Pairing is asynchronous: up to 100 rounds of 50 from Settings.idle plus 200 ms of main
        // looper, stopping as soon as an activity start appears.
        for (int i = 0; i < 100 && home == null; i++) {
            Settings.idle(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            home = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the band is paired and the list goes home", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Settings.idle(300);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        Settings.idle(200);
        HelpActivity help = Settings.open(main, R.id.rl_help2, HelpActivity.class);
        help.findViewById(R.id.rl_user_manual).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("the manual opens", page);
        // The expected URL comes from the app's string resource, not a literal.
        assertEquals(help.getString(R.string.app_v17_user_manual_en), page.getStringExtra("url"));
    }

    @Test
    public void shopFromTheDrawerLoadsTheShopPage() {
        MainActivity main = Settings.startToSettings();
        main.findViewById(R.id.rb_shop).performClick();
        // 600 ms of main looper lets the drawer's start of the shop run before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shop);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        ShopActivity a = Robolectric.buildActivity(ShopActivity.class, shop).setup().get();
        Settings.idle(50);
        assertEquals(shop.getStringExtra("url"), loaded(a));
        // the shop's page stands under the toolbar with a height of its own
        View page = (View) webView(a.getWindow().getDecorView()).getParent();
        // Only a positive height is required here, unlike the exact height check for the help
        // page.
        assertTrue("the shop's page has a height", page.getHeight() > 0);
    }
}
