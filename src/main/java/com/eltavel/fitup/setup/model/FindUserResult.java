/*
 * Holds an array of FindUserInfo entries and makes it Parcelable. Only the users array crosses the
 * Parcel: fields inherited from BaseResultBean are neither written nor read here.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class FindUserResult extends BaseResultBean implements Parcelable {
    private FindUserInfo[] users;

    public FindUserResult() {
    }

    public FindUserInfo[] getUsers() {
        return users;
    }

    public void setUsers(FindUserInfo[] users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "FindUserResult{" +
                "users=" + Arrays.toString(users) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray passes flags on to each FindUserInfo's writeToParcel. The Parcel
        // constructor rebuilds the elements through FindUserInfo.CREATOR, so the element type must
        // stay Parcelable.
        dest.writeTypedArray(this.users, flags);
    }

    protected FindUserResult(Parcel in) {
        this.users = in.createTypedArray(FindUserInfo.CREATOR);
    }

    public static final Creator<FindUserResult> CREATOR = new Creator<FindUserResult>() {
        @Override
        public FindUserResult createFromParcel(Parcel source) {
            return new FindUserResult(source);
        }

        @Override
        public FindUserResult[] newArray(int size) {
            return new FindUserResult[size];
        }
    };
}
