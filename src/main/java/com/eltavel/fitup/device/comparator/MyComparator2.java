/*
 * Sorts DeviceInfoBean objects by getRssi in descending order: passing s2 first to Integer.compare
 * puts -40 ahead of -70.
 */
package com.eltavel.fitup.device.comparator;

import com.eltavel.fitup.device.model.DeviceInfoBean;

import java.util.Comparator;

public class MyComparator2 implements Comparator<DeviceInfoBean> {
    @Override
    public int compare(DeviceInfoBean s1, DeviceInfoBean s2) {
        return Integer.compare(s2.getRssi(), s1.getRssi());


    }
}
