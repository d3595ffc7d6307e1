/*
 * Sorts DeviceScanBean objects by getRssi in descending order: swapping the arguments to
 * Integer.compare puts -40 ahead of -70.
 */
package com.eltavel.fitup.device.comparator;

import com.eltavel.fitup.device.model.DeviceScanBean;

import java.util.Comparator;

public class MyComparator implements Comparator<DeviceScanBean> {
    @Override
    public int compare(DeviceScanBean s1, DeviceScanBean s2) {
        return Integer.compare(s2.getRssi(), s1.getRssi());


    }
}
