/*
 * Resets a forgotten password using a verification code sent to a phone number or an email
 * address. The boolean extra "flag" picks phone mode (the default) or email mode. The mode sets
 * the account hint, keyboard, length limit and whether the help row shows. The send button posts a
 * SendVerCodeBean and, on success, shows a dialog and starts a 60 s countdown on the shared timer
 * field. Submit checks the three fields in order, calls the reset endpoint and opens the success
 * screen when the result code is 0. A keep-alive request is also sent on creation.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

/**
 * Description: 重设密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "ResetPwdActivity";
    private View view_get_code;
    private ImageButton ib_back;
    private EditText et_account;
    private ImageButton ib_account_clear;
    private EditText et_ver_code;
    private ImageButton ib_ver_code_clear;
    private Button btn_send_ver_code;
    private EditText et_pwd;
    private ImageButton ib_pwd_clear;
    private Button btn_submit;
    /**
     * Help dialog for the row about not getting a code; it is built on first use and reused
     * afterwards.
     */
    private TipDialog2 tipDialog;
    private RelativeLayout rl_not_get_code;
    private TextView tv_not_get_code;
    private boolean flag = true;    //true:phone  false:email
    /**
     * Dialog shown after a code is sent; it is created once and its text is rebuilt on every show.
     */
    private TipDialog verTipDialog;
    /**
     * Countdown for the send button; it is assigned only after a successful send and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which reads flag to choose the mode. initView must run
        // before addListener, which attaches listeners to the views it looks up.
        getData();
        initView();
        initData();
        addListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs after layout, when tv_not_get_code has a measured width. The underline view is
        // sized to that width and to 0.7 dp converted to pixels. It repeats on every focus change,
        // each time from the current measurement.
        int width = tv_not_get_code.getMeasuredWidth();
        Logger.i(TAG, "width=" + width);
        int height = ScreenUtil.dip2px(getApplicationContext(), 0.7f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_get_code.getLayoutParams();
        params.width = width;
        params.height = height;
        view_get_code.setLayoutParams(params);
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent or no extra, the screen stays in phone mode (true).
            flag = intent.getBooleanExtra("flag", true);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        et_account = (EditText) findViewById(R.id.et_account);
        ib_account_clear = (ImageButton) findViewById(R.id.ib_account_clear);
        et_ver_code = (EditText) findViewById(R.id.et_ver_code);
        ib_ver_code_clear = (ImageButton) findViewById(R.id.ib_ver_code_clear);
        btn_send_ver_code = (Button) findViewById(R.id.btn_send_ver_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ib_pwd_clear = (ImageButton) findViewById(R.id.ib_pwd_clear);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        rl_not_get_code = (RelativeLayout) findViewById(R.id.rl_not_get_code);
        tv_not_get_code = (TextView) findViewById(R.id.tv_not_get_code);
        view_get_code = findViewById(R.id.view_get_code);
    }

    private void initData() {
        // Phone mode gets a numeric keyboard, at most 16 characters, and a hidden help row;
        // INVISIBLE keeps its space. Email mode gets an email keyboard, at most 64 characters, and
        // a visible help row.
        if (flag) {
            et_account.setHint(getString(R.string.app_account));
            rl_not_get_code.setVisibility(View.INVISIBLE);
            et_account.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else {
            et_account.setHint(getString(R.string.app_email));
            rl_not_get_code.setVisibility(View.VISIBLE);
            et_account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        }

        // Fires on every creation of the screen; all four callbacks only log, so the outcome has
        // no effect here.
        keepAlive();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text. The code and password
                // fields repeat this rule below.
                if (!s.toString().isEmpty()) {
                    ib_account_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_ver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_ver_code_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_ver_code_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_pwd_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ib_account_clear.setOnClickListener(this);
        ib_ver_code_clear.setOnClickListener(this);
        ib_pwd_clear.setOnClickListener(this);
        btn_send_ver_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        rl_not_get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_account_clear:
                // Setting empty text fires the field's watcher, which hides this clear button
                // again.
                et_account.setText("");
                break;
            case R.id.ib_ver_code_clear:
                et_ver_code.setText("");
                break;
            case R.id.ib_pwd_clear:
                et_pwd.setText("");
                break;
            case R.id.btn_send_ver_code:
                // Sending accepts either a valid phone number or a valid email in both modes; flag
                // only picks the toast text when both checks fail.
                String number = et_account.getText().toString().trim();
                if (!number.isEmpty()) {
                    boolean isPhone = RegexValidateUtil.checkMobileNumber(number);
                    boolean isEmail = RegexValidateUtil.checkEmail(number);
                    if (!isPhone && !isEmail) {
                        if (flag) {
                            showInfoToast(getString(R.string.app_please_input_right_phone));
                        } else {
                            showInfoToast(getString(R.string.app_please_input_right_email));
                        }
                        return;
                    }

                    SendVerCodeBean verCodeBean = new SendVerCodeBean();
                    verCodeBean.setUsername(number);
                    // Input that passes both checks is sent as PHONE, because the phone test is
                    // tried first.
                    if (isPhone) {
                        verCodeBean.setType("PHONE");
                    } else {
                        verCodeBean.setType("EMAIL");
                    }
                    // The resource must hold a decimal integer, or Integer.parseInt throws
                    // NumberFormatException before any request is sent.
                    verCodeBean.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
                    sendVerCode(verCodeBean);
                    // The button is disabled as soon as the request is issued, to block repeat
                    // sends. The callbacks enable it again on network error or failure. On success
                    // the countdown keeps it off until onFinish.
                    btn_send_ver_code.setEnabled(false);
                } else {
                    showInfoToast(getString(R.string.app_input_account));
                }
                break;
            case R.id.btn_submit:
                // The checks run in order and stop at the first failure with a toast. First, the
                // account must be present and match the current mode. Next, the code must be
                // present and exactly six characters after trimming. Last, the password must be
                // present. For example, in phone mode an email address is rejected here even
                // though the send button accepted it.
                String account = et_account.getText().toString().trim();
                String ver_code = et_ver_code.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                //首先判断账号是否合法
                if (!account.isEmpty()) {
                    if (flag) {
                        boolean isValidPhone = RegexValidateUtil.checkMobileNumber(account);
                        if (!isValidPhone) {
                            showInfoToast(getString(R.string.app_please_input_right_phone));
                            return;
                        }
                    } else {
                        boolean isValidEmail = RegexValidateUtil.checkEmail(account);
                        if (!isValidEmail) {
                            showInfoToast(getString(R.string.app_please_input_right_email));
                            return;
                        }
                    }
                } else {
                    if (flag) {
                        showInfoToast(getString(R.string.app_please_input_phone));
                    } else {
                        showInfoToast(getString(R.string.app_please_input_email));
                    }
                    return;
                }
                //其次检查验证码
                if (ver_code.isEmpty()) {
                    showInfoToast(getString(R.string.app_please_input_ver_code));
                    return;
                } else {
                    // Only the length is checked: "12345" and "1234567" fail, while any six
                    // characters pass.
                    if (ver_code.length() != 6) {
                        showInfoToast(getString(R.string.app_input_right_ver_code));
                        return;
                    }
                }
                if (pwd.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_please_input_pwd));
                    return;
                }

                // All three values were trimmed above, so leading and trailing spaces are never
                // sent.
                resetPwd(account, pwd, ver_code);

                break;
            case R.id.rl_not_get_code:
                showInfoDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it no longer touches the send button once the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void showInfoDialog() {
        // Built once; later clicks only call show again on the same instance.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_get_code_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void sendVerCode(final SendVerCodeBean verCodeBean) {
        // Every outcome except success enables the send button again; on success the countdown
        // takes over the button.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendVerCode(verCodeBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                //重新激活发送验证码按钮
                btn_send_ver_code.setEnabled(true);
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(TAG, "reponse=" + response);
                Gson gson = new Gson();
                // Success needs a body Gson can parse to a non-null bean with result code 0; a
                // null bean or any other code takes the failure branch.
                BaseResultBean resultBean = gson.fromJson(response, BaseResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    // If the activity was destroyed while the request was in flight, this returns
                    // before the dialog and timer are created for a window that no longer exists.
                    if (isDestroyed()) {
                        return;
                    }
                    //发送验证码成功，弹框提示
                    showTipDialog(verCodeBean.getUsername());
                    //开启计时器
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            //将发送按钮设置为不可点击
                            btn_send_ver_code.setEnabled(false);
                            btn_send_ver_code.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            //重新激活发送验证码按钮
                            btn_send_ver_code.setEnabled(true);
                            // When the countdown ends, the button shows the re-send label instead
                            // of the seconds.
                            btn_send_ver_code.setText(getString(R.string.app_re_send));
                        }
                    };
                    timer.start();
                } else {
                    //重新激活发送验证码按钮
                    btn_send_ver_code.setEnabled(true);
                    showInfoToast(getString(R.string.app_send_ver_code_fail));
                }
            }

            @Override
            public void onFail(String error) {
                //重新激活发送验证码按钮
                btn_send_ver_code.setEnabled(true);
                showInfoToast(getString(R.string.app_send_ver_code_fail));
            }
        });
    }

    /**
     * 显示弹框
     */
    private void showTipDialog(String number) {
        if (verTipDialog == null) {
            verTipDialog = new TipDialog(this);
            verTipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                }
            });
        }
        // The text is rebuilt on every show so a reused dialog names the account the latest code
        // went to.
        verTipDialog.setContent(getString(R.string.app_ver_code_tip1) + number + getString(R.string.app_ver_code_tip2));
        verTipDialog.show();
    }

    /**
     * 关闭弹框
     */
    private void dismissTipDialog() {
        // Dismisses only a dialog that is showing, so repeated calls do nothing.
        if (verTipDialog != null && verTipDialog.isShowing()) {
            verTipDialog.dismiss();
        }
    }

    private void resetPwd(String account, String pwd, String ver_code) {
        // On result code 0 this screen finishes before the success screen starts, so back
        // navigation does not return to the form.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).resetPwd(account, pwd, ver_code, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(TAG, "response=" + response);
                Gson gson = new Gson();
                BaseResultBean resultBean = gson.fromJson(response, BaseResultBean.class);
                if (resultBean != null) {
                    int res_code = resultBean.getResult_code();
                    // Codes 21, 22 and 23 each choose their own message. Any other nonzero code,
                    // or a body Gson parses to null, shows the generic reset failure.
                    if (res_code == 0) {
                        Intent intent = new Intent();
                        intent.setClass(ResetPwdActivity.this, ResetPwdSuccessActivity.class);
                        finish();
                        startActivity(intent);
                    } else if (res_code == 21) {
                        showInfoToast(getString(R.string.app_msg_system_error));
                    } else if (res_code == 22) {
                        showInfoToast(getString(R.string.app_mail_system_error));
                    } else if (res_code == 23) {
                        showInfoToast(getString(R.string.app_error_ver_code));
                    } else {
                        showInfoToast(getString(R.string.app_reset_pwd_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_reset_pwd_fail));
                }
            }

            @Override
            public void onFail(String error) {
                showInfoToast(getString(R.string.app_reset_pwd_fail));
            }
        });
    }

    private void keepAlive() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).keepAlive(new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(TAG, "keep alive start");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(TAG, "net work error");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(TAG, "keep alive success");
            }

            @Override
            public void onFail(String error) {
                Logger.i(TAG, "keep alive fail");
            }
        });
    }
}
