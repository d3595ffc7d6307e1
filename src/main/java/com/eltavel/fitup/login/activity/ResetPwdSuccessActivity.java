/*
 * Confirmation screen after a password reset: it counts down three seconds and then replaces
 * itself with the login screen. The login button jumps there at once, and back only closes the
 * screen. The timer is cancelled in onDestroy, so leaving early by either button stops the
 * automatic jump.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

/**
 * Description: 重设密码成功界面
 */
public class ResetPwdSuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private TextView tv_auto_go;
    private Button btn_go_login;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_success);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_auto_go = (TextView) findViewById(R.id.tv_auto_go);
        btn_go_login = (Button) findViewById(R.id.btn_go_login);
    }

    private void initData() {
        // Runs 3,000 ms in 1,000 ms steps. The label shows whole seconds by integer division; for
        // example, 1,980 ms left displays 1.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                tv_auto_go.setText(getString(R.string.app_auto_go1) + l / 1000 + getString(R.string.app_auto_go2));
            }

            @Override
            public void onFinish() {
                // Ticks round down, so the label may still show 1 here; it is set to 0 before
                // leaving.
                tv_auto_go.setText(getString(R.string.app_auto_go1) + 0 + getString(R.string.app_auto_go2));
                Intent intent = new Intent();
                intent.setClass(ResetPwdSuccessActivity.this, LoginActivity.class);
                // Finishing before starting the login screen keeps this screen off the back stack.
                finish();
                startActivity(intent);
            }
        };
        timer.start();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_go_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Closes without opening the login screen; onDestroy then cancels the pending
                // countdown.
                finish();
                break;
            case R.id.btn_go_login:
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                finish();
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here means onFinish cannot open the login screen after this screen has
        // already closed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
