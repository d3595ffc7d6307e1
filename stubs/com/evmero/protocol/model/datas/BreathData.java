// Stand-in for the com.evmero.protocol band SDK (not available here): breathing measurement.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;

public class BreathData {
    private EDeviceStatus deviceStateEnum;
    private int progressValue;
    private int value;

    public BreathData(EDeviceStatus deviceStateEnum, int progressValue, int value) {
        this.deviceStateEnum = deviceStateEnum;
        this.progressValue = progressValue;
        this.value = value;
    }

    public EDeviceStatus getDeviceStateEnum() {
        return deviceStateEnum;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BreathData{" + "deviceStateEnum=" + deviceStateEnum + ", progressValue=" + progressValue
                + ", value=" + value + "}";
    }
}
