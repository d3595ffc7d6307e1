package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.activity.FeedBackActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.FitupServer;

/** Issue 12: an empty feedback message is refused with the app's own message. */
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
}
