package com.eltavel.fitup.sport.model;

/**
 * Request to delete one sport record (its type and start time) on the server.
 */
public class DeleteSportBean {
    private String sessionID;
    private String userID;
    private String sportType;
    private long t;

    /**
     * Nothing is checked: an unset sportType stays null and an unset t stays 0 in the request.
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setT(long t) {
        this.t = t;
    }
}
