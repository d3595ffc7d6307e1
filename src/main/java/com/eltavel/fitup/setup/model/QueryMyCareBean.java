/*
 * Pairs a follower and a followee, both CareUserInfo, with a status string and makes the record
 * Parcelable; arrays of it form the data of QueryMyCareResultBean. Both CareUserInfo objects go
 * through writeParcelable, so CareUserInfo must be Parcelable and the reader supplies its class
 * loader.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

//所有获取开启的状态
public class QueryMyCareBean implements Parcelable {
    private CareUserInfo follower;
    private CareUserInfo followee;
    private String status;


    public CareUserInfo getFollower() {
        return follower;
    }

    public void setFollower(CareUserInfo follower) {
        this.follower = follower;
    }

    public CareUserInfo getFollowee() {
        return followee;
    }

    public void setFollowee(CareUserInfo followee) {
        this.followee = followee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "QueryMyCareBean{" +
                "follower=" + follower +
                ", followee=" + followee +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is follower, followee, status. Both users have the same type, so reading
        // them in the other order would silently swap them rather than fail.
        dest.writeParcelable(this.follower, flags);
        dest.writeParcelable(this.followee, flags);
        dest.writeString(this.status);
    }

    /**
     * Leaves both users and the status null until setters fill them.
     */
    public QueryMyCareBean() {
    }

    protected QueryMyCareBean(Parcel in) {
        this.follower = in.readParcelable(CareUserInfo.class.getClassLoader());
        this.followee = in.readParcelable(CareUserInfo.class.getClassLoader());
        this.status = in.readString();
    }

    public static final Creator<QueryMyCareBean> CREATOR = new Creator<QueryMyCareBean>() {
        @Override
        public QueryMyCareBean createFromParcel(Parcel source) {
            return new QueryMyCareBean(source);
        }

        @Override
        public QueryMyCareBean[] newArray(int size) {
            return new QueryMyCareBean[size];
        }
    };
}
