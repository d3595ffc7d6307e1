// Stand-in for the renrilin UK band SDK (not available here): a stored heart-rate record (minute of day, bpm).
package com.renrilin.ukprotocollibary.model.hrp;

public class HrpData {
    private final int minutes;
    private final int value;

    public HrpData(int minutes, int value) {
        this.minutes = minutes;
        this.value = value;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "HrpData{minutes=" + minutes + ", value=" + value + "}";
    }
}
