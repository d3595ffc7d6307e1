/*
 * Plain holder for one HRV slot; avgHrv, max and min are set directly rather than computed from
 * hrvs, so whoever fills it keeps them consistent.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * HRV of one time slot (time in ms): average, maximum, minimum, the readings and the health index.
 */
public class HrvStatisticsBean {
    private long time;
    private int avgHrv;
    private int max;
    private int min;
    /**
     * Kept by reference, so the list the getter returns is the very one passed to the setter.
     */
    private List<Integer> hrvs;
    /**
     * Set independently of the readings; this class derives it from nothing and checks no range.
     */
    private int index;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAvgHrv() {
        return avgHrv;
    }

    public void setAvgHrv(int avgHrv) {
        this.avgHrv = avgHrv;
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

    public List<Integer> getHrvs() {
        return hrvs;
    }

    public void setHrvs(List<Integer> hrvs) {
        this.hrvs = hrvs;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
