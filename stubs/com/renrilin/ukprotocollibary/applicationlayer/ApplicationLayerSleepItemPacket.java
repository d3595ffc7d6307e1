// Stand-in for the renrilin UK band SDK (not available here): one sleep record: the minute of day a mode (1 light, 2 deep, 3 awake) starts.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSleepItemPacket {
    private int minutes;
    private int mode;

    public ApplicationLayerSleepItemPacket(int minutes, int mode) {
        this.minutes = minutes;
        this.mode = mode;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "SleepItemPacket{" + "minutes=" + minutes + ", " + "mode=" + mode + "}";
    }
}
