/*
 * Describes one followed user in a care list: login name, user number, verification status, a
 * nested UserInfo profile, step count, like count and whether a like was given. It is Parcelable
 * so it can cross component boundaries, alone or as an element of QueryCareResultBean's array.
 * writeToParcel and the Parcel constructor handle the seven fields in the same order and must be
 * changed together.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryCareBean implements Parcelable {
    private String username;//	关注人的用户登录名
    private String userID;//	关注人的用户号
    /**
     * Kept as a String, so checks against its values must compare text, not ints.
     */
    private String status;//	关注人待验证为 0，已验证为 1
    private UserInfo userinfo;//用户信息
    private int steps;//运动量
    private int likes;//	点赞次数
    private boolean liked;//	是否点赞过
    public QueryCareBean() {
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
        dest.writeString(this.username);
        dest.writeString(this.userID);
        dest.writeString(this.status);
        // Writes the UserInfo class name followed by its contents, so UserInfo must be Parcelable;
        // a null profile round-trips as null.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeInt(this.steps);
        dest.writeInt(this.likes);
        // The liked flag goes as one byte, 1 or 0, and comes back true for any nonzero byte.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
    }

    protected QueryCareBean(Parcel in) {
        this.username = in.readString();
        this.userID = in.readString();
        this.status = in.readString();
        // The class loader lets the Parcel find the UserInfo class named in the data.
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
