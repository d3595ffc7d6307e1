/*
 * Header model for one day's temperature view; average, max and min are set by the caller, not
 * computed from temps, so the two must be kept in step.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Temperature page header of one day: the slots shown with average, maximum and minimum.
 */
public class TempHeadBean {
    private String date;
    private List<TempStatisticsBean> temps;
    /**
     * Floats, so fractional values survive, unlike the int limits of the heart rate header.
     */
    private float average;
    private float max;
    private float min;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TempStatisticsBean> getTemps() {
        return temps;
    }

    public void setTemps(List<TempStatisticsBean> temps) {
        this.temps = temps;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }
}
