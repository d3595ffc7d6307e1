// Stand-in for the renrilin UK band SDK (not available here): a day's workouts.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.List;

public class ApplicationLayerSportPacket {
    private int year;
    private int month;
    private int day;
    private List<ApplicationLayerSportItemPacket> sportItems;

    public ApplicationLayerSportPacket(int year, int month, int day, List<ApplicationLayerSportItemPacket> sportItems) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.sportItems = sportItems;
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

    public List<ApplicationLayerSportItemPacket> getSportItems() {
        return sportItems;
    }

    @Override
    public String toString() {
        return "SportPacket{" + "year=" + year + ", " + "month=" + month + ", " + "day=" + day + ", " + "sportItems=" + sportItems + "}";
    }
}
