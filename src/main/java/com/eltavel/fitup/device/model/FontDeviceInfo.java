package com.eltavel.fitup.device.model;

/**
 * Font firmware entry: the device number it fits and the version codes it replaces.
 */
public class FontDeviceInfo {
    private int deviceNum;
    private int[] versionCodes;

    @Override
    public String toString() {
        return "FontDeviceInfo{" +
                "deviceNum=" + deviceNum +
                ", versionCodes=" + java.util.Arrays.toString(versionCodes) +
                '}';
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public int[] getVersionCodes() {
        return versionCodes;
    }
}
