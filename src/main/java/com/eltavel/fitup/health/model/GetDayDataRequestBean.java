package com.eltavel.fitup.health.model;

/**
 * Request for the account's per-day summary data.
 */
public class GetDayDataRequestBean {
    /**
     * Both fields stay null until their setters are called; there are no getters here.
     */
    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
