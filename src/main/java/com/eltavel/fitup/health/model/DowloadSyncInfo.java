package com.eltavel.fitup.health.model;

/**
 * Request for the account's sync markers; fieldNames lists the markers wanted.
 */
public class DowloadSyncInfo {
    private String sessionID;
    private String userID;
    private String[] fieldNames;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Keeps the caller's array, not a copy, so later changes to it alter the request.
     */
    public void setFieldNames(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }
}
