/*
 * Carries a user reply: the inherited result_code and explain, a session ID, a user ID, and either
 * a UserInfo or a SubUserInfo. Once a SubUserInfo is set, getSessionID, getUserID and getUserinfo
 * all answer from it instead of the stored fields. So the sub-account takes precedence over the
 * parent values.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

public class UserInfoResultBean extends BaseResultBean {

    /**
     * sessionID : string
     * userID : string
     */

    private String sessionID;
    private String userID;
    private UserInfo userinfo;
    private SubUserInfo subUserInfo;

    public UserInfoResultBean() {
    }

    /**
     * Whenever subUserInfo is set, returns its subSessionID even if that is null; sessionID is
     * returned only when subUserInfo is absent.
     */
    public String getSessionID() {
        if (subUserInfo != null) {
            return subUserInfo.getSubSessionID();
        }
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        if (subUserInfo != null) {
            return subUserInfo.getSubUserID();
        }
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public UserInfo getUserinfo() {
        if (subUserInfo != null) {
            return subUserInfo;
        }
        return userinfo;
    }

    /**
     * A SubUserInfo goes into subUserInfo and leaves userinfo unchanged, which switches every ID
     * getter over to it. A plain UserInfo, or null, only replaces userinfo.
     */
    public void setUserinfo(UserInfo userinfo) {
        if (userinfo instanceof SubUserInfo) {
            setSubUserInfo(((SubUserInfo) userinfo));
        } else {
            this.userinfo = userinfo;
        }
    }

    public SubUserInfo getSubUserInfo() {
        return subUserInfo;
    }

    public void setSubUserInfo(SubUserInfo subUserInfo) {
        this.subUserInfo = subUserInfo;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getter results. The parent sessionID and userID appear
        // even when the getters would return sub-account values.
        return "UserInfoResultBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", sessionID='" + sessionID + '\'' +
                ", userID='" + userID + '\'' +
                ", userinfo=" + userinfo +
                ", subUserInfo=" + subUserInfo +
                '}';
    }

}
