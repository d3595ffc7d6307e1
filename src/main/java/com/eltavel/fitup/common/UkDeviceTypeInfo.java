/*
 * Plain data holder that pairs the audioNums array with a list of device type items; it has
 * getters and setters, and its toString prints only the device list.
 */
package com.eltavel.fitup.common;

import java.util.List;

/**
 * Desc:Uk设备类型资源
 */

public class UkDeviceTypeInfo {

    private Integer[] audioNums;
    private List<DeviceTypeInfoItem> devs;

    public Integer[] getAudioNums() {
        return audioNums;
    }

    public void setAudioNums(Integer[] audioNums) {
        this.audioNums = audioNums;
    }

    public List<DeviceTypeInfoItem> getDevs() {
        return devs;
    }

    public void setDevs(List<DeviceTypeInfoItem> devs) {
        this.devs = devs;
    }

    @Override
    public String toString() {
        return "UkDeviceTypeInfo{" +
                "devs=" + devs +
                '}';
    }
}
