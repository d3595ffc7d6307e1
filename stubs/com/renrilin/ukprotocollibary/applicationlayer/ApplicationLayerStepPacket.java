// Stand-in for the renrilin UK band SDK (not available here): a day's step records.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.List;

public class ApplicationLayerStepPacket {
    private int year;
    private int month;
    private int day;
    private List<ApplicationLayerStepItemPacket> stepsItems;

    public ApplicationLayerStepPacket(int year, int month, int day, List<ApplicationLayerStepItemPacket> stepsItems) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.stepsItems = stepsItems;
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

    public List<ApplicationLayerStepItemPacket> getStepsItems() {
        return stepsItems;
    }

    @Override
    public String toString() {
        return "StepPacket{" + "year=" + year + ", " + "month=" + month + ", " + "day=" + day + ", " + "stepsItems=" + stepsItems + "}";
    }
}
