/*
 * Plain holder whose setters store each value unchanged; nothing computes avgHr, max or min from
 * rates, so whoever fills it keeps them consistent.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Heart rate of one time slot (time in ms): average, maximum, minimum and the readings.
 */
public class HrStatisticsBean {
    private long time;
    private int avgHr;
    private int max;
    private int min;
    /**
     * Stored by reference: the getter returns the same list that was set, so later changes to that
     * list show through the bean.
     */
    private List<Integer> rates;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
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

    public List<Integer> getRates() {
        return rates;
    }

    public void setRates(List<Integer> rates) {
        this.rates = rates;
    }
}
