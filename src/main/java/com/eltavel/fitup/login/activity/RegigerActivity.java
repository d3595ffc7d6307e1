/*
 * Runs a sign-up screen where the user enters a phone number or an email, requests a verification
 * code, types a password twice and submits the registration. onCreate reads the launch mode into
 * the shared flag field, binds the views, sets up the account field for that mode and wires the
 * listeners; onClick then handles every button press. Sending a code checks the account, posts a
 * request through FitupHttpUtil and, on success, starts a 60-second countdown on the send button.
 * Registering runs doReg's local checks and then reg's request, whose result code picks either a
 * toast or the success screen.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.RegResultBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

public class RegigerActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "RegigerActivity";
    private ImageButton ib_back;
    private EditText et_account;
    private ImageButton ib_account_clear;
    private Button btn_send_ver_code;
    private EditText et_ver_code;
    private ImageButton ib_ver_code_clear;
    private EditText et_pwd;
    private ImageButton ib_pwd_clear;
    private EditText et_check_pwd;
    private ImageButton ib_check_pwd_clear;
    private Button btn_reg;
    /**
     * A new timer is created on each successful code send; onDestroy cancels the current one so
     * its ticks stop updating the button after the screen closes.
     */
    private CountDownTimer timer;
    private TipDialog verTipDialog;
    private TipDialog2 tipDialog;
    /**
     * Built lazily by showPrivacyDialog and then reused on later calls.
     */
    private Dialog privacyDialog;
    private RelativeLayout rl_not_get_code;
    private View view_get_code;
    private TextView tv_not_get_code;
    /**
     * true selects phone-number registration and false selects email; it defaults to true when the
     * intent has no "flag" extra.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData because initData reads flag, and initView must run
        // before initData and addListener because both use the bound views.
        getData();
        initView();
        initData();
        addListener();

    }

    /**
     * Sizes the thin underline view to the measured width of the "not received code" text. This
     * runs on focus changes because views have no measured width yet during onCreate. The height
     * is 0.7dp converted to pixels, and the same sizing repeats on every focus gain or loss.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int width = tv_not_get_code.getMeasuredWidth();
        Logger.i(tag, "width=" + width);
        int height = ScreenUtil.dip2px(getApplicationContext(), 0.7f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_get_code.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view_get_code.setLayoutParams(layoutParams);
    }

    /**
     * Reads the launch mode from the intent. A missing intent or a missing extra leaves flag at
     * true, which means phone mode.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getBooleanExtra("flag", true);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        et_account = findViewById(R.id.et_account);
        ib_account_clear = findViewById(R.id.ib_account_clear);
        btn_send_ver_code = findViewById(R.id.btn_send_ver_code);
        et_ver_code = findViewById(R.id.et_ver_code);
        ib_ver_code_clear = findViewById(R.id.ib_ver_code_clear);
        et_pwd = findViewById(R.id.et_pwd);
        ib_pwd_clear = findViewById(R.id.ib_pwd_clear);
        et_check_pwd = findViewById(R.id.et_check_pwd);
        ib_check_pwd_clear = findViewById(R.id.ib_check_pwd_clear);
        btn_reg = findViewById(R.id.btn_reg);
        rl_not_get_code = findViewById(R.id.rl_not_get_code);
        tv_not_get_code = findViewById(R.id.tv_not_get_code);
        view_get_code = findViewById(R.id.view_get_code);

    }

    /**
     * Phone mode limits the account field to digits with at most 16 characters and hides the "not
     * received code" row; INVISIBLE keeps the row's space in the layout. Email mode allows email
     * text up to 64 characters and shows the row.
     */
    private void initData() {
        if (flag) {
            et_account.setHint(getString(R.string.app_account));
            et_account.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            rl_not_get_code.setVisibility(View.INVISIBLE);

        } else {
            et_account.setHint(getString(R.string.app_email));
            et_account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            rl_not_get_code.setVisibility(View.VISIBLE);
        }

        // Sends a keep-alive request each time the screen is set up; keepAlive only logs the
        // result.
        keepAlive();
    }

    /**
     * Each of the four text fields gets a watcher that shows its clear button only while the field
     * has text. All buttons, plus the "not received code" row, route their clicks to onClick.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pressing the clear button sets the text to "", which calls this watcher again
                // with an empty sequence and hides the button.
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
        et_check_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_check_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_check_pwd_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ib_account_clear.setOnClickListener(this);
        ib_ver_code_clear.setOnClickListener(this);
        ib_pwd_clear.setOnClickListener(this);
        ib_check_pwd_clear.setOnClickListener(this);
        btn_send_ver_code.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        rl_not_get_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_account_clear:
                et_account.setText("");
                break;
            case R.id.ib_ver_code_clear:
                et_ver_code.setText("");
                break;
            case R.id.ib_pwd_clear:
                et_pwd.setText("");
                break;
            case R.id.ib_check_pwd_clear:
                et_check_pwd.setText("");
                break;
            // The account passes if it matches either the phone pattern or the email pattern,
            // whatever the mode. The phone check is tested first, so an input that matches both is
            // sent with type PHONE. Only the error toast depends on flag.
            case R.id.btn_send_ver_code:
                String account = et_account.getText().toString().trim();
                if (!account.isEmpty()) {
                    boolean isPhoneNumber = RegexValidateUtil.checkMobileNumber(account);
                    boolean isEmail = RegexValidateUtil.checkEmail(account);
                    if (isPhoneNumber || isEmail) {
                        SendVerCodeBean verCodeBean = new SendVerCodeBean();
                        verCodeBean.setUsername(account);
                        if (isPhoneNumber) {
                            verCodeBean.setType("PHONE");
                        } else {
                            verCodeBean.setType("EMAIL");
                        }
                        // The app_verify_code string resource is parsed as an integer, so a
                        // non-numeric value there would throw NumberFormatException here.
                        verCodeBean.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
                        sendVerCode(verCodeBean);
                        // Disabled right after the request is sent, to block repeat sends. The
                        // failure callbacks turn it back on, and on success the countdown's
                        // onFinish does.
                        btn_send_ver_code.setEnabled(false);
                    } else {
                        if (flag) {
                            showInfoToast(getString(R.string.app_please_input_right_phone));
                        } else {
                            showInfoToast(getString(R.string.app_please_input_email));
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_input_account));
                }
                break;
            case R.id.btn_reg:
                doReg();
                break;
            case R.id.rl_not_get_code:
                showInfoDialog();
                break;
        }
    }


    /**
     * Runs the checks in a fixed order. The first failure shows a single toast and returns without
     * any request: empty account, wrong account format for the mode, empty code, code not exactly
     * 6 characters (for example "12345" is rejected), empty password, empty confirmation, and
     * passwords that differ.
     */
    private void doReg() {
        String account = et_account.getText().toString().trim();
        String verCode = et_ver_code.getText().toString().trim();
        String psd = et_pwd.getText().toString().trim();
        // Both passwords are trimmed before comparing, so " abc" and "abc" count as equal, and the
        // trimmed value is what gets sent.
        String checkPsd = et_check_pwd.getText().toString().trim();
        if (account.isEmpty()) {
            if (flag) {
                showInfoToast(getResources().getString(R.string.app_please_input_phone));
            } else {
                showInfoToast(getString(R.string.app_please_input_email));
            }
            return;
        }

        // Unlike the send-code button, this check follows flag strictly, so in phone mode a valid
        // email is rejected here.
        if (flag) {
            boolean isRight = RegexValidateUtil.checkMobileNumber(account);
            if (!isRight) {
                showInfoToast(getString(R.string.app_please_input_right_phone));
                return;
            }
        } else {
            boolean isRight = RegexValidateUtil.checkEmail(account);
            if (!isRight) {
                showInfoToast(getString(R.string.app_please_input_right_email));
                return;
            }
        }
        if (verCode.isEmpty()) {
            showInfoToast(getString(R.string.app_please_input_ver_code));
            return;
        }
        if (verCode.length() != 6) {
            showInfoToast(getString(R.string.app_input_right_ver_code));
            return;
        }
        if (psd.isEmpty()) {
            showInfoToast(getResources().getString(R.string.app_please_input_pwd));
            return;
        }
        if (checkPsd.isEmpty()) {
            showInfoToast(getResources().getString(R.string.app_please_input_check_pwd));
            return;
        }
        if (!psd.equals(checkPsd)) {
            showInfoToast(getResources().getString(R.string.app_check_pwd_error));
            return;
        }
        reg(account, psd, verCode);
    }

    /**
     * Stops any running countdown so onTick and onFinish no longer touch views after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sends the account, password, app name string and code. onStart shows the progress indicator,
     * and each of the three outcome callbacks dismisses it before showing its result.
     */
    private void reg(final String account, String pwd, String verCode) {

        FitupHttpUtil.getInstance((MyApplication) getApplication()).reg(account, pwd, getString(R.string.app_name), verCode, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(tag, "response=" + reponse);
                dismissProgress();
                Gson gson = new Gson();
                // Gson returns null for an empty response body, and that case falls through to the
                // generic failure toast below.
                RegResultBean resultBean = gson.fromJson(reponse, RegResultBean.class);
                if (resultBean != null) {
                    int resultCode = resultBean.getResult_code();
                    // Result code 0 is success. Codes 9, 21, 22 and 23 each map to their own
                    // message resource (already registered, message system error, mail system
                    // error, wrong code). Any other code gets the generic registration failure
                    // toast.
                    if (resultCode == 0) {
                        Logger.i("reg", "reg success " + account);
                        Intent successIntent = new Intent();
                        successIntent.setClass(RegigerActivity.this, RegSuccessActivity.class);
                        successIntent.putExtra("account", account);
                        // The account goes to RegSuccessActivity as the "account" extra, and this
                        // screen finishes so the back button does not return to the filled-in
                        // form.
                        finish();
                        startActivity(successIntent);
                    } else if (resultCode == 9) {
                        showInfoToast(getString(R.string.app_user_has_reg));
                    } else if (resultCode == 21) {
                        showInfoToast(getString(R.string.app_msg_system_error));
                    } else if (resultCode == 22) {
                        showInfoToast(getString(R.string.app_mail_system_error));
                    } else if (resultCode == 23) {
                        showInfoToast(getString(R.string.app_error_ver_code));
                    } else {
                        showInfoToast(getString(R.string.app_reg_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_reg_fail));
                }
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag, "msg=" + msg);
                dismissProgress();
                showInfoToast(getString(R.string.app_reg_fail));
            }
        });

    }

    /**
     * Unlike reg, this request shows no progress indicator on start. The bean is final so the
     * success branch can read the username for the tip dialog.
     */
    private void sendVerCode(final SendVerCodeBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendVerCode(bean, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(tag, "reponse=" + reponse);

                Gson gson = new Gson();
                BaseResultBean resultBean = gson.fromJson(reponse, BaseResultBean.class);
                if (resultBean != null) {
                    int resultCode = resultBean.getResult_code();
                    if (resultCode == 0) {
                        // The response can arrive after the screen was closed. Returning here
                        // avoids showing a dialog or starting a timer on a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        showTipDialog(bean.getUsername());
                        // Counts down 60000 ms in 1000 ms ticks. The label is the remaining time
                        // divided by 1000 as an integer, so 59000 ms shows "59s". When the count
                        // ends, the button is re-enabled and shows the resend text.
                        timer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                btn_send_ver_code.setEnabled(false);
                                btn_send_ver_code.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                btn_send_ver_code.setEnabled(true);
                                btn_send_ver_code.setText(getString(R.string.app_re_send));
                            }
                        };
                        timer.start();
                    } else {
                        btn_send_ver_code.setEnabled(true);
                        showInfoToast(getString(R.string.app_send_ver_code_fail));
                    }
                } else {
                    btn_send_ver_code.setEnabled(true);
                    showInfoToast(getString(R.string.app_send_ver_code_fail));
                }
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                btn_send_ver_code.setEnabled(true);
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onFail(String msg) {
                btn_send_ver_code.setEnabled(true);
                showInfoToast(getString(R.string.app_send_ver_code_fail));
            }
        });
    }

    /**
     * Creates the dialog once and keeps its dismiss button for later calls. The content is rebuilt
     * on every call, with the username placed between two string resources, so a second send shows
     * the new account.
     */
    private void showTipDialog(String message) {
        if (verTipDialog == null) {
            verTipDialog = new TipDialog(this);
            verTipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                }
            });
        }
        verTipDialog.setContent(getString(R.string.app_ver_code_tip1) + message + getString(R.string.app_ver_code_tip2));
        verTipDialog.show();
    }

    /**
     * Dismisses only if the dialog exists and is showing, so calling it at other times does
     * nothing.
     */
    private void dismissTipDialog() {
        if (verTipDialog != null && verTipDialog.isShowing()) {
            verTipDialog.dismiss();
        }
    }

    /**
     * The explanation text is set only when the dialog is first created; later calls just show the
     * same instance again.
     */
    private void showInfoDialog() {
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

    /**
     * The null check allows calls before the dialog has ever been created.
     */
    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Builds a full-screen consent dialog once from view_login_inform. Items 1 and 2 fill their
     * own text views, and items 3 to 9 are joined with line breaks into one text view.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new FullDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_login_inform, null);
            CheckBox cb_read_privacy = view.findViewById(R.id.rb_privacy);
            TextView tv_content2 = view.findViewById(R.id.tv_content2);
            TextView tv_content3 = view.findViewById(R.id.tv_content3);
            TextView tv_content4 = view.findViewById(R.id.tv_content4);
            TextView tv_content5 = view.findViewById(R.id.tv_content5);
            tv_content2.setText("《" + getString(R.string.app_privacy_policy) + "》");
            tv_content3.setText("1." + getString(R.string.app_login_inform_des2));
            tv_content4.setText("2." + getString(R.string.app_login_inform_des3));
            StringBuilder builder = new StringBuilder();
            builder.append("3." + getString(R.string.app_login_inform_des4)).append("\n");
            builder.append("4." + getString(R.string.app_login_inform_des5)).append("\n");
            builder.append("5." + getString(R.string.app_login_inform_des6)).append("\n");
            builder.append("6." + getString(R.string.app_login_inform_des7)).append("\n");
            builder.append("7." + getString(R.string.app_login_inform_des8)).append("\n");
            builder.append("8." + getString(R.string.app_login_inform_des9)).append("\n");
            builder.append("9." + getString(R.string.app_login_inform_des10));
            tv_content5.setText(builder);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_privacy_yes = view.findViewById(R.id.btn_sure);
            // Tapping the policy title closes the dialog and opens PrivacyActivity with request
            // code 1. onActivityResult continues registration when that screen returns result 3.
            tv_content2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPrivacyDialog();
                    Intent intent = new Intent();
                    intent.setClass(RegigerActivity.this, PrivacyActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
            // The confirm button follows the checkbox, enabled only while it is checked. The
            // listener fires only on changes, so the button's starting state comes from the
            // layout.
            cb_read_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        btn_privacy_yes.setEnabled(true);
                    } else {
                        btn_privacy_yes.setEnabled(false);
                    }
                }
            });
            // Accepting closes the dialog and runs the full doReg validation and request.
            btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPrivacyDialog();
                    doReg();
                }
            });
            // Declining closes both the dialog and the whole registration screen.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPrivacyDialog();
                    finish();
                }
            });
            privacyDialog.setContentView(view);
            // Touches outside the dialog do not close it, so the user has to pick accept or
            // cancel.
            privacyDialog.setCanceledOnTouchOutside(false);

        }

        privacyDialog.show();
    }

    private void dismissPrivacyDialog() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }

    }

    /**
     * Only the pair of request code 1 and result code 3 restarts registration; any other
     * combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 3) {
            doReg();
        }

    }

    /**
     * Sends a request without waiting for it to finish. Every callback only writes a log line, and
     * the response body is never read.
     */
    private void keepAlive() {

        FitupHttpUtil.getInstance((MyApplication) getApplication()).keepAlive(new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "keep alive start");
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(tag, "keep alive success");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(tag, "net work error");
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag, "keep alive fail");
            }
        });
    }
}
