/*
 * Session ID, user ID and a DayDataBean array under the name data; setters only, and the array is
 * kept by reference, not copied.
 */
package com.eltavel.fitup.health.model;

/**
 * Upload of per-day summary data.
 */
public class UploadDayDataRequestBean {
    private String sessionID;
    private String userID;
    private DayDataBean[] data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(DayDataBean[] data) {
        this.data = data;
    }
}
