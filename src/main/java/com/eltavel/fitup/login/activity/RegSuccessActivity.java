/*
 * Shows a registration-success screen that counts down three seconds and then opens LoginActivity,
 * passing along the account string it received. The login button makes the same move at once, and
 * the back button only closes the screen. The timer is cancelled in onDestroy, so an early exit
 * does not later trigger the automatic move to login.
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

public class RegSuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private TextView tv_auto_go;
    private Button btn_go_login;
    private CountDownTimer timer;
    /**
     * Taken from the "account" extra and forwarded to LoginActivity; stays null if the extra is
     * missing.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reg_success);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        getData();

        initView();

        initData();

        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            account = intent.getStringExtra("account");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_auto_go = findViewById(R.id.tv_auto_go);
        btn_go_login = findViewById(R.id.btn_go_login);
    }

    private void initData() {
        // onTick shows whole seconds left by integer division, so a value such as 2999 ms is shown
        // as 2.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_auto_go.setText(getString(R.string.app_auto_go1) + millisUntilFinished / 1000 + getString(R.string.app_auto_go2));
            }

            @Override
            public void onFinish() {
                // The timer does not call onTick at zero, so the final 0 is written here.
                tv_auto_go.setText(getString(R.string.app_auto_go1) + "0" + getString(R.string.app_auto_go2));

                Intent intent = new Intent();
                intent.setClass(RegSuccessActivity.this, LoginActivity.class);
                intent.putExtra("account", account);
                // finish is called before startActivity, and both still take effect, so this
                // screen leaves the back stack as login opens.
                finish();
                startActivity(intent);


            }
        }.start();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_go_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without going to login.
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_go_login:
                Intent intent = new Intent();
                intent.setClass(RegSuccessActivity.this, LoginActivity.class);
                intent.putExtra("account", account);
                finish();
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from opening LoginActivity after this screen has already been
        // closed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
