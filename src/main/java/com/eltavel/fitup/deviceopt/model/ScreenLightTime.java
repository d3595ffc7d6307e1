/*
 * Mutable holder of a screen-on duration, its bounds and an EScreenLightTime status; nothing
 * checks that duration lies between minDuration and maxDuration.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.EScreenLightTime;

/**
 * Screen-on duration (seconds) with its allowed range and the last operation status.
 */
public class ScreenLightTime {
    /**
     * All three ints start at 0 and status at null until their setters are called.
     */
    private int duration;
    private int maxDuration;
    private int minDuration;
    private EScreenLightTime status;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public EScreenLightTime getStatus() {
        return status;
    }

    public void setStatus(EScreenLightTime status) {
        this.status = status;
    }
}
