/*
 * Plain holder of one fatigue reading with a toString for logging. date and time are set
 * independently as longs, so nothing keeps the measurement time inside the day that date names.
 */
package com.eltavel.fitup.device.model;

/**
 * One fatigue measurement: day (ms), measurement time (ms) and value.
 */
public class FatigueBean {
    private long date;
    private long time;
    private int value;

    @Override
    public String toString() {
        return "FatigueBean{" +
                "date=" + date +
                ", time=" + time +
                ", value=" + value +
                '}';
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
