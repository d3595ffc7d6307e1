/*
 * Checks that saving the pregnancy screen and the nursing screen both stores a FemaleSetting
 * locally and sends a WomenSetting with the matching status to a band connected with a "women"
 * setting. Each test starts on FemaleSettingActivity, follows a row to the mode screen, saves and
 * idles the looper. It then reads the FemaleSettingDao record, the band's settings map, and a
 * newly built copy of the mode screen.
 */
package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.FemaleSettingActivity;
import com.eltavel.fitup.device.activity.NurseSettingActivity;
import com.eltavel.fitup.device.activity.PregnalSettingActivity;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.band.Bands;

/** The pregnancy and nursing modes of FemaleSettingActivity, stored and sent to the band. */
@RunWith(RobolectricTestRunner.class)
public class FemaleModeTest {
    private Bands.Band band;

    @Before
    public void setUp() {
        band = ConnectedBand.connect("women");
    }

    /**
     * Casts the view to TextView, so an id of another view type fails with ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The SDK stand-in's setting has no getters: read what the band received. */
    static Object field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones; any
            // reflective failure is rethrown as AssertionError so callers need no checked
            // exception.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pregnancyModeIsStoredAndSentToTheBand() {
        FemaleSettingActivity female = Robolectric.buildActivity(FemaleSettingActivity.class).setup().get();
        female.findViewById(R.id.rl_pregnal).performClick();
        PregnalSettingActivity p = ConnectedBand.next(PregnalSettingActivity.class);
        String due = DateUtil.getTodayDate();
        // The last menstrual date must show as 280 days before the due date, which defaults to
        // today.
        String last = DateUtil.getDateByDate(due, -280);
        assertEquals(last, text(p, R.id.tv_last_menstrual_value));
        p.findViewById(R.id.btn_save).performClick();
        ConnectedBand.idle();

        assertTrue(p.isFinishing());
        FemaleSetting stored = new FemaleSettingDao(p).query();
        // The message names type 3 as pregnancy mode; both dates must match those computed above.
        assertEquals("pregnancy mode", 3, stored.getType());
        assertEquals(due, stored.getDueDate());
        assertEquals(last, stored.getLastDay());
        WomenSetting sent = (WomenSetting) band.settings.get("women");
        assertEquals(EWomenStatus.PREING, field(sent, "womenStatus"));

        // opened again, the screen shows the stored dates
        PregnalSettingActivity again = Robolectric.buildActivity(PregnalSettingActivity.class).setup().get();
        assertEquals(due, text(again, R.id.tv_due_date_value));
    }

    @Test
    public void nursingModeIsStoredWithTheBabyAndSentToTheBand() {
        FemaleSettingActivity female = Robolectric.buildActivity(FemaleSettingActivity.class).setup().get();
        female.findViewById(R.id.rl_nurse).performClick();
        NurseSettingActivity n = ConnectedBand.next(NurseSettingActivity.class);
        n.findViewById(R.id.rl_baby_gender).performClick();
        // Whatever gender text the row click produced is recorded and must reappear when the
        // screen is built again.
        String gender = text(n, R.id.tv_baby_gender_value);
        n.findViewById(R.id.btn_save).performClick();
        ConnectedBand.idle();

        assertTrue(n.isFinishing());
        FemaleSetting stored = new FemaleSettingDao(n).query();
        // Type 4 is what the message calls nursing mode, and the band must get the MAMAMI status.
        assertEquals("nursing mode", 4, stored.getType());
        WomenSetting sent = (WomenSetting) band.settings.get("women");
        assertEquals(EWomenStatus.MAMAMI, field(sent, "womenStatus"));

        NurseSettingActivity again = Robolectric.buildActivity(NurseSettingActivity.class).setup().get();
        assertEquals(gender, text(again, R.id.tv_baby_gender_value));
    }
}
