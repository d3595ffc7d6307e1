package com.eltavel.fitup.utils;

import java.util.Calendar;

/**
 * Helpers for the date and time pickers, whose items are number strings like "08".
 */
public class CalendarUtils {

    /** The number in a picker item; 0 if it is not one. */
    public static int parseInt(String text) {
        // Null, blank or non-numeric text gives 0, as do numbers outside the int range, since they
        // also throw NumberFormatException.
        if (text == null) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A zero-padded picker item ("08") to its number; digits are kept, anything else dropped. */
    public static int translate(String text) {
        if (text == null) return 0;
        StringBuilder sb = new StringBuilder();
        // Keeps only the digits, so "08" gives 8 and "2024年" gives 2024; text with no digits gives
        // 0.
        for (char c : text.toCharArray()) if (c >= '0' && c <= '9') sb.append(c);
        return sb.length() == 0 ? 0 : parseInt(sb.toString());
    }

    /** Number of days in month ("1".."12") of year, both picker items. */
    public static int getDay(String year, String month) {
        Calendar c = Calendar.getInstance();
        // Clearing first means no time of day or other field from the current moment carries into
        // the month lookup.
        c.clear();
        // Calendar counts months from 0, so "02" becomes 1; getDay("2024", "02") gives 29.
        c.set(translate(year), translate(month) - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The current month, 0..11 as Calendar counts it. */
    public static int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
