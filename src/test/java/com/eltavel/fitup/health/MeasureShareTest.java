package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.BpTestShareActivity;
import com.eltavel.fitup.health.activity.BreatheTestShareActivity;
import com.eltavel.fitup.health.activity.RateTestShareActivity;
import com.eltavel.fitup.health.activity.Spo2TestShareActivity;
import com.eltavel.fitup.health.activity.TempTestShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.band.Bands;

/** Job 53: the share screens of the measurements (opened with the extras their test screens give them). */
@RunWith(RobolectricTestRunner.class)
public class MeasureShareTest {
    private Context context;

    @Before
    public void setUp() {
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
        // FileProvider keeps the roots it resolved, per authority, for the process: drop those of an
        // earlier test (its external storage was another temporary folder).
        try {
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
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(value, ((TextView) a.findViewById(valueId)).getText().toString());

        a.findViewById(R.id.ib_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertTrue("shared (toast: " + (t == null || t.getView() == null ? null : ((TextView) t.getView().findViewById(R.id.tv_custom_toast)).getText()) + ", size "
                + a.findViewById(R.id.rl_content).getWidth() + "x" + a.findViewById(R.id.rl_content).getHeight() + ")", chooser != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(context.getString(R.string.app_file_provider), uri.getAuthority());
        File image = new File(Environment.getExternalStorageDirectory(), "WoFit/share/" + uri.getLastPathSegment());
        assertTrue("image written: " + image, image.length() > 0);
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
        sharesItsImage(TempTestShareActivity.class, new Intent().putExtra("temp", 36.6f), R.id.tv_temp_value, "36.6");
    }
}
