/*
 * Mutable holder for a device's number, MAC string, numeric and string versions and a user ID,
 * with accessors and a toString that prints all five fields.
 */
package com.eltavel.fitup.network;

public class DeviceInformation {
    private int devNum;
    private String devMac;
    private int devVer;
    private String devVerStr;
    private String userID;

    /**
     * Leaves every field at its default: 0 for the numbers and null for the strings.
     */
    public DeviceInformation(){}

    /**
     * Sets four of the five fields. devVerStr is not among them and stays null until setDevVerStr
     * is called, so toString then shows devVerStr='null'.
     */
    public DeviceInformation(int devNum, String devMac, int devVer, String userID) {
        this.devNum = devNum;
        this.devMac = devMac;
        this.devVer = devVer;
        this.userID = userID;
    }

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getDevVer() {
        return devVer;
    }

    public void setDevVer(int devVer) {
        this.devVer = devVer;
    }

    public String getDevVerStr() {
        return devVerStr;
    }

    public void setDevVerStr(String devVerStr) {
        this.devVerStr = devVerStr;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "DeviceInformation{" +
                "devNum=" + devNum +
                ", devMac='" + devMac + '\'' +
                ", devVer=" + devVer +
                ", devVerStr='" + devVerStr + '\'' +
                ", userID='" + userID + '\'' +
                '}';
    }
}
