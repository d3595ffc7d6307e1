/*
 * Holds a pressure setting as a mutable value object built either from a protocol BpSettingData or
 * from a mode flag plus the two pressure values, with setters to change any field afterward.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;

public class PrivateBpSetting {

    private EBPStatus status;
    private boolean isPrivateMode;
    private int progress;

    private int high;

    private int low;

    private boolean isAdjust;

    /**
     * Leaves every field at its Java default, so status is null and both pressures are 0 until
     * set.
     */
    public PrivateBpSetting() {
    }

    /**
     * Sets only the mode flag and the two pressure values, leaving status null, progress 0 and
     * isAdjust false.
     */
    public PrivateBpSetting(boolean isPrivateMode, int high, int low) {
        this.isPrivateMode = isPrivateMode;
        this.high = high;
        this.low = low;
    }

    /**
     * Maps the protocol data field by field; isAdjust is not read from data, so it keeps its false
     * default.
     */
    public PrivateBpSetting(BpSettingData data) {
        this.status = data.getStatus();
        // Reduces the protocol model enum to a flag: true only for DETECT_MODEL_PRIVATE, false for
        // any other model value.
        this.isPrivateMode = data.getModel() == EBPDetectModel.DETECT_MODEL_PRIVATE;
        this.progress = data.getAngioAdjusterProgress();
        this.high = data.getHighPressure();
        this.low = data.getLowPressure();
    }

    public EBPStatus getStatus() {
        return status;
    }

    public void setStatus(EBPStatus status) {
        this.status = status;
    }

    public boolean isPrivateMode() {
        return isPrivateMode;
    }

    public void setPrivateMode(boolean privateMode) {
        isPrivateMode = privateMode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public boolean isAdjust() {
        return isAdjust;
    }

    public void setAdjust(boolean adjust) {
        isAdjust = adjust;
    }

    @Override
    public String toString() {
        return "PrivateBpSetting{" +
                "status=" + status +
                ", isPrivateMode=" + isPrivateMode +
                ", progress=" + progress +
                ", high=" + high +
                ", low=" + low +
                ", isAdjust=" + isAdjust +
                '}';
    }
}
