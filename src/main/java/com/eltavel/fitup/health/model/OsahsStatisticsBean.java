package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Sleep apnea figures of one day (time in ms): level, number of apneas and their times.
 */
public class OsahsStatisticsBean {
    private long time;
    private int level;
    /**
     * A separate count; nothing here keeps it equal to the size of apneas.
     */
    private int sumApnea;
    /**
     * Stored as given, null until set.
     */
    private List<Long> apneas;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSumApnea() {
        return sumApnea;
    }

    public void setSumApnea(int sumApnea) {
        this.sumApnea = sumApnea;
    }

    public List<Long> getApneas() {
        return apneas;
    }

    public void setApneas(List<Long> apneas) {
        this.apneas = apneas;
    }
}
