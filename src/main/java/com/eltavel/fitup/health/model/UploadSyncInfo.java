/*
 * Carries a single SyncInfo object rather than a list, with the session and user IDs; setters
 * only, and the object is kept by reference.
 */
package com.eltavel.fitup.health.model;

/**
 * Upload of the account's sync markers.
 */
public class UploadSyncInfo {
    private String sessionID;
    private String userID;
    private SyncInfo data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(SyncInfo data) {
        this.data = data;
    }
}
