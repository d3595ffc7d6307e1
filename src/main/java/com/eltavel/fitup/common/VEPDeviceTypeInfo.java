/*
 * Plain data holder that pairs the fullSpo2Nums array with a list of device type items; toString
 * uses Arrays.toString so the array prints its elements rather than an identity hash.
 */
package com.eltavel.fitup.common;

import java.util.Arrays;
import java.util.List;

/**
 * Desc:vep设备类型资源
 */

public class VEPDeviceTypeInfo {

    private Integer[] fullSpo2Nums;
    private List<DeviceTypeInfoItem> devs;

    public Integer[] getFullSpo2Nums() {
        return fullSpo2Nums;
    }

    public void setFullSpo2Nums(Integer[] fullSpo2Nums) {
        this.fullSpo2Nums = fullSpo2Nums;
    }

    public List<DeviceTypeInfoItem> getDevs() {
        return devs;
    }

    public void setDevs(List<DeviceTypeInfoItem> devs) {
        this.devs = devs;
    }

    @Override
    public String toString() {
        return "VEPDeviceTypeInfo{" +
                "fullSpo2Nums=" + Arrays.toString(fullSpo2Nums) +
                ", devs=" + devs +
                '}';
    }
}
