package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.setup.activity.DataAccessActivity;
import com.eltavel.fitup.setup.activity.GoogleFitActivty;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.activity.PermissionActivity;
import com.eltavel.fitup.setup.activity.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Issue 12, jobs 71, 72, 74, 76: data access, help and its pages, permissions and the shop, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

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
        assertEquals(page.getStringExtra("url"), loaded(browser));
        // an address on the app's server, of the same form as the other help pages
        assertEquals(browser.getString(R.string.app_server_url) + "help/private_policy_en.html", loaded(browser));
        assertNotEquals(View.VISIBLE, browser.findViewById(R.id.rl_load_fail).getVisibility());

        Settings.open(help, R.id.rl_permission_setting, PermissionActivity.class);
    }

    @Test
    public void shopFromTheDrawerLoadsTheShopPage() {
        MainActivity main = Settings.startToSettings();
        main.findViewById(R.id.rb_shop).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shop);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        ShopActivity a = Robolectric.buildActivity(ShopActivity.class, shop).setup().get();
        Settings.idle(50);
        assertEquals(shop.getStringExtra("url"), loaded(a));
    }
}
