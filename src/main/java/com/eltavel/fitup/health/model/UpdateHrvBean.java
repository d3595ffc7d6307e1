/*
 * Session ID, user ID and the HomeHrvBean list to send; there are no getters, and the setter keeps
 * the caller's list itself.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of HRV records.
 */
public class UpdateHrvBean {
    private String sessionID;
    private String userID;
    private List<HomeHrvBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeHrvBean> userData) {
        this.userData = userData;
    }
}
