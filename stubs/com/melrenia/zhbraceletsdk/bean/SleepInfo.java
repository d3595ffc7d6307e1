// Stand-in for the melrenia ZH bracelet SDK (not available here): one night's sleep as parsed from the band (minutes; data = the stage changes).
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class SleepInfo {
    private String sleepDate;
    private int sleepTotalTime;
    private int sleepDeepTime;
    private int sleepLightTime;
    private int sleepStayupTime;
    private int sleepWakingNumber;
    private List<SleepData> sleepData;
    private int totalTime;

    public SleepInfo(String sleepDate, int sleepTotalTime, int sleepDeepTime, int sleepLightTime, int sleepStayupTime, int sleepWakingNumber, List<SleepData> sleepData, int totalTime) {
        this.sleepDate = sleepDate;
        this.sleepTotalTime = sleepTotalTime;
        this.sleepDeepTime = sleepDeepTime;
        this.sleepLightTime = sleepLightTime;
        this.sleepStayupTime = sleepStayupTime;
        this.sleepWakingNumber = sleepWakingNumber;
        this.sleepData = sleepData;
        this.totalTime = totalTime;
    }

    public String getSleepDate() {
        return sleepDate;
    }

    public int getSleepTotalTime() {
        return sleepTotalTime;
    }

    public int getSleepDeepTime() {
        return sleepDeepTime;
    }

    public int getSleepLightTime() {
        return sleepLightTime;
    }

    public int getSleepStayupTime() {
        return sleepStayupTime;
    }

    public int getSleepWakingNumber() {
        return sleepWakingNumber;
    }

    public List<SleepData> getSleepData() {
        return sleepData;
    }

    public int getTotalTime() {
        return totalTime;
    }
}
