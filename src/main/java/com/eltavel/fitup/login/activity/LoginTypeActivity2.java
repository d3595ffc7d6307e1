/*
 * Shows a start screen whose single button opens ChooseAreaActivity and finishes this screen.
 * Before that, if the stored privacy flag is false, it shows the same non-dismissible consent
 * dialog as LoginTypeActivity: ticking the checkbox enables accept, accepting reports consent to
 * MobSDK, saves the flag and starts Umeng and push setup, and declining closes the screen. Unlike
 * LoginTypeActivity there is no offline visitor path.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mob.MobSDK;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

public class LoginTypeActivity2 extends BaseActivity implements View.OnClickListener {
    private String tag = "LoginTypeActivity2";

    /**
     * The two privacy button fields stay null until showPrivacyDialog first builds the dialog.
     */
    private Button btn_start_exper, btn_privacy_no, btn_privacy_yes;
    private Dialog privacyDialog;

    /**
     * Views are found before listeners are attached; initData may then open the consent dialog
     * over the layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(tag, "onCreate");

        setContentView(R.layout.activity_login_type2);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        setSwipeBackEnable(false);

        initView();

        initData();

        addListener();
    }

    private void initView() {
        btn_start_exper = findViewById(R.id.btn_start_exper);
    }

    private void initData() {
        // The flag becomes true only through the accept button, so the dialog returns on each
        // launch until then.
        if (!SpUtil.getPrivacy(this)) {
            showPrivacyDialog();
        }
    }

    private void addListener() {

        btn_start_exper.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Finishing after starting ChooseAreaActivity keeps Back from returning to this screen.
        switch (view.getId()) {
            case R.id.btn_start_exper:
                Intent intent = new Intent();
                intent.setClass(this, ChooseAreaActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void showPrivacyDialog() {
        // Building happens once; later calls only reset the button listeners and show the kept
        // dialog.
        if (privacyDialog == null) {
            privacyDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            CheckBox cb = v.findViewById(R.id.rb_privacy);
            TextView tv_content2 = v.findViewById(R.id.tv_content2);
            TextView tv_content3 = v.findViewById(R.id.tv_content3);
            TextView tv_content4 = v.findViewById(R.id.tv_content4);
            TextView tv_content5 = v.findViewById(R.id.tv_content5);

            tv_content2.setText("《" + getString(R.string.app_privacy_policy) + "》");

            // List numbers and line breaks are added in code around the resource strings.
            tv_content3.setText("1." + getString(R.string.app_login_inform_des1) + "\n" +
                    "2." + getString(R.string.app_login_inform_des2));
            tv_content4.setText("3." + getString(R.string.app_login_inform_des3) + "\n" +
                    getString(R.string.app_login_inform_des11) + "\n" +
                    getString(R.string.app_login_inform_des12));
            tv_content5.setText("3." + getString(R.string.app_login_inform_des13) + "\n" +
                    "4." + getString(R.string.app_login_inform_des14) + "\n" +
                    "5." + getString(R.string.app_login_inform_des15) + "\n" +
                    getString(R.string.app_login_inform_des16) + "\n" +
                    getString(R.string.app_login_inform_des17) + "\n" +
                    getString(R.string.app_login_inform_des18) + "\n" +
                    "6." + getString(R.string.app_login_inform_des5) + "\n" +
                    "7." + getString(R.string.app_login_inform_des4) + "\n" +
                    "8." + getString(R.string.app_login_inform_des9) + "\n" +
                    "9." + getString(R.string.app_login_inform_des10));

            btn_privacy_no = v.findViewById(R.id.btn_cancel);
            btn_privacy_yes = v.findViewById(R.id.btn_sure);

            tv_content2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(LoginTypeActivity2.this, PrivacyActivity.class);
                    startActivity(intent);
                }
            });

            // Accept stays usable only while the checkbox is ticked.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        btn_privacy_yes.setEnabled(true);
                    } else {
                        btn_privacy_yes.setEnabled(false);
                    }
                }
            });

            privacyDialog.setContentView(v);
            // Outside taps and Back are both blocked, leaving the two buttons as the only way out.
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
        }

        btn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored on decline, so the prompt reappears next time.
                dismissPrivacyDialog();
                finish();
            }
        });

        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is reported and saved before the application's Umeng and push
                // initializers run.
                MobSDK.submitPolicyGrantResult(true, null);
                SpUtil.setPrivacy(LoginTypeActivity2.this, true);
                ((MyApplication) getApplication()).umengInit();
                ((MyApplication) getApplication()).initPush();
                dismissPrivacyDialog();
            }
        });

        privacyDialog.show();
    }

    private void dismissPrivacyDialog() {
        // The null check allows a call before the dialog exists.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }
}
