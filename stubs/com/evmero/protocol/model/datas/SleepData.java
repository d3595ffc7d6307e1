// Stand-in for the com.evmero.protocol band SDK (not available here): one night of sleep.
package com.evmero.protocol.model.datas;

public class SleepData {
    private String date;
    private int cali_flag;
    private TimeData sleepDown;
    private TimeData sleepUp;
    private int allSleepTime;
    private int deepSleepTime;
    private int lowSleepTime;
    private int wakeCount;
    private int sleepQulity;
    private String sleepLine;

    /** The date is the day of waking up. */
    public SleepData(TimeData sleepDown, TimeData sleepUp, int allSleepTime, int deepSleepTime, int lowSleepTime,
            int wakeCount, int sleepQulity, String sleepLine, int cali_flag) {
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
        this.allSleepTime = allSleepTime;
        this.deepSleepTime = deepSleepTime;
        this.lowSleepTime = lowSleepTime;
        this.wakeCount = wakeCount;
        this.sleepQulity = sleepQulity;
        this.sleepLine = sleepLine;
        this.cali_flag = cali_flag;
        this.date = sleepUp.getDateForDb();
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public int getCali_flag() {
        return cali_flag;
    }

    public String getDate() {
        return date;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    @Override
    public String toString() {
        return "SleepData{" + "date=" + date + ", cali_flag=" + cali_flag + ", sleepDown=" + sleepDown
                + ", sleepUp=" + sleepUp + ", allSleepTime=" + allSleepTime + ", deepSleepTime=" + deepSleepTime
                + ", lowSleepTime=" + lowSleepTime + ", wakeCount=" + wakeCount + ", sleepQulity=" + sleepQulity
                + ", sleepLine=" + sleepLine + "}";
    }
}
