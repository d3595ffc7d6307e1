/*
 * Stores one saved countdown timer as separate hour, minute and second fields plus a label and a
 * row id. No field is range-checked or normalised.
 */
package com.eltavel.fitup.device.model;

/**
 * A saved countdown timer: row id, label and duration.
 */
public class TimerBean {
    private int id;
    private String tag;
    /**
     * The three parts are stored as given: setting sec to 75 keeps 75 rather than carrying one
     * minute over into min.
     */
    private int hour;
    private int min;
    private int sec;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }
}
