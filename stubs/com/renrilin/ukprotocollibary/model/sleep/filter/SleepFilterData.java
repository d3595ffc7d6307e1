// Stand-in for the renrilin UK band SDK (not available here): a sleep record placed on the
// night's axis: its date, minute of day, mode (1 light, 2 deep, 3 awake) and minutesAxes, the minutes
// since 18:00 of the evening the night began.
package com.renrilin.ukprotocollibary.model.sleep.filter;

public class SleepFilterData {
    private final int year;
    private final int month;
    private final int day;
    private final int minutes;
    private final int mode;
    int minutesAxes;

    public SleepFilterData(int year, int month, int day, int minutes, int mode) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.minutes = minutes;
        this.mode = mode;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMode() {
        return mode;
    }

    public int getMinutesAxes() {
        return minutesAxes;
    }

    @Override
    public String toString() {
        return "SleepFilterData{" + year + "-" + month + "-" + day + ", minutes=" + minutes + ", mode=" + mode
                + ", axes=" + minutesAxes + "}";
    }
}
