/*
 * Extends UserInfo with parent and sub-account session and user IDs, a local flag and a selection
 * flag, and makes the whole object Parcelable. writeToParcel first writes every UserInfo field
 * through the superclass and then its own fields. The Parcel constructor reads them back through
 * super(in) in the same sequence. So this class and UserInfo must change their read and write
 * lists together.
 */
package com.eltavel.fitup.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubUserInfo extends UserInfo implements Parcelable {

    private boolean isLocal;
    private String sessionID;
    private String userID;
    private String subSessionID;
    private String subUserID;
    private String pwd;
    /**
     * Like isLocal, it goes into the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean selectFlag;


    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getSubSessionID() {
        return subSessionID;
    }

    public void setSubSessionID(String subSessionID) {
        this.subSessionID = subSessionID;
    }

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

    public String getSubUserID() {
        return subUserID;
    }

    public void setSubUserID(String subUserID) {
        this.subUserID = subUserID;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    @Override
    public int describeContents() {
        // 0 means that no field holds a file descriptor needing special marshalling.
        return 0;
    }


    /**
     * Android finds this public static field by name when unparcelling. It calls the Parcel
     * constructor below so the subclass fields are read. UserInfo.CREATOR would build a plain
     * UserInfo and leave those fields unread.
     */
    public static final Creator<SubUserInfo> CREATOR = new Creator<SubUserInfo>() {
        @Override
        public SubUserInfo createFromParcel(Parcel in) {
            return new SubUserInfo(in);
        }

        @Override
        public SubUserInfo[] newArray(int size) {
            return new SubUserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass block must be written first, because the Parcel constructor calls
        // super(in) before it reads the fields below.
        super.writeToParcel(dest, flags);
        // Only these six fields go into the parcel, in this order. The Parcel constructor must
        // read the same fields in the same order, or every later value is misread.
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeString(this.sessionID);
        dest.writeString(this.userID);
        dest.writeString(this.subSessionID);
        dest.writeString(this.subUserID);
        dest.writeByte(this.selectFlag ? (byte) 1 : (byte) 0);
    }

    public SubUserInfo() {
    }

    /**
     * Reached through CREATOR. super(in) consumes the whole UserInfo block first, which leaves the
     * parcel positioned at the isLocal byte.
     */
    protected SubUserInfo(Parcel in) {
        super(in);
        // Any nonzero byte reads as true, which matches the 1 or 0 written for each flag.
        this.isLocal = in.readByte() != 0;
        this.sessionID = in.readString();
        this.userID = in.readString();
        this.subSessionID = in.readString();
        this.subUserID = in.readString();
        this.selectFlag = in.readByte() != 0;
    }

    @Override
    public String toString() {
        // Lists only the fields declared here; none of the inherited UserInfo fields appear.
        return "SubUserInfo{" +
                "isLocal=" + isLocal +
                ", sessionID='" + sessionID + '\'' +
                ", userID='" + userID + '\'' +
                ", subSessionID='" + subSessionID + '\'' +
                ", subUserID='" + subUserID + '\'' +
                ", pwd='" + pwd + '\'' +
                ", selectFlag=" + selectFlag +
                '}';
    }

}
