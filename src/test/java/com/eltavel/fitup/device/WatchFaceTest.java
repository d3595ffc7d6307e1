/*
 * Connects a band that reports screenStyleFunction and opens the hub's style row. It taps the
 * first item of the third style list, then checks that the band received style 2, the success
 * toast shows and readHomeStyle reads 2 back.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DeviceUiStyleActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.HomeStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.band.Bands;

/** Pick a watch face from the device hub. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceTest {
    private Bands.Band band;

    @Before
    public void setUp() {
        band = ConnectedBand.connect("screenStyleFunction");
    }

    @Test
    public void pickingTheThirdFaceSetsItOnTheBand() {
        openRow(ConnectedBand.hub(), R.string.app_style);
        DeviceUiStyleActivity a = ConnectedBand.next(DeviceUiStyleActivity.class);
        AdapterView<?> third = a.findViewById(R.id.hsv_style3);
        // Calling performItemClick with a null view, position 0 and id 0 fires the list's item
        // listener as a tap would; the third list maps to style index 2.
        third.performItemClick(null, 0, 0);
        ConnectedBand.idle();
        assertEquals(2, band.settings.get("screenStyle"));
        assertEquals(a.getString(R.string.app_setting_success), ConnectedBand.toast());
        final HomeStyle[] read = new HomeStyle[1];
        // read[0] is checked straight after this call, so the assert needs the callback to have
        // run before readHomeStyle returns.
        DeviceOptManager.getInstance(a).readHomeStyle(h -> read[0] = h);
        assertEquals(2, read[0].getStyle());
    }
}
