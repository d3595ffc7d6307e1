/*
 * Tells whether a package is installed by asking the package manager for its info.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app (for sharing or messages) is installed.
 */
public class InstallApkUtils {

    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; a missing package throws NameNotFoundException,
            // which means false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
