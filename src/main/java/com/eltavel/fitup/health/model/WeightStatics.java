/*
 * Weight figures for one period; avgWeight, maxWeight and minWeight are set independently and
 * never computed or compared here.
 */
package com.eltavel.fitup.health.model;

/**
 * Weight figures of one period: average, maximum and minimum.
 */
public class WeightStatics {
    /**
     * A text label for the period whose format the caller sets, so this class cannot compare or
     * sort by it.
     */
    private String date;
    private float avgWeight;
    private float maxWeight;
    private float minWeight;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getAvgWeight() {
        return avgWeight;
    }

    public void setAvgWeight(float avgWeight) {
        this.avgWeight = avgWeight;
    }

    public float getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(float maxWeight) {
        this.maxWeight = maxWeight;
    }

    public float getMinWeight() {
        return minWeight;
    }

    public void setMinWeight(float minWeight) {
        this.minWeight = minWeight;
    }
}
