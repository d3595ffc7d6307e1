/*
 * Shows the app's languages, saves the chosen list position to preferences, sends that language to
 * a connected device and refreshes the user record on the server, then clears the app's activities
 * and reopens MainActivity after a two-second wait. A language's position in the `languages` list
 * is the shared key. It is stored by SpUtil, read back by readLanguage, and turned into a
 * DLanguage by setLanguage(int), where 0 means follow the system locale. The delayed reopen goes
 * through MyHandler, so the queued message holds only a weak reference to this screen.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.LanguageAdapter;
import com.eltavel.fitup.setup.model.AppLanguage;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger in this screen.
     */
    private final String tag = "LanguageSettingActivity";

    /**
     * Created in initData before the adapter exists; clearAndGo posts the delayed restart through
     * it.
     */
    private MyHandler handler;

    private ImageButton ib_back;
    private RecyclerView rcy_language;
    private LanguageAdapter adapter;
    private List<AppLanguage> languages;
    /**
     * Index saved in preferences when the screen opened; tapping it again saves, sends and
     * restarts nothing.
     */
    private int defaultLan = 0;
    /**
     * Index most recently tapped: 0 is follow system, 1 to 13 are the positions added in initData.
     */
    private int selectLan = 0;
    private int selectSubLan = 0;
    private boolean isSubUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which attaches the adapter to rcy_language.
        // addListener must run after it, because it sets the listener on that adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        initView();
        initData();
        addListener();
    }

    /**
     * Static with a WeakReference so queued messages do not hold the activity. what 1 opens
     * MainActivity through go(), and what 2 passes msg.obj as an Intent to go(Intent).
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LanguageSettingActivity> reference;

        public MyHandler(LanguageSettingActivity activity) {
            reference = new WeakReference<LanguageSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Reached through clearAndGo two seconds after a new language is chosen.
                reference.get().go();
            } else if (msg.what == 2) {
                Intent intent = (Intent) msg.obj;
                reference.get().go(intent);
            }
        }
    }

    /**
     * Opens MainActivity with the zoom transition, then finishes this screen so back does not
     * return here.
     */
    private void go() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
        finish();
    }

    /**
     * The intent is only checked for null. A null intent is logged and leaves the progress dialog
     * up and the screen open, while a non-null one hides the progress and finishes.
     */
    private void go(Intent intent) {
        if (intent == null) {
            Logger.d(tag, "intent为空");
            return;
        }

        dismissProgress();

        finish();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rcy_language = (RecyclerView) findViewById(R.id.rcy_language);
    }

    /**
     * The order of the add calls fixes each language's index. That index must match the cases in
     * setLanguage(int) and the value SpUtil stores. For example, English is added fourth, so it is
     * index 3, which maps to DLanguage.ENGLISH.
     */
    private void initData() {
        handler = new MyHandler(this);
        languages = new ArrayList<>();
        // Follow system has an empty second label. Its index 0 falls into the default branch of
        // setLanguage(int), which reads the phone's locale.
        AppLanguage app_follow_system = new AppLanguage(R.drawable.national_flag_system, getResources().getString(R.string.app_follow_system), "");
        AppLanguage app_sample_chinese = new AppLanguage(R.drawable.national_flag_china, getResources().getString(R.string.app_sample_chinese), getString(R.string.app_sample_chinese2));
        AppLanguage app_traditional_chinese = new AppLanguage(R.drawable.national_flag_hk, getResources().getString(R.string.app_traditional_chinese), getString(R.string.app_traditional_chinese2));
        AppLanguage app_english = new AppLanguage(R.drawable.national_flag_us, getResources().getString(R.string.app_english), getString(R.string.app_english2));
        AppLanguage app_japanese = new AppLanguage(R.drawable.national_flag_japan, getResources().getString(R.string.app_japanese), getString(R.string.app_japanese2));
        AppLanguage app_german = new AppLanguage(R.drawable.national_flag_germany, getResources().getString(R.string.app_german), getString(R.string.app_german2));
        AppLanguage app_french = new AppLanguage(R.drawable.national_flag_france, getResources().getString(R.string.app_french), getString(R.string.app_french2));
        AppLanguage app_italian = new AppLanguage(R.drawable.national_flag_italy, getResources().getString(R.string.app_italian), getString(R.string.app_italian2));
        AppLanguage app_spanish = new AppLanguage(R.drawable.national_flag_spain, getResources().getString(R.string.app_spanish), getString(R.string.app_spanish2));
        AppLanguage app_russian = new AppLanguage(R.drawable.national_flag_russia, getResources().getString(R.string.app_russian), getString(R.string.app_russian2));
        AppLanguage app_korean = new AppLanguage(R.drawable.national_flag_korea, getResources().getString(R.string.app_korean), getString(R.string.app_korean2));
        AppLanguage app_portuguese = new AppLanguage(R.drawable.national_flag_portugal, getResources().getString(R.string.app_portuguese), getString(R.string.app_portuguese2));
        AppLanguage app_Svenska = new AppLanguage(R.drawable.national_flag_portugal, getResources().getString(R.string.app_svenska), getString(R.string.app_svenska2));
        AppLanguage app_Turkish = new AppLanguage(R.drawable.national_flag_portugal, getResources().getString(R.string.app_turkish), getString(R.string.app_turkish2));

        languages.add(app_follow_system);
        languages.add(app_sample_chinese);
        languages.add(app_traditional_chinese);
        languages.add(app_english);
        languages.add(app_japanese);
        languages.add(app_german);
        languages.add(app_french);
        languages.add(app_italian);
        languages.add(app_spanish);
        languages.add(app_russian);
        languages.add(app_korean);
        languages.add(app_portuguese);
        languages.add(app_Svenska);
        languages.add(app_Turkish);

        // Read from UserManager when the list is built.
        isSubUser = UserManager.getInstance(this).isSubUser();
        adapter = new LanguageAdapter(this, languages);
        rcy_language.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rcy_language.setAdapter(adapter);
        // Called after setAdapter so the stored index is applied as the adapter's highlighted row.
        readLanguage();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new LanguageAdapter.LanguageSelectedListener() {
            @Override
            public void onSelect(int index) {
                // Ignores indexes outside the list, so a stale adapter position cannot reach
                // SpUtil or setLanguage.
                if (index < 0 || index >= languages.size()) return;

                selectLan = index;
                // selectLan is updated before this check. Choosing the saved language simply
                // returns with nothing persisted or sent.
                if (selectLan == defaultLan) return;

                //保存选中语言到SharedPreferences
                SpUtil.setSelectLanguage(getApplicationContext(), selectLan);

                // Only index 1, Simplified Chinese, puts TypeFaceUtil in Chinese mode. Follow
                // system (0) sets false even when the phone itself is Chinese.
                if (selectLan == 1) {
                    TypeFaceUtil.getInstance(getApplicationContext()).setChinese(true);
                } else TypeFaceUtil.getInstance(getApplicationContext()).setChinese(false);

                //发送语言到device
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                // The device is sent the language only when MyApplication holds a connected
                // Devices. Otherwise the preference alone changes here.
                if (devices != null && devices.isConnect()) {
                    setLanguage(selectLan);
                }

                //发送语言到服务器
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                // The server update runs only when MyApplication has a logged-in result bean.
                // Without one, this step is skipped and the screen still restarts.
                if (uirb != null) {
                    UserInfo userInfo = uirb.getUserinfo();
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    // The name is cleared on the result of clone(), and that object, not userInfo,
                    // goes into the request along with the session and user IDs.
                    UserInfo u2 = (UserInfo) userInfo.clone();
                    u2.setName(null);
                    UpdateUserInfoBean bean = new UpdateUserInfoBean();
                    bean.setSessionID(uirb.getSessionID());
                    bean.setUserID(uirb.getUserID());
                    bean.setUserinfo(u2);
                    // Sent without waiting: clearAndGo runs right after, whether or not the
                    // request finishes.
                    updateUserInfo(bean);
                }

                //跳转页面
                clearAndGo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only finishes this screen. The language change has already been applied at
        // selection time, so nothing is left to save.
        if (id == R.id.ib_back) {
            finish();
        }
    }

    /**
     * Maps a list index to a DLanguage and sends it. Indexes 1 to 14 map directly. Index 0, and
     * any unmatched value, derive the language from the current resource configuration's locale,
     * with English as the fallback for language codes not listed.
     */
    private void setLanguage(int selectLan) {
        DLanguage dLanguage;
        switch (selectLan) {
            case 1:
                dLanguage = DLanguage.CHINA;
                break;
            case 2:
                dLanguage = DLanguage.CHINA_TRADITIONAL;
                break;
            case 3:
                dLanguage = DLanguage.ENGLISH;
                break;
            case 4:
                dLanguage = DLanguage.JAPAN;
                break;
            case 5:
                dLanguage = DLanguage.DEUTSCH;
                break;
            case 6:
                dLanguage = DLanguage.FRENCH;
                break;
            case 7:
                dLanguage = DLanguage.ITALIA;
                break;
            case 8:
                dLanguage = DLanguage.SPANISH;
                break;
            case 9:
                dLanguage = DLanguage.RUSSIA;
                break;
            case 10:
                dLanguage = DLanguage.KOREA;
                break;
            case 11:
                dLanguage = DLanguage.PORTUGUESA;
                break;
            case 12:
                dLanguage = DLanguage.SWEDISH;
                break;
            case 13:
                dLanguage = DLanguage.TURKISH;
                break;
            case 14:
                dLanguage = DLanguage.UYGHUR;
                break;
            default:
                Locale locale;
                // API 24 and later read the first entry of the LocaleList; older versions read the
                // single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else locale = getResources().getConfiguration().locale;
                String lange = locale.getLanguage();
                String country = locale.getCountry();
                if (lange != null) {
                    // Only country CN gives Simplified Chinese. For example zh_CN maps to CHINA,
                    // while zh_TW, zh_HK or zh_SG map to CHINA_TRADITIONAL.
                    if (lange.startsWith("zh")) {
                        if (country.equalsIgnoreCase("cn")) {
                            dLanguage = DLanguage.CHINA;
                        } else {
                            dLanguage = DLanguage.CHINA_TRADITIONAL;
                        }
                    } else if (lange.startsWith("en")) {
                        dLanguage = DLanguage.ENGLISH;
                    } else if (lange.startsWith("fr")) {
                        dLanguage = DLanguage.FRENCH;
                    } else if (lange.startsWith("de")) {
                        dLanguage = DLanguage.DEUTSCH;
                    } else if (lange.startsWith("es")) {
                        dLanguage = DLanguage.SPANISH;
                    } else if (lange.startsWith("it")) {
                        dLanguage = DLanguage.ITALIA;
                    } else if (lange.startsWith("ru")) {
                        dLanguage = DLanguage.RUSSIA;
                    } else if (lange.startsWith("pt")) {
                        dLanguage = DLanguage.PORTUGUESA;
                    } else if (lange.startsWith("ja")) {
                        dLanguage = DLanguage.JAPAN;
                    }else if (lange.startsWith("ko")) {
                        dLanguage = DLanguage.KOREA;
                    }else if (lange.startsWith("sv")) {
                        dLanguage = DLanguage.SWEDISH;
                    }else if (lange.startsWith("tr")) {
                        dLanguage = DLanguage.TURKISH;
                    }else if (lange.startsWith("ug")) {
                        dLanguage = DLanguage.UYGHUR;
                    }  else {
                        dLanguage = DLanguage.ENGLISH;
                    }
                } else {
                    dLanguage = DLanguage.ENGLISH;
                }
                break;
        }

        // Wraps the chosen value in a DeviceLanguage and hands it to the overload below.
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        deviceLanguage.setLanguage(dLanguage);
        setLanguage(deviceLanguage);
    }

    private void setLanguage(DeviceLanguage deviceLanguage) {
        // The synced flag in DeviceDataManager is set only when DeviceOptManager calls back with
        // onLanguage. No other outcome changes it here.
        DeviceOptManager.getInstance(this).setLanguage(deviceLanguage, new DeviceLanguageListener() {
            @Override
            public void onLanguage(DeviceLanguage deviceLanguage) {
                DeviceDataManager.getInstance().setSyncedLangue(true);
            }
        });
    }

    /**
     * Every callback is empty, so the server's reply or failure has no effect on this screen.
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

    private void readLanguage() {
        // The stored index becomes both the baseline for the no-change check and the current
        // selection.
        defaultLan = SpUtil.getSelectLanguage(getApplicationContext());
        Logger.i(tag, "defaultLan = " + defaultLan);
        selectLan = defaultLan;

        adapter.setSelectIndex(selectLan);
    }

    /**
     * Shows the progress dialog, removes this activity from MyApplication's stack and calls
     * exit(). After 2000 ms it sends message 1, so MyHandler calls go() and MainActivity starts
     * again.
     */
    private void clearAndGo() {
        showProgress("");
        ((MyApplication) getApplication()).pop(this);
        ((MyApplication) getApplication()).exit();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends a message instead of calling go() directly, so the call goes through
                // MyHandler's weak reference.
                handler.sendEmptyMessage(1);
            }
        }, 2000);
    }
}
