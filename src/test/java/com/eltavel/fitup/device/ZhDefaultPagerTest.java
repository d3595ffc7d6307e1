/*
 * Connects a ZH band and stores an open red config in DefaultPagerDao. It checks that the default
 * pager screen shows red on tv_time and keeps red when confirmed without a pick. After a colour is
 * picked in the dialog, it checks the pick is saved with the config still open and the success
 * toast shows.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DefaultPagerSettingActivity;
import com.eltavel.fitup.deviceopt.dao.DefaultPagerDao;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The default pager (screen-saver clock colour) of a ZH band from the device hub. */
@RunWith(RobolectricTestRunner.class)
public class ZhDefaultPagerTest {

    @Test
    public void storedColourIsShownAndAPickedColourIsSetAndKept() {
        ConnectedBand.connectZh();
        DefaultPagerConfig stored = new DefaultPagerConfig();
        stored.setOpen(true);
        stored.setColor(Color.RED);
        // Stored before the hub opens, so the screen reads it when it starts.
        new DefaultPagerDao(RuntimeEnvironment.getApplication()).insert(stored);

        openRow(ConnectedBand.hub(), R.string.app_device_hub_default_pager);
        DefaultPagerSettingActivity pager = ConnectedBand.next(DefaultPagerSettingActivity.class);
        assertEquals(Color.RED, ((TextView) pager.findViewById(R.id.tv_time)).getCurrentTextColor());
        // confirmed before any pick: the colour shown is the one set, not 0
        pager.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertEquals(Color.RED, new DefaultPagerDao(RuntimeEnvironment.getApplication()).query().getColor());

        pager.findViewById(R.id.rb_choose_color).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Takes whatever colour the picker holds when it opens, without choosing one; confirming
        // the dialog and then the screen must save that value.
        int picked = ((ColorPickerView) d.findViewById(R.id.color_picker_view)).getSelectedColor();
        d.findViewById(R.id.btn_sure).performClick();
        pager.findViewById(R.id.btn_sure).performClick();
        ConnectedBand.idle();
        assertEquals(pager.getString(R.string.app_setting_success), ConnectedBand.toast());
        // Read from a new DAO after the confirm, so the checks see what was saved.
        DefaultPagerConfig kept = new DefaultPagerDao(RuntimeEnvironment.getApplication()).query();
        assertTrue(kept.isOpen());
        assertEquals(picked, kept.getColor());
    }
}
