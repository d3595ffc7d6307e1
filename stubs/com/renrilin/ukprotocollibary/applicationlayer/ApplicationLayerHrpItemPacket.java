// Stand-in for the renrilin UK band SDK (not available here): one heart-rate (and temperature) record: minute of day, value, flags.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerHrpItemPacket {
    private int minutes;
    private int value;
    private float temperature;
    private int tempOriginValue;
    private boolean wearStatus;
    private boolean adjustStatus;
    private boolean animationStatus;

    public ApplicationLayerHrpItemPacket(int minutes, int value, float temperature, int tempOriginValue, boolean wearStatus, boolean adjustStatus, boolean animationStatus) {
        this.minutes = minutes;
        this.value = value;
        this.temperature = temperature;
        this.tempOriginValue = tempOriginValue;
        this.wearStatus = wearStatus;
        this.adjustStatus = adjustStatus;
        this.animationStatus = animationStatus;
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
        return "HrpItemPacket{" + "minutes=" + minutes + ", " + "value=" + value + ", " + "temperature=" + temperature + ", " + "tempOriginValue=" + tempOriginValue + ", " + "wearStatus=" + wearStatus + ", " + "adjustStatus=" + adjustStatus + ", " + "animationStatus=" + animationStatus + "}";
    }
}
