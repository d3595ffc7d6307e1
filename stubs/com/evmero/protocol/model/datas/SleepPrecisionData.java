// Stand-in for the com.evmero.protocol band SDK (not available here): precise sleep segment.
package com.evmero.protocol.model.datas;

public class SleepPrecisionData extends SleepData {
    private int next;
    private int laster;
    private String oneSleLine;
    private int span;
    private int sleepType;
    private int sleepTag;
    private int getUpScore;
    private int deepScore;
    private int sleepEfficiencyScore;
    private int fallAsleepScore;
    private int sleepTimeScore;
    private int exitSleepScore;
    private int exitSleepMode;
    private int deepAndLightMode;
    private int getUpDuration;
    private int otherDuration;
    private int firstDeepDuration;
    private int getUpToDeepAvg;
    private int onePointDuration;
    private int accurateType;
    private int insomniaTag;
    private int insomniaScore;
    private int insomniaTimes;
    private int insomniaLength;
    private int startInsomniaTime;
    private int stopInsomniaTime;
    private int insomniaDuration;

    /** next 1: the segment continues in a later record; laster 1: the last segment of a chain. */
    public SleepPrecisionData(TimeData sleepDown, TimeData sleepUp, int allSleepTime, int deepSleepTime,
            int lowSleepTime, int wakeCount, int sleepQulity, String sleepLine, int cali_flag, int next, int laster) {
        super(sleepDown, sleepUp, allSleepTime, deepSleepTime, lowSleepTime, wakeCount, sleepQulity, sleepLine,
                cali_flag);
        this.next = next;
        this.laster = laster;
    }

    public int getAccurateType() {
        return accurateType;
    }

    public int getDeepAndLightMode() {
        return deepAndLightMode;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public int getExitSleepMode() {
        return exitSleepMode;
    }

    public int getExitSleepScore() {
        return exitSleepScore;
    }

    public int getFallAsleepScore() {
        return fallAsleepScore;
    }

    public int getFirstDeepDuration() {
        return firstDeepDuration;
    }

    public int getGetUpDuration() {
        return getUpDuration;
    }

    public int getGetUpScore() {
        return getUpScore;
    }

    public int getGetUpToDeepAvg() {
        return getUpToDeepAvg;
    }

    public int getInsomniaDuration() {
        return insomniaDuration;
    }

    public int getInsomniaLength() {
        return insomniaLength;
    }

    public int getInsomniaScore() {
        return insomniaScore;
    }

    public int getInsomniaTag() {
        return insomniaTag;
    }

    public int getInsomniaTimes() {
        return insomniaTimes;
    }

    public int getLaster() {
        return laster;
    }

    public int getNext() {
        return next;
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public String getOneSleLine() {
        return oneSleLine;
    }

    public int getOtherDuration() {
        return otherDuration;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public int getSleepType() {
        return sleepType;
    }

    public int getSpan() {
        return span;
    }

    public int getStartInsomniaTime() {
        return startInsomniaTime;
    }

    public int getStopInsomniaTime() {
        return stopInsomniaTime;
    }

    @Override
    public String toString() {
        return "SleepPrecisionData{" + super.toString() + ", next=" + next + ", laster=" + laster
                + ", oneSleLine=" + oneSleLine + ", span=" + span + ", sleepType=" + sleepType
                + ", sleepTag=" + sleepTag + ", getUpScore=" + getUpScore + ", deepScore=" + deepScore
                + ", sleepEfficiencyScore=" + sleepEfficiencyScore + ", fallAsleepScore=" + fallAsleepScore
                + ", sleepTimeScore=" + sleepTimeScore + ", exitSleepScore=" + exitSleepScore
                + ", exitSleepMode=" + exitSleepMode + ", deepAndLightMode=" + deepAndLightMode
                + ", getUpDuration=" + getUpDuration + ", otherDuration=" + otherDuration
                + ", firstDeepDuration=" + firstDeepDuration + ", getUpToDeepAvg=" + getUpToDeepAvg
                + ", onePointDuration=" + onePointDuration + ", accurateType=" + accurateType
                + ", insomniaTag=" + insomniaTag + ", insomniaScore=" + insomniaScore
                + ", insomniaTimes=" + insomniaTimes + ", insomniaLength=" + insomniaLength
                + ", startInsomniaTime=" + startInsomniaTime + ", stopInsomniaTime=" + stopInsomniaTime
                + ", insomniaDuration=" + insomniaDuration + "}";
    }
}
