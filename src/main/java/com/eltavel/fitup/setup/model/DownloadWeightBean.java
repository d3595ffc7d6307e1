/*
 * Carries only the session and user IDs needed to ask for weight history; it has the same shape as
 * DownloadbadgeBean.
 */
package com.eltavel.fitup.setup.model;

/**
 * Asks for the user's weight history.
 */
public class DownloadWeightBean {
    private String sessionID;
    private String userID;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
