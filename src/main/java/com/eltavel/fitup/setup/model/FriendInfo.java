/*
 * Parcelable friend record holding profile data, how the friend is filed, and relationship flags.
 * writeToParcel and the parcel constructor must list all twenty-one fields in the same order and
 * with matching types.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend: profile, how they are filed (label, note, description) and the request state.
 */
public class FriendInfo implements Parcelable {
    private String userID;
    private String subUserID;
    private String name;
    private String subUserName;
    private String profilePhoto;
    private String recCountry;
    private String recCity;
    /**
     * gender, birthday, height, weight and skinColor have setters but no getters, so within this
     * class only writeToParcel reads them.
     */
    private String gender;
    private String birthday;
    private float height;
    private float weight;
    private String skinColor;
    private String label;
    private String note;
    private String description;
    /**
     * content has a getter but no setter; it is parcelled as a string array, and a null array
     * comes back as null after the round trip.
     */
    private String[] content;
    /**
     * t, deleted, friendToo and heDontShowMe have getters but no setters; within this class only
     * the parcel constructor assigns them, so otherwise they keep 0 and false.
     */
    private long t;
    private boolean deleted;
    /**
     * dontShow is the only one of the four flags with a setter.
     */
    private boolean dontShow;
    private boolean friendToo;
    private boolean heDontShowMe;

    /**
     * All references start null, height, weight and t start at 0, and every flag starts false
     * until set.
     */
    public FriendInfo() {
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

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getRecCountry() {
        return recCountry;
    }

    public void setRecCountry(String recCountry) {
        this.recCountry = recCountry;
    }

    public String getRecCity() {
        return recCity;
    }

    public void setRecCity(String recCity) {
        this.recCity = recCity;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDescription() {
        return description;
    }

    public String[] getContent() {
        return content;
    }

    public long getT() {
        return t;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDontShow() {
        return dontShow;
    }

    public void setDontShow(boolean dontShow) {
        this.dontShow = dontShow;
    }

    public boolean isFriendToo() {
        return friendToo;
    }

    public boolean isHeDontShowMe() {
        return heDontShowMe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: nine strings, two floats, four strings, the string
        // array, the long, then four flag bytes. The constructor below must read the same
        // sequence, or every later field is read from the wrong position.
        dest.writeString(this.userID);
        dest.writeString(this.subUserID);
        dest.writeString(this.name);
        dest.writeString(this.subUserName);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeString(this.skinColor);
        dest.writeString(this.label);
        dest.writeString(this.note);
        dest.writeString(this.description);
        dest.writeStringArray(this.content);
        dest.writeLong(this.t);
        // Each boolean becomes one byte, 1 for true and 0 for false, because flags are written
        // with writeByte.
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dontShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.friendToo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.heDontShowMe ? (byte) 1 : (byte) 0);
    }

    protected FriendInfo(Parcel in) {
        this.userID = in.readString();
        this.subUserID = in.readString();
        this.name = in.readString();
        this.subUserName = in.readString();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        // Floats and the long are read with the matching typed calls; reading a float where a
        // string was written would misalign every field that follows.
        this.height = in.readFloat();
        this.weight = in.readFloat();
        this.skinColor = in.readString();
        this.label = in.readString();
        this.note = in.readString();
        this.description = in.readString();
        // createStringArray pairs with writeStringArray above and returns a new array.
        this.content = in.createStringArray();
        this.t = in.readLong();
        // readByte() != 0 turns the stored 1 or 0 back into true or false.
        this.deleted = in.readByte() != 0;
        this.dontShow = in.readByte() != 0;
        this.friendToo = in.readByte() != 0;
        this.heDontShowMe = in.readByte() != 0;
    }

    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel source) {
            return new FriendInfo(source);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };
}
