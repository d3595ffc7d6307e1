/*
 * Sorts strings by the stroke count of their first character, which StrokeUtils looks up using the
 * decimal text of that character's code point. If there is no Stroke entry, the count is -1, so
 * those strings sort before every counted one.
 */
package com.eltavel.fitup.login.model;

import android.content.Context;

import com.eltavel.fitup.login.stroke.bean.Stroke;
import com.eltavel.fitup.login.stroke.utils.StrokeUtils;

import java.util.Comparator;

/**
 * 根据汉字笔画数排序
 */
public class StrokeCountComparator implements Comparator<String> {

    private StrokeUtils strokeUtils;

    /**
     * The Context is handed to StrokeUtils.newInstance once, and every comparison reuses the same
     * lookup object.
     */
    public StrokeCountComparator(Context context) {
        strokeUtils = StrokeUtils.newInstance(context);
    }

    @Override
    public int compare(String o1, String o2) {
        // codePointAt reads a whole surrogate pair when one starts the string. The lookup key is
        // the decimal value, so 'A' becomes "65".
        int code1 = o1.codePointAt(0);
        Stroke s = strokeUtils.getStroke(code1 + "");
        int strokeCount1 = -1;
        if (s != null) {
            // getStrokeSum is parsed as an int, so a non-numeric sum makes compare throw
            // NumberFormatException.
            strokeCount1 = Integer.parseInt(s.getStrokeSum());
        }
        int code2 = o2.codePointAt(0);
        s = strokeUtils.getStroke(code2 + "");
        int strokeCount2 = -1;
        if (s != null) {
            strokeCount2 = Integer.parseInt(s.getStrokeSum());
        }

        return Integer.compare(strokeCount1, strokeCount2);

    }

}
