/*
 * Plain holder for one day's sleep summary: a date string plus ints for total, deep, low, eye-move
 * and awake sleep. Each value is set independently through its setter, and no code keeps
 * totalSleep equal to the sum of the other four or checks for negative values.
 */
package com.eltavel.fitup.band.bean;

public class SleepShortBean {
    private String date;
    /**
     * Not computed from the other four fields; a caller must set it, otherwise it stays 0.
     */
    private int totalSleep;
    private int deepSleep;
    private int lowSleep;
    private int eyeMoveSleep;
    private int awakeSleep;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalSleep() {
        return totalSleep;
    }

    public void setTotalSleep(int totalSleep) {
        this.totalSleep = totalSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getLowSleep() {
        return lowSleep;
    }

    public void setLowSleep(int lowSleep) {
        this.lowSleep = lowSleep;
    }

    public int getEyeMoveSleep() {
        return eyeMoveSleep;
    }

    public void setEyeMoveSleep(int eyeMoveSleep) {
        this.eyeMoveSleep = eyeMoveSleep;
    }

    public int getAwakeSleep() {
        return awakeSleep;
    }

    public void setAwakeSleep(int awakeSleep) {
        this.awakeSleep = awakeSleep;
    }

    @Override
    public String toString() {
        // Only the date is quoted; the five int values print bare, in declaration order.
        return "SleepShortBean{" +
                "date='" + date + '\'' +
                ", totalSleep=" + totalSleep +
                ", deepSleep=" + deepSleep +
                ", lowSleep=" + lowSleep +
                ", eyeMoveSleep=" + eyeMoveSleep +
                ", awakeSleep=" + awakeSleep +
                '}';
    }
}
