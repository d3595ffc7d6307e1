// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// the platforms by name, and the accounts a run or test puts on them (setAccount).
package cn.sharesdk.framework;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, PlatformDb> ACCOUNTS = new HashMap<>();
    private static WeakReference<Activity> activity;

    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = new Platform(name);
            PLATFORMS.put(name, p);
        }
        return p;
    }

    public static void setActivity(Activity activity) {
        ShareSDK.activity = new WeakReference<>(activity);
    }

    /** The account a sign-in with this platform gets (run/test hook); null removes it. */
    public static synchronized void setAccount(String platformName, PlatformDb account) {
        if (account == null) {
            ACCOUNTS.remove(platformName);
        } else {
            ACCOUNTS.put(platformName, account);
        }
    }

    static synchronized PlatformDb accountOf(String platformName) {
        return ACCOUNTS.get(platformName);
    }
}
