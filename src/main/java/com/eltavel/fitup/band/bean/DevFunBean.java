/*
 * Holds the same device fields as DayDeviceInfo (date string, mac, function string, name, number
 * and two version strings) plus a dataType string and a long t. All fields are plain values set
 * through setters without checks. Neither this class nor DayDeviceInfo has a method that converts
 * one into the other.
 */
package com.eltavel.fitup.band.bean;

public class DevFunBean {

    private String dataType;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    /**
     * t is a long set separately from datestr; nothing here keeps the two in step or checks that
     * they describe the same moment.
     */
    private long t;

    private String datestr;

    private String mac;

    private String devFunc;

    private String devName;

    private int devNum;

    private String devFW;

    private String devAPP;



    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevFunc() {
        return devFunc;
    }

    public void setDevFunc(String devFunc) {
        this.devFunc = devFunc;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public String getDevFW() {
        return devFW;
    }

    public void setDevFW(String devFW) {
        this.devFW = devFW;
    }

    public String getDevAPP() {
        return devAPP;
    }

    public void setDevAPP(String devAPP) {
        this.devAPP = devAPP;
    }

    @Override
    public String toString() {
        // toString lists dataType and t first, then the fields shared with DayDeviceInfo in the
        // same order that class prints them.
        return "DevFunBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", mac='" + mac + '\'' +
                ", devFunc='" + devFunc + '\'' +
                ", devName='" + devName + '\'' +
                ", devNum=" + devNum +
                ", devFW='" + devFW + '\'' +
                ", devAPP='" + devAPP + '\'' +
                '}';
    }
}
