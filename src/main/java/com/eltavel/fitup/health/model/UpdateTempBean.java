/*
 * Carries session ID, user ID and the HomeTempBean list; fields are set but never read in this
 * class, and the list is not copied.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of temperature records.
 */
public class UpdateTempBean {
    private String sessionID;
    private String userID;
    private List<HomeTempBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeTempBean> userData) {
        this.userData = userData;
    }
}
