// Stand-in for the com.evmero.protocol band SDK (not available here): half-hour sport record.
package com.evmero.protocol.model.datas;

public class HalfHourSportData {
    private String date;
    private TimeData time;
    private int stepValue;
    private int sportValue;
    private double disValue;
    private double calValue;

    public HalfHourSportData(TimeData time, int stepValue, int sportValue, double disValue, double calValue) {
        this.date = time.getDateForDb();
        this.time = time;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    public double getCalValue() {
        return calValue;
    }

    public String getDate() {
        return date;
    }

    public double getDisValue() {
        return disValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public TimeData getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "HalfHourSportData{" + "date=" + date + ", time=" + time + ", stepValue=" + stepValue
                + ", sportValue=" + sportValue + ", disValue=" + disValue + ", calValue=" + calValue + "}";
    }
}
