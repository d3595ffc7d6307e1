/*
 * Each share screen is built with the extras its test screen would pass. It must show the value,
 * and its share button must start a chooser wrapping an ACTION_SEND whose stream points at an
 * image written under the external share folder. sharesItsImage runs that path for the five
 * measurement screens, and the step test repeats it for the step tab of the history screen, where
 * the picture must cover the full scroll content. isIn decides whether a value view lies inside
 * the captured view. setUp resets the band queues, signs in the visitor and drops FileProvider's
 * cached roots before any activity is built.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.BpTestShareActivity;
import com.eltavel.fitup.health.activity.BreatheTestShareActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.RateTestShareActivity;
import com.eltavel.fitup.health.activity.Spo2TestShareActivity;
import com.eltavel.fitup.health.activity.TempTestShareActivity;
import com.eltavel.fitup.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.band.Bands;

/** The share screens of the measurements (opened with the extras their test screens give them). */
@RunWith(RobolectricTestRunner.class)
public class MeasureShareTest {
    /**
     * Set in setUp to the Robolectric application; every intent and resource string here comes
     * from it.
     */
    private Context context;

    @Before
    public void setUp() {
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
        // FileProvider keeps the roots it resolved, per authority, for the process: drop those of an
        // earlier test (its external storage was another temporary folder).
        try {
            // sCache is a private static map, so it is read with a null receiver. A missing field
            // or an access failure becomes an AssertionError, so setup stops instead of letting
            // URIs resolve against the earlier test's folder.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the share screen, checks the value it shows, shares, and checks the image handed out. */
    private void sharesItsImage(Class<? extends Activity> screen, Intent extras, int valueId, String value) {
        Intent intent = new Intent(context, screen).putExtras(extras);
        // setup() drives create, start, resume and visible, so the layout already holds the values
        // read from the extras when the lookups below run.
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(value, ((TextView) a.findViewById(valueId)).getText().toString());

        a.findViewById(R.id.ib_share).performClick();
        // The share work is posted to the main looper; idling runs it so the chooser has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no activity was started; the assertion message then reports the last toast's
        // text and the content view's size to show why.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertTrue("shared (toast: " + (t == null || t.getView() == null ? null : ((TextView) t.getView().findViewById(R.id.tv_custom_toast)).getText()) + ", size "
                + a.findViewById(R.id.rl_content).getWidth() + "x" + a.findViewById(R.id.rl_content).getHeight() + ")", chooser != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND as EXTRA_INTENT, and that intent carries the
        // file URI as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(context.getString(R.string.app_file_provider), uri.getAuthority());
        // The file is found by the URI's last segment inside WoFit/share on external storage, so
        // this holds only while the provider URI ends in the file's name.
        File image = new File(Environment.getExternalStorageDirectory(), "WoFit/share/" + uri.getLastPathSegment());
        assertTrue("image written: " + image, image.length() > 0);
        // The image is the captured view, and the value shown stands inside it.
        View content = a.findViewById(R.id.rl_content);
        Bitmap picture = BitmapFactory.decodeFile(image.getPath());
        // Equal heights show that the whole content view was captured, not just the part visible
        // on screen.
        assertEquals(content.getHeight(), picture.getHeight());
        View shown = a.findViewById(valueId);
        assertTrue("the value is in the shared image", shown.getHeight() > 0 && isIn(shown, content));
    }

    @Test
    public void rateShareWritesAndSharesItsImage() {
        sharesItsImage(RateTestShareActivity.class, new Intent().putExtra("rate", 74), R.id.tv_rate_value, "74");
    }

    @Test
    public void bpShareWritesAndSharesItsImage() {
        sharesItsImage(BpTestShareActivity.class, new Intent().putExtra("bpValue", "118/76")
                .putExtra("bpStatus", context.getString(R.string.app_bp_normal)), R.id.tv_bp_value, "118/76");
    }

    @Test
    public void spo2ShareWritesAndSharesItsImage() {
        sharesItsImage(Spo2TestShareActivity.class, new Intent().putExtra("spo2", 97)
                .putExtra("status", context.getString(R.string.app_hypoxia_time_normal)), R.id.tv_spo2_value, "97");
    }

    @Test
    public void breatheShareWritesAndSharesItsImage() {
        sharesItsImage(BreatheTestShareActivity.class, new Intent().putExtra("breathe", 16), R.id.tv_breathe_value, "16");
    }

    @Test
    public void temperatureShareWritesAndSharesItsImage() {
        // The float extra 36.6f must appear as the text "36.6".
        sharesItsImage(TempTestShareActivity.class, new Intent().putExtra("temp", 36.6f), R.id.tv_temp_value, "36.6");
    }

    /** The step page of the history screen shares a picture of the whole page: its scroll view's content, figures included. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stepPageSharesAPictureOfThePage() throws IOException {
        // Index 0 selects the step page of the history screen, opened on today's date.
        Intent intent = new Intent(context, HealthDataInfoActivity.class)
                .putExtra("date", DateUtil.getTodayDate()).putExtra("index", 0);
        Activity a = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // The step count is filled in after the page opens; waiting for it to read "0" keeps the
        // capture from taking an unfilled page.
        HealthFixture.waitUntil("step figures", () -> "0".equals(((TextView) a.findViewById(R.id.tv_step_num)).getText().toString()));

        a.findViewById(R.id.ib_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertTrue("shared (toast: " + HomeSyncTest.toast() + ")", chooser != null);
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] png = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "WoFit/share/" + uri.getLastPathSegment()).toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        ScrollView page = a.findViewById(R.id.hsv_step_info);
        // The scroll view's only child holds the whole page, so its height, not the scroll view's,
        // is what the full-page picture must match.
        View content = page.getChildAt(0);
        assertEquals(content.getHeight(), image.getHeight());
        // Date, header pager, step count and calorie figure must each have a height and sit inside
        // that child, or they would be missing from the picture.
        for (int id : new int[]{R.id.tv_step_date, R.id.vp_step_head, R.id.tv_step_num, R.id.tv_calorie_num}) {
            View v = a.findViewById(id);
            assertTrue(a.getResources().getResourceEntryName(id) + " is in the picture", v.getHeight() > 0 && isIn(v, content));
        }
    }

    /**
     * Walks up from v's parent and stops at the first parent that is not a View, the view root. It
     * returns true only for a strict ancestor, so isIn(x, x) is false.
     */
    private static boolean isIn(View v, View parent) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }
}
