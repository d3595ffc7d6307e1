/*
 * Runs the app under Robolectric on a 360 by 720 dp screen with native graphics, against a
 * FitupServer started once for the class on its default port and stopped afterwards. Starting from
 * LauncherActivity, it lets virtual time pass, then follows each activity the app starts, one at a
 * time. For each one it prints the name and writes a PNG of its window, and of any dialog showing
 * over it, under target/start.
 */
package com.eltavel.fitup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eltavel.fitup.setup.activity.LauncherActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.server.FitupServer;

/**
 * The start command (README): the stand-in server, then the app as Android starts it (MyApplication, then
 * LauncherActivity); lets the splash run out and follows each screen the app opens, printing each activity's
 * name and saving a PNG of each screen (and of a dialog shown over it) under target/start/.
 * Not part of the default test run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new FitupServer();
        server.start(FitupServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        int n = 1;
        save(activity, n++);
        // Advances the main looper by 4 s of virtual time, so delayed splash work runs and can
        // start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next;
        // Each call pops one queued start intent. The loop ends when none is queued or after
        // screen 29, so files are numbered 01 to 29 at most.
        while (n < 30 && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Needs an intent with an explicit component; asSubclass throws if the named class is
            // not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            save(activity, n++);
        }
    }

    static void save(Activity activity, int n) throws IOException {
        // Zero-padded numbers such as 03-MainActivity keep the files sorted in the order the
        // screens appeared.
        String name = String.format("%02d-%s", n, activity.getClass().getSimpleName());
        System.out.println("screen " + name);
        write(activity.getWindow().getDecorView(), name);
        // The latest dialog created in the run is checked for isShowing, so a dismissed one is not
        // saved again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void write(View view, String name) throws IOException {
        // A view with no size yet is skipped, since Bitmap.createBitmap rejects a zero width or
        // height.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative to the working directory; mkdirs does nothing when the folder already exists.
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
