/*
 * Holds one user's record and makes it Parcelable, so arrays of it can travel inside
 * QueryCareResultBean. The record has two name strings, a user ID, a status string, a nested
 * UserInfo, a step count, a like count and a liked flag. writeToParcel and the Parcel constructor
 * must visit the eight fields in exactly the same order, because a Parcel keeps no field names and
 * is read back position by position.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltavel.fitup.login.model.UserInfo;

//获取开启的状态中，我的朋友的信息
public class QueryCareBean implements Parcelable {
    private String subUserName;
    private String username;
    private String userID;
    private String status;
    private UserInfo userinfo;
    private int steps;
    private int likes;
    private boolean liked;//是否对他点了赞

    public String getSubUserName() {
        return subUserName;
    }

    public void setSubUserName(String subUserName) {
        this.subUserName = subUserName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public String toString() {
        return "QueryCareBean{" +
                "subUserName='" + subUserName + '\'' +
                "username='" + username + '\'' +
                ", userID='" + userID + '\'' +
                ", status='" + status + '\'' +
                ", userinfo=" + userinfo +
                ", steps=" + steps +
                ", likes=" + likes +
                ", liked=" + liked +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subUserName);
        dest.writeString(this.username);
        dest.writeString(this.userID);
        dest.writeString(this.status);
        // writeParcelable stores the UserInfo class name before its contents. So UserInfo must be
        // Parcelable, and the reader must supply a class loader that can load it.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeInt(this.steps);
        dest.writeInt(this.likes);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader turns any nonzero
        // byte back into true.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty constructor leaves the strings and userinfo null and the counts at zero until setters
     * fill them.
     */
    public QueryCareBean() {
    }

    protected QueryCareBean(Parcel in) {
        this.subUserName = in.readString();
        this.username = in.readString();
        this.userID = in.readString();
        this.status = in.readString();
        // UserInfo's class loader lets the framework resolve the class name that writeParcelable
        // recorded.
        this.userinfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.steps = in.readInt();
        this.likes = in.readInt();
        this.liked = in.readByte() != 0;
    }

    public static final Creator<QueryCareBean> CREATOR = new Creator<QueryCareBean>() {
        @Override
        public QueryCareBean createFromParcel(Parcel source) {
            return new QueryCareBean(source);
        }

        @Override
        public QueryCareBean[] newArray(int size) {
            return new QueryCareBean[size];
        }
    };
}
