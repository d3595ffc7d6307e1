// Stand-in for the renrilin UK band SDK (not available here): a day's heart-rate (or temperature) records.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.List;

public class ApplicationLayerHrpPacket {
    private int year;
    private int month;
    private int day;
    private List<ApplicationLayerHrpItemPacket> hrpItems;

    public ApplicationLayerHrpPacket(int year, int month, int day, List<ApplicationLayerHrpItemPacket> hrpItems) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hrpItems = hrpItems;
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

    public List<ApplicationLayerHrpItemPacket> getHrpItems() {
        return hrpItems;
    }

    @Override
    public String toString() {
        return "HrpPacket{" + "year=" + year + ", " + "month=" + month + ", " + "day=" + day + ", " + "hrpItems=" + hrpItems + "}";
    }
}
