/*
 * Mutable holder for the device number, MAC string and version number that a firmware upgrade
 * check describes, with only field accessors and a toString that prints all three fields.
 */
package com.eltavel.fitup.network;

public class CheckUpgradeRequest {
    /**
     * Unset int fields stay 0 and devMac stays null, and toString prints them that way.
     */
    private int devNum;
    private String devMac;
    private int devVer;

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

    @Override
    public String toString() {
        return "CheckUpgradeRequest{" +
                "devNum=" + devNum +
                ", devMac='" + devMac + '\'' +
                ", devVer=" + devVer +
                '}';
    }
}
