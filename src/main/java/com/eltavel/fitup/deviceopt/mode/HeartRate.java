/*
 * Pairs a heart-rate measurement status with its numeric value. It is filled directly, copied from
 * a HeartData reading, or left empty with a null status and a value of 0.
 */
package com.eltavel.fitup.deviceopt.mode;

import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.enums.EHeartStatus;

public class HeartRate{

    private EHeartStatus status;
    private int rateValue;

    public HeartRate(EHeartStatus status, int rateValue) {
        this.status=status;
        this.rateValue=rateValue;
    }
    /**
     * The rate value is taken from HeartData.getData, and the status from its heart status. A null
     * heartData throws a NullPointerException.
     */
    public HeartRate(HeartData heartData) {
        this.status=heartData.getHeartStatus();
        this.rateValue=heartData.getData();
    }
    public HeartRate() {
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
