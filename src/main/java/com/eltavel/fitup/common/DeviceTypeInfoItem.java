package com.eltavel.fitup.common;

import java.util.Arrays;

/**
 * One device type of the device type resource (devicetypeinfo.json): its type name, the
 * Bluetooth names and type numbers that identify it, and whether it has a user manual.
 */
public class DeviceTypeInfoItem {

    private String type;
    private String[] names;
    /**
     * Boxed, so elements may be null, and matching a band's number needs equals rather than ==.
     */
    private Integer[] nums;
    private boolean userManual;

    public String getType() {
        return type;
    }

    public String[] getNames() {
        return names;
    }

    public Integer[] getNums() {
        return nums;
    }

    public boolean isUserManual() {
        return userManual;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array elements, or "null" for an absent array.
        return "DeviceTypeInfoItem{" +
                "type='" + type + '\'' +
                ", names=" + Arrays.toString(names) +
                ", nums=" + Arrays.toString(nums) +
                ", userManual=" + userManual +
                '}';
    }
}
