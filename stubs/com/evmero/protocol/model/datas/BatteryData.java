// Stand-in for the com.evmero.protocol band SDK (not available here): battery level (0-4).
package com.evmero.protocol.model.datas;

public class BatteryData {
    private int batteryLevel;

    public BatteryData(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }
}
