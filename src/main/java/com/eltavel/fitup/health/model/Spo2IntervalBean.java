package com.eltavel.fitup.health.model;

/**
 * Highest and lowest blood oxygen of a time slot.
 */
public class Spo2IntervalBean {
    /**
     * Nothing here keeps highValue at or above lowValue, and both read 0 until set.
     */
    private int highValue;
    private int lowValue;

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }
}
