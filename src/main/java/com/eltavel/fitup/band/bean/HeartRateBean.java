/*
 * Heart-rate record with an int _id, long date and time values, an int rate and an int uploaded
 * marker. It implements Parcelable so it can travel between Android components. writeToParcel and
 * the protected Parcel constructor form a matched pair, and CREATOR is the hook Android calls to
 * rebuild an instance from a Parcel.
 */
package com.eltavel.fitup.band.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartRateBean implements Parcelable {
    private int _id;
    private long date;
    private long time;
    private int rate;
    private int uploaded;

    /**
     * The public no-argument constructor leaves every field at 0; the Parcel constructor below is
     * the only other way in.
     */
    public HeartRateBean() {}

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
        // date and time are longs but are printed inside single quotes, as if they were strings.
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
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * The write order is _id, date, time, rate, uploaded, using int, long, long, int, int. The
     * Parcel constructor must read the same types in the same order, or every later value comes
     * from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(this._id);
        dest.writeLong(this.date);
        dest.writeLong(this.time);
        dest.writeInt(this.rate);
        dest.writeInt(this.uploaded);
    }

    /**
     * Reached through CREATOR. Any field added here must also be written at the same position in
     * writeToParcel.
     */
    protected HeartRateBean(Parcel in) {
        this._id = in.readInt();
        this.date = in.readLong();
        this.time = in.readLong();
        this.rate = in.readInt();
        this.uploaded = in.readInt();
    }

    /**
     * Android looks up this exact public static field named CREATOR to unparcel the type, so it
     * must not be renamed or made non-static.
     */
    public static final Parcelable.Creator<HeartRateBean> CREATOR = new Parcelable.Creator<HeartRateBean>() {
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
