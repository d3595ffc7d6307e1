// Stand-in for the renrilin UK band SDK (not available here): the steps of one quarter hour (offset = quarter hours since midnight; distance m, calories cal).
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerStepItemPacket {
    private int offset;
    private int stepCount;
    private int distance;
    private int calory;

    public ApplicationLayerStepItemPacket(int offset, int stepCount, int distance, int calory) {
        this.offset = offset;
        this.stepCount = stepCount;
        this.distance = distance;
        this.calory = calory;
    }

    public int getOffset() {
        return offset;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalory() {
        return calory;
    }

    @Override
    public String toString() {
        return "StepItemPacket{" + "offset=" + offset + ", " + "stepCount=" + stepCount + ", " + "distance=" + distance + ", " + "calory=" + calory + "}";
    }
}
