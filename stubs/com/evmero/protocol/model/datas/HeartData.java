// Stand-in for the com.evmero.protocol band SDK (not available here): heart rate measurement.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EHeartStatus;

public class HeartData {
    private EHeartStatus heartStatus;
    private int data;

    public int getData() {
        return data;
    }

    public EHeartStatus getHeartStatus() {
        return heartStatus;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setHeartStatus(EHeartStatus heartStatus) {
        this.heartStatus = heartStatus;
    }

    @Override
    public String toString() {
        return "HeartData{" + "heartStatus=" + heartStatus + ", data=" + data + "}";
    }
}
