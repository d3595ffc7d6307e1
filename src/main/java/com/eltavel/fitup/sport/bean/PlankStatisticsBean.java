/*
 * Holds plank statistics keyed by a time value t: a total duration, a highest duration and the
 * list of single durations. The setters store values as given, and nothing here derives the total
 * or the highest from the list, so they agree only if the caller sets them to agree.
 */
package com.eltavel.fitup.sport.bean;

import java.util.List;

public class PlankStatisticsBean {
    private long t;
    private int totalDuration;
    private int highestDuration;
    private List<Integer> durations;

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
