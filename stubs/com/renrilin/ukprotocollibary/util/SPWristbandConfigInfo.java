// Stand-in for the renrilin UK band SDK (not available here): the SDK's saved view of the band's
// configuration (shared preferences "SPWristbandConfigInfo"); WristbandManager saves what the band
// reports or was given, the app reads it back.
package com.renrilin.ukprotocollibary.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPWristbandConfigInfo {
    private SPWristbandConfigInfo() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("SPWristbandConfigInfo", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBpMeasure(Context context) {
        return sp(context).getBoolean("bpMeasure", false);
    }

    public static boolean getTempMeasure(Context context) {
        return sp(context).getBoolean("tempMeasure", false);
    }

    public static boolean getContinueHrpControl(Context context) {
        return sp(context).getBoolean("continueHrpControl", false);
    }

    public static boolean getFirstInitialFlag(Context context) {
        return sp(context).getBoolean("firstInitialFlag", false);
    }

    public static boolean getDisturb(Context context) {
        return sp(context).getBoolean("disturb", false);
    }

    public static int getDisturbStartHour(Context context) {
        return sp(context).getInt("disturbStartHour", 0);
    }

    public static int getDisturbStartMinute(Context context) {
        return sp(context).getInt("disturbStartMinute", 0);
    }

    public static int getDisturbEndHour(Context context) {
        return sp(context).getInt("disturbEndHour", 0);
    }

    public static int getDisturbEndMinute(Context context) {
        return sp(context).getInt("disturbEndMinute", 0);
    }

    public static void setTempUnit(Context context, boolean celsius) {
        putBoolean(context, "tempUnitCelsius", celsius);
    }
}
