/*
 * Builds the about screen with Robolectric and checks its version label and app-name label against
 * fixed text and the app_name resource.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.activity.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page shows the app's name and installed version. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutPageShowsTheInstalledVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The expected version is a literal, so it has to change whenever the app's version does.
        assertEquals("5.2.0", ((TextView) about.findViewById(R.id.tv_new_version_value)).getText().toString());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_app_name_version)).getText().toString());
    }
}
