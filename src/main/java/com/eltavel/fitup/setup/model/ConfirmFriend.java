/*
 * Answer to one friend request from friendID: agree true accepts and false refuses, and as a
 * boolean field it stays false until setAgree is called.
 */
package com.eltavel.fitup.setup.model;

/**
 * Agrees to (or refuses) a friend request.
 */
public class ConfirmFriend {
    private String sessionID;
    private String userID;
    private String friendID;
    private boolean agree;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
