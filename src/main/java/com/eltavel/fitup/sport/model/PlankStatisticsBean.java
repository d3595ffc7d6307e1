/*
 * Holds plank results for one t value: each set's duration, their total and the longest set.
 * Callers set all four values, and nothing here derives totalDuration or highestDuration from the
 * durations list. Keeping them consistent falls to the code that fills the bean.
 */
package com.eltavel.fitup.sport.model;

import java.util.List;

public class PlankStatisticsBean {
    private long t;
    private List<Integer> durations;
    private int totalDuration;
    private int highestDuration;

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    //最高一组的时间
    public int getHighestDuration() {
        return highestDuration;
    }

    public void setHighestDuration(int highestDuration) {
        this.highestDuration = highestDuration;
    }

    public List<Integer> getDurations() {
        return durations;
    }

    public void setDurations(List<Integer> durations) {
        this.durations = durations;
    }
}
