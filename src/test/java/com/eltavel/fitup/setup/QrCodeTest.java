/*
 * Runs a QR round trip between two users registered on one shared server. Bob, signed in,
 * long-presses his code screen and saves it as a picture; the test then signs Alice in. Her
 * add-care screen opens the scanner, whose last visible control opens the album; the test returns
 * the saved file as the picked image and expects the scanner to finish with Bob's user ID as
 * "uid". That result is passed back to the add-care screen, which must open a search result
 * showing one user.
 */
package com.eltavel.fitup.setup;

import static com.eltavel.fitup.setup.Users.app;
import static com.eltavel.fitup.setup.Users.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.setup.activity.AddCareActivity;
import com.eltavel.fitup.setup.activity.CareSearchResultActivity;
import com.eltavel.fitup.setup.activity.QrCodeActivity;
import com.google.zxing.activity.CaptureActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import standin.server.FitupServer;

/** One user's QR code, scanned by the other from the add-care screen, finds that user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {
    /**
     * Started once for the class and stopped after it.
     */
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
    public void ownQrCodeScannedByAnotherUserFindsTheUser() throws IOException {
        UserInfoResultBean alice = Users.register(server, "qa@mail.test", "Alice");
        UserInfoResultBean bob = Users.register(server, "qb@mail.test", "Bob");

        Users.signIn(bob);
        QrCodeActivity mine = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // the picture the app saves (avatar, name and code), as the user keeps it in the album
        File image = new File(android.os.Environment.getExternalStorageDirectory(), "WoFit/QrCode.png");
        image.getParentFile().mkdirs();
        // Settling first lets the screen finish loading before the long press.
        settle();
        mine.findViewById(R.id.rl_content).performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_qr_code).performClick();
        assertTrue(image.length() > 0);

        Users.signIn(alice);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        AddCareActivity add = Robolectric.buildActivity(AddCareActivity.class).setup().get();
        add.findViewById(R.id.rl_qr_code_scan).performClick();
        Intent toScanner = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), toScanner.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, toScanner).setup().get();
        // The first child of the content view is the scanner's layout root; the tap goes to the
        // last child of that root, so it depends on the order of the layout.
        ViewGroup screen = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        // The "picked" image is the file Bob saved, given to the scanner as a file Uri in the
        // result data.
        Intent picked = new Intent().setData(Uri.fromFile(image));
        Intent toAlbum = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(toAlbum, Activity.RESULT_OK, picked);
        assertTrue("the scanner closes with the decoded code", scanner.isFinishing());
        assertEquals(bob.getUserID(), shadowOf(scanner).getResultIntent().getStringExtra("uid"));

        // The scanner's result code and intent are forwarded to the add-care screen by hand,
        // because this test delivers all results itself.
        shadowOf(add).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        CareSearchResultActivity found = CareTest.next(CareSearchResultActivity.class);
        settle();
        // One row means the scanned ID found exactly Bob.
        assertEquals(1, CareTest.count(found, R.id.rcy_care));
    }
}
