/*
 * Session ID, user ID and EcgData records under userData; write-only through setters, and the list
 * stored is the caller's own.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of ECG records.
 */
public class UploadEcgBean {
    private String sessionID;
    private String userID;
    private List<EcgData> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<EcgData> userData) {
        this.userData = userData;
    }
}
