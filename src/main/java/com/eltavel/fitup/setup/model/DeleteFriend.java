/*
 * Request naming the friend to drop by friendID, alongside the caller's sessionID and userID; it
 * has setters only and no getters.
 */
package com.eltavel.fitup.setup.model;

/**
 * Removes a friend.
 */
public class DeleteFriend {
    private String sessionID;
    private String userID;
    private String friendID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }
}
