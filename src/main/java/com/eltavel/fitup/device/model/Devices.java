/*
 * Keeps what is needed to connect to one device: connection state, match name, MAC, signal
 * strength as text, a device number and a devFm string. A default-built instance starts with
 * false, 0 and empty strings, so its strings are not null until a setter or the Parcel path puts
 * null there. It is Parcelable; writeToParcel and the Parcel constructor walk the six fields in
 * the same order and must be changed together.
 */
package com.eltavel.fitup.device.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存设备信息用于连接
 */
public class Devices implements Parcelable {
    private boolean isConnect = false;
    private String name = "";//用来判断匹配的名字
    private String mac = "";
    /**
     * Held as a String, unlike the int rssi in DeviceScanBean.
     */
    private String rssi = "";
    private int devNum = 0;
    private String devFm = "";

    public Devices() {
    }

    /**
     * Sets only four fields; devNum stays 0 and devFm stays empty.
     */
    public Devices(boolean isConnect, String name, String mac, String rssi) {
        this.isConnect = isConnect;
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public String getDevFm() {
        return devFm;
    }

    public void setDevFm(String devFm) {
        this.devFm = devFm;
    }

    @Override
    public String toString() {
        return "Devices{" +
                "isConnect=" + isConnect +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", rssi='" + rssi + '\'' +
                ", devNum=" + devNum +
                ", devFm='" + devFm + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isConnect ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.mac);
        dest.writeString(this.rssi);
        dest.writeInt(this.devNum);
        dest.writeString(this.devFm);
    }

    protected Devices(Parcel in) {
        this.isConnect = in.readByte() != 0;
        this.name = in.readString();
        this.mac = in.readString();
        this.rssi = in.readString();
        this.devNum = in.readInt();
        this.devFm = in.readString();
    }

    /**
     * Entry point the framework uses to rebuild Devices from a Parcel; it must stay public static
     * final and be named CREATOR.
     */
    public static final Creator<Devices> CREATOR = new Creator<Devices>() {
        @Override
        public Devices createFromParcel(Parcel source) {
            return new Devices(source);
        }

        @Override
        public Devices[] newArray(int size) {
            return new Devices[size];
        }
    };
}
