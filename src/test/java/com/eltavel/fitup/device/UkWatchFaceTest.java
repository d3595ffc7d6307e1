/*
 * Tests the UK bands' two watch-face screens: V200UIActivity (custom face) and GT5UIActivity
 * (downloaded face). Each test connects a UK band with the right feature, opens the screen from
 * the device hub and then picks a face. pickAndSave picks a built-in face and checks what the band
 * receives, while pickPhoto runs the full round trip through the photo screen and feeds its result
 * back. Touches go through the window after the view is scrolled into reach, so layout and
 * visibility on screen are part of what is tested. The photo-screen tests count adapter rows: the
 * built-in backgrounds first, then saved photos, with the add cell last.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.row;
import static com.eltavel.fitup.device.AlarmTest.shownWhole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.GT5UIActivity;
import com.eltavel.fitup.device.activity.V200UIActivity;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerScreenStylePacket;

import android.content.Intent;

import com.eltavel.fitup.device.activity.GT5UiPhotoActivity;
import com.eltavel.fitup.device.activity.V200UiPhotoActivity;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.CustomUiInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.band.Bands;

/** Pick a built-in face on the UK bands' custom-face (V200) and downloaded-face (GT5) screens. */
@RunWith(RobolectricTestRunner.class)
public class UkWatchFaceTest {

    /** A finger's tap on the view where it is on the screen (DOWN and UP through the window). */
    static void tap(Activity a, android.view.View v) {
        // Asks the parents to scroll the whole view onto the screen before its location is read;
        // otherwise the touch could land off screen.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ConnectedBand.idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Touches at the view's centre, in window coordinates, as a finger would.
            a.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        ConnectedBand.idle();
    }

    /** Picks the face at the list position by a tap on its name and saves; returns the face index the band holds. */
    private static int pickAndSave(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.hlv_ui);
        // A RecyclerView creates the holder only once the row is laid out, so the test scrolls to
        // it and waits for the holder.
        list.scrollToPosition(position);
        assertTrue(ConnectedBand.await(() -> list.findViewHolderForAdapterPosition(position) != null));
        tap(a, list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_des));
        // a built-in face has no photo: its place and colour rows are hidden
        for (int id : new int[] {R.id.ib_pos2, R.id.rl_dark, R.id.iv_dark, R.id.rl_light, R.id.iv_light}) {
            assertFalse(a.getResources().getResourceEntryName(id), a.findViewById(id).isShown());
        }
        assertTrue("Save can be scrolled to", shownWhole(a.findViewById(R.id.btn_save)));
        a.findViewById(R.id.btn_save).performClick();
        final Bands.Band band = Bands.get(ConnectedBand.MAC);
        assertTrue("the band takes the face", ConnectedBand.await(() -> band.settings.get("homePager") != null));
        // Waits for the success toast without asserting, since the toast may follow the band
        // write; the assertion below checks it.
        ConnectedBand.await(() -> a.getString(R.string.app_setting_success).equals(ConnectedBand.toast()));
        assertEquals(a.getString(R.string.app_setting_success), ConnectedBand.toast());
        // The face index the band holds, read from the screen-style packet the app sent.
        return ((ApplicationLayerScreenStylePacket) band.settings.get("homePager")).getCurIndex();
    }

    @Test
    public void customFaceScreenSetsABuiltInFace() {
        ConnectedBand.connectKind(Bands.UK, "customui");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_custom_ui);
        V200UIActivity a = ConnectedBand.next(V200UIActivity.class);
        // position 0 is the photo face; the built-in faces follow it
        assertEquals(2, pickAndSave(a, 3));
    }

    @Test
    public void downloadFaceScreenSetsABuiltInFace() {
        ConnectedBand.connectKind(Bands.UK, "downloadui");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_download_ui);
        GT5UIActivity a = ConnectedBand.next(GT5UIActivity.class);
        // The same shift by one applies here: position 2 gives index 1.
        assertEquals(1, pickAndSave(a, 2));
    }

    /** On the face screen a: picks the photo face, opens the photo screen, chooses the photo at position and returns. */
    private static <P extends Activity> void pickPhoto(Activity a, Class<P> photoScreen, int position) {
        RecyclerView faces = a.findViewById(R.id.hlv_ui);
        // Row 0 is the photo face; choosing it shows the button that opens the photo screen.
        row(faces, 0).findViewById(R.id.rl_ui).performClick();
        a.findViewById(R.id.rl_choose_photo).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(photoScreen.getName(), forResult.intent.getComponent().getClassName());
        P photo = Robolectric.buildActivity(photoScreen, forResult.intent).setup().get();
        RecyclerView photos = photo.findViewById(R.id.rcy_photo);
        // Waits until the row after position exists, so the photo list has finished loading past
        // the chosen row.
        assertTrue(ConnectedBand.await(() -> photos.getAdapter().getItemCount() > position + 1));
        row(photos, position).findViewById(R.id.rl_ui).performClick();
        photo.findViewById(R.id.btn_sure).performClick();
        ShadowActivity photoShadow = shadowOf(photo);
        // Result code 2 is what the photo screen returns after btn_sure, with the chosen position
        // in the index extra.
        assertEquals(2, photoShadow.getResultCode());
        Intent result = photoShadow.getResultIntent();
        assertEquals(position, result.getIntExtra("index", -1));
        shadowOf(a).receiveResult(forResult.intent, photoShadow.getResultCode(), result);
    }

    @Test
    public void aPhotoPickedOnThePhotoScreenBecomesTheFacePreview() {
        ConnectedBand.connectKind(Bands.UK, "customui");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_custom_ui);
        V200UIActivity a = ConnectedBand.next(V200UIActivity.class);
        pickPhoto(a, V200UiPhotoActivity.class, 1);
        // the preview takes the photo's date/time place (top, where the first built-in photo has it centred)
        assertTrue(a.findViewById(R.id.ib_pos2).isSelected());
        assertFalse(a.findViewById(R.id.ib_pos5).isSelected());
        // Sending it (btn_save packs the image as RGB 565 pixels) needs Robolectric's native graphics,
        // which has no Linux Arm build: the transfer itself is covered by the OTA tests of UkUpgradeTest.
    }

    @Test
    public void deletingAPhotoBeforeTheChosenOneKeepsTheChosenOne() {
        ConnectedBand.connectKind(Bands.UK, "customui");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_custom_ui);
        V200UIActivity a = ConnectedBand.next(V200UIActivity.class);
        new CustomUIDao(a).insert("V200", "/sdcard/photo/1.jpg");
        new CustomUIDao(a).insert("V200", "/sdcard/photo/2.jpg");
        row(a.findViewById(R.id.hlv_ui), 0).findViewById(R.id.rl_ui).performClick();
        a.findViewById(R.id.rl_choose_photo).performClick();
        V200UiPhotoActivity photo = Robolectric.buildActivity(V200UiPhotoActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView photos = photo.findViewById(R.id.rcy_photo);
        // the 32 built-in backgrounds, the two photos and the add cell
        assertTrue(ConnectedBand.await(() -> photos.getAdapter().getItemCount() == 35));
        // Scrolls to the last row so rows 32 and 33 both exist for row() to find.
        photos.scrollToPosition(34);
        row(photos, 33).findViewById(R.id.rl_ui).performClick();
        // Chooses 2.jpg, then a long click shows the delete buttons.
        row(photos, 33).findViewById(R.id.rl_ui).performLongClick();
        row(photos, 32).findViewById(R.id.ib_delete).performClick();
        // Presses the dialog's btn_no, the button this test uses to go ahead with the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        photo.findViewById(R.id.btn_sure).performClick();
        Intent result = shadowOf(photo).getResultIntent();
        // With 1.jpg removed the chosen photo moves from 33 to 32, and it must still be 2.jpg.
        assertEquals(32, result.getIntExtra("index", -1));
        assertEquals("/sdcard/photo/2.jpg", ((CustomUiInfo) result.getParcelableExtra("info")).getFileUri().getPath());
    }

    /** A photo taken and cropped on the download face's photo screen, then deleted there, is gone when the screen opens again. */
    @Test
    public void aPhotoAddedAndDeletedOnThePhotoScreenDoesNotComeBack() {
        ConnectedBand.connectKind(Bands.UK, "downloadui");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_download_ui);
        GT5UIActivity a = ConnectedBand.next(GT5UIActivity.class);
        // The take-photo path needs the camera and storage permissions, or it would stop at a
        // permission request.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        row(a.findViewById(R.id.hlv_ui), 0).findViewById(R.id.rl_ui).performClick();
        a.findViewById(R.id.rl_choose_photo).performClick();
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        GT5UiPhotoActivity photo = Robolectric.buildActivity(GT5UiPhotoActivity.class, open).setup().get();
        RecyclerView photos = photo.findViewById(R.id.rcy_photo);
        // the 32 built-in backgrounds and the add cell
        assertTrue(ConnectedBand.await(() -> photos.getAdapter().getItemCount() == 33));
        row(photos, 32).findViewById(R.id.rl_ui).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        // Both the camera and the crop activity are answered RESULT_OK with no data; the screen
        // works from what it set up itself, and after the crop a photo row is added (34 rows).
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(34, photos.getAdapter().getItemCount());
        row(photos, 32).findViewById(R.id.rl_ui).performLongClick();
        row(photos, 32).findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        // The new photo at 32 is deleted, which brings the list back to 33 rows.
        assertEquals(33, photos.getAdapter().getItemCount());

        GT5UiPhotoActivity again = Robolectric.buildActivity(GT5UiPhotoActivity.class, open).setup().get();
        RecyclerView shown = again.findViewById(R.id.rcy_photo);
        // Waits until at least 33 rows have loaded, so the exact count checked next is the loaded
        // count, not a partial one.
        assertTrue(ConnectedBand.await(() -> shown.getAdapter().getItemCount() >= 33));
        assertEquals("the deleted photo stays deleted", 33, shown.getAdapter().getItemCount());
    }

    @Test
    public void aPhotoPickedForADownloadFaceBecomesItsPreview() {
        ConnectedBand.connectKind(Bands.UK, "downloadui");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_download_ui);
        GT5UIActivity a = ConnectedBand.next(GT5UIActivity.class);
        pickPhoto(a, GT5UiPhotoActivity.class, 1);
        assertTrue(a.findViewById(R.id.ib_pos3).isSelected());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.rl_photo_position).getVisibility());
        // the date/time overlay lies on the face (the picture as iv_img shows it)
        android.widget.ImageView img = a.findViewById(R.id.iv_img);
        android.view.View over = a.findViewById(R.id.rl_date_time);
        // Forces a fresh layout and waits for it, so the image matrix and positions reflect the
        // picked photo.
        a.getWindow().getDecorView().requestLayout();
        ConnectedBand.await(() -> !over.isLayoutRequested());
        // Maps the drawable's bounds through the image matrix to get the rectangle the picture
        // covers inside the view, then shifts it to window coordinates.
        android.graphics.RectF face = new android.graphics.RectF(img.getDrawable().getBounds());
        img.getImageMatrix().mapRect(face);
        int[] i = new int[2];
        int[] o = new int[2];
        img.getLocationInWindow(i);
        over.getLocationInWindow(o);
        face.offset(i[0], i[1]);
        assertTrue("overlay " + o[0] + "," + o[1] + " on face " + face, face.contains(o[0], o[1], o[0] + over.getWidth(), o[1] + over.getHeight()));
    }
}
