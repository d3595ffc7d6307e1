/*
 * Plain holder for three device-type records, UK, VEP and ZH, with unchecked getters and setters;
 * any may be null, and toString joins their own toString output, printing null for unset ones.
 */
package com.eltavel.fitup.common;

public class DeviceTypeInfo{
    private UkDeviceTypeInfo UK;
    private VEPDeviceTypeInfo VEP;
    private ZHDeviceTypeInfo ZH;

    public UkDeviceTypeInfo getUK() {
        return UK;
    }

    public void setUK(UkDeviceTypeInfo UK) {
        this.UK = UK;
    }

    public VEPDeviceTypeInfo getVEP() {
        return VEP;
    }

    public void setVEP(VEPDeviceTypeInfo VEP) {
        this.VEP = VEP;
    }

    public ZHDeviceTypeInfo getZH() {
        return ZH;
    }

    public void setZH(ZHDeviceTypeInfo ZH) {
        this.ZH = ZH;
    }

    @Override
    public String toString() {
        return "DeviceTypeInfo{" +
                "UK=" + UK +
                ", VEP=" + VEP +
                ", ZH=" + ZH +
                '}';
    }
}
