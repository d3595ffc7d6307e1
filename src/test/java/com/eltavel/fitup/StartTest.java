/*
 * Drives the app from LauncherActivity under Robolectric. startToLoginType waits past the splash,
 * checks that the next started screen is LoginTypeActivity and builds it, and each test then works
 * the privacy dialog that screen shows. The tests check three things: declining closes the screen
 * without storing consent, accepting needs the tick and is remembered across starts, and the
 * policy text opens PrivacyActivity.
 */
package com.eltavel.fitup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.eltavel.fitup.login.activity.LoginTypeActivity;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The first start, through the splash to the login-type screen and its privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private LoginTypeActivity startToLoginType() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Runs every main-thread task due within the next four seconds, which must include the
        // splash's move to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is only recorded, not launched, so the screen is built from it here.
        return Robolectric.buildActivity(LoginTypeActivity.class, next).setup().get();
    }

    @Test
    public void firstStartShowsConsentAndDeclineClosesTheScreen() {
        LoginTypeActivity activity = startToLoginType();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Declining leaves the stored consent false.
        assertFalse(SpUtil.getPrivacy(activity));
    }

    @Test
    public void acceptStoresConsentSoTheNextStartShowsNoDialog() {
        LoginTypeActivity activity = startToLoginType();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse("Sure waits for the tick", dialog.findViewById(R.id.btn_sure).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.rb_privacy)).setChecked(true);
        assertTrue(dialog.findViewById(R.id.btn_sure).isEnabled());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SpUtil.getPrivacy(activity));

        // Forgets earlier dialogs so the check below sees only those of the second start.
        ShadowDialog.reset();
        startToLoginType();
        // Passes when no dialog was made at all or the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void policyLinkOpensPrivacyScreen() {
        startToLoginType();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content2).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(PrivacyActivity.class, next).setup();
    }
}
