/*
 * Drives the app under Robolectric from its launcher to MainActivity's pager page 1, then into
 * screens opened from there. storeVisitor must run first: it writes the visitor profile and
 * current user ID the launcher starts from. startToSettings follows the launcher's start of
 * MainActivity, switches the pager and empties the queue of started activities. open relies on
 * that empty queue, so the next start it reads is the one its click caused. idle mixes main-looper
 * runs with real sleeps, so work posted late still lands before assertions.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The settings page as the app reaches it: a visitor starts the app and swipes to the settings page. */
final class Settings {
    private Settings() {
    }

    /**
     * Runs queued main-looper tasks every 20 ms of wall-clock time until ms have passed, then once
     * more for tasks posted during the last sleep; an interrupt returns early and skips that final
     * run.
     */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void storeVisitor() {
        UserInfo info = new UserInfo();
        info.setName("Ann");
        info.setGender("1");
        info.setBirthday("1990-05-01");
        info.setHeight(170);
        info.setWeight(60);
        info.setTargetStep(8000);
        info.setTargetKcal(300);
        info.setTargetSleepPeriod(8);
        VisitInfoDao dao = new VisitInfoDao(RuntimeEnvironment.getApplication());
        // delete() runs before insert(), so repeated calls start from the same stored profile
        // rather than adding to an earlier one.
        dao.delete();
        dao.insert(info);
        // Marks "visitor" as the current user, which is what the launcher then starts from.
        SpUtil.setCurUserID(RuntimeEnvironment.getApplication(), "visitor");
    }

    /** Starts the app (LauncherActivity) as a visitor and opens the settings page of MainActivity. */
    static MainActivity startToSettings() {
        storeVisitor();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Advances Robolectric's clock by 4 s so the launcher's delayed work runs; after that the
        // next started activity must be MainActivity or the assertions fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the launcher's own intent so any extras it set carry over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(300);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        idle(200);
        // Drains every activity start queued so far; without this, open() could read one of these
        // instead of the start its click caused.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        return main;
    }

    /** Clicks a row and opens the screen it started, checking its class. */
    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        // Click, wait 100 ms, then take the next started intent; a missing start or a different
        // class fails the test before the screen is built.
        from.findViewById(row).performClick();
        idle(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        idle(100);
        return a;
    }
}
