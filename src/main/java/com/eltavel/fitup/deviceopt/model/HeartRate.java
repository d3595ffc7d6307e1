/*
 * Holds one heart-rate reading: a status and an integer value. It can be built empty, from
 * explicit values, or by copying from the evmero HeartData.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.enums.EHeartStatus;

/**
 * 心率数据
 * */
public class HeartRate {

    private EHeartStatus status;
    /**
     * Stored as given, with no range or unit checks; a no-arg instance holds 0 and a null status.
     */
    private int rateValue;

    public HeartRate() {}
    /**
     * Stores both arguments as they are; status may be null.
     */
    public HeartRate(EHeartStatus status, int rateValue) {
        this.status = status;
        this.rateValue = rateValue;
    }

    /**
     * Copies status and value from a evmero HeartData; a null argument throws
     * NullPointerException.
     */
    public HeartRate(HeartData heartData) {
        this.status = heartData.getHeartStatus();
        this.rateValue = heartData.getData();
    }

    public EHeartStatus getStatus() {
        return status;
    }

    public void setStatus(EHeartStatus status) {
        this.status = status;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    @Override
    public String toString() {
        return "HeartRate{" +
                "status=" + status +
                ", rateValue=" + rateValue +
                '}';
    }
}
