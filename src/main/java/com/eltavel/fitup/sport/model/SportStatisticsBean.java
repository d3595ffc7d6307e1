package com.eltavel.fitup.sport.model;

/**
 * Total distance for one time key t, stored as given.
 */
public class SportStatisticsBean {
    private long t;
    private float totalDistance;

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
}
