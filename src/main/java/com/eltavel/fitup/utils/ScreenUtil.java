/*
 * Converts dp and sp to whole pixels using the display metrics, and gives the display width in
 * pixels.
 */
package com.eltavel.fitup.utils;

import android.content.Context;

/**
 * Conversions from dp and sp to pixels, and the screen width.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity also carries the user's font size setting, so sp sizes follow it.
        return (int) (sp * scaled + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
