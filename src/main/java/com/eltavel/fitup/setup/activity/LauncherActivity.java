/*
 * Runs the splash screen. It applies the stored skin theme, starts the notification listener
 * service when notification access is on, and runs a three-second animation whose callbacks do the
 * work. At the start of the animation it preloads fonts and fetches the device type info from the
 * server, saving it to a file and to MyApplication. At the end it routes the user. A stored
 * account is refreshed on the server, given its current sub-user and sent to MainActivity.
 * Otherwise a stored visitor becomes a VisitInfoResultBean and also goes to MainActivity. If
 * neither exists, quick setup or a login screen opens, chosen by string resources.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.NotificationCollectorMonitorService;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.activity.LoginTypeActivity;
import com.eltavel.fitup.login.activity.LoginTypeActivity2;
import com.eltavel.fitup.login.activity.QuickSetupActivity;
import com.eltavel.fitup.login.activity.QuickSetupActivity2;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;
import com.wind.me.xskinloader.util.AssetFileUtils;

import java.io.File;
import java.util.List;

public class LauncherActivity extends BaseActivity implements Animation.AnimationListener {

    private String tag = "LauncherActivity";
    private ImageView iv_launcher;
    private AlphaAnimation aa;
    /**
     * These DAOs are created lazily in onAnimationEnd; vDao is only needed when no account is
     * stored.
     */
    private UserInfoResultDao uDao;
    private SubUserInfoDao subDao;
    private VisitInfoDao vDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");
        setContentView(R.layout.activity_launcher);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        //禁止滑动返回
        setSwipeBackEnable(false);

        //设置主题
        int theme = SpUtil.getSelectTheme(getApplicationContext());
        // Theme 0 loads the white skin and 2 the dark skin. Any other stored value loads no skin
        // here.
        if (theme == 0) loadWhiteTheme();
        else if (theme == 2) loadDarkTheme();

        iv_launcher = (ImageView) findViewById(R.id.iv_launcher);

        // The alpha runs from 1 to 1, so the image stays fully opaque. The animation works as a
        // 3000 ms timer whose start and end callbacks drive the work below.
        aa = new AlphaAnimation(1, 1);//透明度渐变的形式
        aa.setDuration(3000);//动画持续时间
        aa.setAnimationListener(this);//设置监听器
        iv_launcher.startAnimation(aa);

        //开启监听服务
        if (PermissionUtils.isNotifyEnabled(this)){

            // The monitor service is started only when PermissionUtils reports notification access
            // as enabled.
            Intent it = new Intent(this, NotificationCollectorMonitorService.class);
            startService(it);
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
        //预加载字体
        TypeFaceUtil.getInstance(getApplicationContext()).getDinot_medium();
        TypeFaceUtil.getInstance(getApplicationContext()).getEscape();

        queryDeviceInfo();

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent();

        //检查用户登陆
        if (uDao == null) uDao = new UserInfoResultDao(this);
        if (subDao == null) subDao = new SubUserInfoDao(this);

        // The current user ID saved in preferences chooses which sub-user is attached. A null or
        // empty value attaches none.
        String curUserID = SpUtil.getCurUserID(getApplicationContext());
        UserInfoResultBean uirb = uDao.query();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            // Same request as the language screen: a clone of the stored UserInfo with its name
            // set to null, sent with the session and user IDs and not awaited.
            UserInfo u2 = (UserInfo) userInfo.clone();
            u2.setName(null);
            UpdateUserInfoBean bean = new UpdateUserInfoBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            bean.setUserinfo(u2);
            updateUserInfo(bean);

            List<SubUserInfo> subUsers = subDao.query(uirb.getUserID());
            // The labeled block lets the loop stop at the first sub-user whose ID equals
            // curUserID. If none matches, the bean keeps no sub-user.
            selectSubUser:
            {
                if (subUsers != null) {
                    for (SubUserInfo subUser : subUsers) {
                        if (curUserID != null && !curUserID.isEmpty() && subUser.getSubUserID().equals(curUserID)) {
                            uirb.setSubUserInfo(subUser);
                            break selectSubUser;
                        }
                    }
                }
            }
            //主用户登陆成功
            ((MyApplication) getApplication()).setUirb(uirb);
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            //检查访客登陆
            if (vDao == null) vDao = new VisitInfoDao(this);
            UserInfo visitInfo = vDao.query();
            if (visitInfo != null) {
                //访客登陆成功
                VisitInfoResultBean virb = new VisitInfoResultBean();
                // Visitors use the literal ID "visitor", and the same key is used to look up their
                // sub-users just below.
                virb.setUserID("visitor");
                virb.setVisitInfo(visitInfo);
                List<SubUserInfo> subUsers = subDao.query("visitor");
                selectVisitSubUser:
                {
                    if (subUsers != null) {
                        for (SubUserInfo subUser : subUsers) {
                            if (curUserID != null && !curUserID.isEmpty() && subUser.getSubUserID().equals(curUserID)) {
                                virb.setSubUserInfo(subUser);
                                break selectVisitSubUser;
                            }
                        }
                    }
                }

                // Visitor data is stored in UserManager, not in MyApplication as for accounts.
                UserManager.getInstance(this).setVirb(virb);
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                //跳转快速设置或登陆页面
                if (Integer.parseInt(getString(R.string.app_local)) == 1) {
                    // If app_local is 1, app_quick_type chooses between the two quick setup
                    // screens. Otherwise app_only_pro chooses the login screen: 1 gives
                    // LoginTypeActivity2 and any other value LoginTypeActivity. Integer.parseInt
                    // throws NumberFormatException if one of these resources is not a number.
                    if (Integer.parseInt(getString(R.string.app_quick_type)) == 0) {
                        intent.setClass(this, QuickSetupActivity.class);
                    } else {
                        intent.setClass(this, QuickSetupActivity2.class);
                    }
                    // The type extra of 0 is passed only to the quick setup screens.
                    intent.putExtra("type", 0);
                } else {
                    if (Integer.parseInt(getString(R.string.app_only_pro)) == 1) {
                        intent.setClass(getApplication(), LoginTypeActivity2.class);
                    } else {
                        intent.setClass(getApplication(), LoginTypeActivity.class);
                    }
                }

                startActivity(intent);
                finish();

            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }



    /**
     * Every callback is empty, so the result of the launch refresh is ignored.
     */
    private void updateUserInfo(UpdateUserInfoBean bean) {
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        fitupHttpUtil.updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onSuccess(String msgJson) {

            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onNetWorkError() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    //设置全局Skin为whiteTheme
    private void loadWhiteTheme() {
        // Both themes copy their asset to the same skin1.skin under the cache's skins directory,
        // so each load replaces the file left by the other.
        String skinPackage = getCacheDir().getAbsolutePath() + "/skins";
        File file = new File(skinPackage + File.separator + "/skin1.skin");

        AssetFileUtils.copyAssetFile(this, "skins/themeWhite.apk", skinPackage, "/skin1.skin");
        // The asset must be copied first, because loadNewSkin reads the file at that path.
        SkinManager.get().loadNewSkin(file.getAbsolutePath());
    }

    //设置全局Skin为darkTheme
    private void loadDarkTheme() {
        String skinPackage = getCacheDir().getAbsolutePath() + "/skins";
        File file = new File(skinPackage + File.separator + "/skin1.skin");

        AssetFileUtils.copyAssetFile(this, "skins/themeDark.apk", skinPackage, "/skin1.skin");
        SkinManager.get().loadNewSkin(file.getAbsolutePath());
    }

    //恢复app自身默认主题
    private void restoreDefaultSkin() {
        // Returns SkinManager to the app's built-in resources.
        SkinManager.get().restoreToDefaultSkin();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iv_launcher != null) {
            iv_launcher = null;
        }
        if (aa != null) {
            // The listener is removed before cancel(). Android's cancel() can report
            // onAnimationEnd, which would otherwise start another screen from a destroyed
            // activity.
            aa.setAnimationListener(null);
            aa.cancel();
        }
    }

    /**
     * Fetches the device type info. A non-null, non-empty result is logged, replaces any previous
     * devicetypeinfo.json under WoFit/File on external storage, is written through FileUtil and is
     * passed to MyApplication. An empty result, a failure or a network error is only logged.
     */
    private void queryDeviceInfo() {
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        fitupHttpUtil.queryDeviceInfo(new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(tag, "net error");
            }

            @Override
            public void onStart() {
                Logger.i(tag, "onStart");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && !result.isEmpty()) {
                    Logger.i(tag, "onSuccess = " + result);  //保存至手机文件里面
                    String dir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/";
                    String filename = dir + "devicetypeinfo.json";
                    File file1 = new File(dir);
                    // Creates the WoFit/File directory and any missing parent directories.
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    File file2 = new File(filename);

                    if (file2.exists()) {
                        // The old copy is deleted before FileUtil writes the new result.
                        file2.delete();

                    }

                    FileUtil.writeToFile(result, "devicetypeinfo.json");
                    ((MyApplication) getApplication()).getDeviceTypeInfo(result);
                }
            }

            @Override
            public void onFail(String error) {
                Logger.i(tag, " onFail");
            }
        });
    }
}
