/*
 * Batch friend-edit request: session and user IDs plus an array of ChangeFriend entries, each
 * naming its own friendID; the array is stored exactly as given.
 */
package com.eltavel.fitup.setup.model;

/**
 * Changes the info of several friends at once.
 */
public class ChangeFriends {
    private String sessionID;
    private String userID;
    private ChangeFriend[] friends;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFriends(ChangeFriend[] friends) {
        this.friends = friends;
    }
}
