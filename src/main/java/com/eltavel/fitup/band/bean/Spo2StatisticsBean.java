/*
 * A mutable record of one long time value and six integers, filled and read only through its
 * accessors; toString prints every field in declaration order.
 */
package com.eltavel.fitup.band.bean;

public class Spo2StatisticsBean {
    /**
     * Only time is a long and every other field is an int; nothing here relates the averages and
     * sums to each other or checks their ranges, and each starts at 0 until its setter runs.
     */
    private long time;
    private int avgSpo2;
    private int sumApnea;
    private int avgCardiacLoad;
    private int sumSport;
    private int avgRespirationRate;
    private int avgHypoxiaTime;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAvgSpo2() {
        return avgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.avgSpo2 = avgSpo2;
    }

    public int getSumApnea() {
        return sumApnea;
    }

    public void setSumApnea(int sumApnea) {
        this.sumApnea = sumApnea;
    }

    public int getAvgCardiacLoad() {
        return avgCardiacLoad;
    }

    public void setAvgCardiacLoad(int avgCardiacLoad) {
        this.avgCardiacLoad = avgCardiacLoad;
    }

    public int getSumSport() {
        return sumSport;
    }

    public void setSumSport(int sumSport) {
        this.sumSport = sumSport;
    }

    public int getAvgRespirationRate() {
        return avgRespirationRate;
    }

    public void setAvgRespirationRate(int avgRespirationRate) {
        this.avgRespirationRate = avgRespirationRate;
    }

    public int getAvgHypoxiaTime() {
        return avgHypoxiaTime;
    }

    public void setAvgHypoxiaTime(int avgHypoxiaTime) {
        this.avgHypoxiaTime = avgHypoxiaTime;
    }

    /**
     * Builds its text by concatenation on every call, so each call makes a new string, and fields
     * that were never set show as 0.
     */
    @Override
    public String toString() {
        return "Spo2StatisticsBean{" +
                "time=" + time +
                ", avgSpo2=" + avgSpo2 +
                ", sumApnea=" + sumApnea +
                ", avgCardiacLoad=" + avgCardiacLoad +
                ", sumSport=" + sumSport +
                ", avgRespirationRate=" + avgRespirationRate +
                ", avgHypoxiaTime=" + avgHypoxiaTime +
                '}';
    }
}
