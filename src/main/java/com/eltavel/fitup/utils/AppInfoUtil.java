package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App version and phone facts, for feedback and uploaded records.
 */
public class AppInfoUtil {

    public static String getAppVersionName(Context context) {
        try {
            // versionName can be null when the app declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package cannot be found.
            return "";
        }
    }

    /** The phone's brand, e.g. "samsung". */
    public static String getBand() {
        return Build.BRAND;
    }

    /** The phone's model name. */
    public static String getMode() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
