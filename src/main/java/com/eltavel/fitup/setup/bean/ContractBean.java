/*
 * Holds one contact for display: name, avatar, user ID, an mType value, a position and a
 * careStatus value. All are given at construction and can be changed later through setters.
 */
package com.eltavel.fitup.setup.bean;

/**
 * 联系人bean
 */
public class ContractBean {

    private String name;
    private String avatar;
    private String userID;
    private int mType;
    private int pos;
    private int careStatus;//0：未关注，1：是待验证，2：是已验证  -1：是被邀请

    /**
     * This is the only constructor, so every field must be supplied; there is no no-argument form.
     */
    public ContractBean(String name, String avatar, String userID, int mType, int pos, int careStatus) {
        this.name = name;
        this.avatar = avatar;
        this.userID = userID;
        this.mType = mType;
        this.pos = pos;
        this.careStatus = careStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getCareStatus() {
        return careStatus;
    }

    public void setCareStatus(int careStatus) {
        this.careStatus = careStatus;
    }

    /**
     * Prints every field, including careStatus as its raw number rather than a label.
     */
    @Override
    public String toString() {
        return "ContractBean{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userID='" + userID + '\'' +
                ", mType=" + mType +
                ", pos=" + pos +
                ", careStatus=" + careStatus +
                '}';
    }
}
