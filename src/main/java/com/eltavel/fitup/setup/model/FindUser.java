/*
 * User search request: str holds the user name or ID text to match, while userID identifies the
 * searcher and is the only field with a getter.
 */
package com.eltavel.fitup.setup.model;

/**
 * Searches users by a user name or ID string.
 */
public class FindUser {
    private String sessionID;
    private String userID;
    private String str;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
