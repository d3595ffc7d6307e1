/*
 * Persists bracelet and user settings as key-value pairs in one private SharedPreferences file, so
 * they survive restarts. Every save method opens a fresh editor, writes one key and commits it at
 * once, so each call stands alone and blocks until its write ends. Getters read the same file and
 * fall back to a fixed default for keys never saved. A save and its getter match only through a
 * repeated key string, so changing the string in one place leaves the other reading or writing a
 * different key.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Holds nothing but the Context, so several instances read and write the same stored values.
 */
class DeviceSettingsStore {
    /**
     * Name of the preferences file; changing it starts from an empty store and leaves earlier
     * values behind in the old file.
     */
    private static String prefsName = "zjw_zhbracelet_device_tools";

    private Context context;

    public DeviceSettingsStore(Context context) {
        this.context = context;
    }

    /**
     * Called afresh for every read and write; Context.getSharedPreferences hands back the same
     * cached instance for a given name within a process, and MODE_PRIVATE limits the file to this
     * app.
     */
    SharedPreferences getPrefs() {
        return this.context.getSharedPreferences(DeviceSettingsStore.prefsName, Context.MODE_PRIVATE);
    }

    void saveNewLanguage(int language) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("new_language", language);
        // commit() writes to disk on the calling thread and returns only when done, unlike
        // apply(); every save below works the same way.
        editor.commit();
    }

    void saveBleMac(String macAddress) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString("ble_mac", macAddress);
        editor.commit();
    }

    void saveTaiwan(boolean isTaiwan) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putBoolean("taiwan", isTaiwan);
        editor.commit();
    }

    String getBleMac() {
        // Returns an empty string when no address has been stored, so callers test for emptiness
        // rather than for null.
        return this.getPrefs().getString("ble_mac", "");
    }

    void saveUserHeight(int height) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("user_height", height);
        editor.commit();
    }

    void saveHeartMeasurement(boolean enabled) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        // The key is spelled woint_measurement_heart; any reader must use that exact spelling.
        editor.putBoolean("woint_measurement_heart", enabled);
        editor.commit();
    }

    int getScreensaverColor() {
        // Defaults to Color.WHITE, opaque white as an ARGB int, when no colour has been saved.
        return this.getPrefs().getInt("screensaver_color", Color.WHITE);
    }

    void saveUserWeight(int weight) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("user_weight", weight);
        editor.commit();
    }

    void saveNotDisturb(boolean enabled) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putBoolean("not_disturb", enabled);
        editor.commit();
    }

    int getScreensaverXTime() {
        // This and the other screensaver geometry getters return 0 when nothing was saved, so an
        // unset value cannot be told apart from a saved 0.
        return this.getPrefs().getInt("screensaver_x_time", 0);
    }

    void saveUserAge(int age) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("user_age", age);
        editor.commit();
    }

    void saveColockType(boolean is12Hour) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        // The key is spelled colock_type, and the boolean is stored exactly as passed.
        editor.putBoolean("colock_type", is12Hour);
        editor.commit();
    }

    int getScreensaverYTime() {
        return this.getPrefs().getInt("screensaver_y_time", 0);
    }

    void saveStepTarget(int steps) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("step_target", steps);
        editor.commit();
    }

    void saveDeviceUnit(boolean isMetric) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putBoolean("device_unit", isMetric);
        editor.commit();
    }

    int getScreensaverResolutionWidth() {
        return this.getPrefs().getInt("screensaver_resolution_width", 0);
    }

    void saveSleepTarget(int sleepTarget) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("sleep_target", sleepTarget);
        editor.commit();
    }

    void saveUserSexFlag(boolean isMale) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putBoolean("user_sex", isMale);
        editor.commit();
    }

    int getScreensaverResolutionHeight() {
        return this.getPrefs().getInt("screensaver_resolution_height", 0);
    }

    void saveUserCalibrationHr(int hr) {
        // Calibration heart rate and blood pressure values are written as given, with no range
        // check, negatives included.
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("user_calibration_hr", hr);
        editor.commit();
    }

    void saveDeviceScreensaver(boolean enabled) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putBoolean("device_screensaver", enabled);
        editor.commit();
    }

    int getScreensaverTimeWidth() {
        return this.getPrefs().getInt("screensaver_time_width", 0);
    }

    void saveUserCalibrationSbp(int sbp) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("user_calibration_sbp", sbp);
        editor.commit();
    }

    int getScreensaverTimeHeight() {
        return this.getPrefs().getInt("screensaver_time_height", 0);
    }

    void saveUserCalibrationDbp(int dbp) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("user_calibration_dbp", dbp);
        editor.commit();
    }

    int getScreensaverSpeedLevel() {
        // Unlike the other screensaver integers, the speed level defaults to 2 rather than 0 when
        // unset.
        return this.getPrefs().getInt("screensaver_speed_level", 2);
    }

    void saveScreenShape(int shape) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screen_shape", shape);
        editor.commit();
    }

    int getScreensaverIsUserImager() {
        // Stored as an int flag, not a boolean, so it must be read and written with the int
        // accessors; getBoolean on this key would throw ClassCastException.
        return this.getPrefs().getInt("screensaver_is_user_imager", 0);
    }

    void saveScreensaverColor(int color) {
        // Pairs with getScreensaverColor; the colour int is stored unchanged, alpha included.
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_color", color);
        editor.commit();
    }

    void saveScreensaverXTime(int value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_x_time", value);
        editor.commit();
    }

    boolean isDeviceScreensaver() {
        // False when the screensaver flag has never been saved.
        return this.getPrefs().getBoolean("device_screensaver", false);
    }

    void saveScreensaverYTime(int value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_y_time", value);
        editor.commit();
    }

    void saveScreensaverResolutionWidth(int value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_resolution_width", value);
        editor.commit();
    }

    void saveScreensaverResolutionHeight(int value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_resolution_height", value);
        editor.commit();
    }

    void saveScreensaverTimeWidth(int value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_time_width", value);
        editor.commit();
    }

    void saveScreensaverTimeHeight(int value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_time_height", value);
        editor.commit();
    }

    void saveScreensaverSpeedLevel(int value) {
        // No range check here; whatever is stored comes back unchanged from
        // getScreensaverSpeedLevel.
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_speed_level", value);
        editor.commit();
    }

    void saveScreensaverIsUserImager(int value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putInt("screensaver_is_user_imager", value);
        editor.commit();
    }
}
