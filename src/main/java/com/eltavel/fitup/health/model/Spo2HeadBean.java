/*
 * Summarises one date's blood-oxygen data: an average, a list of statistics beans, and two flags.
 * The average is stored as set and is not derived from the list, so a caller that changes spo2s
 * must update avgSpo2 itself.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class Spo2HeadBean {
    private String date;
    private int avgSpo2;
    /**
     * This is the caller's list reference, not a copy.
     */
    private List<Spo2StatisticsBean> spo2s;
    /**
     * Both flags default to false for a bean built with the default constructor.
     */
    private boolean fullHour;
    private boolean rtkSpo2;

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

    public boolean isRtkSpo2() {
        return rtkSpo2;
    }

    public void setRtkSpo2(boolean rtkSpo2) {
        this.rtkSpo2 = rtkSpo2;
    }

    /**
     * Nests the toString of every statistics bean in spo2s.
     */
    @Override
    public String toString() {
        return "Spo2HeadBean{" +
                "date='" + date + '\'' +
                ", avgSpo2=" + avgSpo2 +
                ", spo2s=" + spo2s +
                ", fullHour=" + fullHour +
                ", rtkSpo2=" + rtkSpo2 +
                '}';
    }
}
