/*
 * Badge-history query holding only the session and user IDs, the same fields as
 * DownloadWeightBean; both values pass through plain getters and setters.
 */
package com.eltavel.fitup.setup.model;

/**
 * Asks for the user's badge history.
 */
public class DownloadbadgeBean {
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
