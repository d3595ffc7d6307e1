/*
 * Holds a badge ID, a count num and a long lastT, and implements Parcelable. writeToParcel
 * flattens the three fields, and CREATOR rebuilds an instance from them through the protected
 * Parcel constructor.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

//我获得的徽章
public class BadgeInfo implements Parcelable {


    /**
     * ID : 50001
     * num : 1
     * lastT : 0
     */

    private int ID;
    private int num;
    private long lastT;

    /**
     * Leaves every field at zero until the setters fill it in.
     */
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
        // A Parcel stores values without names, so this write order (ID, num, lastT) must match
        // the read order in the Parcel constructor. A new field must go in at the same place in
        // both.
        dest.writeInt(this.ID);
        dest.writeInt(this.num);
        dest.writeLong(this.lastT);
    }

    protected BadgeInfo(Parcel in) {
        this.ID = in.readInt();
        this.num = in.readInt();
        this.lastT = in.readLong();
    }

    public static final Creator<BadgeInfo> CREATOR = new Creator<BadgeInfo>() {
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
