package com.eltavel.fitup.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Locale;

/**
 * The phone's time format and language.
 */
public class PhoneSystemUtil {

    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    private static Locale locale(Context context) {
        // The configuration locale can differ from Locale.getDefault(), which isChinese also
        // checks.
        return context.getResources().getConfiguration().locale;
    }

    /** The system language is Chinese (any script or region). */
    public static boolean isChineseSystem(Context context) {
        Locale l = locale(context);
        return l != null && "zh".equals(l.getLanguage());
    }

    /** The app's language is Chinese (any script or region). */
    public static boolean isChinese(Context context) {
        Locale l = Locale.getDefault();
        // True if either the default locale or the configuration locale is Chinese.
        return "zh".equals(l.getLanguage()) || isChineseSystem(context);
    }

    /** Simplified Chinese: zh in mainland China (or Hans script). */
    public static boolean isSampleChinese(Context context) {
        Locale l = locale(context);
        if (l == null || !"zh".equals(l.getLanguage())) return false;
        if ("Hans".equals(l.getScript())) return true;
        // && binds before ||: CN, or no country and no Hant script. zh_TW gives false, and plain
        // zh gives true.
        return "CN".equals(l.getCountry()) || "".equals(l.getCountry()) && !"Hant".equals(l.getScript());
    }
}
