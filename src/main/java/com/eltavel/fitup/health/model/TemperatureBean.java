/*
 * One temperature reading that Android can pass between components as a Parcel. writeToParcel
 * writes the eight fields in a fixed order, and the Parcel constructor reads them back in that
 * same order. CREATOR is the entry point the platform uses to rebuild instances and arrays. The
 * getters and setters store values unchanged.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 温度数据
 */
public class TemperatureBean implements Parcelable {
    /**
     * Written and read as the first int of the parcel.
     */
    private int _id;
    //日期
    private long date;
    //测量时间
    private long time;
    //体温温度
    private float temperature;
    //佩戴状态
    private boolean wearStatus;
    //是否校准
    private boolean adjustStatus;
    //原始数据
    private float originValue;
    /**
     * Held as an int, not a boolean, and written as a full int.
     */
    private int uploaded;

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

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(boolean wearStatus) {
        this.wearStatus = wearStatus;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(boolean adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    public float getOriginValue() {
        return originValue;
    }

    public void setOriginValue(float originValue) {
        this.originValue = originValue;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String toString() {
        return "TemperatureBean{" +
                "_id=" + _id +
                ", date=" + date +
                ", time=" + time +
                ", temperature=" + temperature +
                ", wearStatus=" + wearStatus +
                ", adjustStatus=" + adjustStatus +
                ", originValue=" + originValue +
                ", uploaded=" + uploaded +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Reordering a line here without changing
        // the constructor the same way shifts every later field, for example reading a float's
        // bits as a long.
        dest.writeInt(this._id);
        dest.writeLong(this.date);
        dest.writeLong(this.time);
        dest.writeFloat(this.temperature);
        // A Parcel has no boolean write in this form, so true becomes byte 1 and false byte 0.
        dest.writeByte(this.wearStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.adjustStatus ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.originValue);
        dest.writeInt(this.uploaded);
    }

    public TemperatureBean() {
    }

    /**
     * Reads must follow the exact order of writeToParcel: int, long, long, float, byte, byte,
     * float, int.
     */
    protected TemperatureBean(Parcel in) {
        this._id = in.readInt();
        this.date = in.readLong();
        this.time = in.readLong();
        this.temperature = in.readFloat();
        // Any nonzero byte counts as true, so 1 maps back to true and 0 to false.
        this.wearStatus = in.readByte() != 0;
        this.adjustStatus = in.readByte() != 0;
        this.originValue = in.readFloat();
        this.uploaded = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild the object, so it must stay public
     * static final and named CREATOR.
     */
    public static final Parcelable.Creator<TemperatureBean> CREATOR = new Parcelable.Creator<TemperatureBean>() {
        @Override
        public TemperatureBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor so that one place holds the read
            // order.
            return new TemperatureBean(source);
        }

        @Override
        public TemperatureBean[] newArray(int size) {
            // Returns an array of nulls sized for the caller to fill.
            return new TemperatureBean[size];
        }
    };
}
