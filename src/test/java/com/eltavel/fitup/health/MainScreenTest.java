package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import standin.server.FitupServer;

/** Issue 4: the main screen, its pages and drawer, and the home dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new FitupServer();
        server.start(FitupServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void storeVisitor() {
        UserInfo info = new UserInfo();
        info.setName("Ann");
        info.setGender("1");
        info.setBirthday("1990-05-01");
        info.setHeight(170);
        info.setWeight(60);
        info.setTargetStep(8000);
        info.setTargetKcal(300);
        info.setTargetSleepPeriod(8);
        new VisitInfoDao(RuntimeEnvironment.getApplication()).insert(info);
        SpUtil.setCurUserID(RuntimeEnvironment.getApplication(), "visitor");
    }

    private MainActivity startToMain() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    static void dump(View v, String indent) {
        String id = v.getId() != View.NO_ID ? safeName(v) : "";
        String txt = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v.getVisibility() == View.VISIBLE && (!txt.isEmpty() || v instanceof ViewGroup))
            System.out.println(indent + v.getClass().getSimpleName() + " " + id + txt);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ");
        }
    }

    static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "?"; }
    }

    @Test
    public void visitorStartOpensHomeWithTodaysValues() {
        storeVisitor();
        Activity app = null;
        long today = DateUtil.getDate(DateUtil.getTodayDate());
        SportStepBean step = new SportStepBean();
        step.setDate(today);
        step.setTime(today + 9 * 3600_000L);
        step.setStep(4321);
        step.setTarget(8000);
        new SportStepDao(RuntimeEnvironment.getApplication()).save(step);
        HeartRateBean rate = new HeartRateBean();
        rate.setDate(today);
        rate.setTime(today + 10 * 3600_000L);
        rate.setRate(72);
        new HeartRateDao(RuntimeEnvironment.getApplication()).save(rate);

        MainActivity main = startToMain();
        dump(main.getWindow().getDecorView(), "");
    }
}
