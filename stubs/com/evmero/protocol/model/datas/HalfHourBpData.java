// Stand-in for the com.evmero.protocol band SDK (not available here): half-hour blood pressure record.
package com.evmero.protocol.model.datas;

public class HalfHourBpData {
    private String date;
    private TimeData time;
    private int highValue;
    private int lowValue;

    public HalfHourBpData(TimeData time, int highValue, int lowValue) {
        this.date = time.getDateForDb();
        this.time = time;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    public String getDate() {
        return date;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public TimeData getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "HalfHourBpData{" + "date=" + date + ", time=" + time + ", highValue=" + highValue
                + ", lowValue=" + lowValue + "}";
    }
}
