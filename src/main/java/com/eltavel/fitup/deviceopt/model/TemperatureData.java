/*
 * Carries one temperature reading with two flags reported alongside it, a wear status and an
 * adjust status, as a mutable holder with setters.
 */
package com.eltavel.fitup.deviceopt.model;

public class TemperatureData {
    /**
     * Fields have package access and no constructor sets them, so a new instance reads 0.0 and
     * false until the setters run.
     */
    float temperature;
    boolean wearStatus;
    boolean adjustStatus;

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(boolean wearStatus) {
        this.wearStatus = wearStatus;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(boolean adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    @Override
    public String toString() {
        return "TemperatureData{" +
                "temperature=" + temperature +
                ", wearStatus=" + wearStatus +
                ", adjustStatus=" + adjustStatus +
                '}';
    }
}
