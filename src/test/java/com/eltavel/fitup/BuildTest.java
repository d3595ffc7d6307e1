/*
 * Checks under Robolectric that the app's own resources and appcompat's resolve together at run
 * time: a string looked up by its id, and an appcompat theme attribute that the app theme maps to
 * an app color.
 */
package com.eltavel.fitup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The linked resources: the app's own and the AARs' (through their R classes) resolve at run time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
    @Test
    public void appAndLibraryResourcesAreLinked() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("FitUp", context.getString(R.string.app_name));
        context.setTheme(R.style.AppTheme);
        TypedArray a = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        // The default 0 comes back when the theme sets no colorPrimary, so an unset attribute
        // fails this check unless the color itself is 0.
        assertEquals(context.getColor(R.color.colorPrimary), a.getColor(0, 0));
        a.recycle();
    }
}
