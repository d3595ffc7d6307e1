/*
 * Holds one day's mean systolic and diastolic values as plain fields for a caller to fill and
 * read; no averaging happens here.
 */
package com.eltavel.fitup.health.model;

/**
 * Average blood pressure of one day (date as yyyy-MM-dd).
 */
public class AvgBpBean {
    /**
     * The day is kept as text, not as a timestamp.
     */
    private String date;
    private int highPressure;
    private int lowPressure;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }
}
