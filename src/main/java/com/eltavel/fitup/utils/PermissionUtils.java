/*
 * Each check reads runtime permissions, a system setting or a system service, and answers true
 * only when everything it needs is granted or switched on. The version checks pick which
 * permission applies on the running Android release.
 */
package com.eltavel.fitup.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Whether the permissions and system settings the app asks the user for are granted.
 */
public class PermissionUtils {

    /**
     * True only when every listed permission is granted; with no permissions given it returns
     * true.
     */
    private static boolean granted(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Write (and read) access to the shared storage the app keeps its files in. */
    public static boolean isStorageEnabled2(Context context) {
        // From Android 11 (R) on, no permission is checked and storage always counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return true;
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** This app is among the enabled notification listeners (Settings.Secure enabled_notification_listeners). */
    public static boolean isNotifyEnabled(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) return false;
        String pkg = context.getPackageName();
        // The setting holds component names joined by ':', each written as package/class. Only the
        // package part is compared, so any listener service of this app counts.
        for (String name : flat.split(":")) {
            int slash = name.indexOf('/');
            String p = slash < 0 ? name : name.substring(0, slash);
            if (pkg.equals(p)) return true;
        }
        return false;
    }

    /** The phone's location service (GPS or network) is switched on. */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as switched off.
        if (lm == null) return false;
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isLocationEnabled(Context context) {
        // Both fine and coarse location must be granted; coarse alone gives false.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Location while in the background (Android 10 on). */
    public static boolean isBackLocationEnabled(Context context) {
        // Before Android 10 there is no separate background permission, so the foreground location
        // check decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return isLocationEnabled(context);
        return granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The app is exempt from battery optimisation. */
    public static boolean isBatteryEnabled(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Phone state and call log, for the incoming call reminder (caller number). */
    public static boolean isPhoneEnabled(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
    }

    /** Step counting: activity recognition from Android 10 on, body sensors before. */
    public static boolean isSensorEnabled(Context context) {
        // P is Android 9, so every later release needs activity recognition instead of body
        // sensors.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return granted(context, Manifest.permission.ACTIVITY_RECOGNITION);
        return granted(context, Manifest.permission.BODY_SENSORS);
    }

    public static boolean isContractEnabled(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean isSmsEnabled(Context context) {
        return granted(context, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    }

    public static boolean isCamerEnabled(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }
}
