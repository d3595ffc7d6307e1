// Stand-in for the com.evmero.protocol band SDK (not available here): five-minute HRV record.
package com.evmero.protocol.model.datas;

public class HRVOriginData {
    private String date;
    private TimeData mTime;
    private int hrvValue;
    private String rate;
    private int tempOne;

    /** The date is the day of mTime. */
    public HRVOriginData(TimeData mTime, int hrvValue, String rate, int tempOne) {
        this.mTime = mTime;
        this.hrvValue = hrvValue;
        this.rate = rate;
        this.tempOne = tempOne;
        this.date = mTime.getDateForDb();
    }

    public String getDate() {
        return date;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public String getRate() {
        return rate;
    }

    public int getTempOne() {
        return tempOne;
    }

    public TimeData getmTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return "HRVOriginData{" + "date=" + date + ", mTime=" + mTime + ", hrvValue=" + hrvValue + ", rate=" + rate
                + ", tempOne=" + tempOne + "}";
    }
}
