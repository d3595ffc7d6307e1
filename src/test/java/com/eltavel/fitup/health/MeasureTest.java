package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.BpTestActivity;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.enums.EBPDetectStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.band.Bands;

/** Jobs 46-53: one-off measurements started on their screens with the band stand-in giving the value. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private Context context;

    @Before
    public void setUp() {
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
    }

    @Test
    public void bloodPressureShowsTheBandsValueAndSavesIt() {
        HealthFixture.connectVepBand(context, "bp");
        Bands.queue(HealthFixture.MAC, "bp", new BpData(EBPDetectStatus.STATE_BP_NORMAL, 118, 76, 100));
        BpTestActivity a = Robolectric.buildActivity(BpTestActivity.class).setup().get();

        a.findViewById(R.id.btn_test).performClick();
        HealthFixture.waitUntil("result shown", () -> "118/76".equals(((TextView) a.findViewById(R.id.tv_bp_value)).getText().toString()));
        assertEquals(a.getString(R.string.app_bp_normal), ((TextView) a.findViewById(R.id.tv_bp_status)).getText().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("save prompt", dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        List<BloodPressureBean> saved = new BloodPressureDao(context).queryAll();
        assertEquals(1, saved.size());
        assertEquals(118, saved.get(0).getHighPressure());
        assertEquals(76, saved.get(0).getLowPressure());
    }
}
