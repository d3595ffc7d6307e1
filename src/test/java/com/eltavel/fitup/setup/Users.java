/*
 * Creates signed-up test users on the FitupServer through the app's own FitupHttpUtil and makes
 * one the signed-in user. Each request hands into() an AtomicReference, and await() polls the main
 * looper until the callback fills it. register chains the calls in a fixed order: send code,
 * register with the code the server issued, log in, read the user info, then write the name and
 * phone back. The order matters: reg needs server.getCode, which exists only after sendVerCode has
 * been answered, and the later calls need the login's session and user IDs. signIn then stores the
 * returned bean both in the DAO and on the application.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.FitupServer;

/** Test users: signed up on the server stand-in through FitupHttpUtil and signed in as LoginActivity does. */
final class Users {
    private Users() {
    }

    /**
     * The cast assumes the Robolectric application class is MyApplication; any other class throws
     * ClassCastException here.
     */
    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    static FitupHttpUtil http() {
        return FitupHttpUtil.getInstance(app());
    }

    /** Runs the main looper until the callback answered; returns the body (or "fail:"/"net:" markers). */
    static String await(AtomicReference<String> answer) {
        // At most 500 rounds of idle plus a 10 ms sleep (about 5 s real time), ending as soon as
        // the callback sets a value. A value still null afterwards fails with "the server
        // answered".
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answer.get() == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt becomes a test failure instead of a silent early return with no
                    // answer.
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the server answered", answer.get());
        return answer.get();
    }

    /**
     * Any outcome sets a non-null string, so await() ends on failures too: onFail gives "fail:"
     * plus the message, and onNetWorkError gives "net:". A caller that parses the string as JSON
     * then fails at the parse.
     */
    static HttpCallBack into(AtomicReference<String> answer) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                answer.set(result);
            }

            @Override
            public void onFail(String errorMessage) {
                answer.set("fail:" + errorMessage);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNetWorkError() {
                answer.set("net:");
            }
        };
    }

    /** Idles the main looper with short real waits, so replies of the app's own requests arrive. */
    static void settle() {
        // Unlike await there is no condition: always 30 rounds, at least 300 ms of real time, then
        // one last idle.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up and in; returns the session as LoginActivity stores it, with the user's name set on the server. */
    static UserInfoResultBean register(FitupServer server, String username, String name) {
        SendVerCodeBean code = new SendVerCodeBean();
        code.setUsername(username);
        AtomicReference<String> a = new AtomicReference<>();
        http().sendVerCode(code, into(a));
        await(a);
        AtomicReference<String> r = new AtomicReference<>();
        // The server's code for this username only exists after sendVerCode has been answered,
        // hence the await above; the password is fixed at "pw123456".
        http().reg(username, "pw123456", "1", server.getCode(username), into(r));
        await(r);
        AtomicReference<String> l = new AtomicReference<>();
        http().login(username, "pw123456", into(l));
        // A login body without userID or sessionID fails with a NullPointerException here.
        JsonObject session = new Gson().fromJson(await(l), JsonObject.class);
        String userID = session.get("userID").getAsString();
        String sessionID = session.get("sessionID").getAsString();
        AtomicReference<String> info = new AtomicReference<>();
        http().getUserInfo(sessionID, userID, into(info));
        UserInfoResultBean bean = new Gson().fromJson(await(info), UserInfoResultBean.class);
        // The bean gets the login's IDs plus the given name and the username as phone; the same
        // userinfo object is then sent back so the server matches what is returned.
        bean.setSessionID(sessionID);
        bean.setUserID(userID);
        bean.getUserinfo().setName(name);
        bean.getUserinfo().setPhone(username);
        AtomicReference<String> up = new AtomicReference<>();
        com.eltavel.fitup.setup.model.UpdateUserInfoBean update = new com.eltavel.fitup.setup.model.UpdateUserInfoBean();
        update.setUserID(userID);
        update.setSessionID(sessionID);
        update.setUserinfo(bean.getUserinfo());
        http().updateUserInfo(update, into(up));
        // The update's answer is only waited for, not checked.
        await(up);
        return bean;
    }

    /** Makes this user the signed-in one, as LoginActivity does (stored session and application user). */
    static void signIn(UserInfoResultBean user) {
        // delete() runs before insert(), then the same bean is also set as the application's user,
        // so the stored and in-memory sessions agree.
        UserInfoResultDao dao = new UserInfoResultDao(app());
        dao.delete();
        dao.insert(user);
        app().setUirb(user);
    }
}
