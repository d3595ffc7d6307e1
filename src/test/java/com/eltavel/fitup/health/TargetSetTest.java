package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.band.Bands;

/** Job 55: goals set on TargetSetActivity are stored and measure the day's progress. */
@RunWith(RobolectricTestRunner.class)
public class TargetSetTest {
    private Context context;

    @Before
    public void setUp() {
        Bands.clear();
        context = RuntimeEnvironment.getApplication();
        HealthFixture.signInVisitor(context);
    }

    /** Drags the picker wheel by whole rows (negative: to larger values), as a finger would. */
    private static void drag(View picker, int rows) {
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 500);
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 250, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 250 + rows * 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 250 + rows * 100, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void newStepGoalIsStoredForTheVisitorAndTodaysRecords() {
        SportStepDao dao = new SportStepDao(context);
        SportStepBean today = new SportStepBean();
        today.setDate(DateUtil.getDate(DateUtil.getTodayDate()));
        today.setTime(today.getDate() + 9 * 3600_000L);
        today.setStep(4000);
        today.setTarget(8000);
        dao.save(today);

        TargetSetActivity a = Robolectric.buildActivity(TargetSetActivity.class).setup().get();
        a.findViewById(R.id.rl_target_step).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        drag(dialog.findViewById(R.id.spv_step), -2);
        dialog.findViewById(R.id.btn_sure).performClick();

        assertEquals("10000", ((TextView) a.findViewById(R.id.tv_target_step_value)).getText().toString());
        assertEquals(10000, UserManager.getInstance(context).getVirb().getVisitInfo().getTargetStep());
        assertEquals(10000, new com.eltavel.fitup.login.dao.VisitInfoDao(context).query().getTargetStep());
        assertEquals(10000, dao.getTarget(today.getDate()));

        // The day's step progress now measures against the new goal: 4000 of 10000.
        android.content.Intent intent = new android.content.Intent(context, HealthDataInfoActivity.class);
        intent.putExtra("date", DateUtil.getTodayDate());
        intent.putExtra("precision", true);
        HealthDataInfoActivity page = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        HealthFixture.waitUntil("progress", () -> {
            TextView percent = page.findViewById(R.id.tv_target_percent);
            return percent != null && percent.getText().toString().equals(
                    page.getString(R.string.app_percent_pre) + 40 + page.getString(R.string.app_percent_suf));
        });
        assertEquals("10000", ((TextView) page.findViewById(R.id.tv_target_step_num)).getText().toString());
    }
}
