/*
 * Snapshot of one blood pressure test update, built either from the protocol library's BpData or
 * by setters. The status is the library's detect-status enum. The readings are ints copied as they
 * are, with no check on their range.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.enums.EBPDetectStatus;

/**
 * State of a running blood pressure test: detect status, progress (0-100) and the values measured.
 */
public class BpTest {
    private EBPDetectStatus status;
    private int progress;
    private int highBp;
    private int lowBp;

    /**
     * Leaves status null and all numbers 0, so callers must handle a null status before switching
     * on it.
     */
    public BpTest() {
    }

    /**
     * Copies the status, progress and both pressures from bpData, which must not be null. Later
     * changes to bpData do not reach this object, because the ints are copied by value.
     */
    public BpTest(BpData bpData) {
        this.status = bpData.getStatus();
        this.progress = bpData.getProgress();
        this.highBp = bpData.getHighPressure();
        this.lowBp = bpData.getLowPressure();
    }

    /**
     * Prints the enum's toString for status, or null if no status has been set.
     */
    @Override
    public String toString() {
        return "BpTest{" +
                "status=" + status +
                ", progress=" + progress +
                ", highBp=" + highBp +
                ", lowBp=" + lowBp +
                '}';
    }

    public EBPDetectStatus getStatus() {
        return status;
    }

    public void setStatus(EBPDetectStatus status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getHighBp() {
        return highBp;
    }

    public void setHighBp(int highBp) {
        this.highBp = highBp;
    }

    public int getLowBp() {
        return lowBp;
    }

    public void setLowBp(int lowBp) {
        this.lowBp = lowBp;
    }
}
