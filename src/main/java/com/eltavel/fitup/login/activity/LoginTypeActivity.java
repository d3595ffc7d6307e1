/*
 * Presents the first choice screen, where the user either continues to an online login flow
 * through ChooseAreaActivity or confirms offline visitor use. On creation, if the stored privacy
 * flag is false, a consent dialog that cannot be dismissed is shown first: accepting saves the
 * flag and starts the application's Umeng and push setup, while declining closes the screen. The
 * visitor path reads the locally stored visitor profile: a complete profile opens MainActivity,
 * otherwise stored weight records are cleared and a quick-setup screen chosen by a string resource
 * follows. Both dialogs are built on first use and then kept in fields for reuse.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.MobSDK;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

public class LoginTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label passed to Logger for this screen's log lines.
     */
    private String tag = "LoginTypeActivity";

    private RelativeLayout rl_profession, rl_off_line;
    /**
     * Created only when a visitor profile turns out to be incomplete, just before its records are
     * deleted.
     */
    private WeightListDao wld;
    /**
     * Created on the first confirmation of visitor mode and reused on later confirmations.
     */
    private VisitInfoDao infoDao;
    /**
     * dialog is the visitor confirmation and privacyDialog the consent prompt; each is null until
     * its show method first runs.
     */
    private Dialog dialog, privacyDialog;
    private Button btn_privacy_no, btn_privacy_yes;

    /**
     * initView must run before addListener, since the listeners are attached to the views it looks
     * up; initData may open the consent dialog on top of the layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(tag, "onCreate");

        setContentView(R.layout.activity_login_type);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        setSwipeBackEnable(false);

        initView();

        initData();

        addListener();
    }

    private void initView() {
        rl_profession = findViewById(R.id.rl_profession);
        rl_off_line = findViewById(R.id.rl_off_line);
    }

    private void initData() {
        // The dialog appears on every launch until the user accepts, because only the accept
        // button stores true.
        if (!SpUtil.getPrivacy(this)) {
            showPrivacyDialog();
        }


    }

    private void addListener() {
        rl_profession.setOnClickListener(this);
        rl_off_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The online choice finishes this screen so Back does not return here, while the offline
        // choice only opens a confirmation dialog and leaves the screen in place.
        switch (view.getId()) {
            case R.id.rl_profession:
                Intent intent = new Intent();
                intent.setClass(this, ChooseAreaActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_off_line:
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Views, texts and the checkbox listener are set up only on the first call, which also assigns
     * the two button fields; the button listeners below are set on every call, so those fields
     * must already be filled by then.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            CheckBox cb = v.findViewById(R.id.rb_privacy);
            TextView tv_content2 = v.findViewById(R.id.tv_content2);
            TextView tv_content3 = v.findViewById(R.id.tv_content3);
            TextView tv_content4 = v.findViewById(R.id.tv_content4);
            TextView tv_content5 = v.findViewById(R.id.tv_content5);

            // The policy title is wrapped in corner brackets and acts as a link to
            // PrivacyActivity.
            tv_content2.setText("《" + getString(R.string.app_privacy_policy) + "》");

            // The notice is built from string resources, with list numbers and line breaks added
            // in code rather than in the resources.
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
                    intent.setClass(LoginTypeActivity.this, PrivacyActivity.class);
                    startActivity(intent);
                }
            });

            // The accept button follows the checkbox, so consent can be given only while the box
            // is ticked.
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
            // With both outside taps and Back blocked, the dialog closes only through one of its
            // two buttons.
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
        }

        btn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores nothing, so the consent dialog returns on the next launch of
                // this screen.
                dismissPrivacyDialog();
                finish();
            }
        });

        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is reported to MobSDK and saved before the application's Umeng and push
                // initializers are called, so those run only after acceptance.
                MobSDK.submitPolicyGrantResult(true, null);
                SpUtil.setPrivacy(LoginTypeActivity.this, true);
                ((MyApplication) getApplication()).umengInit();
                ((MyApplication) getApplication()).initPush();
                dismissPrivacyDialog();
            }
        });

        privacyDialog.show();
    }

    private void dismissPrivacyDialog() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }

    private void showDialog() {
        // Read on every call; a value of 0 selects QuickSetupActivity and any other integer
        // QuickSetupActivity2, while a non-numeric resource makes parseInt throw
        // NumberFormatException.
        int quickType = Integer.parseInt(getString(R.string.app_quick_type));
        if (dialog == null) {
            dialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_visitor_login, null);
            TextView tv_content = v.findViewById(R.id.tv_content);
            Button btn_yes = v.findViewById(R.id.btn_yes);
            Button btn_no = v.findViewById(R.id.btn_no);

            tv_content.setText(getString(R.string.app_offline_des2));

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before any navigation, so it is not left attached to a
                    // finishing activity.
                    dismissDialog();
                    if (infoDao == null) {
                        infoDao = new VisitInfoDao(LoginTypeActivity.this);
                    }
                    // A null result means no visitor profile has been stored, which goes straight
                    // to setup.
                    UserInfo info = infoDao.query();
                    if (info != null) {
                        String gender = info.getGender();
                        String birthday = info.getBirthday();
                        float height = info.getHeight();
                        float weight = info.getWeight();
                        int step = info.getTargetStep();
                        int calc = info.getTargetKcal();
                        int period = info.getTargetSleepPeriod();

                        Logger.i(tag, "gender = " + gender + "birthday = " + birthday +
                                "height = " + height + "weight = " + weight + "step = " + step + "calc = " + calc + "period = " + period);
                        // Any missing field counts as incomplete: for example height 170 with
                        // weight 0 fails the check, so stored weight records are deleted and setup
                        // starts again rather than opening MainActivity with partial data.
                        if (gender == null || birthday == null || 0 == height || 0 == weight || 0 == step || 0 == calc || 0 == period) {
                            if (wld == null) {
                                wld = new WeightListDao(LoginTypeActivity.this);
                            }
                            wld.deleteAll();

                            toSetUp(quickType);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getApplication(), MainActivity.class);
                            // showScan 0 is handed to MainActivity, and the current user ID is set
                            // to "visitor" before the screen starts.
                            intent.putExtra("showScan", 0);
                            SpUtil.setCurUserID(getApplicationContext(), "visitor");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        toSetUp(quickType);
                    }
                }
            });

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            dialog.setContentView(v);
            // Outside taps are blocked, but unlike the consent dialog Back can still cancel this
            // one.
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
    }

    /**
     * Both setup screens get type 1, and the current user is set to "visitor" before this screen
     * finishes.
     */
    private void toSetUp(int quickType) {
        Intent intent = new Intent();
        if (quickType == 0)
            intent.setClass(LoginTypeActivity.this, QuickSetupActivity.class);
        else
            intent.setClass(LoginTypeActivity.this, QuickSetupActivity2.class);
        intent.putExtra("type", 1);
        SpUtil.setCurUserID(getApplicationContext(), "visitor");
        startActivity(intent);
        finish();
    }

    private void dismissDialog() {
        // The null check lets this be called even if the visitor dialog was never built.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
