/*
 * Summarises one date's sleep as six int figures: a total plus deep, light, eye-movement and awake
 * amounts. Every figure is set independently, so nothing here keeps the total equal to the sum of
 * its parts. For example, parts of 120, 200, 60 and 20 could sit beside any total a caller sets.
 */
package com.eltavel.fitup.health.model;

public class SleepShortBean {
    private String date;
    /**
     * Defaults to 0 like every other figure, so an unset summary reads as no sleep rather than
     * unknown.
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

    /**
     * Prints the date and all five figures for logging.
     */
    @Override
    public String toString() {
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
