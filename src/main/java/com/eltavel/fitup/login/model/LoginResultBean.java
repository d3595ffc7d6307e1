package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply to signin: result_code 0 carries the session and user ID.
 */
public class LoginResultBean extends BaseResultBean {
    /**
     * There are no setters: both fields are filled by JSON parsing and stay null when the reply
     * lacks them.
     */
    private String sessionID;
    private String userID;

    public String getSessionID() {
        return sessionID;
    }

    public String getUserID() {
        return userID;
    }
}
