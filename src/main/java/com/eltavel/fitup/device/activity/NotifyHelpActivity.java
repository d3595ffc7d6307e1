/*
 * Shows whether the app holds the phone, contacts and SMS permissions, and lets the user request
 * missing ones or open the notification-access settings. onResume re-reads each permission through
 * PermissionUtils and sets the matching buttons' text and enabled state. A tap on an enabled
 * permission button opens a TipDialog2 that explains the need, and its confirm button calls
 * ActivityCompat.requestPermissions with a request code that onRequestPermissionsResult switches
 * on. Only one dialog exists at a time, kept in tipDialog and cleared by dismissInfoDialog, and
 * the back button finishes the screen.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

public class NotifyHelpActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "NotifyHelpActivity";
    private ImageButton ib_back;
    private Button btn_opt4_2;

    /**
     * Holds the explanation dialog now on screen, or null when none is open; showInfoDialog and
     * dismissInfoDialog are the only places that set it.
     */
    private TipDialog2 tipDialog;
    private Button btn_opt2_1;
    private Button btn_opt2_2;
    private Button btn_opt3_1;
    private Button btn_opt3_2;
    private boolean callFlag;
    private boolean contractFlag;
    private boolean smsFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_help);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // initView must run before addListener and before the first onResume, because both use the
        // button fields it fills; calling them earlier would throw a NullPointerException.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        // Permissions are re-checked on every resume, not just at creation, so the buttons also
        // pick up grants or revocations the user made in system settings or in the permission
        // prompt while this screen was covered.
        super.onResume();
        //检查通讯录权限
        checkContractPromission();
        //检查电话权限
        checkPhonePromission();
        //检查短信权限
        checkSmsPromission();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_opt4_2 = (Button) findViewById(R.id.btn_opt4_2);
        btn_opt2_1 = (Button) findViewById(R.id.btn_opt2_1);
        btn_opt2_2 = (Button) findViewById(R.id.btn_opt2_2);
        btn_opt3_1 = (Button) findViewById(R.id.btn_opt3_1);
        btn_opt3_2 = (Button) findViewById(R.id.btn_opt3_2);
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 添加监听器
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_opt4_2.setOnClickListener(this);
        btn_opt2_1.setOnClickListener(this);
        btn_opt2_2.setOnClickListener(this);
        btn_opt3_1.setOnClickListener(this);
        btn_opt3_2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Both contact buttons share one request for READ_CONTACTS under code 2; code 1 asks
            // for phone state and call log together and code 3 for receiving and reading SMS, and
            // these codes come back unchanged in onRequestPermissionsResult.
            case R.id.btn_opt2_1:
            case R.id.btn_opt3_1:
                showInfoDialog(getString(R.string.app_permission2_des), new String[]{Manifest.permission.READ_CONTACTS}, 2);
                break;
            case R.id.btn_opt2_2:
                showInfoDialog(getString(R.string.app_permission3_des), new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG}, 1);
                break;
            case R.id.btn_opt3_2:
                showInfoDialog(getString(R.string.app_permission4_des), new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS}, 3);
                break;
            case R.id.btn_opt4_2:
                goOpenNotify();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked, even when two permissions were asked
        // for. The length guard covers an empty result,
        // which Android returns when the request is interrupted. A denial changes nothing here,
        // and the next resume re-syncs the buttons.
        switch (requestCode) {
            case 1:  //电话权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.i(tag,"read phone granted");
                    contractFlag=true;
                    btn_opt2_1.setText(getString(R.string.app_notify_get));
                    btn_opt3_1.setText(getString(R.string.app_notify_get));
                    btn_opt2_1.setEnabled(false);
                    btn_opt3_1.setEnabled(false);
                }
                break;
            case 2://读取通讯录
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.i(tag,"read contract granted");
                    callFlag=true;
                    btn_opt2_2.setText(getString(R.string.app_notify_to_get));
                    btn_opt2_2.setEnabled(false);
                }
                break;
            case 3://读取短信
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.i(tag,"read sms granted");
                    smsFlag=true;
                    btn_opt3_2.setText(getString(R.string.app_notify_to_get));
                    btn_opt3_2.setEnabled(false);
                }
                break;
        }
    }

    /**
     * 跳转到打开消息通知
     */
    private void goOpenNotify() {
        // Any exception from startActivity, such as no settings screen answering this action, is
        // caught and only logged, so the tap shows nothing and the activity stays open.
        try {
            //跳转到系统设置-通知使用权界面，部分设备上可能找不到该界面
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(tag,"notification setting can't find");
        }
    }
    /**
     * 检测联系人权限是否开启
     *
     */
    private void checkContractPromission() {
        // One PermissionUtils.isContractEnabled result drives two buttons at once, since both
        // request the same contacts permission: when it is missing both show the to-get text and
        // stay tappable, and when it is present both show the got text and are disabled so no
        // dialog can open.
        if (!PermissionUtils.isContractEnabled(this)) {
            Logger.i(tag,"read contract permission not granted");
            contractFlag = false;
            btn_opt2_1.setText(getString(R.string.app_notify_to_get));
            btn_opt3_1.setText(getString(R.string.app_notify_to_get));
            btn_opt2_1.setEnabled(true);
            btn_opt3_1.setEnabled(true);
        } else {
            Logger.i(tag,"read contract permission granted");
            contractFlag = true;
            btn_opt2_1.setText(getString(R.string.app_notify_get));
            btn_opt3_1.setText(getString(R.string.app_notify_get));
            btn_opt2_1.setEnabled(false);
            btn_opt3_1.setEnabled(false);
        }
    }

    /**
     * 检测电话权限是否开启
     */
    private void checkPhonePromission() {
        // Same pattern for the single phone button: it is enabled with the to-get text only while
        // PermissionUtils.isPhoneEnabled reports false.
        if (!PermissionUtils.isPhoneEnabled(this)) {
            Logger.i(tag,"phone permission not granted");
            callFlag = false;
            btn_opt2_2.setText(getString(R.string.app_notify_to_get));
            btn_opt2_2.setEnabled(true);
        } else {
            Logger.i(tag,"phone permission granted");
            callFlag = true;
            btn_opt2_2.setText(getString(R.string.app_notify_get));
            btn_opt2_2.setEnabled(false);
        }
    }

    /**
     * 检测短信权限是否开启
     */
    private void checkSmsPromission() {
        // Same pattern for the SMS button, driven by PermissionUtils.isSmsEnabled.
        if (!PermissionUtils.isSmsEnabled(this)) {
            Logger.i(tag,"sms permission not granted");
            smsFlag = false;
            btn_opt3_2.setText(getString(R.string.app_notify_to_get));
            btn_opt3_2.setEnabled(true);
        } else {
            Logger.i(tag,"sms permission granted");
            smsFlag = true;
            btn_opt3_2.setText(getString(R.string.app_notify_get));
            btn_opt3_2.setEnabled(false);
        }
    }

    /**
     * 显示提示信息，根据需求弹不同内容
     */
    private void showInfoDialog(final String info, final String[] permissions, final int requestCode) {
        // Any earlier dialog is closed first, so a new one is built each time with this button's
        // text, permissions and request code.
        dismissInfoDialog();
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(info);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    // The dialog is closed before the system prompt appears; the answer arrives in
                    // onRequestPermissionsResult with the requestCode and permissions captured
                    // from this call's arguments, which is why they are declared final.
                    ActivityCompat.requestPermissions(NotifyHelpActivity.this, permissions, requestCode);
                }
            });
        }
        tipDialog.show();
    }

    /**
     * 关闭弹窗
     */
    private void dismissInfoDialog() {
        // Does nothing when no dialog exists; clearing the field is what forces showInfoDialog to
        // build a new dialog instead of reusing one with another button's text or request code.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }


}
