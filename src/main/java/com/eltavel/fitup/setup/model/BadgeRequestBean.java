/*
 * Holds a badge upload request with setters only: a caller fills sessionID, userID and the badge
 * list, and the list is kept as the same reference passed in.
 */
package com.eltavel.fitup.setup.model;

import java.util.List;

/**
 * Uploads the user's earned badges.
 */
public class BadgeRequestBean {
    private String sessionID;
    private String userID;
    private List<Badge> data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(List<Badge> data) {
        this.data = data;
    }
}
