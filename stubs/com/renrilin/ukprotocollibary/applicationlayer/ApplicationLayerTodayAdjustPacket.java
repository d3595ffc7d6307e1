// Stand-in for the renrilin UK band SDK (not available here): today's totals the band reports.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerTodayAdjustPacket {
    private int stepCount;
    private int distanceCount;
    private int caloryCount;

    public ApplicationLayerTodayAdjustPacket(int stepCount, int distanceCount, int caloryCount) {
        this.stepCount = stepCount;
        this.distanceCount = distanceCount;
        this.caloryCount = caloryCount;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getDistanceCount() {
        return distanceCount;
    }

    public int getCaloryCount() {
        return caloryCount;
    }

    @Override
    public String toString() {
        return "TodayAdjustPacket{" + "stepCount=" + stepCount + ", " + "distanceCount=" + distanceCount + ", " + "caloryCount=" + caloryCount + "}";
    }
}
