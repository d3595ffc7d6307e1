/*
 * Describes one device upgrade outcome: devNum and devMac name the device, batch and result the
 * upgrade, all set one by one.
 */
package com.eltavel.fitup.network;

/**
 * Report of how a device firmware/font upgrade went.
 */
public class UpgradeResult {
    private int devNum;
    private String devMac;
    private String batch;
    private String result;

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
