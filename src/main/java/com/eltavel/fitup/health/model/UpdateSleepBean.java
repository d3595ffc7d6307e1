/*
 * Session ID, user ID and HomeSleepBean records for one upload; setters only, with the list kept
 * by reference, so edits after setting still appear.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of sleep records.
 */
public class UpdateSleepBean {
    private String sessionID;
    private String userID;
    private List<HomeSleepBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeSleepBean> userData) {
        this.userData = userData;
    }
}
