/*
 * Plain mutable holder for the three values of an upgrade check request: it is filled through the
 * empty constructor and setters, read through getters, and toString prints all three.
 */
package com.eltavel.fitup.device.model;

/**
 * Request fields for an upgrade check; versionCode defaults to 0 when it is never set.
 */
public class CheckUpgrade {
    /**
     * vendorType starts as null, and toString then shows it as the word null inside quotes.
     */
    private String vendorType;
    /**
     * deviceNumber also stays 0 until setDeviceNumber is called.
     */
    private int deviceNumber;
    private int versionCode;//	固件内部版本号

    public CheckUpgrade() {
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "CheckUpgrade{" +
                "vendorType='" + vendorType + '\'' +
                ", deviceNumber=" + deviceNumber +
                ", versionCode=" + versionCode +
                '}';
    }
}
