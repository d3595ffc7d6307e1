/*
 * Holds the heart rate alarm's upper and lower limits, on/off flag and the band's answer, with a
 * toString for logging. Nothing checks that minRate is below maxRate, so a pair such as 60 and 50
 * is kept exactly as given.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.EHeartWaringStatus;

/**
 * Heart rate alarm: upper and lower limits, on/off and the band's answer.
 */
public class HeartRateReminder {
    private int maxRate;
    private int minRate;
    private boolean open;
    /**
     * Null until the band's answer is stored with setStatus.
     */
    private EHeartWaringStatus status;

    @Override
    public String toString() {
        return "HeartRateReminder{" +
                "maxRate=" + maxRate +
                ", minRate=" + minRate +
                ", open=" + open +
                ", status=" + status +
                '}';
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public int getMinRate() {
        return minRate;
    }

    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public EHeartWaringStatus getStatus() {
        return status;
    }

    public void setStatus(EHeartWaringStatus status) {
        this.status = status;
    }
}
