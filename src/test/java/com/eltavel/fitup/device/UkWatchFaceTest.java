package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.GT5UIActivity;
import com.eltavel.fitup.device.activity.V200UIActivity;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerScreenStylePacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.band.Bands;

/** Issue 7, job 32 on UK bands: pick a built-in face on the custom-face (V200) and downloaded-face (GT5) screens. */
@RunWith(RobolectricTestRunner.class)
public class UkWatchFaceTest {

    /** Picks the face at the list position and saves; returns the face index the band holds. */
    private static int pickAndSave(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.hlv_ui);
        row(list, position).findViewById(R.id.rl_ui).performClick();
        a.findViewById(R.id.btn_save).performClick();
        final Bands.Band band = Bands.get(ConnectedBand.MAC);
        assertTrue("the band takes the face", ConnectedBand.await(() -> band.settings.get("homePager") != null));
        ConnectedBand.await(() -> a.getString(R.string.app_setting_success).equals(ConnectedBand.toast()));
        assertEquals(a.getString(R.string.app_setting_success), ConnectedBand.toast());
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
        assertEquals(1, pickAndSave(a, 2));
    }
}
