/*
 * Describes a band with its scan signal strength, connection state and battery and ear readings,
 * and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor are a matched pair that must list the fields in the same order. The CREATOR field is
 * how Android rebuilds an instance from a Parcel. The status and battery fields are plain ints
 * whose meaning is decided by the code that sets them.
 */
package com.eltavel.fitup.device.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A band seen by a scan or bound to the account, with its live connection and battery state.
 */
public class DeviceInfoBean implements Parcelable {
    private String name;
    private int rssi;
    private String mac;
    private int connectStatus;
    private int batteryLevel;
    private int batteryStatus;
    private int batteryType;
    private int earStatus;

    /**
     * All int fields start at 0 and both strings start as null until setters fill them.
     */
    public DeviceInfoBean() {
    }

    /**
     * Fills only what a scan provides; connection, battery and ear fields stay 0 until set.
     */
    public DeviceInfoBean(String name, int rssi, String mac) {
        this.name = name;
        this.rssi = rssi;
        this.mac = mac;
    }

    /**
     * Reads back in exactly the order writeToParcel writes (name, rssi, mac, then the five ints).
     * Adding, removing or reordering a field on one side without the other shifts every later
     * value into the wrong field.
     */
    protected DeviceInfoBean(Parcel in) {
        name = in.readString();
        rssi = in.readInt();
        mac = in.readString();
        connectStatus = in.readInt();
        batteryLevel = in.readInt();
        batteryStatus = in.readInt();
        batteryType = in.readInt();
        earStatus = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to turn a Parcel back into an object; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<DeviceInfoBean> CREATOR = new Creator<DeviceInfoBean>() {
        @Override
        public DeviceInfoBean createFromParcel(Parcel in) {
            return new DeviceInfoBean(in);
        }

        @Override
        public DeviceInfoBean[] newArray(int size) {
            return new DeviceInfoBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, and readString then returns null, so an unnamed device
        // survives the round trip.
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeString(mac);
        dest.writeInt(connectStatus);
        dest.writeInt(batteryLevel);
        dest.writeInt(batteryStatus);
        dest.writeInt(batteryType);
        dest.writeInt(earStatus);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getEarStatus() {
        return earStatus;
    }

    public void setEarStatus(int earStatus) {
        this.earStatus = earStatus;
    }
}
