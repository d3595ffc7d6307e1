/*
 * Holds one block of blood-oxygen statistics: a long time value, a set of int aggregates, and a
 * list of interval beans. Every aggregate is stored as given; none is computed from values, so the
 * figures can disagree with that list unless the caller keeps them consistent.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class Spo2StatisticsBean {
    /**
     * The time is a raw long with no unit or time zone applied here.
     */
    private long time;
    private int avgSpo2;
    /**
     * The names mark this and sumSport as sums and the avg fields as averages, but the class only
     * stores whatever ints callers pass.
     */
    private int sumApnea;
    private int avgCardiacLoad;
    private int sumSport;
    private int avgRespirationRate;
    private int avgHypoxiaTime;
    /**
     * No check keeps maxValue at or above minValue; both default to 0.
     */
    private int maxValue;
    private int minValue;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getValues. A null list stays null.
     */
    private List<Spo2IntervalBean> values;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAvgSpo2() {
        return avgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.avgSpo2 = avgSpo2;
    }

    public int getSumApnea() {
        return sumApnea;
    }

    public void setSumApnea(int sumApnea) {
        this.sumApnea = sumApnea;
    }

    public int getAvgCardiacLoad() {
        return avgCardiacLoad;
    }

    public void setAvgCardiacLoad(int avgCardiacLoad) {
        this.avgCardiacLoad = avgCardiacLoad;
    }

    public int getSumSport() {
        return sumSport;
    }

    public void setSumSport(int sumSport) {
        this.sumSport = sumSport;
    }

    public int getAvgRespirationRate() {
        return avgRespirationRate;
    }

    public void setAvgRespirationRate(int avgRespirationRate) {
        this.avgRespirationRate = avgRespirationRate;
    }

    public int getAvgHypoxiaTime() {
        return avgHypoxiaTime;
    }

    public void setAvgHypoxiaTime(int avgHypoxiaTime) {
        this.avgHypoxiaTime = avgHypoxiaTime;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public List<Spo2IntervalBean> getValues() {
        return values;
    }

    public void setValues(List<Spo2IntervalBean> values) {
        this.values = values;
    }

    /**
     * Prints every field and then the toString of each interval bean, so a long list makes a long
     * log line.
     */
    @Override
    public String toString() {
        return "Spo2StatisticsBean{" +
                "time=" + time +
                ", avgSpo2=" + avgSpo2 +
                ", sumApnea=" + sumApnea +
                ", avgCardiacLoad=" + avgCardiacLoad +
                ", sumSport=" + sumSport +
                ", avgRespirationRate=" + avgRespirationRate +
                ", avgHypoxiaTime=" + avgHypoxiaTime +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", values=" + values +
                '}';
    }
}
