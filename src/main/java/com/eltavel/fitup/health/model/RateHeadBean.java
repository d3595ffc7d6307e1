/*
 * Header model for one day's heart rate view; every field is set from outside and nothing is
 * derived here, so the filler keeps avg, max, min and highestRate in step with the slot list.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Heart rate page header of one day: the slots shown, average, scale limits and the highest rate.
 */
public class RateHeadBean {
    /**
     * A String, unlike the long millisecond times of the slots, so its format is whatever the
     * caller writes.
     */
    private String date;
    private List<HrStatisticsBean> hrStatisticsBeanList;
    /**
     * A float while each slot's average is an int, so a day average can keep a fraction.
     */
    private float avg;
    private int max;
    private int min;
    private int highestRate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<HrStatisticsBean> getHrStatisticsBeanList() {
        return hrStatisticsBeanList;
    }

    public void setHrStatisticsBeanList(List<HrStatisticsBean> hrStatisticsBeanList) {
        this.hrStatisticsBeanList = hrStatisticsBeanList;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getHighestRate() {
        return highestRate;
    }

    public void setHighestRate(int highestRate) {
        this.highestRate = highestRate;
    }
}
