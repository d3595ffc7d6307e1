package com.eltavel.fitup.setup;

import static com.eltavel.fitup.setup.Users.app;
import static com.eltavel.fitup.setup.Users.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.activity.FeedBackActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.server.FitupServer;

/** Issue 12: feedback with a photo reaches the server; an empty message is refused with the app's own message. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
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

    private static FeedBackActivity open() {
        Users.signIn(Users.register(server, "fb@mail.test", "Fay"));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_name)).setText("Fay");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("fay@mail.test");
        return feedback;
    }

    @Test
    public void emptyMessageIsRefusedWithTheAppsHint() {
        FeedBackActivity feedback = open();
        feedback.findViewById(R.id.btn_commit).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
        assertEquals(feedback.getString(R.string.app_feed_back_hint), toast.getText().toString());
        assertFalse(feedback.isFinishing());
        assertEquals("[]", server.logs("feedback"));
    }

    @Test
    public void feedbackWithAPhotoIsStoredOnTheServer() throws IOException {
        FeedBackActivity feedback = open();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        CareTest.row(feedback, R.id.rcy_pic, 0).findViewById(R.id.iv_pic).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        File shot = new File(((android.net.Uri) camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        File real = null;
        for (File f : new File(android.os.Environment.getExternalStorageDirectory(), "photo").listFiles()) {
            real = f;
        }
        File target = real != null ? real : shot;
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ((EditText) feedback.findViewById(R.id.et_problem_des)).setText("The band lost its time");
        feedback.findViewById(R.id.btn_commit).performClick();
        for (int i = 0; i < 10 && !feedback.isFinishing(); i++) {
            settle();
        }
        assertTrue("the screen closes after the server took it", feedback.isFinishing());
        JsonArray stored = new Gson().fromJson(server.logs("feedback"), JsonArray.class);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).toString().contains("The band lost its time"));
    }
}
