/*
 * Session ID, user ID and HomeStepBean records to send; write-only through setters, and the list
 * is held by reference.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of step records.
 */
public class UpdateStepBean {
    private String sessionID;
    private String userID;
    private List<HomeStepBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeStepBean> userData) {
        this.userData = userData;
    }
}
