// Stand-in for the com.evmero.protocol band SDK (not available here): a date and clock time as the band sends them.
package com.evmero.protocol.model.datas;

public class TimeData {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    /** A clock time of day (hour and minute). */
    public TimeData(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public TimeData(int year, int month, int day, int hour, int minute) {
        this(year, month, day);
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this(year, month, day, hour, minute);
        this.second = second;
    }

    /** The number with a leading zero below 10: 3 gives "03", 12 gives "12". */
    public static String getTwoStr(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public String getDateForDb() {
        return year + "-" + getTwoStr(month) + "-" + getTwoStr(day);
    }

    @Override
    public String toString() {
        return getDateForDb() + " " + getTwoStr(hour) + ":" + getTwoStr(minute) + ":" + getTwoStr(second);
    }
}
