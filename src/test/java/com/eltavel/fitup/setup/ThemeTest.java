/*
 * Checks the skin switch from start to finish under Robolectric. It opens the main screen's
 * settings, picks the dark skin from the style dialog, and reads colours off the main screen, the
 * help screen and the heart-rate page. It then clears the skin manager and starts the launcher
 * again, to see the stored choice come back, and finally picks the normal skin. Colours are read
 * in three ways: a TextView's current text colour, a ColorDrawable background found on a view or
 * one of its ancestors, and a private textColor field of the chart views read by reflection.
 * Helpers that open another screen first drain the started-activity queue, so the next intent they
 * read is the one their own click starts.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.wind.me.xskinloader.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The dark skin and back, from the theme button of the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * Each constant is compared with what the views show after the dark pick. DARK_TITLE and
     * DARK_TEXT share a value, as do DARK_BAR and DARK_PAGE, but they are kept apart because each
     * names a different colour entry.
     */
    private static final int DARK_TITLE = 0xFFE0E0E0; // nor_cl_setting_title in src/main/skins/dark
    private static final int DARK_BAR = 0xFF121212;   // nor_cl_main_status_bar in src/main/skins/dark
    private static final int WHITE_TITLE = 0xFF333333; // nor_cl_setting_title in src/main/skins/white
    private static final int DARK_PAGE = 0xFF121212;  // nor_cl_main_bg in src/main/skins/dark
    private static final int DARK_TEXT = 0xFFE0E0E0;  // nor_cl_main_text in src/main/skins/dark

    /**
     * The user id value's text colour is the probe for the title colour: WHITE_TITLE on the first
     * start, DARK_TITLE after the dark pick.
     */
    private static int nameColor(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_user_id_value)).getCurrentTextColor();
    }

    /** The background behind the main screen's pages (the parent of vp_main). */
    private static int pageColor(MainActivity main) {
        // The pager's parent must have a plain ColorDrawable background; any other drawable kind
        // makes the cast throw ClassCastException.
        return ((ColorDrawable) ((View) main.findViewById(R.id.vp_main).getParent()).getBackground()).getColor();
    }

    /** The colour of the nearest plain-colour background behind a view of another screen. */
    private static int pageBehind(View view) {
        // Walks up from the view until it meets a ColorDrawable background, so the view itself or
        // some ancestor on its path to the root must have one.
        while (!(view.getBackground() instanceof ColorDrawable)) {
            view = (View) view.getParent();
        }
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Opens the help screen from the settings page; returns {page colour, colour of the user manual row's text}. */
    private static int[] help(MainActivity main) {
        // Empties the started-activity queue, including the MainActivity restart queued by a skin
        // pick, so only intents started from here on remain.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the main screen that the style button restarted
        }
        HelpActivity help = Settings.open(main, R.id.rl_help2, HelpActivity.class);
        // The first child of the user manual row is taken as its label TextView.
        TextView text = (TextView) ((ViewGroup) help.findViewById(R.id.rl_user_manual)).getChildAt(0);
        return new int[] {pageBehind(text), text.getCurrentTextColor()};
    }

    /** Opens the heart-rate page from the home page's tile; returns the text colour of its day chart. */
    private static int rateChartText(MainActivity main) throws ReflectiveOperationException {
        // Same drain as in help(), so the intent read after the tile click is the heart-rate
        // page's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens started before
        }
        main.findViewById(R.id.rl_heart_rate).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HealthDataInfoActivity info = Robolectric.buildActivity(HealthDataInfoActivity.class, next).setup().get();
        // HeartRateTouchView keeps its axis text colour in a private field, so it is read by
        // reflection; renaming that field makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field text = HeartRateTouchView.class.getDeclaredField("textColor");
        text.setAccessible(true);
        return text.getInt(info.findViewById(R.id.hrt_rate));
    }

    /** The text colour of a home page chart (its time axis): the heart-rate or the temperature one. */
    private static int homeChartText(MainActivity main, int chart) throws ReflectiveOperationException {
        View view = main.findViewById(chart);
        // The field is looked up on the view's runtime class, so each chart class passed in must
        // declare textColor itself; getDeclaredField does not see a field inherited from a
        // superclass.
        java.lang.reflect.Field text = view.getClass().getDeclaredField("textColor");
        text.setAccessible(true);
        return text.getInt(view);
    }

    private static void pick(MainActivity main, int button) {
        // The style button shows a dialog, and the skin button is clicked in the latest dialog
        // Robolectric recorded. The short idle after each click lets posted work run.
        main.findViewById(R.id.ib_nav_style).performClick();
        Settings.idle(50);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Settings.idle(50);
    }

    @Test
    public void darkSkinRecoloursTheScreensSurvivesARestartAndGoesBack() throws ReflectiveOperationException {
        MainActivity main = Settings.startToSettings();
        // the first start has the light theme (0): the white skin is loaded
        assertEquals(WHITE_TITLE, nameColor(main));

        pick(main, R.id.ib_dark);
        // The stored theme choice is 2 for the dark skin; the normal pick below stores 1.
        assertEquals(2, SpUtil.getSelectTheme(RuntimeEnvironment.getApplication()));
        assertEquals(DARK_TITLE, nameColor(main));
        assertEquals(DARK_BAR, main.getWindow().getStatusBarColor());
        assertEquals(DARK_PAGE, pageColor(main));
        assertEquals(DARK_TEXT, ((TextView) main.findViewById(R.id.tv_care_num)).getCurrentTextColor());
        assertEquals(DARK_TEXT, homeChartText(main, R.id.hrv_rate));
        assertEquals(DARK_TEXT, homeChartText(main, R.id.tpv_temp));
        // The dark pick also starts a new MainActivity, which is read here from the
        // started-activity queue.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // another screen than the main one: a dark page with light text
        int[] help = help(main);
        assertEquals(DARK_PAGE, help[0]);
        assertEquals(DARK_TEXT, help[1]);
        // a health chart's axis text is light too
        assertEquals(DARK_TEXT, rateChartText(main));

        // a new start of the app (the skin manager starts with no skin): the launcher loads the stored choice
        SkinManager.get().restoreToDefaultSkin();
        // With the skin manager reset, only the stored theme 2 can bring the dark skin back. Four
        // seconds of looper time let the launcher's timed work run and start the next screen.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A wait before the new main screen's colours are read.
        Settings.idle(200);
        assertEquals(DARK_TITLE, nameColor(again));
        assertEquals(DARK_PAGE, pageColor(again));

        pick(again, R.id.ib_normal);
        assertEquals(1, SpUtil.getSelectTheme(RuntimeEnvironment.getApplication()));
        // After the normal pick, expected colours come from the app's colour resources rather than
        // constants, and the status bar only has to differ from the dark one.
        assertEquals(again.getColor(R.color.nor_cl_setting_title), nameColor(again));
        assertNotEquals(DARK_BAR, again.getWindow().getStatusBarColor());
        assertEquals(again.getColor(R.color.nor_cl_main_bg), pageColor(again));
        // help() drains the queue again, dropping the restart the normal pick queued.
        help = help(again);
        assertEquals(again.getColor(R.color.nor_cl_main_bg), help[0]);
        assertEquals(again.getColor(R.color.nor_cl_main_text), help[1]);
    }
}
