/*
 * Pairs one SportInfoBean with the session and user IDs; the setters store references, so later
 * changes to data show in this request.
 */
package com.eltavel.fitup.sport.model;

/**
 * Upload of one sport record.
 */
public class UploadSportBean {
    private String sessionID;
    private String userID;
    private SportInfoBean data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(SportInfoBean data) {
        this.data = data;
    }
}
