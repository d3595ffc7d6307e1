/*
 * Unlike the list-based uploads, records go in an array field named data; the array is stored by
 * reference and there are no getters.
 */
package com.eltavel.fitup.health.model;

/**
 * Upload of weight records.
 */
public class UpdateWeightBean {
    private String sessionID;
    private String userID;
    private WeightInfoBean[] data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(WeightInfoBean[] data) {
        this.data = data;
    }
}
