/*
 * Robolectric tests of the weight page inside the health detail screen. One test adds two weights
 * through the add dialog, checks that both are stored and the newest is shown, then deletes the
 * shown one. The other seeds three records and drags the chart so that a different record is
 * selected. Each test signs in a visitor and clears the static database manager, so the page opens
 * a fresh database on the new application. Records are read back through WeightListDao with an end
 * time in seconds, the same unit the seeded records use.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.WeightDaoManager;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.fragment.WeightFragment;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.band.Bands;

/** Weight records added and deleted on the weight page. */
@RunWith(RobolectricTestRunner.class)
public class WeightTest {
    private Context context;

    @Before
    public void setUp() {
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
        // each test is a new app start: drop the shared database the last test's application opened
        try {
            // The static field named instance is set to null by reflection. A reflection failure
            // is rethrown as an AssertionError, so the test stops instead of running against the
            // previous test's database.
            java.lang.reflect.Field instance = WeightDaoManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches the fragments attached to the activity and returns the first weight fragment;
     * finding none fails the test.
     */
    private static WeightFragment weightPage(HealthDataInfoActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeightFragment) {
                return (WeightFragment) f;
            }
        }
        throw new AssertionError("no weight page");
    }

    private static void addWeight(WeightFragment page, float kg) {
        // Opens the add dialog preset to kg and confirms it at once, so the stored weight is the
        // one passed in. The helper returns only after the dialog has closed.
        page.showWeightDialog(kg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        HealthFixture.waitUntil("dialog closed", () -> !dialog.isShowing());
    }

    private List<WeightInfoBean> stored() {
        // The end bound is the current time in seconds plus 10, so records saved a moment ago,
        // which are also keyed in seconds, fall inside the range.
        return new WeightListDao(context).queryUnitEnd(System.currentTimeMillis() / 1000 + 10);
    }

    @Test
    public void twoWeightsAreStoredAndShownAndDeletingOneRemovesIt() throws Exception {
        Intent intent = new Intent(context, HealthDataInfoActivity.class);
        // Index 3 opens the detail screen on the weight page, and the test waits until that page's
        // add button exists before looking for the fragment.
        intent.putExtra("index", 3);
        HealthDataInfoActivity a = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthFixture.waitUntil("weight page", () -> a.findViewById(R.id.btn_add_weight) != null);
        WeightFragment page = weightPage(a);

        addWeight(page, 72.4f);
        Thread.sleep(1100); // records are keyed by their second
        addWeight(page, 70.1f);
        // Read straight from the database right after the second add: exactly two rows show the
        // records got distinct keys.
        List<WeightInfoBean> weights = stored();
        assertEquals(2, weights.size());
        // the page is refreshed from a worker thread: wait for it (under load it comes late)
        HealthFixture.waitUntil("latest weight shown",
                () -> "70.1".equals(((TextView) a.findViewById(R.id.tv_cur_weight_value)).getText().toString()));

        // Deleting acts on the weight currently shown, 70.1, so the record left must be the first
        // one, 72.4.
        a.findViewById(R.id.ib_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        HealthFixture.waitUntil("one deleted", () -> stored().size() == 1);
        assertEquals(72.4f, stored().get(0).getWeight(), 0.01f);
    }

    @Test
    public void releasingADragNearerTheNextRecordSelectsThatRecord() {
        // Three records, 1000 seconds apart and ending 1000 seconds before now, run from the
        // oldest, 72.4, to the newest, 70.1. All of them carry today's date string.
        long now = System.currentTimeMillis() / 1000;
        float[] kgs = {72.4f, 71.3f, 70.1f};
        for (int i = 0; i < kgs.length; i++) {
            WeightInfoBean b = new WeightInfoBean();
            b.setWeight(kgs[i]);
            b.setT(now - 3000 + i * 1000);
            b.setDatestr(DateUtil.getTodayDate());
            new WeightListDao(context).save(b);
        }
        Intent intent = new Intent(context, HealthDataInfoActivity.class);
        intent.putExtra("index", 3);
        HealthDataInfoActivity a = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // the chart selects the latest record 50 ms after its data is set
        HealthFixture.waitUntil("latest weight shown", () -> {
            // Each poll advances the main looper 60 ms, past the 50 ms delay, so the delayed
            // selection gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            return "70.1".equals(((TextView) a.findViewById(R.id.tv_cur_weight_value)).getText().toString());
        });

        // the finger drags the chart 1.4 records back: it stops nearer the middle record than the first
        View chart = a.findViewById(R.id.wlv_weight);
        // One record's spacing is 53.8 dp converted to pixels. Moving the finger right by 1.4
        // spacings leaves the chart 0.4 spacing from the middle record and 0.6 from the oldest, so
        // the release should settle on the middle record, 71.3.
        float step = ScreenUtil.dip2px(context, 53.8f);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + 1.4f * step, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + 1.4f * step, 50, 0));
        HealthFixture.waitUntil("middle weight shown",
                () -> "71.3".equals(((TextView) a.findViewById(R.id.tv_cur_weight_value)).getText().toString()));
    }
}
