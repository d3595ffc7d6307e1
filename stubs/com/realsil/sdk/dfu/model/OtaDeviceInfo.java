// Stand-in for the Realtek (realsil) OTA SDK (not available here): the device an OTA
// connection reached.
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
    private final String address;
    private final String name;
    private final int batteryLevel;

    public OtaDeviceInfo(String address, String name, int batteryLevel) {
        this.address = address;
        this.name = name;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public String toString() {
        return "OtaDeviceInfo{address=" + address + ", name=" + name + ", battery=" + batteryLevel + "}";
    }
}
