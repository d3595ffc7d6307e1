/*
 * Parcelable holder for the other user in a follow. Within this class its fields are set only by
 * the parcel constructor; the public no-arg constructor leaves all five null, and there are no
 * setters.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The other side of a follow: who, and where they are.
 */
public class CareUserInfo implements Parcelable {
    /**
     * Written to and read from the parcel, but this class has no getter for it.
     */
    private String userID;
    private String name;
    private String profilePhoto;
    private String recCountry;
    private String recCity;

    public CareUserInfo() {
    }

    public String getName() {
        return name;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings go out in field order, and the parcel constructor must read them back
        // in that same order, or values land in the wrong fields.
        dest.writeString(this.userID);
        dest.writeString(this.name);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
    }

    protected CareUserInfo(Parcel in) {
        this.userID = in.readString();
        this.name = in.readString();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
    }

    public static final Creator<CareUserInfo> CREATOR = new Creator<CareUserInfo>() {
        @Override
        public CareUserInfo createFromParcel(Parcel source) {
            return new CareUserInfo(source);
        }

        @Override
        public CareUserInfo[] newArray(int size) {
            return new CareUserInfo[size];
        }
    };
}
