// Stand-in for the com.evmero.protocol band SDK (not available here): fatigue measurement.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;

public class FatigueData {
    private EDeviceStatus deviceState;
    private int progress;
    private int value;

    public FatigueData(EDeviceStatus deviceState, int progress, int value) {
        this.deviceState = deviceState;
        this.progress = progress;
        this.value = value;
    }

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public int getProgress() {
        return progress;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "FatigueData{" + "deviceState=" + deviceState + ", progress=" + progress + ", value=" + value + "}";
    }
}
