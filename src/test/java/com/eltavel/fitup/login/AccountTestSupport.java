package com.eltavel.fitup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.activity.ChooseAreaActivity;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.activity.LoginTypeActivity;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.FitupServer;
import java.util.function.BooleanSupplier;

/** Shared steps of the account tests: the app's start up to the login screen, waits for server replies. */
final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /**
     * Starts the stand-in server on its port; waits while another run on this machine holds the port
     * (the app's base URL names that port).
     */
    static FitupServer startServer() throws Exception {
        FitupServer server = new FitupServer();
        // Binding is retried every 200 ms for up to 120 s. Only BindException is retried; any
        // other failure propagates at once.
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                server.start(FitupServer.DEFAULT_PORT);
                return server;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Drops the signed-in user singleton, as a new app process would start without it. */
    static void newProcess() {
        try {
            // The field is static, so set is called with a null target.
            java.lang.reflect.Field f = com.eltavel.fitup.common.UserManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper, with short real-time waits, until done holds (server replies come on it). */
    static void await(BooleanSupplier done) {
        // The wait is capped at 20 s of wall time. Replies come from other threads, so looper
        // idling alone cannot wait for them.
        long end = System.currentTimeMillis() + 20_000;
        // Idling before the first check lets work already posted count, so a done state reached at
        // once needs no sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    static Intent awaitStarted(Class<? extends Activity> type) {
        // The array lets the lambda hand back the intent. It stays null only if await throws.
        final Intent[] seen = new Intent[1];
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The started-activity queue is drained in order. Intents for other screens are
            // consumed and cannot be seen again.
            while (next != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    seen[0] = next;
                    return true;
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return false;
        });
        return seen[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launcher -> LoginTypeActivity (consent accepted) -> ChooseAreaActivity -> LoginActivity. */
    static LoginActivity startToLogin() {
        return startToLoginScreen().get();
    }

    static org.robolectric.android.controller.ActivityController<LoginActivity> startToLoginScreen() {
        // The privacy consent is stored as accepted, so the consent dialog does not block the
        // path.
        SpUtil.setPrivacy(RuntimeEnvironment.getApplication(), true);
        LoginTypeActivity type = startToLoginType();
        type.findViewById(R.id.rl_profession).performClick();
        ChooseAreaActivity area = open(ChooseAreaActivity.class, awaitStarted(ChooseAreaActivity.class));
        android.widget.ListView list = area.findViewById(R.id.lv_area);
        // The first area in the list is picked. Which server the app then uses depends on that
        // row.
        list.performItemClick(null, 0, 0);
        // The controller is returned so a test can later deliver a new intent to this same screen.
        return Robolectric.buildActivity(LoginActivity.class, awaitStarted(LoginActivity.class)).setup();
    }

    /** From the app's start, logs in with a stored account whose profile is complete (main screen next). */
    static void logInToMain(String account, String pwd) {
        LoginActivity login = startToLogin();
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.btn_login);
        awaitStarted(com.eltavel.fitup.health.activity.MainActivity.class);
    }

    static final String FULL_PROFILE = "{\"name\":\"Ann\",\"gender\":\"FEMALE\",\"birthday\":\"1990-01-02\","
            + "\"height\":165,\"weight\":55,\"targetStep\":8000,\"targetKcal\":300,\"targetSleepPeriod\":480,\"targetSleep\":480}";

    static LoginTypeActivity startToLoginType() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Four seconds of looper time let the launcher's timed start run. await only idles and
        // does not move the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return open(LoginTypeActivity.class, awaitStarted(LoginTypeActivity.class));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The failure message names the view's resource entry, not its number.
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    /** The text of the app's custom toast shown last. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without the custom view gives null, so assertToast fails with a message instead
        // of a NullPointerException.
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView text = toast.getView().findViewById(R.id.tv_custom_toast);
        return text == null ? null : text.getText().toString();
    }

    static void assertToast(Activity activity, int stringId) {
        // Only the latest toast counts. An earlier one with the same text cannot satisfy this.
        assertEquals(activity.getString(stringId), lastToast());
    }
}
