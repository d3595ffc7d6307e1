/*
 * Persists per-user app settings and device data in Android SharedPreferences. Every getter and
 * setter opens the preferences file named by the static userID field, so setUserID must run before
 * a user's values are read or written. Changing it later points every following call at another
 * file and leaves the earlier values where they were. Getters return a fixed or resource-derived
 * default when a key was never written. Setters write one key (saveDevice writes three) through
 * apply(), which updates the in-memory copy at once, writes to disk in the background and reports
 * no failure. A few keys are shared by two method pairs, as noted where they occur.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltavel.fitup.R;

public class SpUtil2 {

    /**
     * Name of the SharedPreferences file used by every method here. It is static, so it holds for
     * the whole process and is shared by all callers.
     */
    private static String userID = "";

    public static String getUserID() {
        return userID;
    }

    /**
     * Only swaps the file name. No values are copied or cleared, so a previous user's values stay
     * in that user's file and come back when its name is set again.
     */
    public static void setUserID(String userID) {
        SpUtil2.userID = userID;
    }

    public static boolean getAutoConnect(Context context) {
        // Reads "autoConnect", which is false until setAutoConnect stores a value.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("autoConnect", false);
    }

    public static void setAutoConnect(Context context, boolean isAuto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("autoConnect", isAuto);
        editor.apply();
    }

    public static boolean getMertricSystem(Context context) {
        // The default is the app_default_mertic string resource parsed as an integer: "1" gives
        // true and any other integer gives false. The default argument is evaluated before
        // getBoolean runs, so a non-numeric resource makes Integer.parseInt throw
        // NumberFormatException even when a value has been stored.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("mertricSystem", Integer.parseInt(context.getString(R.string.app_default_mertic)) == 1);
    }

    public static void setMertricSystem(Context context, boolean isAuto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("mertricSystem", isAuto);
        editor.apply();
    }

    public static boolean getCelsius(Context context) {
        // "tempUnit" reads as true until setCelsius stores a value.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("tempUnit", true);
    }

    public static void setCelsius(Context context, boolean isAuto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("tempUnit", isAuto);
        editor.apply();
    }

    public static int getFemale(Context context) {
        // The value is stored as an int under the key "isOpen" and is 0 when unset. Any int is
        // accepted and kept as given.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("isOpen", 0);
    }

    public static void setFemale(Context context, int isAuto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("isOpen", isAuto);
        editor.apply();
    }

    //手环女性提醒
    public static boolean getBandFemaleNotify(Context context) {
        // Unlike most flags here, "femaleBandNotify" defaults to true, so it reads as true until
        // it is explicitly set to false.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("femaleBandNotify", true);
    }

    public static void setBandFemaleNotify(Context context, boolean isAuto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("femaleBandNotify", isAuto);
        editor.apply();
    }

    //防丢报警提示
    public static int getCaredNum(Context context) {
        // careNum and confirmNum are independent int values. Each is 0 when unset and stored
        // without range checks.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("careNum", 0);
    }

    public static void setCaredNum(Context context, int is) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("careNum", is);
        editor.apply();
    }

    public static int getConfirmNum(Context context) {
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("confirmNum", 0);
    }

    public static void setConfirmNum(Context context, int is) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("confirmNum", is);
        editor.apply();
    }

    public static String getDevicePwd(Context context) {
        // "0000" is returned when no password has been saved. Passing null to saveDevicePwd makes
        // putString remove the key, so this default comes back afterwards.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getString("pwd", "0000");
    }

    public static void saveDevicePwd(Context context, String pwd) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putString("pwd", pwd);
        editor.apply();
    }

    public static String getLastDowloadDate(Context context) {
        // Returns an empty string until a date has been stored. The format is whatever the caller
        // wrote, and nothing here parses it.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getString("lastDate", "");
    }

    public static void setLastDowloadDate(Context context, String lastDate) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putString("lastDate", lastDate);
        editor.apply();
    }

    public static long getLastSync(Context context) {
        // When nothing is stored, the default is the current time, taken again at each call. An
        // unset value therefore reads as "now" rather than zero, and callers cannot tell it apart
        // from a sync that just happened.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getLong("LAST_UPDATE_TIME", System.currentTimeMillis());
    }

    public static void setLastSync(Context context, long lastSync) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putLong("LAST_UPDATE_TIME", lastSync);
        editor.apply();
    }

    public static void saveDevice(Context context, String name, String mac, String rssi) {
        // The three device fields go through one editor and one apply(), so they are committed
        // together. rssi is kept as a string.
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putString("name", name);
        editor.putString("mac", mac);
        editor.putString("rssi", rssi);
        editor.apply();
    }

    public static String getDeviceMac(Context context) {
        // Reads the same "mac" key that setWeRunMac writes, so either setter changes what both
        // getDeviceMac and getWeRunMac return.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getString("mac", "");
    }

    public static String getDeviceName(Context context) {
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getString("name", "");
    }

    public static String getDeviceRssi(Context context) {
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getString("rssi", "");
    }

    public static boolean getDowload(Context context) {
        // "dowloadFlag" and "sportDowload" are separate booleans, both false when unset.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("dowloadFlag", false);
    }

    public static void setDowload(Context context, boolean dowload) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("dowloadFlag", dowload);
        editor.apply();
    }

    public static boolean getSportDowload(Context context) {
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("sportDowload", false);
    }

    public static void setSportDowload(Context context, boolean dowload) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("sportDowload", dowload);
        editor.apply();
    }

    public static long getUpgradeID(Context context) {
        // -1 is returned when no ID has been stored.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getLong("upgradeID", -1);

    }

    public static void setUpgradeID(Context context, long id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putLong("upgradeID", id);
        editor.apply();
    }

    public static String getWeRunMac(Context context) {
        // Shares the "mac" key with saveDevice and getDeviceMac. There is no separate storage for
        // this address.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getString("mac", "");
    }

    public static void setWeRunMac(Context context, String mac) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putString("mac", mac);
        editor.apply();
    }

    public static boolean getShowGuide(Context context) {
        // Defaults to true, so it reads as true until setShowGuide(false) is called.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("showGuide", true);
    }

    public static void setShowGuide(Context context, boolean isShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("showGuide", isShow);
        editor.apply();
    }

    public static String getBindDate(Context context) {
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getString("bindDate", "");
    }

    public static void setBindDate(Context context, String bindDate) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putString("bindDate", bindDate);
        editor.apply();
    }

    public static int getSelectLanguage(Context context) {
        // An int index that is 0 when unset. Nothing here checks it against a range.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("selectLanguage", 0);
    }

    public static void setSelectLanguage(Context context, int select) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("selectLanguage", select);
        editor.apply();
    }

    public static int getSelectTheme(Context context) {
        // The default is app_default_theme parsed as an integer at every call. Because the default
        // argument is evaluated first, a non-numeric resource throws NumberFormatException even
        // when a value is stored.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("selectTheme", Integer.parseInt(context.getString(R.string.app_default_theme)));
    }

    public static void setSelectTheme(Context context, int select) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("selectTheme", select);
        editor.apply();
    }

    //主题选择
    public static int getSelectHome(Context context) {
        // Uses "selectTheme", the same key as getSelectTheme and setSelectTheme, but with
        // app_default_home as its default. A value set through either pair is returned by both
        // getters; only the default for an unset key differs.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("selectTheme", Integer.parseInt(context.getString(R.string.app_default_home)));
    }

    public static void setSelectHome(Context context, int select) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("selectTheme", select);
        editor.apply();
    }

    //主页选择选中的项
    public static int getSelectHome2(Context context) {
        // "selectTheme2" is separate from "selectTheme" and shares only the app_default_home
        // default with getSelectHome.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("selectTheme2", Integer.parseInt(context.getString(R.string.app_default_home)));

    }

    public static void setSelectHome2(Context context, int select) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("selectTheme2", select);
        editor.apply();
    }

    public static int getSelectPop(Context context) {
        // "showPop", "ecgReminder" and "rateStyle" all default to 1 rather than 0 when unset.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("showPop", 1);
    }

    public static void setSelectPop(Context context, int select) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("showPop", select);
        editor.apply();
    }

    //ecg提醒
    public static int getEcgReminder(Context context) {
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("ecgReminder", 1);
    }

    public static void setEcgReminder(Context context, int select) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("ecgReminder", select);
        editor.apply();
    }

    //心跳区间提醒
    public static int getRateStyle(Context context) {
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("rateStyle", 1);
    }

    public static void setRateStyle(Context context, int select) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("rateStyle", select);
        editor.apply();
    }

    public static int getAppReminderCode(Context context) {
        // "versionCode" here and "versionCode2" in getAppVersionCode are distinct keys, each 0
        // when unset, so the two stored numbers are independent.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("versionCode", 0);
    }

    public static void setAppReminderCode(Context context, int versionCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("versionCode", versionCode);
        editor.apply();
    }

    public static boolean getAutoLightPercent(Context context) {
        // Both autoLight flags default to true when never written.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("autoLightPercent", true);
    }

    public static void setAutoLightPercent(Context context, boolean auto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("autoLightPercent", auto);
        editor.apply();
    }

    public static boolean getAutoLightDuration(Context context) {
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getBoolean("autoLightDuration", true);
    }

    public static void setAutoLightDuration(Context context, boolean auto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putBoolean("autoLightDuration", auto);
        editor.apply();
    }

    public static int getAppVersionCode(Context context) {
        // Stored apart from "versionCode", so setAppReminderCode does not change this value.
        return context.getSharedPreferences(userID, Context.MODE_PRIVATE).getInt("versionCode2", 0);
    }

    public static void setAppVersionCode(Context context, int versionCode2) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userID, Context.MODE_PRIVATE).edit();
        editor.putInt("versionCode2", versionCode2);
        editor.apply();
    }
}
