/*
 * Holds a visited user's ID and profile, and lets a SubUserInfo override both. When subUserInfo is
 * set, getUserID returns its subUserID and getVisitInfo returns it in place of visitInfo. Unlike
 * UserInfoResultBean, it does not extend BaseResultBean, so it carries no result code or
 * explanation.
 */
package com.eltavel.fitup.login.model;

public class VisitInfoResultBean {

    /**
     * userID : string
     */

    private String userID;
    private UserInfo visitInfo;
    private SubUserInfo subUserInfo;

    public VisitInfoResultBean() {
    }

    /**
     * Whenever subUserInfo is set, returns its subUserID even if that is null; the stored userID
     * is used only when subUserInfo is absent.
     */
    public String getUserID() {
        if (subUserInfo != null) {
            return subUserInfo.getSubUserID();
        }
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public UserInfo getVisitInfo() {
        if (subUserInfo != null) {
            return subUserInfo;
        }
        return visitInfo;
    }

    /**
     * A SubUserInfo argument goes into subUserInfo and leaves visitInfo as it was. Null or a plain
     * UserInfo replaces visitInfo.
     */
    public void setVisitInfo(UserInfo visitInfo) {
        if (visitInfo instanceof SubUserInfo) {
            setSubUserInfo(((SubUserInfo) visitInfo));
        } else {
            this.visitInfo = visitInfo;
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
        // Shows the raw fields, so the stored userID and visitInfo appear even when a SubUserInfo
        // overrides what the getters return.
        return "VisitInfoResultBean{" +
                "userID='" + userID + '\'' +
                ", visitInfo=" + visitInfo +
                ", subUserInfo=" + subUserInfo +
                '}';
    }

}
