/*
 * Carries the session ID, user ID and HomeBpBean list for one upload; setters only, no getters,
 * and the list is kept by reference.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of blood pressure records.
 */
public class UpdateBPBean {
    private String sessionID;
    private String userID;
    private List<HomeBpBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeBpBean> userData) {
        this.userData = userData;
    }
}
