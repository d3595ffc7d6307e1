// Stand-in for the com.evmero.protocol band SDK (not available here): ECG measurement state.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;

public class EcgDetectState {
    private EDeviceStatus deviceState;
    private int wear;
    private int progress;
    private int hr1;
    private int hrv;
    private int qtc;

    public EcgDetectState(EDeviceStatus deviceState, int wear, int progress, int hr1, int hrv, int qtc) {
        this.deviceState = deviceState;
        this.wear = wear;
        this.progress = progress;
        this.hr1 = hr1;
        this.hrv = hrv;
        this.qtc = qtc;
    }

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public int getHr1() {
        return hr1;
    }

    public int getHrv() {
        return hrv;
    }

    public int getProgress() {
        return progress;
    }

    public int getQtc() {
        return qtc;
    }

    public int getWear() {
        return wear;
    }

    @Override
    public String toString() {
        return "EcgDetectState{" + "deviceState=" + deviceState + ", wear=" + wear + ", progress=" + progress
                + ", hr1=" + hr1 + ", hrv=" + hrv + ", qtc=" + qtc + "}";
    }
}
