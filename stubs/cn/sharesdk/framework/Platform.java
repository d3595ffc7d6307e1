// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// one sign-in platform. There is no platform app or server here: showUser completes (on the main
// thread) with the account a run or test set with ShareSDK.setAccount for this platform, and
// reports onCancel otherwise (onError before MobSDK's privacy policy is granted).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformDb db = new PlatformDb();
    private boolean authorized;
    private boolean sso = true;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return authorized && db.getUserId() != null;
    }

    /**
     * removeCookie is ignored here; ShareSDK itself also clears the platform's cookies when it is
     * true.
     */
    public void removeAccount(boolean removeCookie) {
        authorized = false;
        db = new PlatformDb();
    }

    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in if needed and reads the account of user (null = the signed-in user). */
    public void showUser(String user) {
        PlatformDb account = ShareSDK.accountOf(name);
        new Handler(Looper.getMainLooper()).post(() -> {
            PlatformActionListener l = listener;
            if (l == null) {
                return;
            }
            if (!MobSDK.isPolicyGranted()) {
                l.onError(this, ACTION_USER_INFOR, new IllegalStateException("privacy policy not granted"));
            } else if (account == null) {
                l.onCancel(this, ACTION_USER_INFOR);
            } else {
                db = account;
                authorized = true;
                HashMap<String, Object> info = new HashMap<>();
                info.put("id", account.getUserId());
                info.put("nickname", account.getUserName());
                info.put("gender", account.getUserGender());
                info.put("icon", account.getUserIcon());
                l.onComplete(this, ACTION_USER_INFOR, info);
            }
        });
    }
}
