/*
 * Drives the unit settings screen against a connected band of the UK kind. The test registers the
 * band's name as a UK name and saves it as the current device, clicks the English and Fahrenheit
 * rows, then polls the band's recorded settings and the last toast until the band's answer
 * arrives. Reopening the screen checks that the choice was kept and that the English mark sits
 * inside its own row with a drawable of non-zero width.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.ConnectedBand;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.setup.activity.UnitSettingActivity;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.band.Bands;

/** Distance and temperature units, from the settings page, pushed to a UK band. */
@RunWith(RobolectricTestRunner.class)
public class UnitTest {

    @Test
    public void englishAndFahrenheitReachTheBandAndTheScreenShowsThem() {
        MainActivity main = Settings.startToSettings();
        // The band is connected with the temperature kind, and the units screen is expected to
        // show its ll_temp row for it.
        Bands.Band band = ConnectedBand.connectKind(Bands.UK, "temperature");
        // what the device screen keeps on connect: the band's name among the UK names
        DeviceDataManager.getInstance().setUkNames(new ArrayList<>(Arrays.asList(ConnectedBand.NAME)));
        SpUtil.saveDevice(RuntimeEnvironment.getApplication(), ConnectedBand.NAME, ConnectedBand.MAC, "-60");

        UnitSettingActivity units = Settings.open(main, R.id.rl_unit, UnitSettingActivity.class);
        assertEquals(View.VISIBLE, units.findViewById(R.id.ll_temp).getVisibility());
        units.findViewById(R.id.rl_english_unit).performClick();
        // ConnectedBand.await polls the condition. The key must be present and false: a missing
        // key gives Boolean.FALSE.equals(null), which is false and does not pass.
        assertTrue(ConnectedBand.await(() -> Boolean.FALSE.equals(band.settings.get("unitMetric"))));
        units.findViewById(R.id.rl_fahrenheit_unit).performClick();
        assertTrue(ConnectedBand.await(() -> Boolean.FALSE.equals(band.settings.get("tempUnitCelsius"))));
        // the band's answer comes back through the UK manager's handler
        assertTrue(ConnectedBand.await(() -> ConnectedBand.toast() != null));
        assertEquals(units.getString(R.string.app_setting_success), ConnectedBand.toast());

        // A second instance of the screen reads the saved choice back and must mark only English
        // and Fahrenheit.
        UnitSettingActivity again = Settings.open(main, R.id.rl_unit, UnitSettingActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_english_selected).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_mertric_selected).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_fahrenheit_selected).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_celsius_selected).getVisibility());
        // the English mark is drawn in the English row, so the choice shows on the page
        ImageView english = again.findViewById(R.id.iv_english_selected);
        assertSame(again.findViewById(R.id.rl_english_unit), english.getParent());
        assertNotNull(english.getDrawable());
        assertTrue(english.getDrawable().getIntrinsicWidth() > 0);
    }
}
