/*
 * Plain data holder for a list of device type items, exposed through a getter and a setter and
 * printed by toString.
 */
package com.eltavel.fitup.common;

import java.util.List;

/**
 * Desc:ZH设备类型资源
 */

public class ZHDeviceTypeInfo {

    private List<DeviceTypeInfoItem> devs;

    public List<DeviceTypeInfoItem> getDevs() {
        return devs;
    }

    public void setDevs(List<DeviceTypeInfoItem> devs) {
        this.devs = devs;
    }

    @Override
    public String toString() {
        return "ZHDeviceTypeInfo{" +
                "devs=" + devs +
                '}';
    }
}
