/*
 * Profile update request whose three fields each have a getter and a setter; userinfo is a
 * UserInfo object stored by reference, so later changes to that object show up in this bean.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.login.model.UserInfo;

/**
 * Uploads the user's profile and settings (userinfo) for the session's user.
 */
public class UpdateUserInfoBean {
    private String sessionID;
    private String userID;
    private UserInfo userinfo;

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

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
