package com.eltavel.fitup.login.model;

/**
 * Session-carrying request for the user's own info or friend list.
 */
public class UserInfoRequestBean {
    /**
     * The same bean serves getUserInfo and queryFriend. sessionID has no getter.
     */
    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
