/*
 * Runs the account screens end to end under Robolectric against one FitupServer shared by the
 * class, started in startServer and stopped in stopServer, with AccountTestSupport's per-test
 * setup run in newProcess. Tests type into fields and click buttons through the static helpers,
 * then build the next screen from each started intent and check toasts, server records and the
 * user stored in UserInfoResultDao. Google and ShareSDK sign-in are driven by setting a device or
 * platform account and replaying the result. Other tests call FitupHttpUtil directly, or read the
 * badge table with SQL. Verification codes are read back from the server.
 */
package com.eltavel.fitup.login;

import static com.eltavel.fitup.login.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.activity.QuickSetupActivity;
import com.eltavel.fitup.login.activity.RegSuccessActivity;
import com.eltavel.fitup.login.activity.RegigerActivity;
import com.eltavel.fitup.login.activity.ResetPwdActivity;
import com.eltavel.fitup.login.activity.ResetPwdSuccessActivity;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.health.activity.MainActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;
import android.widget.AdapterView;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.db.BadgeHelper;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeRequestBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import android.widget.Button;
import org.robolectric.shadows.ShadowDialog;

import standin.server.FitupServer;

/** Register, log in (right, wrong, empty), reset the password; register and reset with the window focused, passwords hidden. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The server lives across every test, so each test uses its own account addresses.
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

    /**
     * Reads the activity's launchMode from the manifest through the package manager, turning a
     * missing entry into an AssertionError so the test fails without a checked exception.
     */
    private static int launchMode(Class<?> type) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new ComponentName(RuntimeEnvironment.getApplication(), type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a screen as Android shows it: set up, then its window gains focus. */
    private static <T extends android.app.Activity> T openFocused(Class<T> type, Intent intent) {
        // Idling after the focus change runs whatever the focus handling posted, so the fields are
        // checked in their settled state.
        T screen = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void assertHidden(android.app.Activity screen, int id) {
        // Passes only when the field masks typed characters; the failure message names the field
        // by its resource entry name.
        assertTrue(screen.getResources().getResourceEntryName(id) + " hidden as typed",
                ((EditText) screen.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerWithCodeThenLogIn() {
        ActivityController<LoginActivity> screen = startToLoginScreen();
        click(screen.get(), R.id.btn_reg);
        // Opened focused so the password fields are checked in the state they have once the window
        // holds focus.
        RegigerActivity reg = openFocused(RegigerActivity.class, awaitStarted(RegigerActivity.class));
        String account = "reg@example.com";
        type(reg, R.id.et_account, account);
        click(reg, R.id.btn_send_ver_code);
        // The code only exists once the server has handled the send request, so the test polls
        // until it is there before reading it.
        await(() -> server.getCode(account) != null);
        type(reg, R.id.et_ver_code, server.getCode(account));
        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_check_pwd, "secret1");
        assertHidden(reg, R.id.et_pwd);
        assertHidden(reg, R.id.et_check_pwd);
        click(reg, R.id.btn_reg);
        Intent done = awaitStarted(RegSuccessActivity.class);
        RegSuccessActivity success = open(RegSuccessActivity.class, done);
        click(success, R.id.btn_go_login);
        // The login screen is still below (singleTask): it gets the new intent with the account.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, launchMode(LoginActivity.class));
        // newIntent on the first controller delivers the intent to that same instance, as
        // singleTask does, instead of building a second screen.
        LoginActivity again = screen.newIntent(awaitStarted(LoginActivity.class)).get();
        // The account typed at registration must come back prefilled from the new intent.
        assertEquals(account, ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        type(again, R.id.et_pwd, "secret1");
        click(again, R.id.btn_login);
        Intent next = awaitStarted(QuickSetupActivity.class);
        // A missing extra yields -1 and fails; a successful login passes type 2 to the quick setup
        // screen.
        assertEquals(2, next.getIntExtra("type", -1));
    }

    /**
     * Returns the same screen so a call can be chained or its result kept for later checks.
     */
    private static LoginActivity logIn(LoginActivity login, String account, String pwd) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void wrongPasswordIsRefusedWithMessage() {
        server.addAccount("wrong@example.com", "right1", FULL_PROFILE);
        LoginActivity login = logIn(startToLogin(), "wrong@example.com", "other1");
        // The refusal comes from the server, so the toast is awaited; afterwards no screen may
        // start and the login screen stays open.
        await(() -> login.getString(R.string.app_pwd_error).equals(lastToast()));
        // getNextStartedActivity takes the next started intent off the queue, and null means
        // nothing was launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreCheckedBeforeAnyRequest() {
        LoginActivity login = startToLogin();
        // Each bad input is checked with assertToast and no await, unlike the server-backed cases.
        logIn(login, "", "x");
        assertToast(login, R.string.app_input_account);
        logIn(login, "not-an-address", "x");
        assertToast(login, R.string.app_please_input_right_email);
        // A password of only spaces counts as empty.
        logIn(login, "empty@example.com", "  ");
        assertToast(login, R.string.app_please_input_pwd);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        String account = "reset@example.com";
        server.addAccount(account, "old111", FULL_PROFILE);
        LoginActivity login = startToLogin();
        click(login, R.id.tv_fgt_pwd);
        ResetPwdActivity reset = openFocused(ResetPwdActivity.class, awaitStarted(ResetPwdActivity.class));
        type(reset, R.id.et_account, account);
        click(reset, R.id.btn_send_ver_code);
        await(() -> server.getCode(account) != null);
        type(reset, R.id.et_ver_code, server.getCode(account));
        type(reset, R.id.et_pwd, "new222");
        assertHidden(reset, R.id.et_pwd);
        click(reset, R.id.btn_submit);
        ResetPwdSuccessActivity done = open(ResetPwdSuccessActivity.class, awaitStarted(ResetPwdSuccessActivity.class));
        // The server record must already hold the new password once the success screen has opened.
        assertEquals("new222", server.getAccount(account).get("password").getAsString());
        click(done, R.id.btn_go_login);
        LoginActivity again = open(LoginActivity.class, awaitStarted(LoginActivity.class));
        ((CheckBox) again.findViewById(R.id.cb_remember)).setChecked(true);
        logIn(again, account, "new222");
        Intent main = awaitStarted(MainActivity.class);
        // Remembered: the next login screen is filled in.
        LoginActivity third = open(LoginActivity.class, new Intent());
        assertEquals("new222", ((EditText) third.findViewById(R.id.et_pwd)).getText().toString());
        assertEquals(0, main.getIntExtra("showScan", -1));
        // The userID stored locally after login must equal the one the server holds for the
        // account.
        assertEquals(server.getAccount(account).get("userID").getAsString(),
                new UserInfoResultDao(RuntimeEnvironment.getApplication()).query().getUserID());
    }

    /** Taps the Google button and hands the sign-in screen's answer back to the login screen. */
    private static void googleSignIn(LoginActivity login) {
        // ib_first is the Google button; the hub screen is only created, and the result it set by
        // then is passed back through receiveResult.
        click(login, R.id.ib_first);
        ShadowActivity.IntentForResult hub = shadowOf(login).getNextStartedActivityForResult();
        SignInHubActivity screen = Robolectric.buildActivity(SignInHubActivity.class, hub.intent).create().get();
        shadowOf(login).receiveResult(hub.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void googleSignInWithADeviceAccountSignsInOnTheServer() {
        LoginActivity login = startToLogin();
        googleSignIn(login);
        // With no device account set, this first attempt fails and no user is stored.
        assertToast(login, R.string.app_login_fail);
        assertNull(new UserInfoResultDao(login).query());

        // Later sign-ins return this account until it is reset in finally, so other tests start
        // without one.
        GoogleSignIn.setDeviceAccount(new GoogleSignInAccount("g-42", "Gina", "gina@example.com", null));
        try {
            googleSignIn(login);
            Intent setup = awaitStarted(QuickSetupActivity.class);
            assertEquals(2, setup.getIntExtra("type", -1));
            UserInfoResultBean stored = new UserInfoResultDao(login).query();
            assertEquals("Gina", stored.getUserinfo().getName());
            // A server sign-in is proven by the stored session ID as well as the name.
            assertNotNull(stored.getSessionID());
        } finally {
            GoogleSignIn.setDeviceAccount(null);
        }
    }

    @Test
    public void shareSdkSignInCompletesOnlyWithAnAccountOnThePlatform() {
        LoginActivity login = startToLogin();
        // The item click below needs the list that opens from ib_next, and idling lets that list
        // settle first.
        click(login, R.id.ib_next);
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> others = login.findViewById(R.id.hsv_login);
        others.performItemClick(null, 1, 1); // the list after Google: Facebook
        shadowOf(Looper.getMainLooper()).idle();
        // Without an account on the platform, choosing it starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The platform account is reset in finally, as with the Google account.
        ShareSDK.setAccount(Facebook.NAME, new PlatformDb("fb-7", "Fay", "male", null));
        try {
            others.performItemClick(null, 1, 1);
            Intent setup = awaitStarted(QuickSetupActivity.class);
            assertEquals(2, setup.getIntExtra("type", -1));
            // The platform's "male" is stored as "MALE".
            assertEquals("MALE", new UserInfoResultDao(login).query().getUserinfo().getGender());
        } finally {
            ShareSDK.setAccount(Facebook.NAME, null);
        }
    }

    @Test
    public void registrationRefusesAWrongCodeATakenAccountAndAMismatchedPassword() {
        // An existing account with no profile, used below to check the already-registered refusal.
        server.addAccount("taken@example.com", "pw1234", null);
        LoginActivity login = startToLogin();
        click(login, R.id.btn_reg);
        RegigerActivity reg = open(RegigerActivity.class, awaitStarted(RegigerActivity.class));
        String account = "late@example.com";
        type(reg, R.id.et_account, account);
        click(reg, R.id.btn_send_ver_code);
        await(() -> server.getCode(account) != null);
        String code = server.getCode(account);
        // Picks a code certain to differ from the one sent: 111111 if the server sent 000000, else
        // 000000.
        type(reg, R.id.et_ver_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_check_pwd, "secret2");
        click(reg, R.id.btn_reg);
        // The password mismatch is caught on the screen itself, before the code is sent to the
        // server.
        assertToast(reg, R.string.app_check_pwd_error);
        type(reg, R.id.et_check_pwd, "secret1");
        click(reg, R.id.btn_reg);
        // With matching passwords, the server refuses the wrong code and no account is created.
        await(() -> reg.getString(R.string.app_error_ver_code).equals(lastToast()));
        assertNull(server.getAccount(account));

        type(reg, R.id.et_account, "taken@example.com");
        type(reg, R.id.et_ver_code, "123456");
        click(reg, R.id.btn_reg);
        await(() -> reg.getString(R.string.app_user_has_reg).equals(lastToast()));
        // The refusal leaves the existing account's password unchanged.
        assertEquals("pw1234", server.getAccount("taken@example.com").get("password").getAsString());
    }

    @Test
    public void unknownAccountLoginAndWrongResetCodeFail() {
        LoginActivity login = logIn(startToLogin(), "nobody@example.com", "pw1234");
        // An unknown account fails at the server and stores no user, and the same login screen
        // then opens the reset flow.
        await(() -> login.getString(R.string.app_login_fail).equals(lastToast()));
        assertNull(new UserInfoResultDao(login).query());

        server.addAccount("keep@example.com", "old111", null);
        click(login, R.id.tv_fgt_pwd);
        ResetPwdActivity reset = open(ResetPwdActivity.class, awaitStarted(ResetPwdActivity.class));
        type(reset, R.id.et_account, "keep@example.com");
        click(reset, R.id.btn_send_ver_code);
        await(() -> server.getCode("keep@example.com") != null);
        // The same trick as in registration, so the code submitted never matches the one sent.
        type(reset, R.id.et_ver_code, "000000".equals(server.getCode("keep@example.com")) ? "111111" : "000000");
        type(reset, R.id.et_pwd, "new222");
        click(reset, R.id.btn_submit);
        await(() -> reset.getString(R.string.app_error_ver_code).equals(lastToast()));
        // A refused reset keeps the old password on the server.
        assertEquals("old111", server.getAccount("keep@example.com").get("password").getAsString());
    }

    @Test
    public void registrationSuccessScreenGoesToLoginByItselfAfterThreeSeconds() {
        Intent intent = new Intent().putExtra("account", "auto@example.com");
        RegSuccessActivity success = open(RegSuccessActivity.class, intent);
        // 3100 ms is just past three seconds, so the delayed move to login has run by now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        Intent next = awaitStarted(LoginActivity.class);
        assertEquals("auto@example.com", next.getStringExtra("account"));
        // The success screen finishes as it hands the account on to login.
        assertTrue(success.isFinishing());
    }

    /** Sends one request through the app's HTTP client and waits for its answer. */
    private static JsonObject ask(Consumer<HttpCallBack> request) {
        // Failure and network error both set an empty JSON object, so the wait always ends;
        // reading a field from that object gives null.
        AtomicReference<String> answer = new AtomicReference<>();
        request.accept(new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNetWorkError() {
                answer.set("{}");
            }

            @Override
            public void onSuccess(String response) {
                answer.set(response);
            }

            @Override
            public void onFail(String s) {
                answer.set("{}");
            }
        });
        // Polls until one of the callbacks has set an answer.
        await(() -> answer.get() != null);
        return new Gson().fromJson(answer.get(), JsonObject.class);
    }

    /**
     * Opens the badge database directly with the helper's name and version and counts rows for one
     * userID, so the check does not go through BadgeDao.
     */
    private static int badgeRows(String userID) {
        SQLiteDatabase db = new BadgeHelper(RuntimeEnvironment.getApplication(), BadgeHelper.BD_NAME, null,
                BadgeHelper.DB_VERSION).getReadableDatabase();
        try (Cursor c = db.rawQuery("select count(*) from badge where userID=?", new String[]{userID})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            // The cursor is closed first by try-with-resources, and the database is closed here
            // even when the query throws.
            db.close();
        }
    }

    @Test
    public void loginKeepsTheAccountsBadgesWhenASubUsersBadgesAreSaved() {
        String account = "family@example.com";
        String userID = server.addAccount(account, "pw1234", FULL_PROFILE);
        FitupHttpUtil http = FitupHttpUtil.getInstance((MyApplication) RuntimeEnvironment.getApplication());
        // A direct login gives the session that the sub-user creation and the uploads below need.
        String session = ask(cb -> http.login(account, "pw1234", cb)).get("sessionID").getAsString();
        SubUserRequestBean parent = new SubUserRequestBean();
        parent.setUserID(userID);
        parent.setSessionID(session);
        String subID = ask(cb -> http.creatSubUser(parent, cb)).get("subUserID").getAsString();
        // The same badge is uploaded for the account and for the sub-user created under it.
        for (String owner : new String[]{userID, subID}) {
            Badge badge = new Badge();
            badge.setBadgeID(1);
            badge.setDatestr("2026-01-02");
            badge.setT(1767312000L);
            BadgeRequestBean upload = new BadgeRequestBean();
            upload.setUserID(owner);
            upload.setSessionID(session);
            upload.setData(Collections.singletonList(badge));
            ask(cb -> http.uploadBadgeInfo(upload, cb));
        }
        // The login through the screens then pulls the badges down.
        logInToMain(account, "pw1234");
        // Waits for the sub-user's row to arrive locally; BadgeDao must still return one badge, so
        // saving the sub-user's badges kept the account's.
        await(() -> badgeRows(subID) == 1);
        assertEquals(1, new BadgeDao(RuntimeEnvironment.getApplication()).query().size());
    }

    @Test
    public void leavingResetWhileTheCodeIsSentShowsNoDialogAndStartsNoCountdown() {
        String account = "gone@example.com";
        server.addAccount(account, "old111", null);
        click(startToLogin(), R.id.tv_fgt_pwd);
        ActivityController<ResetPwdActivity> reset = Robolectric.buildActivity(ResetPwdActivity.class,
                awaitStarted(ResetPwdActivity.class)).setup();
        Button send = reset.get().findViewById(R.id.btn_send_ver_code);
        // The label and dialog count are captured before the click, so they can be compared once
        // the code arrives.
        String label = send.getText().toString();
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(reset.get(), R.id.et_account, account);
        synchronized (server) { // the server answers only after the screen is gone
            send.performClick();
            // Back, pause, stop and destroy all run inside the block, so the screen is gone before
            // the send request is answered.
            click(reset.get(), R.id.ib_back);
            reset.pause().stop().destroy();
        }
        // The server has now issued the code, so any answer the screen would react to has been
        // sent.
        await(() -> server.getCode(account) != null);
        // Waits up to about 1.5 seconds for a new dialog, stopping early if one appears.
        long end = System.currentTimeMillis() + 1500;
        await(() -> ShadowDialog.getShownDialogs().size() > dialogs || System.currentTimeMillis() > end);
        // Advances two seconds, so a countdown, had one started, would have changed the button
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The button still shows its original label, so no countdown ran on the destroyed screen.
        assertEquals(label, send.getText().toString());
    }
}
