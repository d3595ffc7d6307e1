/*
 * Drives the device hub's firmware and font upgrade screens for a UK-kind band against a local
 * HTTP server that is started once for the class. Before acting, each test places under a static
 * path the JSON answer and the file the app will fetch. setUp connects a fresh band, tells
 * DeviceDataManager that its name is a UK one and grants storage permissions. Each test then opens
 * a hub row and waits for the asynchronous version check to show or hide rl_new_version. Where an
 * upgrade runs, it checks the band's received log, its settings and the success toast.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.FontUpgradeActivity;
import com.eltavel.fitup.device.activity.UpgradeActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

import standin.band.Bands;
import standin.server.FitupServer;

/** For UK bands: the server offers newer firmware or fonts and the Realtek OTA sends them to the band. */
@RunWith(RobolectricTestRunner.class)
public class UkUpgradeTest {
    /**
     * Shared by every test in the class: it is started once before them and stopped after them,
     * and tests only replace its static answers.
     */
    private static FitupServer server;
    private Bands.Band band;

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
    public void setUp() {
        // A fresh UK band with the "ota" option is connected for each test, and the returned band
        // records what it was sent.
        band = ConnectedBand.connectKind(Bands.UK, "ota");
        // the app learns the UK band names from the server's device list
        DeviceDataManager.getInstance().setUkNames(new java.util.ArrayList<>(Arrays.asList(ConnectedBand.NAME)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Sets the firmware check reply: result_code 0, UK vendor, this band's device number and the
     * given versionCode, with the file at static/uk-fw.bin. The tests treat 10 as the band's own
     * code, so 11 is newer and 10 is not.
     */
    private static void offer(int versionCode) {
        server.putStatic("checkFirmwareUpgrade", "{\"result_code\":0,\"vendorType\":\"uk\",\"deviceNumber\":"
                + ConnectedBand.NUMBER + ",\"versionCode\":" + versionCode
                + ",\"versionName\":\"1.1\",\"fileUrl\":\"static/uk-fw.bin\"}");
    }

    @Test
    public void newerFirmwareIsOfferedAndSentToTheBand() {
        offer(11);
        // The body is 14 characters long, which is the size the band's log is expected to show in
        // "ota uk-fw.bin 14".
        server.putStatic("static/uk-fw.bin", "firmware image");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_upgrade);
        UpgradeActivity a = ConnectedBand.next(UpgradeActivity.class);
        assertTrue("the server offers 1.1",
                ConnectedBand.await(() -> a.findViewById(R.id.rl_new_version).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.btn_start_upgrade).performClick();
        // Lets the click's work settle so that the confirm dialog exists before getLatestDialog
        // reads it.
        ConnectedBand.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

        // The activity finishing marks the end of the transfer, and only after it are the toast
        // and the band's log checked.
        assertTrue(ConnectedBand.await(a::isFinishing));
        assertEquals(a.getString(R.string.app_upgrade_success), ConnectedBand.toast());
        assertTrue(band.received.toString(), band.received.contains("ota uk-fw.bin 14"));
    }

    @Test
    public void firmwareNoNewerThanTheBandsIsNotOffered() {
        offer(10);
        openRow(ConnectedBand.hub(), R.string.app_device_hub_upgrade);
        UpgradeActivity a = ConnectedBand.next(UpgradeActivity.class);
        // Waiting for tv_last_version shows that the check has answered, so rl_new_version is not
        // read before the reply arrives.
        assertTrue(ConnectedBand.await(() -> a.findViewById(R.id.tv_last_version).getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_new_version).getVisibility());
    }

    @Test
    public void aNewerFontForThisFirmwareIsSentInSilentMode() {
        // A font list with one font, code 2, that applies to this device number only at firmware
        // code 10.
        server.putStatic("static/fonts.json", "{\"fonts\":[{\"version\":\"2.0\",\"versionCode\":2,"
                + "\"path\":\"static/font2.bin\",\"firmwares\":[{\"deviceNum\":" + ConnectedBand.NUMBER
                + ",\"versionCodes\":[10]}]}]}");
        server.putStatic("static/font2.bin", "font image");
        // With silenceOtaStatus at 0, the font send is expected to leave the band's silenceModel
        // at 2.
        band.settings.put("silenceOtaStatus", 0);
        openRow(ConnectedBand.hub(), R.string.app_device_hub_font);
        FontUpgradeActivity a = ConnectedBand.next(FontUpgradeActivity.class);
        assertTrue("the server offers font 2.0",
                ConnectedBand.await(() -> a.findViewById(R.id.rl_new_version).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.btn_start_upgrade).performClick();

        assertTrue(ConnectedBand.await(a::isFinishing));
        assertEquals("the band went into silent upgrade mode", 2, band.settings.get("silenceModel"));
        // The 10 in "ota font2.bin 10" is the length of "font image".
        assertTrue(band.received.toString(), band.received.contains("ota font2.bin 10"));
        assertEquals(a.getString(R.string.app_upgrade_success), ConnectedBand.toast());
        // After success, the app's stored pwd data carries the new font code, which
        // getMode3Version reads back.
        assertEquals("the watch now holds font code 2", 2, DeviceDataManager.getInstance().getPwdData().getMode3Version());
    }
}
