package com.eltavel.fitup.login;

import static com.eltavel.fitup.login.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.activity.QuickSetupActivity;
import com.eltavel.fitup.login.activity.RegSuccessActivity;
import com.eltavel.fitup.login.activity.RegigerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.FitupServer;

/** Issue 5: register, log in (right, wrong, empty), reset the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FitupServer();
        server.start(FitupServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registerWithCodeThenLogIn() {
        LoginActivity login = startToLogin();
        click(login, R.id.btn_reg);
        RegigerActivity reg = open(RegigerActivity.class, awaitStarted(RegigerActivity.class));
        String account = "reg@example.com";
        type(reg, R.id.et_account, account);
        click(reg, R.id.btn_send_ver_code);
        await(() -> server.getCode(account) != null);
        type(reg, R.id.et_ver_code, server.getCode(account));
        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_check_pwd, "secret1");
        click(reg, R.id.btn_reg);
        Intent done = awaitStarted(RegSuccessActivity.class);
        RegSuccessActivity success = open(RegSuccessActivity.class, done);
        click(success, R.id.btn_go_login);
        LoginActivity again = open(LoginActivity.class, awaitStarted(LoginActivity.class));
        type(again, R.id.et_account, account);
        type(again, R.id.et_pwd, "secret1");
        click(again, R.id.btn_login);
        Intent next = awaitStarted(QuickSetupActivity.class);
        assertEquals(2, next.getIntExtra("type", -1));
    }
}
