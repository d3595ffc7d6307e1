// Stand-in for the renrilin UK band SDK (not available here): one record of a heart-rate or temperature list.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerRateItemPacket {
    private int year;
    private int month;
    private int day;
    private int minutes;
    private int value;
    private float temperature;
    private int tempOriginValue;
    private boolean wearStatus;
    private boolean adjustStatus;
    private boolean animationStatus;

    public ApplicationLayerRateItemPacket(int year, int month, int day, int minutes, int value, float temperature, int tempOriginValue, boolean wearStatus, boolean adjustStatus, boolean animationStatus) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.minutes = minutes;
        this.value = value;
        this.temperature = temperature;
        this.tempOriginValue = tempOriginValue;
        this.wearStatus = wearStatus;
        this.adjustStatus = adjustStatus;
        this.animationStatus = animationStatus;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getValue() {
        return value;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getTempOriginValue() {
        return tempOriginValue;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    public boolean isAnimationStatus() {
        return animationStatus;
    }

    @Override
    public String toString() {
        return "RateItemPacket{" + "year=" + year + ", " + "month=" + month + ", " + "day=" + day + ", " + "minutes=" + minutes + ", " + "value=" + value + ", " + "temperature=" + temperature + ", " + "tempOriginValue=" + tempOriginValue + ", " + "wearStatus=" + wearStatus + ", " + "adjustStatus=" + adjustStatus + ", " + "animationStatus=" + animationStatus + "}";
    }
}
