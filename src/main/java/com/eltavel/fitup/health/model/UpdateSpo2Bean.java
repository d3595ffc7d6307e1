/*
 * Packs session ID, user ID and HomeSpo2Bean records; no getters exist, and the stored list is the
 * caller's own, not a copy.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of blood oxygen records.
 */
public class UpdateSpo2Bean {
    private String sessionID;
    private String userID;
    private List<HomeSpo2Bean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeSpo2Bean> userData) {
        this.userData = userData;
    }
}
