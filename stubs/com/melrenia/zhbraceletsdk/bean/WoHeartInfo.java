// Stand-in for the melrenia ZH bracelet SDK (not available here): a day's heart-rate record as parsed from the band (288 five-minute values; sleep = the first 96).
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class WoHeartInfo {
    private String woHeartDate;
    private int woHeartSleepMax;
    private int woHeartSleepMin;
    private int woHeartSleepAvg;
    private int woHeartDayMax;
    private int woHeartDayMin;
    private int woHeartDayAvg;
    private int woHeartRecent;
    private List<Integer> woHeartData;

    public WoHeartInfo(String woHeartDate, int woHeartSleepMax, int woHeartSleepMin, int woHeartSleepAvg, int woHeartDayMax, int woHeartDayMin, int woHeartDayAvg, int woHeartRecent, List<Integer> woHeartData) {
        this.woHeartDate = woHeartDate;
        this.woHeartSleepMax = woHeartSleepMax;
        this.woHeartSleepMin = woHeartSleepMin;
        this.woHeartSleepAvg = woHeartSleepAvg;
        this.woHeartDayMax = woHeartDayMax;
        this.woHeartDayMin = woHeartDayMin;
        this.woHeartDayAvg = woHeartDayAvg;
        this.woHeartRecent = woHeartRecent;
        this.woHeartData = woHeartData;
    }

    public String getWoHeartDate() {
        return woHeartDate;
    }

    public int getWoHeartSleepMax() {
        return woHeartSleepMax;
    }

    public int getWoHeartSleepMin() {
        return woHeartSleepMin;
    }

    public int getWoHeartSleepAvg() {
        return woHeartSleepAvg;
    }

    public int getWoHeartDayMax() {
        return woHeartDayMax;
    }

    public int getWoHeartDayMin() {
        return woHeartDayMin;
    }

    public int getWoHeartDayAvg() {
        return woHeartDayAvg;
    }

    public int getWoHeartRecent() {
        return woHeartRecent;
    }

    public List<Integer> getWoHeartData() {
        return woHeartData;
    }
}
