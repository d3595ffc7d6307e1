/*
 * Holds one date string, an integer average, a boolean flag and a list of Spo2StatisticsBean
 * entries, set and read through plain accessors with no checks or derived values.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class Spo2HeadBean {
    private String date;
    private int avgSpo2;
    /**
     * The list reference is stored and returned as is, not copied, so changes made through it by a
     * caller show in this object; it stays null until setSpo2s is called.
     */
    private List<Spo2StatisticsBean> spo2s;
    private boolean fullHour;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAvgSpo2() {
        return avgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.avgSpo2 = avgSpo2;
    }

    public List<Spo2StatisticsBean> getSpo2s() {
        return spo2s;
    }

    public void setSpo2s(List<Spo2StatisticsBean> spo2s) {
        this.spo2s = spo2s;
    }

    public boolean isFullHour() {
        return fullHour;
    }

    public void setFullHour(boolean fullHour) {
        this.fullHour = fullHour;
    }

    @Override
    public String toString() {
        return "Spo2HeadBean{" +
                "date='" + date + '\'' +
                ", avgSpo2=" + avgSpo2 +
                ", spo2s=" + spo2s +
                ", fullHour=" + fullHour +
                '}';
    }
}
