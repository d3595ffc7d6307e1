/*
 * Holds a sleep summary: deep and light sleep durations, a quality score, and fall-asleep and
 * wake-up values. The three-argument constructor leaves fallSleepMinute and wakeUpMinute at 0, and
 * the no-arg one leaves everything at 0. A 0 in those fields therefore can't be told apart from a
 * value that was never supplied.
 */
package com.eltavel.fitup.deviceopt.model;

public class TodaySleep {
    private int deepMinutes;//深睡时间
    private int lightMinutes;//浅睡时间
    private int quality; //睡眠质量
    private int fallSleepMinute;//入睡时间
    private int wakeUpMinute;//醒来时间

    public TodaySleep() {
    }

    /**
     * Use when only the durations and quality are known; the two time fields stay 0.
     */
    public TodaySleep(int deepMinutes, int lightMinutes, int quality) {
        this.deepMinutes = deepMinutes;
        this.lightMinutes = lightMinutes;
        this.quality = quality;
    }

    /**
     * Sets all five fields with no check that values are non-negative or that wake-up comes after
     * falling asleep.
     */
    public TodaySleep(int deepMinutes, int lightMinutes, int quality, int fallSleepMinute, int wakeUpMinute) {
        this.deepMinutes = deepMinutes;
        this.lightMinutes = lightMinutes;
        this.quality = quality;
        this.fallSleepMinute = fallSleepMinute;
        this.wakeUpMinute = wakeUpMinute;
    }

    public int getDeepMinutes() {
        return deepMinutes;
    }

    public void setDeepMinutes(int deepMinutes) {
        this.deepMinutes = deepMinutes;
    }

    public int getLightMinutes() {
        return lightMinutes;
    }

    public void setLightMinutes(int lightMinutes) {
        this.lightMinutes = lightMinutes;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Stored as given, with no range enforced.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getFallSleepMinute() {
        return fallSleepMinute;
    }

    public void setFallSleepMinute(int fallSleepMinute) {
        this.fallSleepMinute = fallSleepMinute;
    }

    public int getWakeUpMinute() {
        return wakeUpMinute;
    }

    public void setWakeUpMinute(int wakeUpMinute) {
        this.wakeUpMinute = wakeUpMinute;
    }

    @Override
    public String toString() {
        return "TodaySleep{" +
                "deepMinutes=" + deepMinutes +
                ", lightMinutes=" + lightMinutes +
                ", quality=" + quality +
                ", fallSleepMinute=" + fallSleepMinute +
                ", wakeUpMinute=" + wakeUpMinute +
                '}';
    }
}
