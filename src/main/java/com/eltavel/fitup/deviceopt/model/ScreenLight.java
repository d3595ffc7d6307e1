/*
 * Holds one brightness setting as plain mutable fields, filled either from explicit values or from
 * a protocol ScreenLightData. The night period and both levels can only be set through a
 * constructor because they have no setters. Auto, max, min, step and status can still be changed
 * afterwards through their setters, and no value is range-checked.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.enums.EScreenLight;

/**
 * Screen brightness: the night period with its level, the level for the rest of the day
 * (otherLeverl), the automatic/min/max/step values and the last operation status.
 */
public class ScreenLight {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int level;
    /**
     * Name spelled as in the ScreenLightData accessor it is copied from.
     */
    private int otherLeverl;
    private int auto;
    private int maxLevel;
    private int minLevel;
    private int step;
    private EScreenLight status;

    /**
     * Leaves every int at 0 and status null until the setters are used.
     */
    public ScreenLight() {
    }

    /**
     * Stores the six values exactly as given, with no check on hours, minutes or levels; auto,
     * maxLevel, minLevel and step stay 0 and status stays null.
     */
    public ScreenLight(int startHour, int startMinute, int endHour, int endMinute, int level, int otherLeverl) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.level = level;
        this.otherLeverl = otherLeverl;
    }

    /**
     * Copies only the period, both levels and the status from the data, so auto, maxLevel,
     * minLevel and step remain 0 here; a null argument fails with NullPointerException on the
     * first getter call.
     */
    public ScreenLight(ScreenLightData screenLightData) {
        this(screenLightData.getStartHour(), screenLightData.getStartMinute(), screenLightData.getEndHour(),
                screenLightData.getEndMinute(), screenLightData.getLevel(), screenLightData.getOtherLeverl());
        this.status = screenLightData.getStatus();
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getLevel() {
        return level;
    }

    public int getOtherLeverl() {
        return otherLeverl;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public EScreenLight getStatus() {
        return status;
    }

    public void setStatus(EScreenLight status) {
        this.status = status;
    }
}
