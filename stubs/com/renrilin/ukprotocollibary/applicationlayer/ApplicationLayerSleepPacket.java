// Stand-in for the renrilin UK band SDK (not available here): a day's sleep records.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.List;

public class ApplicationLayerSleepPacket {
    private int year;
    private int month;
    private int day;
    private List<ApplicationLayerSleepItemPacket> sleepItems;

    public ApplicationLayerSleepPacket(int year, int month, int day, List<ApplicationLayerSleepItemPacket> sleepItems) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.sleepItems = sleepItems;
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

    public List<ApplicationLayerSleepItemPacket> getSleepItems() {
        return sleepItems;
    }

    @Override
    public String toString() {
        return "SleepPacket{" + "year=" + year + ", " + "month=" + month + ", " + "day=" + day + ", " + "sleepItems=" + sleepItems + "}";
    }
}
