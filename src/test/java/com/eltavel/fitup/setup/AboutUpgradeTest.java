package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.activity.AboutUsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.server.FitupServer;

/** Issue 12: the about page's version. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpgradeTest {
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

    @Before
    public void newerVersionOnServer() {
        server.putStatic("kwheof349ufiro/config", "{\"publicConfig\":{\"latestVersions\":{\"appVersions\":"
                + "[{\"appType\":1,\"versionCode\":400,\"versionName\":\"5.3.0\"}]}}}");
    }

    @Test
    public void aboutPageShowsTheInstalledVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("5.2.0", ((TextView) about.findViewById(R.id.tv_new_version_value)).getText().toString());
    }
}
