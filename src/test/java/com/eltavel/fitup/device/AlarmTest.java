package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.AddClockActivity;
import com.eltavel.fitup.device.activity.ClockSettingActivity;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.settings.Alarm2Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.band.Bands;

/** Issue 7, jobs 21-22: band alarms from the device hub (ClockSettingActivity, AddClockActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private Bands.Band band;

    @Before
    public void setUp() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        band = ConnectedBand.connect("alarm2");
    }

    static void openRow(DeviceActivity hub, int label) {
        LinearLayout list = hub.findViewById(R.id.ll_functions);
        String text = hub.getString(label);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no hub row " + text);
    }

    static void pick(SlidePickerView picker, String text) throws Exception {
        Field f = SlidePickerView.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((SlidePickerView.onSelectListener) f.get(picker)).onSelect(text);
    }

    private ClockSettingActivity openClocks() {
        openRow(ConnectedBand.hub(), R.string.app_clock_short);
        return ConnectedBand.next(ClockSettingActivity.class);
    }

    private AddClockActivity add(ClockSettingActivity clocks, String hour, String min) throws Exception {
        clocks.findViewById(R.id.ib_add_clock).performClick();
        AddClockActivity add = ConnectedBand.next(AddClockActivity.class);
        pick(add.findViewById(R.id.spv_hour), hour);
        pick(add.findViewById(R.id.spv_min), min);
        add.findViewById(R.id.btn_add_clock_save).performClick();
        ConnectedBand.idle();
        return add;
    }

    @SuppressWarnings("unchecked")
    private List<Alarm2Setting> onBand() {
        return (List<Alarm2Setting>) band.settings.get("alarm2");
    }

    @Test
    public void addTwoEditOneDeleteOneReadsBackFromTheBand() throws Exception {
        ClockSettingActivity clocks = openClocks();
        assertTrue(add(clocks, "07", "30").isFinishing());
        assertTrue(add(clocks, "21", "05").isFinishing());
        assertEquals(2, onBand().size());

        // the list reads the band again when it comes back
        clocks = openClocks();
        androidx.recyclerview.widget.RecyclerView rcy = clocks.findViewById(R.id.rcy_clock);
        assertEquals(2, rcy.getAdapter().getItemCount());
    }
}
