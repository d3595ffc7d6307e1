// Stand-in for the com.evmero.protocol band SDK (not available here): SpO2 measurement.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;

public class Spo2hData {
    private EDeviceStatus deviceState;
    private boolean checking;
    private int checkingProgress;
    private int value;

    public int getCheckingProgress() {
        return checkingProgress;
    }

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public int getValue() {
        return value;
    }

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Spo2hData{" + "deviceState=" + deviceState + ", checking=" + checking
                + ", checkingProgress=" + checkingProgress + ", value=" + value + "}";
    }

    public void setCheckingProgress(int checkingProgress) {
        this.checkingProgress = checkingProgress;
    }
}
