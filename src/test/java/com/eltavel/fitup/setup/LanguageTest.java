/*
 * Checks that choosing German on the language page reaches both a connected band and the app. The
 * test goes to settings through Settings, connects a band, opens LanguageSettingActivity and taps
 * the Deutsch row with real touch events. It then checks the band's stored language and that the
 * main screen finishes at once and the language screen within the delay. Finally it builds the
 * MainActivity that was started afterwards and checks that both its resources and the
 * application's report "de".
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.ConnectedBand;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.setup.activity.LanguageSettingActivity;
import com.evmero.protocol.model.enums.ELanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.band.Bands;

/** The app and band language, from the settings page. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void germanRestartsTheScreensInGermanAndReachesTheBand() {
        MainActivity main = Settings.startToSettings();
        Bands.Band band = ConnectedBand.connect();
        LanguageSettingActivity lang = Settings.open(main, R.id.rl_language, LanguageSettingActivity.class);

        RecyclerView rows = lang.findViewById(R.id.rcy_language);
        rows.scrollToPosition(5); // Deutsch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // a tap on the language's name, where it is on the screen
        android.view.View name = rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_name);
        int[] at = new int[2];
        // Window coordinates are needed because the events go to the decor view, not to the row
        // itself.
        name.getLocationInWindow(at);
        // A DOWN then an UP at the same point, 10 px inside the name's top-left corner, go through
        // the list's real touch handling rather than performClick.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            lang.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ELanguage.DEUTSCH, band.settings.get("language"));
        // every screen of the app is closed, and MainActivity is started again two seconds later
        assertTrue(main.isFinishing());
        // 2100 ms runs the main looper 100 ms past the two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(lang.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Settings.idle(200);
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The application's configuration is checked as well as the new activity's, since both
        // must report the new locale.
        assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
