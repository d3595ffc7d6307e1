/*
 * Drives the quick-setup wizard under Robolectric against a local FitupServer that starts once for
 * the class and stops after it, while each test begins from the state
 * AccountTestSupport.newProcess sets up. A first login with a partial server profile and an
 * offline visitor both reach the wizard, click through it with runWizard, and land on
 * MainActivity. The tests then read the saved profile back from the server, from VisitInfoDao, or
 * from MyApplication after a simulated restart. Two tests check the target-weight page, which
 * refuses an invalid entry and stays on its page until a valid one is given.
 */
package com.eltavel.fitup.login;

import static com.eltavel.fitup.login.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.activity.QuickSetupActivity;
import com.google.gson.JsonObject;
import com.eltavel.fitup.login.activity.LoginTypeActivity;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.utils.SpUtil;
import org.robolectric.shadows.ShadowDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.FitupServer;

/** The profile wizard after a first login, and as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class QuickSetupTest {
    /**
     * Shared by every test in the class; accounts a test adds stay on it until stopServer runs.
     */
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountTestSupport.startServer();
    }

    /**
     * Runs before each test so app state left by an earlier test does not carry into the next.
     */
    @Before
    public void newProcess() {
        AccountTestSupport.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Clicks "next" through the wizard until it opens MainActivity; returns that intent. */
    static Intent runWizard(QuickSetupActivity setup) {
        // At most eight clicks; the loop stops as soon as any screen has been started, and
        // peekNextStartedActivity leaves that intent queued so awaitStarted can still check it.
        for (int i = 0; i < 8; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) {
                break;
            }
            click(setup, R.id.ib_next);
            // Runs the work each click posted to the main thread before the next check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return awaitStarted(MainActivity.class);
    }

    @Test
    public void firstLoginWithIncompleteProfileSavesTheWizardProfileOnTheServer() {
        // The stored profile holds only a name, so login has to route to the wizard rather than
        // the main screen.
        server.addAccount("new@example.com", "pw1234", "{\"name\":\"Bo\"}");
        LoginActivity login = startToLogin();
        type(login, R.id.et_account, "new@example.com");
        type(login, R.id.et_pwd, "pw1234");
        click(login, R.id.btn_login);
        Intent intent = awaitStarted(QuickSetupActivity.class);
        // type 2 marks the wizard opened after a login; the visitor test expects 1.
        assertEquals(2, intent.getIntExtra("type", -1));
        QuickSetupActivity setup = open(QuickSetupActivity.class, intent);
        // Picks a gender and passes two pages to reach the target-weight page, index 2 as
        // targetWeightOutOfRangeIsResetAndKeepsThePage checks.
        click(setup, R.id.rb_male);
        click(setup, R.id.ib_next);
        click(setup, R.id.ib_next);
        ((EditText) setup.findViewById(R.id.et_target_value)).setText("66.5");
        // showScan 1 on the MainActivity intent is what the wizard sends when it finishes.
        assertEquals(1, runWizard(setup).getIntExtra("showScan", -1));
        // The upload is asynchronous, so this waits until the server's userinfo has a height
        // before reading it.
        await(() -> server.getAccount("new@example.com").getAsJsonObject("userinfo").has("height"));
        JsonObject info = server.getAccount("new@example.com").getAsJsonObject("userinfo");
        // The name already stored is kept alongside the fields the wizard adds.
        assertEquals("Bo", info.get("name").getAsString());
        assertEquals("MALE", info.get("gender").getAsString());
        assertTrue(info.get("height").getAsFloat() > 0);
        assertTrue(info.get("targetStep").getAsInt() > 0);
        assertEquals(66.5f, info.get("targetWeight").getAsFloat(), 0.01f);

        // a restart reads the profile back from the phone: the target weight is still 66.5
        AccountTestSupport.newProcess();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Moves the main looper's clock four seconds so the launcher's delayed work runs and it
        // can start MainActivity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        awaitStarted(MainActivity.class);
        assertEquals(66.5f, ((MyApplication) RuntimeEnvironment.getApplication()).getUirb().getUserinfo().getTargetWeight(), 0.01f);
    }

    @Test
    public void visitorGoesThroughTheWizardToMainThenStraightToMain() {
        // Privacy is marked accepted beforehand; the offline entry then shows a dialog whose yes
        // button starts the visitor session.
        SpUtil.setPrivacy(RuntimeEnvironment.getApplication(), true);
        LoginTypeActivity type = startToLoginType();
        click(type, R.id.rl_off_line);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Intent intent = awaitStarted(QuickSetupActivity.class);
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals("visitor", SpUtil.getCurUserID(RuntimeEnvironment.getApplication()));
        QuickSetupActivity setup = open(QuickSetupActivity.class, intent);
        click(setup, R.id.rb_male);
        Intent main = runWizard(setup);
        // The visitor profile is read from VisitInfoDao on the phone; only gender was chosen, so
        // the birthday, height and step target checked here come from the wizard itself.
        UserInfo visitor = new VisitInfoDao(RuntimeEnvironment.getApplication()).query();
        assertEquals("MALE", visitor.getGender());
        assertEquals("1990-01-01", visitor.getBirthday());
        assertTrue(visitor.getHeight() > 0 && visitor.getTargetStep() > 0);
        assertEquals(1, main.getIntExtra("showScan", -1));

        // A complete visitor profile opens the main screen at once.
        LoginTypeActivity again = open(LoginTypeActivity.class, new Intent());
        click(again, R.id.rl_off_line);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, awaitStarted(MainActivity.class).getIntExtra("showScan", -1));
    }

    @Test
    public void targetWeightOutOfRangeIsResetAndKeepsThePage() {
        // No login happens: the wizard is opened directly in visitor mode, type 1.
        QuickSetupActivity setup = open(QuickSetupActivity.class, new Intent().putExtra("type", 1));
        ViewPager pager = setup.findViewById(R.id.vp_quick_setup);
        click(setup, R.id.ib_next);
        click(setup, R.id.ib_next);
        assertEquals(2, pager.getCurrentItem());
        EditText target = setup.findViewById(R.id.et_target_value);
        // 271 is refused: the field is reset to 50.0, a toast asks for a valid weight and the
        // pager stays at index 2.
        target.setText("271");
        click(setup, R.id.ib_next);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("50.0", target.getText().toString());
        assertToast(setup, R.string.app_input_right_weight);
        // An empty field gives a different toast from an out-of-range value.
        target.setText("");
        click(setup, R.id.ib_next);
        assertToast(setup, R.string.app_input_target_weight);
        target.setText("62");
        click(setup, R.id.ib_next);
        assertEquals(3, pager.getCurrentItem());
        // 62 is accepted, the pager moves to index 3 and the value reaches the visitor record
        // unchanged.
        assertEquals(62f, runWizardVisitorTarget(setup), 0.01f);
    }

    @Test
    public void imperialTargetWeightIsCheckedAndSavedInPounds() {
        // Switches the units to imperial before the wizard opens, so the target field is read in
        // pounds.
        SpUtil.setMertricSystem(RuntimeEnvironment.getApplication(), false);
        QuickSetupActivity setup = open(QuickSetupActivity.class, new Intent().putExtra("type", 1));
        ViewPager pager = setup.findViewById(R.id.vp_quick_setup);
        click(setup, R.id.ib_next);
        click(setup, R.id.ib_next);
        EditText target = setup.findViewById(R.id.et_target_value);
        // A lone decimal point is refused in the same way as an out-of-range number.
        target.setText(".");
        click(setup, R.id.ib_next);
        assertEquals(2, pager.getCurrentItem());
        assertToast(setup, R.string.app_input_right_weight);
        target.setText("150");
        click(setup, R.id.ib_next);
        // 150 lb is stored converted to kilograms: 150 / 2.2046225 ≈ 68.04.
        assertEquals(150f / 2.2046225f, runWizardVisitorTarget(setup), 0.01f);
    }

    /**
     * Finishes the wizard and returns the target weight held by the visitor record, which is in
     * kilograms under either unit system.
     */
    private static float runWizardVisitorTarget(QuickSetupActivity setup) {
        runWizard(setup);
        return new VisitInfoDao(RuntimeEnvironment.getApplication()).query().getTargetWeight();
    }
}
