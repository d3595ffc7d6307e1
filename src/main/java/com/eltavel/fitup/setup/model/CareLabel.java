/*
 * Groups a list of FriendInfo entries under a text label and makes the pair Parcelable. The label
 * travels as a string and the list as a typed list, which createTypedArrayList rebuilds through
 * FriendInfo.CREATOR, so FriendInfo has to be Parcelable as well.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CareLabel implements Parcelable {
    private String label;
    private List<FriendInfo> friendInfoList;

    public CareLabel(){}

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<FriendInfo> getFriendInfoList() {
        return friendInfoList;
    }

    public void setFriendInfoList(List<FriendInfo> friendInfoList) {
        this.friendInfoList = friendInfoList;
    }

    @Override
    public String toString() {
        return "CareLabel{" +
                "label='" + label + '\'' +
                ", friendInfoList=" + friendInfoList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        // The label is written first and the list second, and the Parcel constructor reads them
        // back in that same order.
        dest.writeTypedList(this.friendInfoList);
    }

    protected CareLabel(Parcel in) {
        this.label = in.readString();
        // The list read back is a new ArrayList, not the instance that was written.
        this.friendInfoList = in.createTypedArrayList(FriendInfo.CREATOR);
    }

    public static final Creator<CareLabel> CREATOR = new Creator<CareLabel>() {
        @Override
        public CareLabel createFromParcel(Parcel source) {
            return new CareLabel(source);
        }

        @Override
        public CareLabel[] newArray(int size) {
            return new CareLabel[size];
        }
    };
}
