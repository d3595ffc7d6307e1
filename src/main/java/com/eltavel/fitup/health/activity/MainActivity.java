/*
 * MainActivity is the app's main screen: a two-page pager (home fragment, then settings fragment)
 * with a left navigation drawer. onCreate reads the intent extras, binds the views, builds the
 * fragments and the adapter, and shows or hides the shop and family entries based on string
 * resources. It then starts a remote config request that can raise an upgrade dialog. Drawer
 * clicks either switch the pager page and MainFragment's position directly, or close the drawer
 * and post a delayed message to MyHandler, which starts another activity. Each onResume refreshes
 * the drawer header from logged-in user data or visitor data.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.adapter.TabAdapter;
import com.eltavel.fitup.health.fragment.MainFragment;
import com.eltavel.fitup.health.fragment.SettingFragment;
import com.eltavel.fitup.login.activity.FamilyAccountActivity;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.AppVersion;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.GetConfigResult;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.LastVersion;
import com.eltavel.fitup.network.PublicConfig;
import com.eltavel.fitup.setup.activity.ShopActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.utils.DrawerLeftEdgeSize;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.MainViewPager;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.UpgradeDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnClickListener{

    /**
     * Message codes posted from onClick to MyHandler; handleMessage maps each one to a single
     * activity launch.
     */
    private static final int MSG_USER = 1;
    private static final int MSG_EXERCISE = 2;
    private static final int MSG_FAMILY = 3;
    private static final int MSG_SHOP = 4;

    /**
     * Log tag passed to every Logger call in this class.
     */
    private String tag = "MainActivity";

    private MainViewPager vp_main;                    //显示界面
    private DrawerLayout dl_main;                   //显示导航
    private RelativeLayout rl_nav_user;             //导航--用户
    private RoundedImageView riv_avatar;            //导航--头像
    private TextView tv_name;                       //导航--姓名
    private RelativeLayout rl_id;
    private TextView tv_user_id_value;
    private RadioButton rb_home;                    //导航--主页
    private RadioButton rb_exercise;                //导航--运动
    private RadioButton rb_setting;                 //导航--设置
    private RadioButton rb_family;                  //导航--亲情账号
    private RadioButton rb_shop;                    //导航--商城
    private ImageButton ib_nav_style;               //导航--背景设置

    private MainFragment main;                      //首页
    private SettingFragment setting;                //设置页面

    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * back press always shows the hint instead of finishing.
     */
    private long exitTime = 0;

    /**
     * Pager page to show; 0 is MainFragment and 1 is SettingFragment, following the list order
     * built in initData.
     */
    private int index;
    /**
     * Value passed to MainFragment.setPosition when the activity is created and on each new
     * intent.
     */
    private int position;
    /**
     * Shop address read from resources in initData and passed to ShopActivity as the "url" extra.
     */
    private String url;
    /**
     * Filled only in the visitor branch of resume; the logged-in branch uses a local variable with
     * the same name.
     */
    private UserInfo info;
    private int showScan;

    /**
     * Created in initData; it carries the delayed navigation messages that onClick posts.
     */
    private Handler handler;
    /**
     * Built lazily on the first showUpgradeDialog call and reused after that.
     */
    private UpgradeDialog upgradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");
        initLanguageFont();
        setContentView(R.layout.activity_main);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_main_status_bar);
        setSwipeBackEnable(false);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Logger.i(tag, "init start " + System.currentTimeMillis());
        // getData must run before initData, which reads index, position and showScan. initView
        // must run before initData and addListener, because both use the bound views.
        getData();
        initView();
        initData();
        addListener();
        Logger.i(tag, "init end " + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(tag, "onDestroy");
    }

    private void getData() {
        Intent intent = getIntent();
        // If the intent is null the fields keep their default of 0. Missing extras also fall back
        // to 0: home page, position 0, and showScan 0.
        if(intent != null){
            index = intent.getIntExtra("index", 0);
            position = intent.getIntExtra("position", 0);
            showScan = intent.getIntExtra("showScan", 0);
        }
    }

    /**
     * Re-reads the same extras as getData and applies index and position at once, because onCreate
     * does not run again for an existing instance.
     */
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        Logger.d(tag, "onNewIntent");
        if(intent != null){
            index = intent.getIntExtra("index", 0);
            position = intent.getIntExtra("position", 0);
            showScan = intent.getIntExtra("showScan", 0);
            vp_main.setCurrentItem(index);
            main.setPosition(position);
        }
    }

    private void initView() {
        vp_main = (MainViewPager) findViewById(R.id.vp_main);
        dl_main = (DrawerLayout) findViewById(R.id.dl_main);
        rl_nav_user = (RelativeLayout) findViewById(R.id.rl_nav_user);
        riv_avatar = (RoundedImageView) findViewById(R.id.riv_nav_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_id = (RelativeLayout) findViewById(R.id.rl_id);
        tv_user_id_value = (TextView) findViewById(R.id.tv_user_id_value);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_exercise = (RadioButton) findViewById(R.id.rb_exercise);
        rb_setting = (RadioButton) findViewById(R.id.rb_setting);
        rb_family = (RadioButton) findViewById(R.id.rb_family);
        rb_shop = (RadioButton) findViewById(R.id.rb_shop);
        ib_nav_style = (ImageButton) findViewById(R.id.ib_nav_style);
    }

    private void initData() {
        DrawerLeftEdgeSize.setLeftEdgeSize(this, dl_main, 0.3f);
        handler = new MyHandler(this);
        // The order of this list sets the page indices (main is 0, setting is 1). toSetting,
        // exitSetting, onPageSelected and onClick all rely on it.
        List<Fragment> fragments = new ArrayList<>();
        main = new MainFragment();
        // showScan reaches MainFragment only through these arguments, set before the adapter
        // attaches the fragment.
        Bundle b = new Bundle();
        b.putInt("showScan", showScan);
        main.setArguments(b);
        setting = new SettingFragment();
        fragments.add(main);
        fragments.add(setting);

        // Index and position are applied right after the adapter is set, so the intent's requested
        // page shows on the first layout.
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), fragments);
        vp_main.setAdapter(adapter);
        vp_main.setCurrentItem(index);
        main.setPosition(position);

        // These resource strings are parsed as ints, so a non-numeric value would throw
        // NumberFormatException during onCreate. The shop shows only when make is 1 and either the
        // language filter is off or the language code is "zh". For example, make 1, filter 1 and
        // language "en" gives INVISIBLE.
        int make = Integer.parseInt(getString(R.string.app_shop_make));
        url = getString(R.string.app_shop_url);
        int languageFilter = Integer.parseInt(getString(R.string.app_shop_filter_language));
        if(make == 1){
            if(languageFilter == 1){
                String language = LanguageUtil.getLanguageCode(MainActivity.this);
                if(language != null && language.equals("zh")){
                    // INVISIBLE, unlike GONE, keeps the entry's space in the drawer layout.
                    rb_shop.setVisibility(View.VISIBLE);
                }else {
                    rb_shop.setVisibility(View.INVISIBLE);
                }
            }else {
                rb_shop.setVisibility(View.VISIBLE);
            }
        }else {
            rb_shop.setVisibility(View.INVISIBLE);
        }

        // The family entry follows the same resource flag pattern as the shop; 1 means visible and
        // any other number hides it.
        int family = Integer.parseInt(getString(R.string.app_family));
        if(family == 1){
            rb_family.setVisibility(View.VISIBLE);
        }else {
            rb_family.setVisibility(View.INVISIBLE);
        }
        // Runs asynchronously; the upgrade check happens later in the HttpCallBack.
        getConfig();
    }

    protected void onResume(){
        super.onResume();
        Logger.d(tag, "onResume");
        resume();
    }

    /**
     * Refreshes the drawer header. Logged-in data from MyApplication comes first; if there is
     * none, visitor data from UserManager is used, and reLogin is called when neither gives usable
     * info.
     */
    public void resume(){
        // Music control is checked only while notification access is enabled.
        if(PermissionUtils.isNotifyEnabled(this)) {
            ((MyApplication)getApplication()).checkMusicControl();
        }
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if(uirb != null){
            UserInfo info = uirb.getUserinfo();
            // A logged-in user with an empty name counts as unusable and triggers reLogin instead
            // of showing a blank header.
            if(info != null && !TextUtils.isEmpty(info.getName())){
                ImageUtil.showImage(getApplication(),info.getProfilePhoto(), riv_avatar);
                tv_name.setText(info.getName());
                rl_id.setVisibility(View.VISIBLE);
                // The ID row prefers the phone number and falls back to the user ID.
                String phone = info.getPhone();
                if(phone != null && !phone.isEmpty()){
                    tv_user_id_value.setText(phone);
                }else {
                    String id = uirb.getUserID();
                    if(id != null){
                        // User IDs with more than two dash-separated parts are cut to the first
                        // two. For example, "ab-cd-ef" shows as "ab-cd", while "ab-cd" is left
                        // unchanged.
                        String[] array = id.split("-");
                        if(array.length > 2){
                            id = array[0] + "-" + array[1];
                        }
                        tv_user_id_value.setText(id);
                    }
                }
            }else {
                ((MyApplication)getApplication()).reLogin();
            }
        }else {
            VisitInfoResultBean vir = UserManager.getInstance(this).getVirb();
            if(vir != null){
                info = vir.getVisitInfo();
                if(info != null){
                    String profilePhoto = info.getProfilePhoto();
                    if(profilePhoto != null) {
                        ImageUtil.showLocalImage(getApplicationContext(), "file://" + profilePhoto, riv_avatar);
                    }else {
                        SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar2);
                    }
                    tv_name.setText(info.getName());
                }
            }else {
                ((MyApplication)getApplication()).reLogin();
            }
            // The ID row is hidden in every visitor case, including when reLogin was called.
            rl_id.setVisibility(View.GONE);
        }
        ((MyApplication)getApplication()).querySubUser();
    }

    public void uploadStyle(){
        if(main != null){
            main.uploadStyle();
        }
    }

    public void checkResume(){
        if(main != null){
            main.checkResume();
        }
    }

    /**
     * Syncs the drawer radios with MainFragment's position. 0 checks home, and any other value
     * checks exercise; settings is always unchecked here.
     */
    public void setNavStatus(int position){
        if(position == 0){
            rb_home.setChecked(true);
            rb_exercise.setChecked(false);
            rb_setting.setChecked(false);
        }else{
            rb_home.setChecked(false);
            rb_exercise.setChecked(true);
            rb_setting.setChecked(false);
        }
    }

    private void addListener(){
        // Keeps the drawer radios in step with swipes. Page 0 restores the radio state from
        // MainFragment.getPos(). Page 1 switches the status bar colour and checks settings;
        // returning to page 0 does not change that colour in this listener.
        vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    if (main != null) {
                        int index = main.getPos();
                        setNavStatus(index);
                    }
                }else if(position == 1){
                    SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_main_status_bar2);
                    // Below Lollipop, MainFragment's position is reset to 0 when the settings page
                    // is selected.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (main != null) {
                            main.setPosition(0);
                        }
                    }
                    rb_home.setChecked(false);
                    rb_exercise.setChecked(false);
                    rb_setting.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // All drawer entries go through this activity's onClick, keyed by view id.
        rl_nav_user.setOnClickListener(this);
        rb_home.setOnClickListener(this);
        rb_exercise.setOnClickListener(this);
        rb_setting.setOnClickListener(this);
        rb_family.setOnClickListener(this);
        rb_shop.setOnClickListener(this);
        ib_nav_style.setOnClickListener(this);
    }

    /**
     * Page 1 is the SettingFragment page, given the list order in initData.
     */
    public void toSetting(){
        vp_main.setCurrentItem(1);
    }

    public void exitSetting(){
        vp_main.setCurrentItem(0);
    }

    public void showNav(){
        dl_main.openDrawer(Gravity.START);
    }

    /**
     * The support library's saved fragment state is dropped, so a recreated activity does not
     * restore old fragments next to the new ones that initData always creates.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //防止Fragment overlapped错误
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // In this overload the key is removed after super, because super is the call that writes
        // it into outState.
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled here; returning true stops the default back
        // handling. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An open drawer is closed first, so back never exits while the drawer is showing.
            if (dl_main.isDrawerVisible(Gravity.START)) {
                dl_main.closeDrawer(Gravity.START);
            } else {
                // Double press to exit. With a press at t, the hint shows and exitTime becomes t.
                // Another press at t+1500 finishes the activity; one at t+2500 shows the hint
                // again and resets exitTime.
                if(System.currentTimeMillis() - exitTime > 2000){
                    showInfoToast(getString(R.string.app_more_back_to_exit));
                    exitTime = System.currentTimeMillis();
                }else {
                    finish();
                }
            }
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Entries that open another activity close the drawer and post a message 500 ms later, so
        // the launch comes after the close has started. Entries that stay on this screen change
        // the pager directly.
        switch (v.getId()){
            case R.id.ib_nav_style:
                // The theme dialog belongs to SettingFragment, so this click has no effect if that
                // fragment has not been created.
                if(setting != null){
                    setting.showThemeDialog();
                }
                break;
            case R.id.rb_exercise:
                // Sub users get a separate activity for exercise. Everyone else stays on the home
                // page with MainFragment switched to position 1.
                if(UserManager.getInstance(this).isSubUser()){
                    dl_main.closeDrawer(Gravity.START);
                    handler.sendEmptyMessageDelayed(MSG_EXERCISE, 500);
                }else {
                    rb_home.setChecked(false);
                    rb_setting.setChecked(false);
                    vp_main.setCurrentItem(0);
                    if (main != null) {
                        main.setPosition(1);
                    }
                    dl_main.closeDrawer(Gravity.START);
                }
                break;
            case R.id.rb_family:
                dl_main.closeDrawer(Gravity.START);
                handler.sendEmptyMessageDelayed(MSG_FAMILY, 500);
                break;
            case R.id.rb_home:
                rb_exercise.setChecked(false);
                rb_setting.setChecked(false);
                vp_main.setCurrentItem(0);
                if(main != null) {
                    main.setPosition(0);
                }
                dl_main.closeDrawer(Gravity.START);
                break;
            case R.id.rb_shop:
                dl_main.closeDrawer(Gravity.START);
                handler.sendEmptyMessageDelayed(MSG_SHOP, 500);
                break;
            case R.id.rl_nav_user:
                dl_main.closeDrawer(Gravity.START);
                handler.sendEmptyMessageDelayed(MSG_USER, 500);
                break;
            case R.id.rb_setting:
                // Switching to page 1 also fires onPageSelected, which checks the settings radio
                // and changes the status bar colour.
                rb_home.setChecked(false);
                rb_exercise.setChecked(false);
                vp_main.setCurrentItem(1);
                dl_main.closeDrawer(Gravity.START);
                break;
            default:
                break;
        }
    }

    private void toShop(){
        Intent intent = new Intent(this, ShopActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void toFamily(){
        Intent intent = new Intent(this, FamilyAccountActivity.class);
        startActivity(intent);
    }

    private void toSport(){
        Intent intent = new Intent(this, SportTypeStatisticsActivity.class);
        startActivity(intent);
    }

    private void toUser(){
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Static, holding only a weak reference, so pending delayed messages do not keep a strong
     * reference to the activity.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainActivity> reference;

        public MyHandler(MainActivity a) {
            reference = new WeakReference<>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // reference.get() gives null once the activity has been garbage collected.
            MainActivity activity = reference.get();
            switch (msg.what) {
                case MSG_USER:
                    activity.toUser();
                    break;
                case MSG_EXERCISE:
                    activity.toSport();
                    break;
                case MSG_FAMILY:
                    activity.toFamily();
                    break;
                case MSG_SHOP:
                    activity.toShop();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests the remote config and looks for an AppVersion whose type matches the app_type
     * resource. Each level of the parsed Gson result is null-checked before use.
     */
    public void getConfig() {
        String type = getString(R.string.app_type);
        final int appType = Integer.parseInt(type);
        Logger.i(tag, "app type = " + type);
        FitupHttpUtil.getInstance((MyApplication)getApplication())
                .getConfig(new HttpCallBack() {
                    @Override
                    public void onNetWorkError() {
                        Logger.i(tag, "get config net error");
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
                            GetConfigResult config = new Gson().fromJson(response, GetConfigResult.class);
                            if (config != null) {
                                Logger.i(tag, "result not null");
                                PublicConfig publicConfig = config.getPublicConfig();
                                if (publicConfig != null) {
                                    Logger.i(tag, "publicConfig not null");
                                    LastVersion versions = publicConfig.getLatestVersions();
                                    if (versions != null) {
                                        Logger.i(tag, "lastVersions not null");
                                        List<AppVersion> appVersionList = versions.getAppVersions();
                                        if (appVersionList != null && appVersionList.size() > 0) {
                                            Logger.i(tag, "appVersions not null");
                                            for (AppVersion r : appVersionList) {
                                                Logger.i(tag, "app type = " + r.getAppType() + "app version code = " + r.getVersionCode() + "app version = " + r.getVersionName());
                                                // Every matching entry is checked, so more than one
                                                // match can call showUpgradeDialog more than once.
                                                if (r.getAppType() == appType) {
                                                    int versionCode = r.getVersionCode();
                                                    // A version is offered only if it is above 369 and
                                                    // above the stored reminder code. For example, with
                                                    // a stored 375, a remote 380 shows the dialog. Once
                                                    // either button stores 380, only 381 or higher shows
                                                    // it again.
                                                    if (versionCode > 369) {
                                                        if (versionCode > SpUtil.getAppReminderCode(getApplicationContext())) {
                                                            showUpgradeDialog(versionCode, r.getVersionName());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        Logger.i(tag, "get config fail");
                    }
                });
    }

    /**
     * The listeners are attached only when the dialog is first built, so they store the
     * versionCode from that first call. Later calls update only the version text.
     */
    private void showUpgradeDialog(final int versionCode, String version){
        if(upgradeDialog == null){
            upgradeDialog = new UpgradeDialog(this);
            upgradeDialog.setNegativeListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                    // Storing the code on "later" stops the same version from prompting again; see
                    // the check in getConfig.
                    SpUtil.setAppReminderCode(getApplicationContext(), versionCode);
                }
            });
            upgradeDialog.setActiveListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                    // The code is stored before the store is opened, so the prompt is not repeated
                    // even if the launch fails.
                    SpUtil.setAppReminderCode(getApplicationContext(), versionCode);
                    try {
                        // The market: URI points at this app's own package. If no activity handles
                        // it, startActivity throws, and the catch shows a toast instead of
                        // crashing.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK opens the store in its own task instead of on top of this
                        // activity's stack.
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

    /**
     * Null check covers clicks or calls made before the dialog has been built.
     */
    private void dismissUpgrade(){
        if(upgradeDialog != null){
            upgradeDialog.dismiss();
        }
    }
}
