package com.eltavel.fitup.login.model;

/**
 * Request naming the account (session, userID) and, for delete, the sub user.
 */
public class SubUserRequestBean {
    private String sessionID;
    private String userID;
    /**
     * Left null for the create and list calls, so Gson omits subUserID from those bodies.
     */
    private String subUserID;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSubUserID(String subUserID) {
        this.subUserID = subUserID;
    }
}
