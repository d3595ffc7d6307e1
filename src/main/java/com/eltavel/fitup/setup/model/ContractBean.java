/*
 * Holds one contact entry: a name, an avatar string, a user ID and the three ints mType, pos and
 * careStatus. The only constructor takes all six values at once, so there is no empty instance,
 * but every field can still be replaced later through its setter. toString prints all six.
 */
package com.eltavel.fitup.setup.model;

public class ContractBean {

    private String name;
    private String avatar;
    private String userID;
    private int mType;//关系
    private int pos;//位置
    private int careStatus;//状态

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

    /**
     * The accessor pair for mType keeps the field's m prefix as getmType and setmType, so callers
     * must use those names.
     */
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
