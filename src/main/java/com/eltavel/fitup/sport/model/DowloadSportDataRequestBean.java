/*
 * Holds the session and user IDs through setters only; with no getters, the values can be read
 * only from inside the class or by reflection.
 */
package com.eltavel.fitup.sport.model;

/**
 * Request for the account's sport records.
 */
public class DowloadSportDataRequestBean {
    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
