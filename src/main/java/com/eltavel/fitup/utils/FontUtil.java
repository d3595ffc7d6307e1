package com.eltavel.fitup.utils;

import android.graphics.Paint;

/**
 * Text measures for views that draw text themselves.
 */
public class FontUtil {

    /** Width of text drawn with paint. */
    public static float getFontlength(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }

    /** Line height of paint's font. */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative (above the baseline), so descent - ascent is the full height, without
        // leading.
        return fm.descent - fm.ascent;
    }
}
