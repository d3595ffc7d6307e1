package com.eltavel.fitup.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Dates travel through the app as "yyyy-MM-dd" strings and times as milliseconds.
 * The week pages of the sport statistics use a second, display form "yyyy/MM/dd" (the *2 and *3
 * methods); formatDate(String) turns that form back into the plain one. Weeks start on Sunday,
 * as in the app's calendar views.
 */
public class DateUtil {

    /**
     * Weeks start on Sunday here.
     */
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE2 = "yyyy/MM/dd";

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat on every call, because instances are not thread-safe; it formats
        // in the phone's default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Null or unreadable text gives 0, and getAge treats 0 as "no date". Parsing is lenient, so
     * "2024-02-30" gives 1 March. Only the leading part must match the pattern.
     */
    private static long parse(String pattern, String text) {
        if (text == null) return 0;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    private static Calendar dayStart(long time) {
        Calendar c = calendar(time);
        // HOUR_OF_DAY, not HOUR, so afternoon times also go to 00:00.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static long getCurTime() {
        return System.currentTimeMillis();
    }

    public static String getTodayDate() {
        return format(DATE, getCurTime());
    }

    /** "yyyy-MM-dd" to the millis of that day's 00:00. */
    public static long getDate(String date) {
        return parse(DATE, date);
    }

    /** 00:00 of the day of time. */
    public static long getDate(long time) {
        return dayStart(time).getTimeInMillis();
    }

    /** "yyyy/MM/dd" to millis. */
    public static long getDate2(String date) {
        return parse(DATE2, date);
    }

    /** "yyyy/MM/dd HH:mm:ss" to millis. */
    public static long getDate3(String dateTime) {
        return parse(DATE2 + " HH:mm:ss", dateTime);
    }

    /** "yyyy-MM-dd HH:mm" (seconds, if any, are ignored) to millis. */
    public static long getTime(String dateTime) {
        // Because parsing stops at the end of the pattern, "2024-03-05 08:30:59" reads as 08:30.
        return parse(DATE + " HH:mm", dateTime);
    }

    public static String toDate(long time) {
        return format(DATE, time);
    }

    public static String toTime(long time) {
        return format(DATE + " HH:mm", time);
    }

    public static String toTime2(long time) {
        return format(DATE + " HH:mm:ss", time);
    }

    /** The date for display, in the order the phone's language writes it. */
    public static String toDate3(Context context, long time) {
        // In the Chinese form the year comes first; otherwise the order is month/day/year.
        return format(PhoneSystemUtil.isChineseSystem(context) ? "yyyy年MM月dd日" : "MM/dd/yyyy", time);
    }

    /** The date that is days after (or before, if negative) date; both "yyyy-MM-dd". */
    public static String getDateByDate(String date, int days) {
        Calendar c = calendar(getDate(date));
        // Adding days rolls over months and years: "2024-02-28" plus 2 gives "2024-03-01".
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE, c.getTimeInMillis());
    }

    /** The "yyyy-MM-dd" date that is days after (or before) the day of time. */
    public static String getDateByDate(long time, int days) {
        Calendar c = calendar(time);
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE, c.getTimeInMillis());
    }

    /** As getDateByDate, from a "yyyy-MM-dd" date to a "yyyy/MM/dd" one. */
    public static String getDateByDate2(String date, int days) {
        Calendar c = calendar(getDate(date));
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE2, c.getTimeInMillis());
    }

    /** As getDateByDate, both dates "yyyy/MM/dd". */
    public static String getDateByDate3(String date, int days) {
        Calendar c = calendar(getDate2(date));
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE2, c.getTimeInMillis());
    }

    /** The date months after (or before) date, both "yyyy-MM-dd". */
    public static String getDateByMonth(String date, int months) {
        Calendar c = calendar(getDate(date));
        // A day missing in the target month is clamped: "2024-01-31" plus 1 gives "2024-02-29".
        c.add(Calendar.MONTH, months);
        return format(DATE, c.getTimeInMillis());
    }

    /** The month that lies months before this one, "yyyy/MM". */
    public static String getLastMonth(int months) {
        Calendar c = calendar(getCurTime());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -months);
        return format("yyyy/MM", c.getTimeInMillis());
    }

    /** Turns the "yyyy/MM/dd" (or "yyyy/MM") form back into "yyyy-MM-dd" ("yyyy-MM"). */
    public static String formatDate(String date) {
        // Only the slashes are swapped, so "2024/03/05" gives "2024-03-05"; null stays null.
        return date == null ? null : date.replace('/', '-');
    }

    public static String formatDate(long time) {
        return format(DATE2 + " HH:mm", time);
    }

    public static String formatH(long time) {
        return format("HH", time);
    }

    public static String formatM(long time) {
        return format("mm", time);
    }

    public static String formatHm(long time) {
        return format("HH:mm", time);
    }

    public static String formatHms(long time) {
        return format("HH:mm:ss", time);
    }

    public static String formatMDHM(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String formatMd(long time) {
        return format("MM/dd", time);
    }

    public static String formatMd2(long time) {
        return format("M/d", time);
    }

    /** Month and day for display, in the order the phone's language writes them. */
    public static String formatMd3(Context context, long time) {
        return format(PhoneSystemUtil.isChineseSystem(context) ? "MM月dd日" : "MM/dd", time);
    }

    public static String formatYM(long time) {
        return format("yyyy-MM", time);
    }

    public static String formatYM2(long time) {
        return format("yyyy/MM", time);
    }

    public static String formatYear(long time) {
        return format("yyyy", time);
    }

    /** "Today HH:mm" style text for the last sync time; the date too when it is not today. */
    public static String formatLastUpdateTime(long time) {
        // A time of 0 or less means there was never a sync.
        if (time <= 0) return "--";
        // Both sides are local "yyyy-MM-dd" strings, so "today" follows the phone's time zone.
        if (toDate(time).equals(getTodayDate())) return formatHm(time);
        return format(DATE + " HH:mm", time);
    }

    /** Whole years from a "yyyy-MM-dd" birthday to today. */
    public static int getAge(String birthday) {
        long b = getDate(birthday);
        // 0 here means the birthday could not be read.
        if (b == 0) return 0;
        Calendar birth = calendar(b);
        Calendar now = calendar(getCurTime());
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Takes one year off when this year's birthday, counted by day of year, has not yet come.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
        // A birthday in the future gives 0, not a negative age.
        return Math.max(age, 0);
    }

    /** The phone's offset from UTC in hours. */
    public static int getTimeZone() {
        // The offset includes daylight saving at this moment. Integer division drops part-hours:
        // +5:30 gives 5, and -3:30 gives -3.
        return TimeZone.getDefault().getOffset(getCurTime()) / (60 * 60 * 1000);
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /** Month 1..12. */
    public static int getMonth(long time) {
        // Calendar months are 0..11, so 1 is added.
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long time) {
        return calendar(time).get(Calendar.MINUTE);
    }

    public static int getSeconds(long time) {
        return calendar(time).get(Calendar.SECOND);
    }

    public static int getDayOfYear(long time) {
        return calendar(time).get(Calendar.DAY_OF_YEAR);
    }

    /** Day of the week of a "yyyy-MM-dd" date: Sunday 1 .. Saturday 7. */
    public static int getDayOfWeek(String date) {
        return calendar(getDate(date)).get(Calendar.DAY_OF_WEEK);
    }

    public static int getDayOfMonth(String date) {
        return calendar(getDate(date)).get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayCountOfMonth(String date) {
        return calendar(getDate(date)).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDayCountOfYear(String date) {
        return calendar(getDate(date)).getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    /** Month and day ("MM/dd") of the date days after the "yyyy-MM-dd" beginDate. */
    public static String getMonthDay(String beginDate, int days) {
        Calendar c = calendar(getDate(beginDate));
        c.add(Calendar.DAY_OF_MONTH, days);
        return format("MM/dd", c.getTimeInMillis());
    }

    /** 00:00 of the first day of the month of a "yyyy-MM-dd" date. */
    public static long getMonthFirstDay(String date) {
        Calendar c = dayStart(getDate(date));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** 00:00 of the Sunday that starts the week of a "yyyy-MM-dd" date. */
    public static long getWeekFirstDay(String date) {
        Calendar c = dayStart(getDate(date));
        // Steps back DAY_OF_WEEK - 1 days: a Wednesday (4) goes back 3 days to its Sunday.
        c.add(Calendar.DAY_OF_MONTH, -(getDayOfWeek(date) - 1));
        return c.getTimeInMillis();
    }

    /** Week of the year (weeks starting on Sunday) of a "yyyy-MM-dd" date. */
    public static int getWeekNum(String date) {
        Calendar c = calendar(getDate(date));
        // Only the first weekday is fixed. The minimal days of week 1 still follow the locale, so
        // week numbers near New Year can differ between locales.
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /** 00:00 of each day (Sunday to Saturday) of the week of a "yyyy-MM-dd" date. */
    public static List<Long> getWeekDate(String date) {
        List<Long> days = new ArrayList<>();
        Calendar c = calendar(getWeekFirstDay(date));
        for (int i = 0; i < 7; i++) {
            days.add(c.getTimeInMillis());
            // Days are added on the calendar, not as 86,400,000 ms, so days that daylight saving
            // makes 23 or 25 hours long still land on 00:00.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** 00:00 of each day of the month of a "yyyy-MM-dd" date. */
    public static List<Long> getMonthDate(String date) {
        List<Long> days = new ArrayList<>();
        Calendar c = calendar(getMonthFirstDay(date));
        // The count is taken at the first of the month, e.g. 29 for February 2024.
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < count; i++) {
            days.add(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** 00:00 of 1 January of the year of time. */
    public static long getYearStartTime(long time) {
        Calendar c = dayStart(time);
        c.set(Calendar.DAY_OF_YEAR, 1);
        return c.getTimeInMillis();
    }

    /** The last millisecond of 31 December of the year of time. */
    public static long getYearEndTime(long time) {
        Calendar c = dayStart(time);
        c.set(Calendar.DAY_OF_YEAR, 1);
        // 1 January of the next year minus 1 ms gives 23:59:59.999 of 31 December, so leap years
        // need no day count.
        c.add(Calendar.YEAR, 1);
        return c.getTimeInMillis() - 1;
    }
}
