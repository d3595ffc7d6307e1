package com.eltavel.fitup.sport.model;

/**
 * Totals for one time key t (distance, duration or calories, depending on the query), stored as given.
 */
public class SportStatisticsBean {
    private long t;
    private float totalDistance;
    private int totalDuration;
    private float totalCalories;

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }
}
