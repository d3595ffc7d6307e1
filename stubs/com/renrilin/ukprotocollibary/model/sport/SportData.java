// Stand-in for the renrilin UK band SDK (not available here): a stored step record of one
// quarter hour (offset = quarter hours since midnight; distance in m, calories in cal).
package com.renrilin.ukprotocollibary.model.sport;

public class SportData {
    private final int year;
    private final int month;
    private final int day;
    private final int offset;
    private final int stepCount;
    private final int distance;
    private final int calory;

    public SportData(int year, int month, int day, int offset, int stepCount, int distance, int calory) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.offset = offset;
        this.stepCount = stepCount;
        this.distance = distance;
        this.calory = calory;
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
        return "SportData{" + year + "-" + month + "-" + day + ", offset=" + offset + ", steps=" + stepCount
                + ", distance=" + distance + ", calory=" + calory + "}";
    }
}
