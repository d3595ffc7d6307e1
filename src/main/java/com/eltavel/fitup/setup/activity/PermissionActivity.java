/*
 * Shows a screen with one button per permission or system setting, and each button shows whether
 * the app already has it. Each time the screen resumes, it asks PermissionUtils about each of the
 * ten items. A granted item gets the "get" text and its button is disabled, so only missing items
 * can be tapped. A tap goes to the notification listener settings, to the battery optimization
 * exemption request, or to this app's details page in system settings. The user grants the
 * permission there and comes back, and onResume then updates the buttons.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.wind.me.xskinloader.SkinManager;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "PermissionActivity";
    //标题
    private ImageButton ib_back;
    ///按钮
    private Button btn_opt1;//通知权限
    private Button btn_opt2;//读取联系人
    private Button btn_opt3;//通话权限
    private Button btn_opt4;//短信权限
    private Button btn_opt5;//存储空间
    private Button btn_opt6;//位置
    private Button btn_opt7;//感知
    /**
     * btn_opt8 shows battery optimization state (checkBattery), btn_opt9 background location
     * (checkBackLocation), and btn_opt10 camera (checkCamerPromission).
     */
    private Button btn_opt8;
    private Button btn_opt9;
    private Button btn_opt10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initView must run before addListener, because addListener calls setOnClickListener on
        // the fields that initView fills. In the other order those fields are still null.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        //按钮
        btn_opt1 = findViewById(R.id.btn_opt1);
        btn_opt2 = findViewById(R.id.btn_opt2);
        btn_opt3 = findViewById(R.id.btn_opt3);
        btn_opt4 = findViewById(R.id.btn_opt4);
        btn_opt5 = findViewById(R.id.btn_opt5);
        btn_opt6 = findViewById(R.id.btn_opt6);
        btn_opt7 = findViewById(R.id.btn_opt7);
        btn_opt8 = findViewById(R.id.btn_opt8);
        btn_opt9 = findViewById(R.id.btn_opt9);
        btn_opt10 = findViewById(R.id.btn_opt10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(tag, "onResume");
        //检查权限
        checkNotify();
        checkContractPromission();
        checkPhonePromission();
        checkSmsPromission();
        checkStoragePermission();
        checkLocationPromission();
        checkSensorPromission();
        checkBattery();
        checkBackLocation();
        checkCamerPromission();
    }

    //检查通知已开启
    private void checkNotify() {
        // Every check method follows this pattern: granted gives app_notify_get and a disabled
        // button, and missing gives app_notify_to_get and an enabled button. A granted row
        // therefore can't be clicked again.
        if (PermissionUtils.isNotifyEnabled(PermissionActivity.this)) {
            btn_opt1.setText(getString(R.string.app_notify_get));
            btn_opt1.setEnabled(false);
        } else {
            btn_opt1.setText(getString(R.string.app_notify_to_get));
            btn_opt1.setEnabled(true);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_opt1.setOnClickListener(this);
        btn_opt2.setOnClickListener(this);
        btn_opt3.setOnClickListener(this);
        btn_opt4.setOnClickListener(this);
        btn_opt5.setOnClickListener(this);
        btn_opt6.setOnClickListener(this);
        btn_opt7.setOnClickListener(this);
        btn_opt8.setOnClickListener(this);
        btn_opt9.setOnClickListener(this);
        btn_opt10.setOnClickListener(this);
    }

    private void initData() {

    }

    //检查联系人权限
    private void checkContractPromission() {
        if (!PermissionUtils.isContractEnabled(PermissionActivity.this)) {
            Logger.i(tag, "read contract permission not granted");
            btn_opt2.setText(getString(R.string.app_notify_to_get));
            btn_opt2.setEnabled(true);
        } else {
            Logger.i(tag, "read contract permission granted");
            btn_opt2.setText(getString(R.string.app_notify_get));
            btn_opt2.setEnabled(false);
        }
    }

    private void checkPhonePromission() {
        if (!PermissionUtils.isPhoneEnabled(PermissionActivity.this)) {
            Logger.i(tag, "phone permission not granted");
            btn_opt3.setText(getString(R.string.app_notify_to_get));
            btn_opt3.setEnabled(true);
        } else {
            Logger.i(tag, "phone permission granted1");
            btn_opt3.setText(getString(R.string.app_notify_get));
            btn_opt3.setEnabled(false);
        }
    }

    private void checkSmsPromission() {
        if (!PermissionUtils.isSmsEnabled(PermissionActivity.this)) {
            Logger.i(tag, "sms permission not granted");
            btn_opt4.setText(getString(R.string.app_notify_to_get));
            btn_opt4.setEnabled(true);
        } else {
            Logger.i(tag, "sms permission granted");
            btn_opt4.setText(getString(R.string.app_notify_get));
            btn_opt4.setEnabled(false);
        }
    }

    private void checkStoragePermission() {
        if (!PermissionUtils.isStorageEnabled2(PermissionActivity.this)) {
            btn_opt5.setText(getString(R.string.app_notify_to_get));
            btn_opt5.setEnabled(true);
        } else {
            btn_opt5.setText(getString(R.string.app_notify_get));
            btn_opt5.setEnabled(false);
        }
    }

    private void checkLocationPromission() {
        if (!PermissionUtils.isLocationEnabled(PermissionActivity.this)) {
            btn_opt6.setText(getString(R.string.app_notify_to_get));
            btn_opt6.setEnabled(true);
        } else {
            btn_opt6.setText(getString(R.string.app_notify_get));
            btn_opt6.setEnabled(false);
        }
    }

    private void checkSensorPromission() {
        Logger.i(tag, "check sensor");
        if (!PermissionUtils.isSensorEnabled(PermissionActivity.this)) {
            btn_opt7.setText(getString(R.string.app_notify_to_get));
            btn_opt7.setEnabled(true);
        } else {
            btn_opt7.setText(getString(R.string.app_notify_get));
            btn_opt7.setEnabled(false);
        }
    }

    private void checkBattery() {
        if (!PermissionUtils.isBatteryEnabled(PermissionActivity.this)) {
            btn_opt8.setText(getString(R.string.app_notify_to_get));
            btn_opt8.setEnabled(true);
        } else {
            btn_opt8.setText(getString(R.string.app_notify_get));
            btn_opt8.setEnabled(false);
        }
    }

    private void checkBackLocation() {
        if (!PermissionUtils.isBackLocationEnabled(PermissionActivity.this)) {
            btn_opt9.setText(getString(R.string.app_notify_to_get));
            btn_opt9.setEnabled(true);
        } else {
            btn_opt9.setText(getString(R.string.app_notify_get));
            btn_opt9.setEnabled(false);
        }
    }

    private void checkCamerPromission() {
        if (!PermissionUtils.isCamerEnabled(PermissionActivity.this)) {
            btn_opt10.setText(getString(R.string.app_notify_to_get));
            btn_opt10.setEnabled(true);
        } else {
            btn_opt10.setText(getString(R.string.app_notify_get));
            btn_opt10.setEnabled(false);
        }
    }

    //去通知开启界面
    private void goOpenNotify() {
        try {
            // This action string opens the notification listener settings. If no activity resolves
            // it, the exception is caught and logged, and the button stays enabled for another
            // try.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(tag, "notification setting can't find");
        }
    }

    private void toSelfSetting() {
        try {
            Intent localIntent = new Intent();
            // The activity is started with FLAG_ACTIVITY_NEW_TASK, so the settings screen opens as
            // a separate task.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The app details screen is chosen by a "package" URI, for example "package:" followed
            // by this app's own package name from getPackageName().
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请加入忽略列表
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            // This asks the system to show its prompt for excluding this package from battery
            // optimizations. Any failure to start it is only printed, so the button stays as it
            // was until the next onResume check.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_opt1:
                goOpenNotify();
                break;
            // Every runtime permission row goes to the same app details page, because the user can
            // toggle any of them there. Notification access (btn_opt1) and battery optimization
            // (btn_opt8) use their own screens instead.
            case R.id.btn_opt2:
            case R.id.btn_opt3:
            case R.id.btn_opt4:
            case R.id.btn_opt5:
            case R.id.btn_opt6:
            case R.id.btn_opt7:
            case R.id.btn_opt9:
            case R.id.btn_opt10:
                toSelfSetting();
                break;
            case R.id.btn_opt8:
                requestIgnoreBatteryOptimizations();
                break;
            default:
                break;
        }
    }
}
