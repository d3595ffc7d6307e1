/*
 * Summarises one badge: its ID, the current total and the seconds of the last award. It is
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order, ID then num then
 * lastT, since values are read back by position.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BadgeInfo implements Parcelable {
    private int ID;//勋章ID
    private int num;//当前总数量
    private long lastT;//最后一次的秒数

    public BadgeInfo() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getLastT() {
        return lastT;
    }

    public void setLastT(long lastT) {
        this.lastT = lastT;
    }

    @Override
    public String toString() {
        return "BadgeInfo{" +
                "ID=" + ID +
                ", num=" + num +
                ", lastT=" + lastT +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeInt(this.num);
        // Written as a long so the full 64-bit seconds value survives the trip.
        dest.writeLong(this.lastT);
    }

    /**
     * Reads the three values back in the exact order writeToParcel wrote them; reordering either
     * side mixes up the fields without any error.
     */
    protected BadgeInfo(Parcel in) {
        this.ID = in.readInt();
        this.num = in.readInt();
        this.lastT = in.readLong();
    }

    public static final Parcelable.Creator<BadgeInfo> CREATOR = new Parcelable.Creator<BadgeInfo>() {
        @Override
        public BadgeInfo createFromParcel(Parcel source) {
            return new BadgeInfo(source);
        }

        @Override
        public BadgeInfo[] newArray(int size) {
            return new BadgeInfo[size];
        }
    };
}
