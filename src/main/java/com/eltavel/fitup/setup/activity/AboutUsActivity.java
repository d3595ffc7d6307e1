/*
 * Shows the app name and installed version, sends the user to the store page, and hides a
 * maintenance gesture on the content area. onCreate sets the layout, binds views, fills data and
 * only then attaches click listeners, so every handler can rely on the view fields. Three quick
 * taps on rl_content call setFullSync, which asks the connected device for a full sync only when
 * several device checks pass. getConfig fetches the server config, compares the matching
 * AppVersion code against curVersion from initData, and either opens the lazily built
 * UpgradeDialog for a manual check or writes the newer version name into the version row.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SettingFullSyncListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.AppVersion;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.GetConfigResult;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.LastVersion;
import com.eltavel.fitup.network.PublicConfig;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.UpgradeDialog;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by every Logger call in getConfig.
     */
    private final String tag = "AboutUsActivity";
    private ImageButton ib_back;
    private RelativeLayout rl_content;
    private TextView tv_app_name_version;
    private RelativeLayout rl_new_version;
    private TextView tv_new_version_value;
    private RelativeLayout rl_suggest;
    /**
     * Installed version code, compared with server version codes in getConfig.
     */
    private int curVersion;

    /**
     * Built on the first showUpgradeDialog call and reused afterwards, so its two button listeners
     * are attached only once.
     */
    private UpgradeDialog upgradeDialog;

    /**
     * Tap counter and time of the last counted tap for the hidden full-sync gesture; both go back
     * to 0 when the gesture completes or times out, and lastMillis of 0 means no sequence is in
     * progress.
     */
    private int count = 0;
    private long lastMillis = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initView must run before initData and addListener, since both dereference the view
        // fields it assigns.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        tv_app_name_version = (TextView) findViewById(R.id.tv_app_name_version);
        rl_new_version = (RelativeLayout) findViewById(R.id.rl_new_version);
        tv_new_version_value = (TextView) findViewById(R.id.tv_new_version_value);
        rl_suggest = (RelativeLayout) findViewById(R.id.rl_suggest);
    }

    private void initData() {
        // This view gets only the app name; the installed version name goes to
        // tv_new_version_value, which an automatic getConfig may later overwrite with a newer
        // server version name.
        tv_app_name_version.setText(getString(R.string.app_name));
        tv_new_version_value.setText(AppInfoUtil.getAppVersionName(this));
        try {
            // If the lookup fails, curVersion stays 0, so any server version code above 0 counts
            // as newer in getConfig.
            curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        rl_new_version.setOnClickListener(this);
        rl_suggest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no default branch; clicks from ids other than the four registered ones do
        // nothing.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_content:
                // three taps, each within a second of the previous one, trigger a full sync
                long curMillis = System.currentTimeMillis();
                // Idle state: this tap starts a sequence with count 1 and records its time.
                if (lastMillis == 0) {
                    lastMillis = curMillis;
                    count++;
                } else if (curMillis - lastMillis > 1000){
                    lastMillis = 0;
                    count = 0;
                } else if (count >= 2) {
                    setFullSync();
                    lastMillis = 0;
                    count = 0;
                } else {
                    lastMillis = curMillis;
                    count++;
                }
                break;
            case R.id.rl_new_version:
                try {
                    // If no installed app handles the market URI, startActivity throws, and the
                    // catch shows the no-store toast instead of crashing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    showInfoToast(getString(R.string.app_no_store));
                    e.printStackTrace();
                }
                break;
            case R.id.rl_suggest:
                try {
                    // rl_suggest opens the same store page, with the same no-store fallback, as
                    // rl_new_version.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    showInfoToast(getString(R.string.app_no_store));
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Every precondition is checked in turn: a connected device, present PwdInfo, a device number
     * listed in getUkNums, and no sync in progress. A failure at any of the first three ends
     * silently without a toast.
     */
    private void setFullSync() {
        Devices devices = ((MyApplication)getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
            if (pwdInfo != null) {
                int devNum = pwdInfo.getDeviceNumber();
                // Only device numbers contained in getUkNums get a full sync; any other number
                // falls through with no feedback.
                if (DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
                    boolean isSyncing = DeviceDataManager.getInstance().isSyncData();
                    if (!isSyncing) {
                        // The listener only reports the outcome through success or failure toasts;
                        // no state in this activity changes.
                        DeviceOptManager.getInstance(this).setFullSync(new SettingFullSyncListener() {
                            @Override
                            public void onSuccess() {
                                showSuccessToast(getString(R.string.app_setting_success));
                            }

                            @Override
                            public void onFail() {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        });
                    } else {
                        // A sync already running blocks a new full sync, and the user is told why.
                        showInfoToast(getString(R.string.app_is_sync));
                    }
                }
            }
        }
    }

    /**
     * 获取配置
     * @param isManully 当前检查更新是否为手动触发
     */
    public void getConfig(final boolean isManully) {
        String type = getString(R.string.app_type);
        // A non-numeric app_type string makes parseInt throw here, before any request is sent;
        // appType picks which AppVersion entry applies.
        final int appType = Integer.parseInt(type);
        Logger.i(tag, "app type = " + type);
        // isManully decides the feedback: manual checks report every outcome by toast or dialog,
        // while automatic checks only update the version row when a newer version exists.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getConfig(new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(tag, "get config net error");
                if (isManully) {
                    showInfoToast(getString(R.string.app_net_work_error));
                }
            }

            @Override
            public void onStart() {
                Logger.i(tag, "get config net error");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag, "get config success");
                if (response != null) {
                    Logger.i(tag, "response = " + response);
                    // Each nested level below is null-checked, and any missing level ends in the
                    // same latest-version toast for a manual check.
                    GetConfigResult getConfigResult = new Gson().fromJson(response, GetConfigResult.class);
                    if (getConfigResult != null) {
                        Logger.i(tag, "result not null");
                        PublicConfig publicConfig = getConfigResult.getPublicConfig();
                        if (publicConfig != null) {
                            Logger.i(tag, "publicConfig not null");
                            LastVersion lastVersions = publicConfig.getLatestVersions();
                            if (lastVersions != null) {
                                Logger.i(tag, "lastVersions not null");
                                List<AppVersion> appVersions = lastVersions.getAppVersions();
                                if (appVersions != null && appVersions.size() > 0) {
                                    Logger.i(tag, "appVersions not null");
                                    boolean flag = false;
                                    // Looks for the first entry whose app type equals appType;
                                    // break stops the scan there, so later entries, even of the
                                    // same type, are ignored.
                                    for (AppVersion appVersion : appVersions) {
                                        Logger.i(tag, "app type = " + appVersion.getAppType()  + "app version code = " + appVersion.getVersionCode() + "app version = " + appVersion.getVersionName());
                                        if (appVersion.getAppType() != appType) {
                                            flag = false;
                                            if (isManully) {
                                                showInfoToast(getString(R.string.app_is_last_version));
                                            }
                                        } else {
                                            flag = true;
                                            // Example: with curVersion 12, a server code of 13
                                            // counts as newer, while 12 or lower leads to the
                                            // latest-version toast on a manual check.
                                            if (appVersion.getVersionCode() > curVersion) {
                                                String updateVersion = appVersion.getVersionName();
                                                if (isManully) {
                                                    showUpgradeDialog(updateVersion);
                                                } else {
                                                    // An automatic check replaces the installed version
                                                    // name in the row with the newer server version
                                                    // name.
                                                    tv_new_version_value.setText(updateVersion);
                                                }
                                            } else {
                                                if (isManully) {
                                                    showInfoToast(getString(R.string.app_is_last_version));
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    // flag can end true only when a matching entry was found,
                                    // since the loop breaks right after setting it; a manual check
                                    // with no match reports the latest version.
                                    if (isManully) {
                                        if (!flag) {
                                            showInfoToast(getString(R.string.app_is_last_version));
                                        }
                                    }
                                } else {
                                    if (isManully) {
                                        showInfoToast(getString(R.string.app_is_last_version));
                                    }
                                }
                            } else {
                                if (isManully) {
                                    showInfoToast(getString(R.string.app_is_last_version));
                                }
                            }
                        } else {
                            if (isManully) {
                                showInfoToast(getString(R.string.app_is_last_version));
                            }
                        }
                    } else {
                        if (isManully) {
                            showInfoToast(getString(R.string.app_is_last_version));
                        }
                    }
                } else {
                    if (isManully) {
                        showInfoToast(getString(R.string.app_is_last_version));
                    }
                }
            }

            @Override
            public void onFail(String response) {
                Logger.i(tag, "get config fail");
                if (isManully) {
                    showInfoToast(getString(R.string.app_check_update_fail));
                }
            }
        });
    }

    /**
     * On later calls only the version text is updated before showing again; the cancel button just
     * dismisses, while the confirm button dismisses and then opens the store page, with the
     * cant-go-market toast if that fails.
     */
    private void showUpgradeDialog(String version) {
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(this);
            upgradeDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                }
            });
            upgradeDialog.setActiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                    try {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        showInfoToast(getString(R.string.app_cant_go_market));
                        e.printStackTrace();
                    }
                }
            });
        }
        upgradeDialog.setVersion(version);
        upgradeDialog.show();
    }

    private void dismissUpgrade() {
        // Does nothing when the dialog was never built.
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }
}
