// Stand-in for the com.evmero.protocol band SDK (not available here): half-hour heart rate record.
package com.evmero.protocol.model.datas;

public class HalfHourRateData {
    private String date;
    private TimeData time;
    private int rateValue;

    /** The date is the day of time. */
    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        this.rateValue = rateValue;
        this.date = time.getDateForDb();
    }

    public String getDate() {
        return date;
    }

    public int getRateValue() {
        return rateValue;
    }

    public TimeData getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "HalfHourRateData{" + "date=" + date + ", time=" + time + ", rateValue=" + rateValue + "}";
    }
}
