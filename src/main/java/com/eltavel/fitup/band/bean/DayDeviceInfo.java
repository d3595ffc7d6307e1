/*
 * Holds one day's device record as plain strings and one int: a date string, a mac, a function
 * string, a name, a number and two version strings. Each field is set and read through a matching
 * accessor with no checks or parsing, so values keep whatever format the caller supplies, and
 * unset strings stay null.
 */
package com.eltavel.fitup.band.bean;

public class DayDeviceInfo {


    private String datestr;

    private String mac;

    private String devFunc;

    private String devName;

    /**
     * devNum is the only numeric field and reads 0 until set; toString prints it bare, while the
     * string fields appear in quotes.
     */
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
        return "DayDeviceInfo{" +
                "datestr='" + datestr + '\'' +
                ", mac='" + mac + '\'' +
                ", devFunc='" + devFunc + '\'' +
                ", devName='" + devName + '\'' +
                ", devNum=" + devNum +
                ", devFW='" + devFW + '\'' +
                ", devAPP='" + devAPP + '\'' +
                '}';
    }
}
