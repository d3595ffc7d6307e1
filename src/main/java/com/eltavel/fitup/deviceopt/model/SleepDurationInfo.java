package com.eltavel.fitup.deviceopt.model;

/**
 * One stretch of a sleep line: its sleep type and length in minutes.
 */
public class SleepDurationInfo {
    private int type;
    private int duration;

    public SleepDurationInfo(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }
}
