/*
 * Wraps one FirmwareUpgrade value under the property name Version3, with a getter, a setter and a
 * toString that prints it.
 */
package com.eltavel.fitup.device.model;

public class CheckFirmUpgradeBean {
    private FirmwareUpgrade Version3;

    public FirmwareUpgrade getVersion3() {
        return Version3;
    }

    public void setVersion3(FirmwareUpgrade version3) {
        Version3 = version3;
    }

    @Override
    public String toString() {
        return "CheckFirmUpgradeBean{" +
                "Version3=" + Version3 +
                '}';
    }
}
