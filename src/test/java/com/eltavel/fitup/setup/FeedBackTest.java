/*
 * Exercises the feedback screen against a FitupServer that is started once for the class and
 * shared by both tests. Each test registers and signs in a user, then builds FeedBackActivity with
 * name and email already typed. An empty description must produce the app's hint in the custom
 * toast, leave the screen open and add nothing to the server's feedback log. A description with a
 * camera photo must be uploaded: the test plays the camera's part by writing a JPEG where the
 * capture intent points, returns the result, commits, and polls until the screen finishes.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.activity.FeedBackActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.server.FitupServer;

/** Feedback with a photo reaches the server; an empty message is refused with the app's own message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackTest {
    /**
     * Shared by both tests and kept for the whole class, so its feedback log builds up across
     * tests in whatever order they run.
     */
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new FitupServer();
        // An IOException here, for example from a port already in use, fails the whole class
        // before any test runs.
        server.start(FitupServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static FeedBackActivity open() {
        // Both tests register the same address on the shared server.
        Users.signIn(Users.register(server, "fb@mail.test", "Fay"));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_name)).setText("Fay");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("fay@mail.test");
        return feedback;
    }

    @Test
    public void emptyMessageIsRefusedWithTheAppsHint() {
        FeedBackActivity feedback = open();
        // The log is captured just before the click, so the later equality detects any new entry,
        // whatever earlier tests have already stored.
        String before = server.logs("feedback");
        feedback.findViewById(R.id.btn_commit).performClick();
        // If no toast was shown, getLatestToast returns null and the test fails here.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
        assertEquals(feedback.getString(R.string.app_feed_back_hint), toast.getText().toString());
        assertFalse(feedback.isFinishing());
        assertEquals(before, server.logs("feedback"));
    }

    @Test
    public void feedbackWithAPhotoTakenByTheCameraReachesTheServerAndCloses() throws IOException {
        shadowOf(Users.app()).grantPermissions(Manifest.permission.CAMERA);
        FeedBackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.et_problem_des)).setText("Steps stop at noon");
        // the add tile of the picture grid opens the photo dialog; take a photo
        RecyclerView pics = feedback.findViewById(R.id.rcy_pic);
        // Child 0 exists only because setup() has already laid out the grid; per the comment
        // above, it is the add tile.
        pics.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture to the file the app chose
        android.net.Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The path is rebuilt from the external-storage "photo" folder and the last segment of the
        // EXTRA_OUTPUT Uri, so the test writes exactly the file the app will read.
        File taken = new File(new File(android.os.Environment.getExternalStorageDirectory(), "photo"), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(taken)) {
            // Any decodable picture is enough: a blank 40×30 ARGB bitmap saved as JPEG at quality
            // 90.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The host's native runtime aborts when two threads open its file decoder for the first time at
        // once (the grid's thumbnail and the upload's compression): the test thread opens it first.
        assertNotNull(BitmapFactory.decodeFile(taken.getPath()));
        // The result carries no data intent, so the app has to find the photo through the output
        // file it chose itself.
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);

        feedback.findViewById(R.id.btn_commit).performClick();
        // The upload is asynchronous, so the test allows up to 15 settle rounds and stops early
        // once the screen is finishing.
        for (int i = 0; i < 15 && !feedback.isFinishing(); i++) {
            Users.settle();
        }
        assertTrue(feedback.isFinishing());
        String stored = server.logs("feedback");
        assertTrue(stored, stored.contains("Steps stop at noon"));
        // Passing the log as the message prints what was stored when the check fails.
        assertTrue(stored, stored.contains("attachmentUrls"));
    }
}
