/*
 * Contact-check request with two lookup arrays, userIDs and usernames, each set as a whole;
 * getUserID returns the requesting user, not an entry from either array.
 */
package com.eltavel.fitup.setup.model;

/**
 * Asks which of the given user names / IDs belong to users.
 */
public class CheckContacts {
    private String sessionID;
    private String userID;
    private String[] userIDs;
    private String[] usernames;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIDs(String[] userIDs) {
        this.userIDs = userIDs;
    }

    public void setUsernames(String[] usernames) {
        this.usernames = usernames;
    }
}
