/*
 * Robolectric tests of a signed-in user's profile and family members against a local server. They
 * cover editing the name, adding a member and switching the current user between owner and member,
 * binding a new email, and logging out. They also add members as a visitor, where the checks read
 * the phone's own tables. Each test calls newProcess from AccountTestSupport first; the signed-in
 * tests log in with its helpers, and the visitor tests run the quick setup wizard from
 * QuickSetupTest. Picker wheels are turned with TargetSetTest.drag, and a saved member becomes the
 * current user ID in SpUtil.
 */
package com.eltavel.fitup.login;

import static com.eltavel.fitup.login.AccountTestSupport.*;
import static com.eltavel.fitup.login.QuickSetupTest.runWizard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.activity.AddFamilyAccountActivity;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.activity.BindAccountActivity;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.health.TargetSetTest;
import com.eltavel.fitup.login.activity.FamilyAccountActivity;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.utils.SpUtil;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.FitupServer;

/** A signed-in user's profile and family members. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * One server for the class; the tests read accounts and sub-accounts from it to check what the
     * app sent.
     */
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountTestSupport.startServer();
    }

    @Before
    public void newProcess() {
        AccountTestSupport.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void editNameIsSavedLocallyAndOnTheServer() {
        server.addAccount("edit@example.com", "pw1234", FULL_PROFILE);
        logInToMain("edit@example.com", "pw1234");
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        click(info, R.id.rl_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Anna");
        // The name label changes at once, before the server has answered.
        dialog.findViewById(R.id.btn_complite).performClick();
        assertEquals("Anna", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // The server copy changes later, so the test polls until the name there is updated.
        await(() -> "Anna".equals(server.getAccount("edit@example.com")
                .getAsJsonObject("userinfo").get("name").getAsString()));
        // the server's answer reaches the screen too (else it could come after the next answer)
        await(() -> info.getString(R.string.app_save_success).equals(lastToast()));
        assertEquals("Anna", new UserInfoResultDao(info).query().getUserinfo().getName());
        // Height on the server reads 165 after the edit, so sending the new name did not wipe the
        // profile's other fields.
        assertEquals(165f, server.getAccount("edit@example.com")
                .getAsJsonObject("userinfo").get("height").getAsFloat(), 0.01f);

        // A session the server no longer knows: the change is refused and the message shown.
        ((MyApplication) RuntimeEnvironment.getApplication()).getUirb().setSessionID("stale");
        click(info, R.id.rl_name);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_name)).setText("Nope");
        again.findViewById(R.id.btn_complite).performClick();
        await(() -> info.getString(R.string.app_user_info_save_fail).equals(lastToast()));
        // The refused edit leaves the server's copy of the name as it was.
        assertEquals("Anna", server.getAccount("edit@example.com").getAsJsonObject("userinfo").get("name").getAsString());
    }

    private static RecyclerView list(FamilyAccountActivity family) {
        // measure(0, 0) passes unspecified size specs, and the 1080 by 2000 layout then makes the
        // list create its rows, so getChildAt can reach them.
        RecyclerView rv = family.findViewById(R.id.rcy_family_account);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        return rv;
    }

    @Test
    public void addSwitchAndDeleteAFamilyMember() {
        server.addAccount("fam@example.com", "pw1234", FULL_PROFILE);
        logInToMain("fam@example.com", "pw1234");
        FamilyAccountActivity family = open(FamilyAccountActivity.class, new Intent());
        click(family, R.id.btn_add_account);
        Intent addIntent = awaitStarted(AddFamilyAccountActivity.class);
        // Type 1 is passed when a signed-in user adds a member; the visitor test below sees 0.
        assertEquals(1, addIntent.getIntExtra("type", -1));
        AddFamilyAccountActivity add = open(AddFamilyAccountActivity.class, addIntent);
        // Both the goal row and the pair button must be reachable whole on screen, as
        // AlarmTest.shownWhole checks.
        assertTrue("the target row and To pair can be scrolled to", com.eltavel.fitup.device.AlarmTest.shownWhole(add.findViewById(R.id.rl_weight_goal))
                && com.eltavel.fitup.device.AlarmTest.shownWhole(add.findViewById(R.id.btn_to_pair)));
        click(add, R.id.rl_user_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Kid");
        dialog.findViewById(R.id.btn_complite).performClick();
        // target weight 66.5: the wheels turn from 50 to 66 and from .0 to .5
        click(add, R.id.rl_weight_goal);
        Dialog target = ShadowDialog.getLatestDialog();
        // -16 and -5 are row counts; at 100 pixels of drag per row in TargetSetTest.drag they
        // become 1600 and 500 pixel upward drags.
        TargetSetTest.drag(target.findViewById(R.id.spv_weight), -16);
        TargetSetTest.drag(target.findViewById(R.id.spv_weight2), -5);
        target.findViewById(R.id.btn_sure).performClick();
        assertEquals("66.5", ((TextView) add.findViewById(R.id.tv_weight_goal_value)).getText().toString());
        click(add, R.id.btn_to_pair);
        // The wait also requires height in the member's profile, so the member's full profile has
        // reached the server before its fields are read.
        await(() -> server.getSubAccounts("fam@example.com").size() == 1
                && server.getSubAccounts("fam@example.com").get(0).getAsJsonObject("userinfo").has("height"));
        JsonObject sub = server.getSubAccounts("fam@example.com").get(0);
        String subID = sub.get("userID").getAsString();
        String ownerID = server.getAccount("fam@example.com").get("userID").getAsString();
        assertEquals("Kid", sub.getAsJsonObject("userinfo").get("subUserName").getAsString());
        // Saving the member makes it the current user, and the phone's table holds exactly one
        // member under the owner's ID.
        await(() -> subID.equals(SpUtil.getCurUserID(RuntimeEnvironment.getApplication())));
        assertEquals(1, new SubUserInfoDao(RuntimeEnvironment.getApplication()).query(ownerID).size());
        assertEquals(66.5f, sub.getAsJsonObject("userinfo").get("targetWeight").getAsFloat(), 0.01f);

        // A restart with the member current reads the member back from the phone: target weight 66.5.
        AccountTestSupport.newProcess();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        awaitStarted(MainActivity.class);
        // The in-memory profile loaded at start is the member's, with its 66.5 target.
        assertEquals(66.5f, ((MyApplication) RuntimeEnvironment.getApplication()).getUirb().getUserinfo().getTargetWeight(), 0.01f);

        // Switch back to the owner, then to the member.
        family = open(FamilyAccountActivity.class, new Intent());
        RecyclerView rv = list(family);
        // Two rows: child 0 selects the owner and child 1 the member.
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.getChildAt(0).findViewById(R.id.rl_sub_user).performClick();
        // Switching asks for confirmation; after confirming, 500 ms of looper time lets the switch
        // finish and start the home page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        awaitStarted(MainActivity.class);
        assertEquals(ownerID, SpUtil.getCurUserID(RuntimeEnvironment.getApplication()));
        list(open(FamilyAccountActivity.class, new Intent())).getChildAt(1).findViewById(R.id.rl_sub_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the home page opens on the member in the unit set: 50.0 kg
        TextView weight = open(MainActivity.class, awaitStarted(MainActivity.class)).findViewById(R.id.tv_weight_num);
        // The label is filled later, so the test polls until it has any text before comparing.
        await(() -> weight.length() > 0);
        assertEquals("50.0", weight.getText().toString());

        // Delete the member.
        family = open(FamilyAccountActivity.class, new Intent());
        rv = list(family);
        // Deleting row 1, the member, is confirmed. The server's list empties first, and the
        // screen's list then drops to one row, the owner.
        rv.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        await(() -> server.getSubAccounts("fam@example.com").isEmpty());
        // after is an effectively final copy of rv, so the lambda can read it.
        RecyclerView after = rv;
        await(() -> after.getAdapter().getItemCount() == 1);
        assertTrue(new SubUserInfoDao(RuntimeEnvironment.getApplication()).query(ownerID).isEmpty());
    }

    @Test
    public void bindAnEmailToTheSignedInAccount() {
        String userID = server.addAccount("bind@example.com", "pw1234", FULL_PROFILE);
        logInToMain("bind@example.com", "pw1234");
        UserInfoResultBean uirb = new UserInfoResultDao(RuntimeEnvironment.getApplication()).query();
        // flag false, together with the signed-in user's ID and session ID, opens the bind screen
        // for this account.
        Intent intent = new Intent().putExtra("flag", false)
                .putExtra("userID", uirb.getUserID()).putExtra("sessionID", uirb.getSessionID());
        BindAccountActivity bind = open(BindAccountActivity.class, intent);
        type(bind, R.id.et_account, "bound@example.com");
        click(bind, R.id.btn_send_ver_code);
        await(() -> server.getCode("bound@example.com") != null);
        // The first attempt uses a code sure to differ from the real one, so binding fails and
        // nothing changes.
        type(bind, R.id.et_ver_code, "000000".equals(server.getCode("bound@example.com")) ? "111111" : "000000");
        type(bind, R.id.et_pwd, "bound1");
        click(bind, R.id.btn_bind_account);
        await(() -> bind.getString(R.string.app_bind_email_fail).equals(lastToast()));

        // With the real code the bind goes through and the home page starts.
        type(bind, R.id.et_ver_code, server.getCode("bound@example.com"));
        click(bind, R.id.btn_bind_account);
        awaitStarted(MainActivity.class);
        JsonObject account = server.getAccount("bound@example.com");
        // The new email now maps to the same user ID with the new password, and the old email is
        // no longer an account.
        assertEquals(userID, account.get("userID").getAsString());
        assertEquals("bound1", account.get("password").getAsString());
        assertNull(server.getAccount("bind@example.com"));
    }

    @Test
    public void logOutFromTheSettingsPageReturnsToLogin() {
        server.addAccount("out@example.com", "pw1234", FULL_PROFILE);
        LoginActivity login = startToLogin();
        type(login, R.id.et_account, "out@example.com");
        type(login, R.id.et_pwd, "pw1234");
        click(login, R.id.btn_login);
        MainActivity main = open(MainActivity.class, awaitStarted(MainActivity.class));
        // Idling lets the home page finish starting before the logout row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.rl_exit_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        awaitStarted(LoginActivity.class);
        // Logging out clears both the stored login and the application's in-memory copy.
        assertNull(new UserInfoResultDao(RuntimeEnvironment.getApplication()).query());
        assertNull(((MyApplication) RuntimeEnvironment.getApplication()).getUirb());
    }

    @Test
    public void cancelledPickersLeaveTheFamilyMembersGoalsAndBirthday() {
        // The wizard run with type 1 leaves the visitor as the user, so members are stored under
        // the visitor ID.
        runWizard(open(com.eltavel.fitup.login.activity.QuickSetupActivity.class, new Intent().putExtra("type", 1)));
        click(open(FamilyAccountActivity.class, new Intent()), R.id.btn_add_account);
        AddFamilyAccountActivity add = open(AddFamilyAccountActivity.class, awaitStarted(AddFamilyAccountActivity.class));
        click(add, R.id.rl_user_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Tom");
        dialog.findViewById(R.id.btn_complite).performClick();
        click(add, R.id.rl_step_goal);
        // The step wheel is moved five rows and then cancelled; the birthday wheel below gets the
        // same treatment.
        TargetSetTest.drag(ShadowDialog.getLatestDialog().findViewById(R.id.spv_step), -5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        click(add, R.id.rl_birthday);
        TargetSetTest.drag(ShadowDialog.getLatestDialog().findViewById(R.id.spv_year), -5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        click(add, R.id.btn_to_pair);
        com.eltavel.fitup.login.model.SubUserInfo kid = new SubUserInfoDao(RuntimeEnvironment.getApplication()).query("visitor").get(0);
        // The saved member still has a step goal of 10000 and the default birthday, so a cancelled
        // wheel changes nothing even after it was moved.
        assertEquals(10000, kid.getTargetStep());
        assertEquals("1990-01-01", kid.getBirthday());
    }

    @Test
    public void visitorAddsAFamilyMemberOnThePhoneOnly() {
        runWizard(open(com.eltavel.fitup.login.activity.QuickSetupActivity.class, new Intent().putExtra("type", 1)));
        FamilyAccountActivity family = open(FamilyAccountActivity.class, new Intent());
        click(family, R.id.btn_add_account);
        Intent addIntent = awaitStarted(AddFamilyAccountActivity.class);
        // The visitor's add screen gets type 0.
        assertEquals(0, addIntent.getIntExtra("type", -1));
        AddFamilyAccountActivity add = open(AddFamilyAccountActivity.class, addIntent);
        // Saving without a name is refused with a toast; the single row found later shows this
        // attempt stored nothing.
        click(add, R.id.btn_to_pair);
        assertToast(add, R.string.app_please_input_name);
        click(add, R.id.rl_user_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Tom");
        dialog.findViewById(R.id.btn_complite).performClick();
        click(add, R.id.btn_to_pair);
        List<com.eltavel.fitup.login.model.SubUserInfo> subs =
                new SubUserInfoDao(RuntimeEnvironment.getApplication()).query("visitor");
        assertEquals(1, subs.size());
        // The member keeps the subUserID handed to the add screen in its intent, and that ID
        // becomes the current user.
        assertEquals(addIntent.getStringExtra("subUserID"), subs.get(0).getSubUserID());
        assertEquals(subs.get(0).getSubUserID(), SpUtil.getCurUserID(RuntimeEnvironment.getApplication()));
    }
}
