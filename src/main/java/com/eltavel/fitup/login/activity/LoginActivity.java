/*
 * Runs the account login screen. It checks a phone number or email and a password, then signs in
 * through FitupHttpUtil, or through a social platform using ShareSDK or Google Sign-In. After the
 * server accepts a login, user info is fetched, published on MyApplication and stored. Weight
 * records, badges and sync state are then downloaded in a fixed sequence, and each of these three
 * steps passes control on even when its own request fails. The last step stores the current user
 * ID, starts the sub-user download and opens quick setup when the profile is incomplete, or the
 * main screen otherwise. Platform callbacks reach the server request through a weak-reference
 * handler.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.whatsapp.WhatsApp;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.ThirdLoginAdapter;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.DowloadSyncInfo;
import com.eltavel.fitup.health.model.DowloadSyncInfoResult;
import com.eltavel.fitup.health.model.SyncInfo;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.LoginResultBean;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserInfoResultBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.ThirdLogin;
import com.eltavel.fitup.login.model.ThirdLoginRequestBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.UserRequestBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.setup.adapter.LoginOtherAdapter;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.DownloadBadgeResultBean;
import com.eltavel.fitup.setup.model.DownloadWeightBean;
import com.eltavel.fitup.setup.model.DownloadWeightResultBean;
import com.eltavel.fitup.setup.model.DownloadbadgeBean;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.ViewPagerScroller;
import com.wind.me.xskinloader.SkinManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener, so every control wired in addListener ends up in the
 * single onClick switch, which dispatches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "LoginActivity";

    private ImageButton ib_back,ib_first, ib_next, ib_pre;

    /**
     * The account field's hint, keyboard type and length cap are set in initData, depending on
     * PhoneSystemUtil.isSampleChinese.
     */
    private EditText et_account, et_pwd;

    private TextView tv_fgt_pwd;

    private CheckBox cb_remember;

    /**
     * The two clear buttons follow their fields' emptiness through text watchers. ib_visible
     * switches the password field between masked and plain text.
     */
    private ImageButton ib_account_clear, ib_pwd_clear, ib_visible;

    private Button btn_login, btn_reg;

    /**
     * Starts false. Each click on ib_visible flips it and swaps the icon and the transformation
     * method along with it.
     */
    private boolean visible = false;

    /**
     * True when PhoneSystemUtil.isSampleChinese held in initData, which selects phone entry capped
     * at 16 characters; false selects email entry capped at 64. It is forwarded to the reset and
     * register screens and picks the validation message in onClick.
     */
    private boolean flag = true;

    /**
     * Pages handed to vp_other_login. view_first is added exactly when some platform is enabled,
     * and that branch also fills thirdLoginList, which adds view_seconds. So this list ends with
     * either zero or two pages.
     */
    private List<View> views;

    /**
     * Both are inflated without a parent in initView. They only appear on screen once initData
     * puts them into views.
     */
    private View view_first, view_seconds;

    /**
     * Enabled platforms in display order. Each item pairs a platform index (0 WeChat, 1 Weibo, 2
     * QQ, 3 Facebook, 4 Twitter, 5 Google, matching the click switches) with its icon. The
     * position of a clicked item in hsv_login indexes straight into this list.
     */
    private List<ThirdLogin> thirdLoginList;

    /**
     * Built the first time doGoogleLogin runs and reused on later attempts, together with
     * mGoogleApiClient.
     */
    private GoogleSignInOptions gso ;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Horizontal list on the second page. initData gives it a ThirdLoginAdapter over
     * thirdLoginList.
     */
    private HorizontalListView2 hsv_login;

    private Button btn_privacy_no ,btn_privacy_yes ;

    /**
     * A MyHandler created at the start of initData. It must exist before any ShareSDK callback
     * fires, because onComplete and onError post to it.
     */
    private Handler handler;

    /**
     * Holds the platform index of the item clicked in hsv_login; the same listener switches on it
     * straight away.
     */
    private int thirdType;

    /**
     * Bottom area holding the other-login pager. It is set INVISIBLE when no platform is enabled,
     * so it still takes its layout space.
     */
    private RelativeLayout rl_bottom;

    private ViewPager vp_other_login;

    private PlatformActionListener actionListener;

    private LoginOtherAdapter otherAdapter;

    private ThirdLoginAdapter adapter;

    /**
     * Visitor-login dialog, built once by showDialog and reused on later calls.
     */
    private Dialog dialog;

    /**
     * Filled from the "account" extra by getData. When it is non-empty, initData shows it instead
     * of the remembered credentials, and onNewIntent shows it when present.
     */
    private String account;

    /**
     * Consent dialog, built once by showPrivacyDialog. It cannot be dismissed by a back press or
     * an outside touch.
     */
    private Dialog privacyDialog;

    /**
     * Each flag is true only when its string resource parses to 1. Together they decide which
     * platforms are offered and in what order.
     */
    private boolean wechat, weibo, qq, google, facebook, twitter;

    /**
     * Created the first time a user-info result is stored, then reused for every later insert.
     */
    private UserInfoResultDao uDao;

    private SubUserInfoDao subDao;

    /**
     * Created lazily by saveWeight, saveWeight2 or the visitor dialog, whichever runs first; the
     * first two do so on their own worker threads.
     */
    private WeightListDao wld;

    private BadgeDao badgeDao;

    /**
     * Created when sync info is first written, then reused.
     */
    private DifferentialSyncDao dDao;

    /**
     * Platform index shown on ib_first, using the same numbering as thirdLoginList. It stays 0
     * when no platform is enabled, but view_first is then never added to the pager.
     */
    private int firstIndex;
    /**
     * Order matters here. initView must inflate the pages and build actionListener before initData
     * fills and attaches them, and addListener needs ib_first, ib_next and ib_pre from those
     * inflated pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");
        setContentView(R.layout.activity_login);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        initView();
        initData();
        addListener();
    }

    /**
     * Reuses the running screen for a new intent. It re-reads the account extra and fills the
     * account field only when the extra was present; the password field is left as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
        if (account != null) {
            et_account.setText(account);
        }
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of this package. A failed package
     * lookup or a missing digest algorithm is printed and otherwise ignored.
     */
    private void getKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.i(tag, Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null intent leaves account unchanged. An intent without the extra sets account to null.
     */
    private void getData(Intent intent) {
        if (intent != null) {
            account = intent.getStringExtra("account");
        }
    }

    /**
     * Finds the fixed views, inflates the two login-method pages and builds the shared ShareSDK
     * listener. Nothing is wired to clicks here; addListener does that later.
     */
    private void initView() {

        ib_back = (ImageButton) findViewById(R.id.ib_back);

        et_account = (EditText) findViewById(R.id.et_account);

        ib_account_clear = (ImageButton) findViewById(R.id.ib_account_clear);

        et_pwd = (EditText) findViewById(R.id.et_pwd);

        ib_pwd_clear = (ImageButton) findViewById(R.id.ib_pwd_clear);

        ib_visible = (ImageButton) findViewById(R.id.ib_visible);

        cb_remember = (CheckBox) findViewById(R.id.cb_remember);

        tv_fgt_pwd = (TextView) findViewById(R.id.tv_fgt_pwd);

        btn_login = (Button) findViewById(R.id.btn_login);

        btn_reg = (Button) findViewById(R.id.btn_reg);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);

        vp_other_login = (ViewPager) findViewById(R.id.vp_other_login);

        /**
         * 在第一个布局中初始化login,将只有一个登录方式的放置这里
         */
        view_first = LayoutInflater.from(this).inflate(R.layout.view_login_first, null);

        ib_first = (ImageButton) view_first.findViewById(R.id.ib_first);

        ib_next = (ImageButton) view_first.findViewById(R.id.ib_next);

        /**
         * 在第二个布局中显示登录方式的横向列表
         */

        view_seconds = LayoutInflater.from(this).inflate(R.layout.view_login_second, null);

        ib_pre = (ImageButton) view_seconds.findViewById(R.id.ib_pre);

        hsv_login = (HorizontalListView2) view_seconds.findViewById(R.id.hsv_login);

        // One listener is shared by every ShareSDK platform, and thirdLogin attaches it before
        // each request. The server type string is derived from the platform name, not from
        // thirdType.
        actionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.i(tag, "onComplete:==i=》 " + i);
                // Reads the profile that ShareSDK stored for the platform after authorisation. Any
                // of these four values may be null, so name and icon are replaced with empty
                // strings below.
                String userId = platform.getDb().getUserId();
                String userName = platform.getDb().getUserName();
                String userGender = platform.getDb().getUserGender();
                String userIcon = platform.getDb().getUserIcon();
                ThirdLoginRequestBean requestBean = new ThirdLoginRequestBean();
                // Maps the platform name to the server's type string. A name that matches none of
                // these leaves the type unset on the request.
                if (platform.getName().equals(Wechat.NAME)) {
                    requestBean.setType("WECHAT");
                } else if (platform.getName().equals(SinaWeibo.NAME)) {
                    requestBean.setType("WEIBO");
                } else if (platform.getName().equals(QQ.NAME)) {
                    requestBean.setType("QQ");
                } else if (platform.getName().equals(Facebook.NAME)) {
                    requestBean.setType("FACEBOOK");
                } else if (platform.getName().equals(Twitter.NAME)) {
                    requestBean.setType("TWITTER");
                } else if (platform.getName().equals(WhatsApp.NAME)) {
                    requestBean.setType("WHATSAPP");
                }
                if (userName == null) {
                    userName = "";
                }
                // The platform's user ID is sent as the token, not an access token.
                requestBean.setToken(userId);
                requestBean.setName(userName);
                // Gender becomes MALE only for "男" or a case-insensitive "male". A null gender or
                // any other value, for example "m" or "unknown", is sent as FEMALE.
                if (userGender == null || (!userGender.equals("男") && !userGender.equalsIgnoreCase("male"))) {
                    requestBean.setGender("FEMALE");
                } else {
                    requestBean.setGender("MALE");
                }
                if (userIcon == null) {
                    userIcon = "";
                }
                requestBean.setProfilePhoto(userIcon);
                Logger.i(tag, "requestBean = " + requestBean.toString());
                // Posting message 3 hands the request to MyHandler, so doThirdLogin runs on the
                // looper that created the handler instead of on whichever thread delivered this
                // callback.
                Message message = new Message();
                message.what = 3;
                message.obj = requestBean;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i(tag, "onError and status = " + i + " msg = " + throwable.getMessage());
                // Message 2 makes MyHandler call loginFail, which shows the failure toast on the
                // handler's thread.
                handler.sendEmptyMessage(2);
            }

            // A cancelled authorisation only logs. No toast is shown and no progress indicator is
            // involved.
            @Override
            public void onCancel(Platform platform, int i) {
                Logger.i(tag, "onCancel");
            }
        };
    }

    /**
     * Called by MyHandler for message 3. It forwards the request to sendThirdLogin, which shows
     * progress and posts it.
     */
    private void doThirdLogin(ThirdLoginRequestBean requestBean) {
        sendThirdLogin(requestBean);
    }

    /**
     * Builds the login-method pager, prefills the form, shows the consent dialog if it has not
     * been accepted yet, and sends a keep-alive request.
     */
    private void initData() {
        handler = new MyHandler(this);
        //第三方登录显示的个数 1,显示 0 ,不显示
        wechat = Integer.parseInt(getString(R.string.app_login_wechat)) == 1;

        weibo = Integer.parseInt(getString(R.string.app_login_weibo)) == 1;

        qq = Integer.parseInt(getString(R.string.app_login_qq)) == 1;

        google = Integer.parseInt(getString(R.string.app_login_google)) == 1;

        facebook = Integer.parseInt(getString(R.string.app_login_facebook)) == 1;

        twitter = Integer.parseInt(getString(R.string.app_login_twitter)) == 1;

        views = new ArrayList<>();
        thirdLoginList = new ArrayList<>();

        // When PhoneSystemUtil.isSampleChinese returns true, the order is WeChat, Weibo, QQ,
        // Google, Facebook, Twitter; otherwise it is Google, Facebook, Twitter, WeChat, Weibo, QQ.
        // The account field is set up for phone or email entry to match.
        if (PhoneSystemUtil.isSampleChinese(getApplicationContext())) {
            flag = true;
            et_account.setHint(getString(R.string.app_account));
            et_account.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter.LengthFilter filter1 = new InputFilter.LengthFilter(16);
            et_account.setFilters(new InputFilter[]{filter1});
            // Each branch puts the first enabled platform on ib_first, then adds that platform and
            // every later enabled one to the list, so the list repeats the first button. Example:
            // with only QQ and Twitter enabled, the qq branch sets firstIndex to 2 and the list
            // holds QQ, then Twitter.
            if (wechat) {
                firstIndex = 0;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_wechat));
                addItem(0, R.drawable.signin_icon_wechat);
                if (weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if (qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
                if (google) {
                    addItem(5, R.drawable.signin_icon_google);
                }
                if (facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if (twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if (weibo) {
                firstIndex = 1;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_sina));
                addItem(1, R.drawable.signin_icon_sina);
                if (qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
                if (google) {
                    addItem(5, R.drawable.signin_icon_google);
                }
                if (facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if (twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if (qq) {
                firstIndex = 2;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_qq));
                addItem(2, R.drawable.signin_icon_qq);
                if (google) {
                    addItem(5, R.drawable.signin_icon_google);
                }
                if (facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if (twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if (google) {
                firstIndex = 5;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_google));
                addItem(5, R.drawable.signin_icon_google);
                if (facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if (twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if (facebook) {
                firstIndex = 3;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_facebook));
                addItem(3, R.drawable.signin_icon_facebook);
                if (twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
            } else if (twitter) {
                firstIndex = 4;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_twitter));
                addItem(4, R.drawable.signin_icon_twitter);
            } else {
                rl_bottom.setVisibility(View.INVISIBLE);
            }
        } else {
            // Email entry uses a text keyboard with the email variation and a 64-character cap.
            flag = false;
            et_account.setHint(getString(R.string.app_email));
            et_account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            InputFilter.LengthFilter filter1 = new InputFilter.LengthFilter(64);
            et_account.setFilters(new InputFilter[]{filter1});
            // Same first-enabled pattern as above, but Google leads and WeChat, Weibo and QQ come
            // last. Example: with Twitter and WeChat enabled, firstIndex is 4 and the list holds
            // Twitter, then WeChat.
            if (google) {
                firstIndex = 5;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_google));
                addItem(5, R.drawable.signin_icon_google);
                if (facebook) {
                    addItem(3, R.drawable.signin_icon_facebook);
                }
                if (twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
                if (wechat) {
                    addItem(0, R.drawable.signin_icon_wechat);
                }
                if (weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if (qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if (facebook) {
                firstIndex = 3;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_facebook));
                addItem(3, R.drawable.signin_icon_facebook);
                if (twitter) {
                    addItem(4, R.drawable.signin_icon_twitter);
                }
                if (wechat) {
                    addItem(0, R.drawable.signin_icon_wechat);
                }
                if (weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if (qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if (twitter) {
                firstIndex = 4;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_twitter));
                addItem(4, R.drawable.signin_icon_twitter);
                if (wechat) {
                    addItem(0, R.drawable.signin_icon_wechat);
                }
                if (weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if (qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if (wechat) {
                firstIndex = 0;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_wechat));
                addItem(0, R.drawable.signin_icon_wechat);
                if (weibo) {
                    addItem(1, R.drawable.signin_icon_sina);
                }
                if (qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if (weibo) {
                firstIndex = 1;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_sina));
                addItem(1, R.drawable.signin_icon_sina);
                if (qq) {
                    addItem(2, R.drawable.signin_icon_qq);
                }
            } else if (qq) {
                firstIndex = 2;
                views.add(view_first);
                rl_bottom.setVisibility(View.VISIBLE);
                ib_first.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.signin_icon_qq));
                addItem(2, R.drawable.signin_icon_qq);
            } else {
                // Same outcome as the other empty case: nothing is offered and the pager gets no
                // pages.
                rl_bottom.setVisibility(View.INVISIBLE);
            }
        }
        // The adapter receives thirdLoginList, so every addItem call above must run before this
        // point.
        adapter = new ThirdLoginAdapter(this, thirdLoginList);
        hsv_login.setAdapter(adapter);
        // A non-empty list means view_first was also added, giving the pager two pages. ib_next is
        // shown only in that case, and ib_pre lives on the second page.
        if (thirdLoginList.size() > 0) {
            views.add(view_seconds);
            ib_next.setVisibility(View.VISIBLE);
        }
        otherAdapter = new LoginOtherAdapter(views);
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.initViewPagerScroll(vp_other_login);
        vp_other_login.setAdapter(otherAdapter);

        // The password field starts masked through the password variation. ib_visible later swaps
        // the transformation method rather than this input type.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // An account passed in by intent wins. Otherwise the credentials that login saved with
        // Remember checked are restored, password included, and both fields stay empty when none
        // are stored.
        if (account != null && !account.isEmpty()) {
            et_account.setText(account);
        } else {
            UserInfoDao uDao = new UserInfoDao(this);
            UserRequestBean bean = uDao.query();
            if (bean != null) {
                et_account.setText(bean.getUsername());
                et_pwd.setText(bean.getPassword());
            }
        }
        // Until consent has been stored once, the dialog opens on every creation of this screen.
        // Choosing Cancel in it finishes the activity.
        if (!SpUtil.getPrivacy(LoginActivity.this)) {
            showPrivacyDialog();
        }
        // The keep-alive request is sent on every creation, whatever the consent state; its
        // callbacks only log.
        keepAlive();
    }

    /**
     * Appends in call order, so the order of the calls in initData is the display order in
     * hsv_login.
     */
    private void addItem(int index, int icon) {
        ThirdLogin login = new ThirdLogin(index, icon);
        thirdLoginList.add(login);
    }

    private void addListener() {

        ib_back.setOnClickListener(this);

        hsv_login.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the list position, so it indexes thirdLoginList directly. The stored
                // platform index, not the position, selects which login runs.
                ThirdLogin login = thirdLoginList.get(i);
                thirdType = login.getIndex();
                switch (thirdType) {
                    case 0:
                        //微信登录
                        thirdLogin(Wechat.NAME);
                        break;
                    case 1:
                        //微博登录
                        thirdLogin(SinaWeibo.NAME);
                        break;
                    case 2:
                        //Q Q登录
                        thirdLogin(QQ.NAME);
                        break;
                    case 3:
                        //FaceBook 登录
                        thirdLogin(Facebook.NAME);
                        break;
                    case 4:
                        //Twitter 登录
                        thirdLogin(Twitter.NAME);
                        break;
                    case 5:
                        //Google 登录
                        boolean containService = checkGoogleService();
                        String band = AppInfoUtil.getBand();
                        Logger.i(tag, "band = " + band);
                        boolean brand = band != null && band.equalsIgnoreCase("huawei");
                        if (containService && !brand) {
                            doGoogleLogin();
                        } else {
                            showInfoToast(getString(R.string.app_not_support_google_service));
                        }
                        break;
                }
            }
        });
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is visible whenever the field has any text and invisible once
                // it is empty.
                if (!charSequence.toString().isEmpty()) {
                    ib_account_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the account watcher for the password clear button.
                if (!charSequence.toString().isEmpty()) {
                    ib_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_pwd_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ib_account_clear.setOnClickListener(this);

        ib_pwd_clear.setOnClickListener(this);

        ib_visible.setOnClickListener(this);

        tv_fgt_pwd.setOnClickListener(this);

        btn_login.setOnClickListener(this);

        btn_reg.setOnClickListener(this);

        ib_first.setOnClickListener(this);

        ib_next.setOnClickListener(this);

        ib_pre.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ib_back:
                intent = new Intent();
                // app_only_pro must parse as an integer. 1 goes back to LoginTypeActivity2, any
                // other value to LoginTypeActivity, and this screen finishes either way.
                int type = Integer.parseInt(getString(R.string.app_only_pro));
                if (type == 1) {
                    intent.setClass(getApplication(), LoginTypeActivity2.class);
                } else {
                    intent.setClass(getApplication(), LoginTypeActivity.class);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.ib_account_clear:
                et_account.setText("");
                break;
            case R.id.ib_pwd_clear:
                et_pwd.setText("");
                break;
            // Each click flips visible, swaps the icon through SkinManager and switches the
            // password field between plain and masked display.
            case R.id.ib_visible:
                if (visible) {
                    SkinManager.get().setImageDrawable(ib_visible,R.drawable.signin_password_invisible);
                    visible = false;
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    SkinManager.get().setImageDrawable(ib_visible,R.drawable.signin_password_visible);
                    visible = true;
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_fgt_pwd:
                intent = new Intent();
                intent.setClass(this, ResetPwdActivity.class);
                // Tells the reset screen whether this device uses phone or email entry; btn_reg
                // passes the same value to the register screen.
                intent.putExtra("flag",flag);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // The account is trimmed before checking. This local variable shadows the field of
                // the same name.
                String account = et_account.getText().toString().trim();
                if (account.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_input_account));
                    return;
                }
                // A valid mobile number or a valid email passes regardless of flag; flag only
                // picks the error text. Example: on an email-entry device, a correct mobile number
                // is still accepted and sent.
                if (!RegexValidateUtil.checkMobileNumber(account) && !RegexValidateUtil.checkEmail(account)) {
                    if (flag) {
                        showInfoToast(getString(R.string.app_please_input_right_phone));
                    } else {
                        showInfoToast(getString(R.string.app_please_input_right_email));
                    }
                    return;
                }
                // The password is trimmed too, so surrounding spaces are never sent and a password
                // of only spaces counts as empty.
                String pwd = et_pwd.getText().toString().trim();
                if (pwd.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_please_input_pwd));
                    return;
                }
                login(account, pwd);
                break;
            case R.id.btn_reg:
                intent = new Intent();
                intent.setClass(this, RegigerActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            // Same dispatch as the list listener, but keyed by firstIndex instead of a clicked
            // item, including the same Play services and getBand check for Google.
            case R.id.ib_first:
                switch (firstIndex) {
                    case 0:
                        //微信登录
                        thirdLogin(Wechat.NAME);
                        break;
                    case 1:
                        thirdLogin(SinaWeibo.NAME);
                        break;
                    case 2:
                        thirdLogin(QQ.NAME);
                        break;
                    case 3:
                        thirdLogin(Facebook.NAME);
                        break;
                    case 4:
                        thirdLogin(Twitter.NAME);
                        break;
                    case 5:
                        //Google 登录
                        boolean containService = checkGoogleService();
                        String band = AppInfoUtil.getBand();
                        Logger.i(tag, "band = " + band);
                        boolean brand = band != null && band.equalsIgnoreCase("huawei");
                        if (containService && !brand) {
                            doGoogleLogin();
                        } else {
                            showInfoToast(getString(R.string.app_not_support_google_service));
                        }
                        break;
                }
                break;
            // Pages 1 and 0 exist only when both login-method pages were added, and these buttons
            // only appear on those pages.
            case R.id.ib_next:
                vp_other_login.setCurrentItem(1);
                break;
            case R.id.ib_pre:
                vp_other_login.setCurrentItem(0);
                break;
        }

    }

    /**
     * Posts the credentials. Result code 0 updates the remember-me store and continues to
     * getUserInfo with the progress indicator still showing. Code 3 shows the wrong-password
     * toast. Any other code, an empty body that Gson turns into null, or a failure shows the
     * generic login-failed toast.
     */
    private void login(final String account, final String pwd) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.login(account, pwd, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                // the response carries the session id, so it is not logged
                Logger.i(tag, "response received");
                Gson gson = new Gson();
                LoginResultBean resultBean = gson.fromJson(response, LoginResultBean.class);

                if (resultBean != null) {
                    int code = resultBean.getResult_code();
                    if (code == 0) {
                        // Saved credentials are cleared in both cases, and the current pair is
                        // written back only when Remember is checked. Unchecking it therefore also
                        // forgets an earlier saved account.
                        boolean checked = cb_remember.isChecked();
                        UserInfoDao uDao = new UserInfoDao(LoginActivity.this);
                        if (checked) {
                            uDao.deleteAll();
                            uDao.insert(account, pwd);
                        } else {
                            uDao.deleteAll();
                        }
                        // Progress stays up here. The download sequence started by getUserInfo
                        // reaches dowloadSyncInfo, which calls dismissProgress on success.
                        getUserInfo(account, resultBean.getSessionID(), resultBean.getUserID());
                    } else if (code == 3) {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_pwd_error));
                    } else {
                        dismissProgress();
                        loginFail();
                    }
                } else {
                    dismissProgress();
                    loginFail();
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "msg" + s);
                dismissProgress();
                loginFail();
            }
        });
    }

    /**
     * Fetches the profile for the new session. On code 0 it stamps the session and user IDs onto
     * the result, writes the account in as the phone, publishes the result on MyApplication,
     * stores it, then starts the weight download. Third-party logins pass an empty account, so
     * their phone becomes an empty string.
     */
    private void getUserInfo(final String account, final String session, final String userID) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.getUserInfo(session, userID, new HttpCallBack() {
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
                Logger.i(tag, "response=" + response);
                Gson gson = new Gson();
                UserInfoResultBean userInfoResult = gson.fromJson(response, UserInfoResultBean.class);
                if (userInfoResult == null) {
                    dismissProgress();
                    showInfoToast(getString(R.string.app_get_info_fail));
                } else {
                    int code = userInfoResult.getResult_code();
                    if (code == 0) {
                        userInfoResult.setSessionID(session);
                        userInfoResult.setUserID(userID);
                        UserInfo userinfo = userInfoResult.getUserinfo();
                        // A result without a profile is still stored and passed on; checkInfo
                        // later sends that case to quick setup.
                        if (userinfo != null) {
                            userinfo.setPhone(account);
                            userInfoResult.setUserinfo(userinfo);
                        }
                        ((MyApplication) getApplication()).setUirb(userInfoResult);
                        if (uDao == null) {
                            uDao = new UserInfoResultDao(LoginActivity.this);
                        }
                        uDao.insert(userInfoResult);
                        // The weight request reuses the same session and user IDs. The sequence
                        // continues with weight, then badge, then sync info, then checkInfo.
                        DownloadWeightBean downloadWeightBean = new DownloadWeightBean();
                        downloadWeightBean.setUserID(userID);
                        downloadWeightBean.setSessionID(session);
                        downloadWeight(downloadWeightBean,userInfoResult);
                    } else {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_get_info_fail));
                    }
                }
            }

            @Override
            public void onFail(String s) {
                dismissProgress();
                showInfoToast(getString(R.string.app_get_info_fail));
            }
        });
    }


    /**
     * Replaces the stored sub-users of the requesting user. It deletes that user ID's rows, then,
     * for each sub-user, moves the server's session and user IDs into the sub fields, writes the
     * parent's IDs in their place, stores the row and starts that sub-user's weight download.
     */
    private void getSubUserInfo(final SubUserRequestBean requestBean) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.getSubUsers(requestBean, new HttpCallBack() {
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
                Logger.i(tag, "response=" + response);
                final Gson gson = new Gson();
                SubUserInfoResultBean userInfoResult = gson.fromJson(response, SubUserInfoResultBean.class);
                if (userInfoResult == null) {
                    dismissProgress();
                    showInfoToast(getString(R.string.app_get_info_fail));
                } else {
                    int code = userInfoResult.getResult_code();
                    if (code == 0) {
                        List<SubUserInfo> userInfos = userInfoResult.getSubUsers();
                        if (subDao == null) {
                            subDao = new SubUserInfoDao(LoginActivity.this);
                        }
                        subDao.delete2(requestBean.getUserID());
                        for (SubUserInfo info : userInfos) {
                            // The sub-user's own IDs from the server are read before the parent's
                            // IDs overwrite them.
                            String sessionID = info.getSessionID();
                            String userID = info.getUserID();
                            info.setSessionID(requestBean.getSessionID());
                            info.setUserID(requestBean.getUserID());
                            info.setSubSessionID(sessionID);
                            info.setSubUserID(userID);
                            // A missing name falls back to getSubUserName.
                            if (info.getName() == null) {
                                info.setName(info.getSubUserName());
                            }
                            subDao.insert(info);
                            DownloadWeightBean downloadWeightBean = new DownloadWeightBean();
                            downloadWeightBean.setUserID(info.getSubUserID());
                            downloadWeightBean.setSessionID(info.getSubSessionID());
                            downloadWeight2(downloadWeightBean,info);
                        }
                    } else {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_get_info_fail));
                    }
                }
            }

            @Override
            public void onFail(String s) {
                dismissProgress();
                showInfoToast(getString(R.string.app_get_info_fail));
            }
        });
    }

    /**
     * Fetches the main user's weight records. Every callback continues to downloadBadge, so a
     * network error, a failure or a non-zero code still moves the login on.
     */
    private void downloadWeight(final DownloadWeightBean bean, final UserInfoResultBean info) {
        Logger.i(tag, "download weight");
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.dowloadWeight(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                downloadBadge(bean,info);
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag, "response=" + response);
                Gson gson = new Gson();
                DownloadWeightResultBean resultBean = gson.fromJson(response, DownloadWeightResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    WeightInfoBean[] data = resultBean.getData();
                    // Only a non-empty array reaches saveWeight, so existing local records are
                    // kept when the server returns none.
                    if (data != null && data.length > 0) {
                        saveWeight(data);
                    }
                }
                downloadBadge(bean,info);
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "download weight fail");
                downloadBadge(bean,info);
            }
        });
    }

    /**
     * Sub-user version of downloadWeight. Records are stored under the sub-user's ID, and every
     * callback continues to downloadBadge2.
     */
    private void downloadWeight2(final DownloadWeightBean bean, final SubUserInfo info) {
        Logger.i(tag, "download weight");
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.dowloadWeight(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                downloadBadge2(bean,info);
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag, "response=" + response);
                Gson gson = new Gson();
                DownloadWeightResultBean resultBean = gson.fromJson(response, DownloadWeightResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    WeightInfoBean[] data = resultBean.getData();
                    if (data != null && data.length > 0) {
                        saveWeight2(data, info.getSubUserID());
                    }
                }
                downloadBadge2(bean,info);
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "download weight fail");
                downloadBadge2(bean,info);
            }
        });
    }

    /**
     * Turns the weight request into a badge request with the same user and session IDs. The
     * overload that takes a DownloadbadgeBean makes the network call.
     */
    private void downloadBadge(DownloadWeightBean bean, UserInfoResultBean info) {
        DownloadbadgeBean badgeBean = new DownloadbadgeBean();
        badgeBean.setUserID(bean.getUserID());
        badgeBean.setSessionID(bean.getSessionID());
        downloadBadge(badgeBean,info);
    }

    /**
     * Same conversion for a sub-user, passing the sub-user's IDs on to the badge request.
     */
    private void downloadBadge2(DownloadWeightBean bean, SubUserInfo info) {
        DownloadbadgeBean badgeBean = new DownloadbadgeBean();
        badgeBean.setUserID(bean.getUserID());
        badgeBean.setSessionID(bean.getSessionID());
        downloadBadge2(badgeBean,info);
    }

    /**
     * Every callback continues to downloadInfo, so badge problems do not stop the sequence before
     * sync info.
     */
    private void downloadBadge(final DownloadbadgeBean bean, final UserInfoResultBean info) {
        Logger.i(tag, "downBadge start");
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.downloadBadgeInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                downloadInfo(bean,info);
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag, "response=" + response);
                Gson gson = new Gson();
                DownloadBadgeResultBean resultBean = gson.fromJson(response, DownloadBadgeResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    Badge[] data = resultBean.getData();
                    if (data != null && data.length > 0) {
                        saveBadge(data);
                    }
                }
                downloadInfo(bean,info);
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "download badge fail");
                downloadInfo(bean,info);
            }
        });
    }

    /**
     * Ends a sub-user's download sequence. On code 0 with data the badges are saved under the
     * sub-user's ID, and no further step follows.
     */
    private void downloadBadge2(final DownloadbadgeBean bean, final SubUserInfo info) {
        Logger.i(tag, "downBadge start");
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.downloadBadgeInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag, "response=" + response);
                Gson gson = new Gson();
                DownloadBadgeResultBean resultBean = gson.fromJson(response, DownloadBadgeResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    Badge[] data = resultBean.getData();
                    if (data != null && data.length > 0) {
                        saveBadge2(data,info.getSubUserID());
                    }
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "download badge fail");
            }
        });
    }

    /**
     * Runs on a new thread without waiting. It clears every stored badge, then inserts each one
     * with its T value multiplied by 1000; the long literal keeps the product in long arithmetic.
     * Example: T 1500000000 is stored as 1500000000000.
     */
    private void saveBadge(final Badge[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(LoginActivity.this);
                }
                badgeDao.deleteAll();
                for (Badge badge : data) {
                    badge.setT(badge.getT() * 1000L);
                    badgeDao.insert(badge);
                }
            }
        }).start();
    }

    /**
     * Like saveBadge, but it deletes and inserts only the rows for the given user ID, so other
     * users' badges stay.
     */
    private void saveBadge2(final Badge[] data, final String userID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(LoginActivity.this);
                }
                badgeDao.deleteAll2(userID);
                for (Badge badge : data) {
                    badge.setT(badge.getT() * 1000L);
                    badgeDao.insert2(badge, userID);
                }
            }
        }).start();
    }

    /**
     * Requests only the four fields that dowloadSyncInfo reads back: last read MAC, last read
     * time, last read position and last changed date.
     */
    private void downloadInfo(DownloadbadgeBean bean, UserInfoResultBean userInfoResult) {
        DowloadSyncInfo info = new DowloadSyncInfo();
        info.setSessionID(bean.getSessionID());
        info.setUserID(bean.getUserID());
        info.setFieldNames(new String[]{"lastReadMAC", "lastReadT", "lastReadPos", "lastChangedDate"});
        dowloadSyncInfo(info,userInfoResult);
    }

    /**
     * Last step of the main sequence. On code 0 with data it replaces the stored differential-sync
     * row with the last-read device, position and time, and saves the bind date. Every callback
     * then stores the current user ID and calls checkInfo.
     */
    private void dowloadSyncInfo(final DowloadSyncInfo syncInfo,final UserInfoResultBean info) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.downloadSyncInfo(syncInfo, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag,"dowload syncinfo start");
            }

            @Override
            public void onNetWorkError() {
                dismissDialog();
                // The current user ID is stored even when sync info could not be fetched.
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag,"dowload syncinfo success" + response);
                dismissProgress();
                Gson gson = new Gson();
                DowloadSyncInfoResult statusResult = gson.fromJson(response, DowloadSyncInfoResult.class);
                int returnCode = statusResult.getResult_code();
                if (returnCode == 0) {
                    SyncInfo bean = statusResult.getData();
                    if (bean != null) {
                        if (dDao == null) {
                            dDao = new DifferentialSyncDao(LoginActivity.this);
                        }
                        // Existing rows are deleted before the new one is inserted.
                        dDao.delete();
                        DifferentialSync bean1 = new DifferentialSync();
                        bean1.setDeviceMac(bean.getLastReadMAC());
                        bean1.setPosition(bean.getLastReadPos());
                        // The last-read time is multiplied by 1000 before DateUtil.toTime converts
                        // it, the same scaling applied to badge times.
                        bean1.setLastDate(DateUtil.toTime(bean.getLastReadT() * 1000L));
                        dDao.insert(bean1);
                        SpUtil.setBindDate(getApplicationContext(), bean.getLastChangedDate());
                    }
                }
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag,"dowload syncinfo fail");
                dismissDialog();
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }
        });
    }

    /**
     * Starts the sub-user download, then chooses the next screen. With no profile, or with gender
     * or birthday null, or height, weight, step, kcal or sleep target zero, quick setup opens with
     * type 2; otherwise MainActivity opens with showScan 0.
     */
    private void checkInfo(UserInfoResultBean bean) {
        SubUserRequestBean requestBean = new SubUserRequestBean();
        requestBean.setUserID(bean.getUserID());
        requestBean.setSessionID(bean.getSessionID());
        // The sub-user request is sent without waiting. This screen finishes below while that
        // request and its per-sub-user downloads are still running.
        getSubUserInfo(requestBean);
        // app_quick_type selects QuickSetupActivity for 0 and QuickSetupActivity2 for any other
        // value. This local variable shadows the flag field.
        int flag = Integer.parseInt(getString(R.string.app_quick_type));
        UserInfo userinfo = bean.getUserinfo();
        if (userinfo == null) {
            Intent intent = new Intent();
            if (flag == 0) {
                intent.setClass(this, QuickSetupActivity.class);
            } else {
                intent.setClass(this, QuickSetupActivity2.class);
            }
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        } else {
            String gender = userinfo.getGender();
            String birthday = userinfo.getBirthday();
            float height = userinfo.getHeight();
            float weight = userinfo.getWeight();
            int step = userinfo.getTargetStep();
            int calc = userinfo.getTargetKcal();
            int period = userinfo.getTargetSleepPeriod();
            Logger.i(tag, "gender = " + gender + "birthday = " + birthday + "height = "
                    + height + "weight = " + weight + "step = " + step + "calc = " + calc + "period = " + period);
            // Any single missing or zero value sends the user to setup. Example: a profile with
            // height 170 and weight 60 but a step target of 0 still goes to quick setup.
            if (gender == null || birthday == null || 0 == height ||
                    0 == weight || step == 0 || calc == 0 || period == 0) {
                Intent intent = new Intent();
                if (flag == 0) {
                    intent.setClass(this, QuickSetupActivity.class);
                } else {
                    intent.setClass(this, QuickSetupActivity2.class);
                }
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(getApplication(), MainActivity.class);
                intent.putExtra("showScan", 0);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Request code 4 is the one doGoogleLogin uses. Other codes, such as the 1 used by
     * MyTextClick, only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Removes any stored account for the platform so each attempt signs in again. It then binds
     * ShareSDK to this activity, attaches the shared listener and requests the user's profile;
     * results arrive in actionListener.
     */
    private void thirdLogin(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        platform.isAuthValid();
        platform.removeAccount(true);
        platform.SSOSetting(false);
        ShareSDK.setActivity(this);
        platform.setPlatformActionListener(actionListener);
        platform.showUser(null);
    }

    private void loginFail() {
        showInfoToast(getString(R.string.app_login_fail));
    }

    /**
     * Simulates a third-party login from bundled raw JSON. It reads the login, user info, weight,
     * badge and sync responses in turn, applies the given name, photo and gender, and stores
     * everything as a real login would. It then posts message 1 after 3 × 1000 = 3000 ms, so
     * MyHandler dismisses progress and runs checkInfo.
     */
    private void avoidLogin(String name, String image, String gdr) {
        //模拟登录成功,使用本地的响应数据
        showProgress("");
        String content = getMediumContent(R.raw.thirdloginresponse);
        Gson gson = new Gson();
        LoginResultBean resultBean = gson.fromJson(content, LoginResultBean.class);
        if (resultBean != null) {
            int code = resultBean.getResult_code();
            // Codes 0 and 25 both count as success, as they do in sendThirdLogin.
            if (code == 0 || code == 25) {
                String userinfo = getMediumContent(R.raw.userinfo);
                UserInfoResultBean userInfoResult = gson.fromJson(userinfo, UserInfoResultBean.class);
                if (userInfoResult == null) {
                    dismissProgress();
                    showInfoToast(getString(R.string.app_get_info_fail));
                } else {
                    int code1 = userInfoResult.getResult_code();
                    if (code1 == 0) {
                        userInfoResult.setSessionID(resultBean.getSessionID());
                        userInfoResult.setUserID(resultBean.getUserID());
                        UserInfo userinfo1 = userInfoResult.getUserinfo();
                        userinfo1.setName(name);
                        userinfo1.setProfilePhoto(image);
                        userinfo1.setGender(gdr);
                        ((MyApplication) getApplication()).setUirb(userInfoResult);
                        if (uDao == null) {
                            uDao = new UserInfoResultDao(LoginActivity.this);
                        }
                        uDao.insert(userInfoResult);

                        String weightInfo = getMediumContent(R.raw.weightresponse);
                        DownloadWeightResultBean weightResultBean = gson.fromJson(weightInfo, DownloadWeightResultBean.class);
                        if (weightResultBean != null && weightResultBean.getResult_code() == 0) {
                            WeightInfoBean[] data = weightResultBean.getData();
                            if (data != null && data.length > 0) {
                                saveWeight(data);
                            }
                        }
                        //response badge
                        String badge = getMediumContent(R.raw.badgeresponse);
                        DownloadBadgeResultBean b = gson.fromJson(badge, DownloadBadgeResultBean.class);
                        if (b != null && b.getResult_code() == 0) {
                            Badge[] data = b.getData();
                            if (data != null && data.length > 0) {
                                saveBadge(data);
                            }
                        }
                        // Handled like dowloadSyncInfo's success path, but without storing the
                        // current user ID.
                        String syncInfo = getMediumContent(R.raw.syncinfo);
                        DowloadSyncInfoResult statusResult = gson.fromJson(syncInfo, DowloadSyncInfoResult.class);
                        int returnCode = statusResult.getResult_code();
                        if (returnCode == 0) {
                            SyncInfo bean = statusResult.getData();
                            if (bean != null) {
                                if (dDao == null) {
                                    dDao = new DifferentialSyncDao(LoginActivity.this);
                                }
                                dDao.delete();
                                DifferentialSync bean1 = new DifferentialSync();
                                bean1.setDeviceMac(bean.getLastReadMAC());
                                bean1.setPosition(bean.getLastReadPos());
                                bean1.setLastDate(DateUtil.toTime(bean.getLastReadT() * 1000L));
                                dDao.insert(bean1);
                                SpUtil.setBindDate(getApplicationContext(), bean.getLastChangedDate());
                            }
                        }

                        Message message = new Message();
                        message.what = 1;
                        message.obj = userInfoResult;
                        handler.sendMessageDelayed(message,3 * 1000);
                    } else {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_get_info_fail));
                    }
                }
            } else {
                dismissProgress();
                loginFail();
            }
        } else {
            dismissProgress();
            loginFail();
        }

    }


    /**
     * Replaces all local weight records on a background thread. The caller does not wait, so the
     * login sequence continues while the rows are written.
     */
    private void saveWeight(final WeightInfoBean[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null) {
                    wld = new WeightListDao(LoginActivity.this);
                }
                wld.deleteAll();
                for (WeightInfoBean bean : data) {
                    wld.save(bean);
                }
            }
        }).start();
    }

    /**
     * Like saveWeight, but it deletes and saves only the records for the given user ID.
     */
    private void saveWeight2(final WeightInfoBean[] data,final String userID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null) {
                    wld = new WeightListDao(LoginActivity.this);
                }
                wld.deleteAll2(userID);
                for (WeightInfoBean bean : data) {
                    wld.save2(bean,userID);
                }
            }
        }).start();
    }

    /**
     * Reads a raw resource line by line and joins the lines with no separator, so line breaks are
     * dropped. Any failure is printed and an empty string is returned instead.
     */
    private String getMediumContent(int path) {

        BufferedReader bufferedReader = null;

        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new
                    InputStreamReader(getResources().openRawResource(path));
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Posts a third-party profile. Codes 0 and 25 both continue to getUserInfo with an empty
     * account; any other code, an empty body or a failure shows login failed. The ShareSDK path
     * reaches it through MyHandler, the Google path directly.
     */
    private void sendThirdLogin(final ThirdLoginRequestBean requestBean) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.thirdLogin(requestBean, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onSuccess(String response) {
                // the response carries the session id, so it is not logged
                Logger.i(tag, "response received");
                Gson gson = new Gson();
                LoginResultBean resultBean = gson.fromJson(response, LoginResultBean.class);
                if (resultBean != null) {
                    int code = resultBean.getResult_code();
                    if (code == 0 || code == 25) {
                        //请求用户信息
                        getUserInfo("", resultBean.getSessionID(), resultBean.getUserID());
                    } else {
                        dismissProgress();
                        loginFail();
                    }
                } else {
                    dismissProgress();
                    loginFail();
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "third login fail" + s);
                dismissProgress();
                loginFail();
            }
        });
    }


    /**
     * Builds the visitor-login dialog once and reuses it. No only closes it. Yes reads the visitor
     * record from UserManager and does nothing more when that record is null. Otherwise it routes
     * like checkInfo, but with type 0 when there is no visitor profile and type 1 when the profile
     * is incomplete.
     */
    private void showDialog() {
        // The Yes listener keeps the type read on the call that first built the dialog.
        final int type = Integer.parseInt(getString(R.string.app_quick_type));
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_visitor_login, null);
            Button yes = (Button) view.findViewById(R.id.btn_yes);
            Button no = (Button) view.findViewById(R.id.btn_no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    VisitInfoResultBean virb = UserManager.getInstance(LoginActivity.this).getVirb();
                    if (virb != null) {
                        UserInfo visitInfo = virb.getVisitInfo();
                        //跳转快速设置界面
                        if (visitInfo == null) {
                            Intent intent = new Intent();
                            if (type == 0) {
                                intent.setClass(LoginActivity.this, QuickSetupActivity.class);
                            } else {
                                intent.setClass(LoginActivity.this, QuickSetupActivity2.class);
                            }
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            finish();
                        } else {
                            String gender = visitInfo.getGender();
                            String birthday = visitInfo.getBirthday();
                            float height = visitInfo.getHeight();
                            float weight = visitInfo.getWeight();
                            int step = visitInfo.getTargetStep();
                            int calc = visitInfo.getTargetKcal();
                            int period = visitInfo.getTargetSleepPeriod();
                            Logger.i(tag, "gender = " + gender + "birthday = " + birthday + "height = "
                                    + height + "weight = " + weight + "step = " + step + "calc = " + calc + "period = " + period);
                            if (gender == null || birthday == null || 0 == height ||
                                    0 == weight || step == 0 || calc == 0 || period == 0) {
                                // An incomplete visitor profile clears every local weight record
                                // before quick setup opens.
                                if (wld == null) {
                                    wld = new WeightListDao(LoginActivity.this);
                                }
                                wld.deleteAll();
                                //跳转到快速设置界面
                                Intent intent = new Intent();
                                if (type == 0) {
                                    intent.setClass(LoginActivity.this, QuickSetupActivity.class);
                                } else {
                                    intent.setClass(LoginActivity.this, QuickSetupActivity2.class);
                                }
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getApplication(), MainActivity.class);
                                intent.putExtra("showScan", 0);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * Does nothing when the visitor dialog was never built.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Builds the consent dialog once. The Sure button's enabled state follows the checkbox. Sure
     * reports consent to MobSDK, stores the privacy flag and calls MyApplication's umengInit and
     * initPush; Cancel closes the dialog and finishes the screen.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            CheckBox rb = (CheckBox) v.findViewById(R.id.rb_privacy);
            TextView content1 = (TextView) v.findViewById(R.id.tv_content2);
            TextView content2 = (TextView) v.findViewById(R.id.tv_content3);
            TextView content3 = (TextView) v.findViewById(R.id.tv_content4);
            TextView content4 = (TextView) v.findViewById(R.id.tv_content5);
            // The policy title is wrapped in 《》, and tapping it opens PrivacyActivity without
            // closing the dialog.
            content1.setText("《" + getString(R.string.app_privacy_policy) + "》");
            // Items 1 to 10 are numbered by hand in these strings, so adding or moving a paragraph
            // means renumbering the ones after it.
            content2.setText("1." + getString(R.string.app_login_inform_des1) + "\n2." + getString(R.string.app_login_inform_des2));
            content3.setText("3." + getString(R.string.app_login_inform_des3) + "\n" +
                    getString(R.string.app_login_inform_des11) + "\n" + getString(R.string.app_login_inform_des12));
            content4.setText("4." + getString(R.string.app_login_inform_des13) + "\n5." + getString(R.string.app_login_inform_des14) + "\n" +
                    "6." + getString(R.string.app_login_inform_des15) + "\n" + getString(R.string.app_login_inform_des16) + "\n" +
                    getString(R.string.app_login_inform_des17) + "\n" + getString(R.string.app_login_inform_des18) + "\n" +
                    "7." + getString(R.string.app_login_inform_des5) + "\n" + "8." + getString(R.string.app_login_inform_des4) + "\n" +
                    "9." + getString(R.string.app_login_inform_des9) + "\n" + "10." + getString(R.string.app_login_inform_des10));
            btn_privacy_no = (Button) v.findViewById(R.id.btn_cancel);
            btn_privacy_yes = (Button) v.findViewById(R.id.btn_sure);
            content1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, PrivacyActivity.class);
                    startActivity(intent);
                }
            });
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        btn_privacy_yes.setEnabled(true);
                    } else {
                        btn_privacy_yes.setEnabled(false);
                    }
                }
            });
            privacyDialog.setContentView(v);
            privacyDialog.setCanceledOnTouchOutside(false);
            // Together with setCanceledOnTouchOutside, this blocks both outside touches and the
            // back key, so only Cancel or Sure closes the dialog.
            privacyDialog.setCancelable(false);
        }
        // The button listeners are set on every call, outside the build-once block, replacing the
        // previous ones.
        btn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPrivacyDialog();
                finish();
            }
        });
        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobSDK.submitPolicyGrantResult(true, null);
                SpUtil.setPrivacy(LoginActivity.this, true);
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

    /**
     * Builds the sign-in options (email and profile) and the client on first use, then launches
     * the sign-in screen with request code 4, which onActivityResult matches. enableAutoManage
     * ties the client's connection to this activity's lifecycle.
     */
    private void doGoogleLogin() {
        if (gso == null) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .build();
        }
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, 4);
    }

    /**
     * Turns the Google account into a third-party request with type GOOGLE and the account ID as
     * token. A missing photo becomes an empty string, while the display name is passed as it is. A
     * null account or an ApiException shows login failed.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String id;
            if (account != null) {
                id = account.getId();
                String display = account.getDisplayName();
                Uri url = account.getPhotoUrl();
                String photo = null;
                if (url != null) {
                    photo = url.toString();
                }
                ThirdLoginRequestBean requestBean = new ThirdLoginRequestBean();
                requestBean.setType("GOOGLE");
                requestBean.setToken(id);
                requestBean.setName(display);
                if (!"female".equals(getString(R.string.app_male))) {
                    requestBean.setGender("FEMALE");
                } else {
                    requestBean.setGender("MALE");
                }
                if (photo == null) {
                    photo = "";
                }
                requestBean.setProfilePhoto(photo);
                Logger.i(tag,"request bean = " + requestBean.toString());
                sendThirdLogin(requestBean);
            } else {
                Logger.i(tag,"google login onError 3 ");
                loginFail();
            }
        } catch (ApiException e) {
            e.printStackTrace();
            Logger.i(tag,"google login onError 1 status =" + e.getStatusCode());
            loginFail();
        }
    }


    /**
     * True only when Play services report SUCCESS. A missing, disabled or outdated install counts
     * as unavailable.
     */
    private boolean checkGoogleService() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Sends a keep-alive request without waiting. Every callback only logs, so the result does not
     * change the screen.
     */
    private void keepAlive() {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.keepAlive(new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag,"keep alive start");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(tag,"net work error");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag,"keep alive success");
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag,"keep alive fail");
            }
        });
    }
    /**
     * Static handler that holds the activity weakly, so a pending message, such as the 3-second
     * delayed one, does not keep a finished activity alive. Messages that arrive after the
     * activity is collected are dropped. Message 1 carries user info to checkInfo, 2 reports
     * failure, and 3 carries a third-party request to doThirdLogin.
     */
    private static class MyHandler extends Handler {
        WeakReference<LoginActivity> reference;

        public MyHandler(LoginActivity activity) {
            reference = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = reference.get();
            if (activity != null) {
                if (msg.what == 1) {
                    UserInfoResultBean userInfoResult = (UserInfoResultBean) msg.obj;
                    activity.dismissProgress();
                    activity.checkInfo(userInfoResult);
                } else if (msg.what == 2) {
                    activity.loginFail();
                } else if (msg.what == 3) {
                    activity.doThirdLogin((ThirdLoginRequestBean) msg.obj);
                }
            }
        }
    }
    /**
     * Clickable span that closes the consent dialog and opens PrivacyActivity with request code 1,
     * a code that onActivityResult passes to the superclass only.
     */
    private class MyTextClick extends ClickableSpan {
        @Override
        public void onClick(View view) {
            dismissPrivacyDialog();
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, PrivacyActivity.class);
            startActivityForResult(intent, 1);
        }
    }
}
