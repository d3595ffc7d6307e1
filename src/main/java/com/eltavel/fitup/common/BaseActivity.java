/*
 * Base activity that locks portrait, registers with the application's activity stack and the
 * default EventBus in onCreate and undoes both in onDestroy, and enables left-edge swipe-back.
 * Each resume reapplies the stored locale and sets the status and navigation bar colours by theme.
 * A language change arrives as the EVENT_CHANGE_LANGUAGE string, after which each live instance
 * updates its configuration and recreates itself. It also offers one reusable custom toast and one
 * progress dialog, which is dismissed on pause.
 */
package com.eltavel.fitup.common;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinInflaterFactory;
import com.wind.me.xskinloader.SkinManager;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends SwipeBackActivity {

    /**
     * showProgress creates this anew whenever none is showing and sets tv_progress_msg in the same
     * step, so tv_progress_msg is only valid after the first showProgress call.
     */
    private Dialog progressDialog;
    private TextView tv_progress_msg;

    /**
     * The toast is built once on the first request and then reused by both toast methods. iv_toast
     * and tv_custom_toast are filled in the same block, so they are non-null exactly when
     * customToast is.
     */
    private Toast customToast; //提示的自定义toast
    private View view_custom_toast;
    private ImageView iv_toast;//toast的图片
    private TextView tv_custom_toast;//toast的文字

    private String tag = "BaseActivity";

    protected int selectLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The skin loader's inflater factory is installed before super.onCreate, so it is in place
        // before any layout of this activity is inflated.
        SkinInflaterFactory.setFactory(this);
        super.onCreate(savedInstanceState);
        //强制当前界面只能竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((MyApplication) getApplication()).push(this);

        setSwipeBackEnable(true);
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        mSwipeBackLayout.setEdgeSize(50);

        // Registering needs at least one @Subscribe method, which onEventMessage supplies.
        // onDestroy unregisters, so each instance is on the bus only between those two calls.
        EventBus.getDefault().register(this);
    }


    /**
     * Every String posted to the default bus reaches every registered activity on the main thread.
     * Only the language key acts; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(String eventType){
        switch (eventType){
            case AppConstants.EVENT_CHANGE_LANGUAGE:
                //收到修改语言的命令
                changeAppLanguage();
                recreate();
                Logger.d(tag,"onEventMessage");
                break;
            default:
                break;
        }
    }

    //修改app语言
    public void changeAppLanguage(){
        // This calls the getResources override below, so a non-default font scale is reset first.
        // It then sets the stored locale on that configuration and writes it back.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        setLangue(config);
        resources.updateConfiguration(config, dm);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(tag,"更换语言后调用config"+newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // The whole configuration is replaced with defaults, not only the font scale. Example: a
        // system font scale of 1.3 gives 1.3 != 1, so defaults with scale 1 are installed; later
        // calls then see 1 and skip this block.
        if (resources.getConfiguration().fontScale != 1) {
            android.content.res.Configuration newConfig = new android.content.res.Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            Logger.d(tag,"更换语言后调用res");
        }
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume","BaseActivity onresume");
        initLanguageFont();
        // Theme 0 sets the light-status-bar flag for dark icons. Any other value sets the visible
        // flag, which clears it.
        if (SpUtil.getSelectTheme(getApplicationContext()) == 0){
            setStatusBarDark(true);
        }else {
            setStatusBarDark(false);
        }

        //设置底部软件的颜色和皮肤匹配(设备需要支持)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SkinManager.get().setWindowNavigationBarColor(getWindow(),R.color.nor_cl_bottom_opt);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A progress dialog never stays up once the activity leaves the foreground, so callers
        // must show it again after resume.
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MyApplication) getApplication()).pop(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * setSystemUiVisibility replaces all flags rather than adding one. Below API 23 this method
     * does nothing.
     */
    public void setStatusBarDark(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    protected void initLanguageFont() {
        // This uses super.getResources to bypass the font-scale override and applies a new
        // Configuration carrying the stored locale, then dismisses any progress dialog.
        Resources resources = super.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        android.content.res.Configuration config = new android.content.res.Configuration();
        setLangue(config);
        resources.updateConfiguration(config, dm);
        dismissProgress();
    }

    private void setLangue(Configuration config){
        config.setLocale(LanguageUtil.getLanguageLocale(this));
    }

    //显示成功的toast
    public void showSuccessToast(String showMsg){
        // The first call builds the toast, and later calls reuse the same Toast object, so a newer
        // message replaces the text and icon of the one shown.
        if (customToast == null){
            customToast = new Toast(this);
            view_custom_toast = LayoutInflater.from(this).inflate(R.layout.view_custom_toast,null);
            iv_toast = view_custom_toast.findViewById(R.id.iv_toast);
            tv_custom_toast = view_custom_toast.findViewById(R.id.tv_custom_toast);
            customToast.setView(view_custom_toast);
            customToast.setGravity(Gravity.CENTER,0,0);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }
        // The icon is set on every call because the view is shared with showInfoToast, which puts
        // its own icon there.
        SkinManager.get().setImageDrawable(iv_toast,R.drawable.icon_toast_success);
        tv_custom_toast.setText(showMsg);
        customToast.show();
    }


    //显示信息的toast
    public void showInfoToast(String showMsg){
        if (customToast == null){
            customToast = new Toast(this);
            view_custom_toast = LayoutInflater.from(this).inflate(R.layout.view_custom_toast,null);
            iv_toast = view_custom_toast.findViewById(R.id.iv_toast);
            tv_custom_toast = view_custom_toast.findViewById(R.id.tv_custom_toast);
            customToast.setView(view_custom_toast);
            customToast.setGravity(Gravity.CENTER,0,0);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }
        SkinManager.get().setImageDrawable(iv_toast,R.drawable.icon_toast_info);
        tv_custom_toast.setText(showMsg);
        customToast.show();
    }


    //显示进度框
    public void showProgress(String message) {
        // While a dialog is up, only its message changes; otherwise a new dialog is built each
        // time.
        if (progressDialog != null && progressDialog.isShowing()) {
            tv_progress_msg.setText(message);
            return;
        }

        progressDialog = new Dialog(this, R.style.centerDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_progress_dialog,null);
        tv_progress_msg = view.findViewById(R.id.tv_progress_msg);
        progressDialog.setContentView(view);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        tv_progress_msg.setText(message);
        progressDialog.show();
    }

    //隐藏进度框
    public void dismissProgress() {
        // This does nothing when no dialog exists or it is already hidden, so onPause and
        // initLanguageFont can call it at any time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
