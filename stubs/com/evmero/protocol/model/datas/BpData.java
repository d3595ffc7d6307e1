// Stand-in for the com.evmero.protocol band SDK (not available here): blood pressure measurement.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPDetectStatus;

public class BpData {
    private EBPDetectStatus status;
    private int highPressure;
    private int lowPressure;
    private int progress;

    public BpData(EBPDetectStatus status, int highPressure, int lowPressure, int progress) {
        this.status = status;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.progress = progress;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public int getProgress() {
        return progress;
    }

    public EBPDetectStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "BpData{" + "status=" + status + ", highPressure=" + highPressure + ", lowPressure=" + lowPressure
                + ", progress=" + progress + "}";
    }
}
