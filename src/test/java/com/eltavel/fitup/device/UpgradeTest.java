/*
 * Runs a VEP band's firmware update from start to end. A local server answers the version query,
 * and the band's oadFile setting points at a zip built in the app cache. A second band, registered
 * at the address UpgradeActivity.transformMac derives, is the target the DFU transfer reaches. The
 * test clicks through the upgrade screen and its confirm dialog, checking the dialog's layout on
 * the way, then runs DfuService by hand from its recorded start intent. Success is read from the
 * activity finishing, the toast and the target's received log. A second test checks that an equal
 * version hides the offer.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.UpgradeActivity;
import com.eltavel.fitup.device.oad.service.DfuService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.band.Bands;
import standin.server.FitupServer;

/** A VEP band's firmware update from the device hub, through the Nordic DFU service. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Shared by all tests: it is started once before them and stopped after them, and each test
     * only sets its static answers.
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
        // Each test connects a fresh band, so settings such as oadFile do not carry over between
        // tests.
        band = ConnectedBand.connect();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Writes a zip with app.dat of 4 bytes and app.bin of 600 zero bytes, so its entries hold 604
     * bytes in all. Each call overwrites the same file in the cache directory.
     */
    private static String firmwareZip() throws IOException {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fw.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("app.dat"));
            out.write(new byte[]{1, 2, 3, 4});
            out.putNextEntry(new ZipEntry("app.bin"));
            out.write(new byte[600]);
        }
        return zip.getPath();
    }

    @Test
    public void newerFirmwareIsOfferedAndTheUpdateRunsToItsEnd() throws Exception {
        // NewVersion 1.1 is above the band's 1.0, so the offer is shown.
        server.putStatic("api/version/getversionforsport", "{\"Version3\":{\"NewVersion\":\"1.1\"}}");
        band.settings.put("oadFile", firmwareZip());
        // Registers the DfuTarg band at the transformed MAC with the "oad" option, so that a band
        // answers at the address the DFU transfer uses.
        Bands.register(Bands.VEP, "DfuTarg", UpgradeActivity.transformMac(ConnectedBand.MAC), "", 0, "oad");

        openRow(ConnectedBand.hub(), R.string.app_device_hub_upgrade);
        UpgradeActivity a = ConnectedBand.next(UpgradeActivity.class);
        View start = a.findViewById(R.id.btn_start_upgrade);
        assertTrue("the server offers 1.1 over 1.0",
                ConnectedBand.await(() -> a.findViewById(R.id.rl_new_version).getVisibility() == View.VISIBLE));
        start.performClick();
        ConnectedBand.idle();
        // the dialog's words stand on a box of the page's colour, not on the dimmed page
        View box = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("the dialog's content has a background", box.getBackground() instanceof ColorDrawable);
        assertEquals(a.getColor(R.color.nor_cl_main_bg), ((ColorDrawable) box.getBackground()).getColor());
        // A height strictly between 0 and the parent's height rules out both a collapsed box and
        // one stretched over the whole window.
        assertTrue("the box is as high as its content, the page dimmed around it", box.getHeight() > 0
                && box.getHeight() < ((View) box.getParent()).getHeight());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();

        // Robolectric runs no started service by itself: take the DFU one from the started services
        Intent dfu;
        // Takes started services in order and skips any that are not DfuService. It stops at
        // DfuService, or at null once the queue is empty.
        do {
            dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (dfu != null && !DfuService.class.getName().equals(dfu.getComponent().getClassName()));
        assertNotNull("the DFU service is started", dfu);
        // Runs the service with flags 0 and start id 1, from the intent the app built.
        Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        assertTrue(ConnectedBand.await(a::isFinishing));
        assertEquals(a.getString(R.string.app_upgrade_success), ConnectedBand.toast());
        Bands.Band target = Bands.get(UpgradeActivity.transformMac(ConnectedBand.MAC));
        // The 604 equals the 4 and 600 bytes written into the zip's two entries.
        assertTrue(target.received.contains("dfu fw.zip 604"));
    }

    @Test
    public void firmwareAsNewAsTheBandsIsNotOffered() {
        // 1.0 equals the band's own version, so nothing newer is offered.
        server.putStatic("api/version/getversionforsport", "{\"Version3\":{\"NewVersion\":\"1.0\"}}");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_upgrade);
        UpgradeActivity a = ConnectedBand.next(UpgradeActivity.class);
        // Waiting for tv_last_version shows the version check has answered before the visibility
        // of the new version is read.
        assertTrue(ConnectedBand.await(() -> a.findViewById(R.id.tv_last_version).getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_new_version).getVisibility());
        // the new version's figures and its start button hide with rl_new_version
        assertFalse("no update is offered", a.findViewById(R.id.btn_start_upgrade).isShown());
    }
}
