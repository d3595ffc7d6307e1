/*
 * Holds a session ID, user ID and DevFunBean list; fields can only be set from outside, and the
 * list is stored by reference, not copied.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of the device function records.
 */
public class UpdateDevFunBean {
    private String sessionID;
    private String userID;
    private List<DevFunBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<DevFunBean> userData) {
        this.userData = userData;
    }
}
