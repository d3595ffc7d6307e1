/*
 * Holds one heart-rate record made of a row id, date and time values, a rate and an uploaded
 * marker, and can be passed between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor must stay in step, handling the same five fields in the same order
 * with matching int and long calls. CREATOR links that constructor into the framework.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartRateBean implements Parcelable {
    private int _id;
    private long date;
    private long time;
    private int rate;
    private int uploaded;

    public HeartRateBean() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String toString() {
        // date and time are longs but are printed inside quotes, e.g. date='1700000000000'.
        return "HeartRateBean{" +
                "_id=" + _id +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", rate=" + rate +
                ", uploaded=" + uploaded +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is _id, date, time, rate, then uploaded. The Parcel constructor reads in this same
     * order, so any change here needs the matching change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeLong(this.date);
        dest.writeLong(this.time);
        dest.writeInt(this.rate);
        dest.writeInt(this.uploaded);
    }

    protected HeartRateBean(Parcel in) {
        this._id = in.readInt();
        this.date = in.readLong();
        this.time = in.readLong();
        this.rate = in.readInt();
        this.uploaded = in.readInt();
    }

    /**
     * The framework looks up this field by name to recreate instances; newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<HeartRateBean> CREATOR = new Creator<HeartRateBean>() {
        @Override
        public HeartRateBean createFromParcel(Parcel source) {
            return new HeartRateBean(source);
        }

        @Override
        public HeartRateBean[] newArray(int size) {
            return new HeartRateBean[size];
        }
    };
}
