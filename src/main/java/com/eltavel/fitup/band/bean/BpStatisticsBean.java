/*
 * Carries one summary record: a long time stamp plus a highest, lowest and average value for each
 * of two readings named high and low. Every field is a plain int or long set through its setter
 * with no checks, so nothing here keeps min, avg and max in order, and any field never set reads
 * as 0.
 */
package com.eltavel.fitup.band.bean;

public class BpStatisticsBean {

    private long time;

    private int maxHigh;
    private int maxLow;

    private int minHigh;
    private int minLow;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMaxHigh() {
        return maxHigh;
    }

    public void setMaxHigh(int maxHigh) {
        this.maxHigh = maxHigh;
    }

    public int getMaxLow() {
        return maxLow;
    }

    public void setMaxLow(int maxLow) {
        this.maxLow = maxLow;
    }

    public int getMinHigh() {
        return minHigh;
    }

    public void setMinHigh(int minHigh) {
        this.minHigh = minHigh;
    }

    public int getMinLow() {
        return minLow;
    }

    public void setMinLow(int minLow) {
        this.minLow = minLow;
    }

    public int getAvgHigh() {
        return avgHigh;
    }

    public void setAvgHigh(int avgHigh) {
        this.avgHigh = avgHigh;
    }

    public int getAvgLow() {
        return avgLow;
    }

    public void setAvgLow(int avgLow) {
        this.avgLow = avgLow;
    }

    /**
     * The two average fields are declared after their accessors; they start at 0 like the rest and
     * are printed last by toString.
     */
    private int avgHigh;
    private int avgLow;

    @Override
    public String toString() {
        return "BpStatisticsBean{" +
                "time=" + time +
                ", maxHigh=" + maxHigh +
                ", maxLow=" + maxLow +
                ", minHigh=" + minHigh +
                ", minLow=" + minLow +
                ", avgHigh=" + avgHigh +
                ", avgLow=" + avgLow +
                '}';
    }
}
