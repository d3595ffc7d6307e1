package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Blood pressure page header of one day: the statistics shown and the scale maximum.
 */
public class BpHeadBean {
    private String date;
    private List<BpStatisticsBean> bps;
    /**
     * Upper bound of the chart scale; nothing here ties it to the values in bps.
     */
    private int max;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<BpStatisticsBean> getBps() {
        return bps;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setBps(List<BpStatisticsBean> bps) {
        this.bps = bps;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
