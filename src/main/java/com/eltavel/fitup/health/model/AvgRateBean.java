/*
 * Carries one day's heart rate summary next to the readings it came from. The class only stores
 * values, so keeping avgRate, maxRate and minRate in line with rates is the caller's job.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Heart rate figures of one day: average, highest, lowest and the readings.
 */
public class AvgRateBean {
    private String date;
    /**
     * A float, so a mean such as 72.5 keeps its fraction while the highest and lowest stay whole
     * numbers.
     */
    private float avgRate;
    private int maxRate;
    private int minRate;
    /**
     * The setter keeps the list passed in, not a copy, so later changes to that list show through
     * getRates.
     */
    private List<Integer> rates;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(float avgRate) {
        this.avgRate = avgRate;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public int getMinRate() {
        return minRate;
    }

    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    public List<Integer> getRates() {
        return rates;
    }

    public void setRates(List<Integer> rates) {
        this.rates = rates;
    }
}
