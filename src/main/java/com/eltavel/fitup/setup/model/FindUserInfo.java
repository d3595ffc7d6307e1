/*
 * Parcelable search hit: writeToParcel and the parcel constructor move all nine fields in one
 * fixed order, and the other members are plain accessors. friend marks whether the hit is already
 * a friend.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user found by a search, and whether they are already a friend.
 */
public class FindUserInfo implements Parcelable {
    private String userID;
    private String subUserID;
    private String username;
    private String name;
    private String subUserName;
    private String profilePhoto;
    private String recCountry;
    private String recCity;
    /**
     * Travels in the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean friend;

    /**
     * Leaves every string null and friend false; afterwards only setUserID and setName can change
     * fields.
     */
    public FindUserInfo() {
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

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubUserName() {
        return subUserName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getRecCountry() {
        return recCountry;
    }

    public String getRecCity() {
        return recCity;
    }

    public boolean isFriend() {
        return friend;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in field order and the parcel constructor reads them in exactly this
        // order, so adding or moving a field means changing both methods together.
        dest.writeString(this.userID);
        dest.writeString(this.subUserID);
        dest.writeString(this.username);
        dest.writeString(this.name);
        dest.writeString(this.subUserName);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
        dest.writeByte(this.friend ? (byte) 1 : (byte) 0);
    }

    protected FindUserInfo(Parcel in) {
        this.userID = in.readString();
        this.subUserID = in.readString();
        this.username = in.readString();
        this.name = in.readString();
        this.subUserName = in.readString();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
        // Any non-zero byte reads back as true, so the 1 or 0 written above round-trips.
        this.friend = in.readByte() != 0;
    }

    public static final Creator<FindUserInfo> CREATOR = new Creator<FindUserInfo>() {
        @Override
        public FindUserInfo createFromParcel(Parcel source) {
            return new FindUserInfo(source);
        }

        @Override
        public FindUserInfo[] newArray(int size) {
            return new FindUserInfo[size];
        }
    };
}
