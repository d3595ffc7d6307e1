/*
 * Builds one sleep record from the protocol's SleepData or SleepPrecisionData. The precise
 * constructor first delegates to the common one, then copies the extra scores, durations and
 * insomnia values. The common fields, oneSleLine and span have setters; every field from sleepType
 * on can only be filled by the SleepPrecisionData constructor. A record made from plain SleepData,
 * or by the no-arg constructor, keeps 0 in those precise ints and null in oneSleLine and both
 * insomnia times.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.SleepPrecisionData;
import com.evmero.protocol.model.datas.TimeData;

/**
 * One night of sleep as read from the band: times, durations (minutes), the sleep line and, for
 * precise sleep, the scores and insomnia figures.
 */
public class Sleep {
    /**
     * Kept as the string SleepData returns; it is not parsed or validated here.
     */
    private String date;
    private int cali_flag;
    private int sleepQulity;
    private int wakeCount;
    private int deepSleepTime;
    private int lowSleepTime;
    private int allSleepTime;
    /**
     * Stored as received; splitting it into stretches is left to other code.
     */
    private String sleepLine;
    private TimeData sleepDown;
    private TimeData sleepUp;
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
    private String startInsomniaTime;
    private String stopInsomniaTime;
    private int insomniaDuration;

    /**
     * Every int starts at 0 and every String and TimeData field at null, so callers fill the
     * record through the setters.
     */
    public Sleep() {
    }

    /**
     * Copies the ten common fields one by one; a null sleepData throws NullPointerException at the
     * first getter.
     */
    public Sleep(SleepData sleepData) {
        this.date = sleepData.getDate();
        this.cali_flag = sleepData.getCali_flag();
        this.sleepQulity = sleepData.getSleepQulity();
        this.wakeCount = sleepData.getWakeCount();
        this.deepSleepTime = sleepData.getDeepSleepTime();
        this.lowSleepTime = sleepData.getLowSleepTime();
        this.allSleepTime = sleepData.getAllSleepTime();
        this.sleepLine = sleepData.getSleepLine();
        this.sleepDown = sleepData.getSleepDown();
        this.sleepUp = sleepData.getSleepUp();
    }

    /** Precise sleep: the common part as above, plus the scores and insomnia figures. */
    public Sleep(SleepPrecisionData data) {
        // The cast selects the SleepData overload; without it this(data) would name this same
        // constructor, which Java rejects as a recursive constructor call.
        this((SleepData) data);
        this.oneSleLine = data.getOneSleLine();
        this.span = data.getSpan();
        this.sleepType = data.getSleepType();
        this.sleepTag = data.getSleepTag();
        this.getUpScore = data.getGetUpScore();
        this.deepScore = data.getDeepScore();
        this.sleepEfficiencyScore = data.getSleepEfficiencyScore();
        this.fallAsleepScore = data.getFallAsleepScore();
        this.sleepTimeScore = data.getSleepTimeScore();
        this.exitSleepScore = data.getExitSleepScore();
        this.exitSleepMode = data.getExitSleepMode();
        this.deepAndLightMode = data.getDeepAndLightMode();
        this.getUpDuration = data.getGetUpDuration();
        this.otherDuration = data.getOtherDuration();
        this.firstDeepDuration = data.getFirstDeepDuration();
        this.getUpToDeepAvg = data.getGetUpToDeepAvg();
        this.onePointDuration = data.getOnePointDuration();
        this.accurateType = data.getAccurateType();
        this.insomniaTag = data.getInsomniaTag();
        this.insomniaScore = data.getInsomniaScore();
        this.insomniaTimes = data.getInsomniaTimes();
        this.insomniaLength = data.getInsomniaLength();
        // String.valueOf turns whatever the data returns into text, so a numeric value such as
        // 1380 is stored as "1380"; if the getter returned a null reference, the field would hold
        // the text "null" rather than null.
        this.startInsomniaTime = String.valueOf(data.getStartInsomniaTime());
        this.stopInsomniaTime = String.valueOf(data.getStopInsomniaTime());
        this.insomniaDuration = data.getInsomniaDuration();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Name kept with its underscore to match the SleepData accessor it mirrors.
     */
    public int getCali_flag() {
        return cali_flag;
    }

    public void setCali_flag(int cali_flag) {
        this.cali_flag = cali_flag;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public void setSleepUp(TimeData sleepUp) {
        this.sleepUp = sleepUp;
    }

    public String getOneSleLine() {
        return oneSleLine;
    }

    public void setOneSleLine(String oneSleLine) {
        this.oneSleLine = oneSleLine;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    /**
     * From here on the getters have no matching setters, so these values reflect only what the
     * SleepPrecisionData constructor copied, or 0 and null otherwise.
     */
    public int getSleepType() {
        return sleepType;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public int getGetUpScore() {
        return getUpScore;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public int getFallAsleepScore() {
        return fallAsleepScore;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public int getExitSleepScore() {
        return exitSleepScore;
    }

    public int getExitSleepMode() {
        return exitSleepMode;
    }

    public int getDeepAndLightMode() {
        return deepAndLightMode;
    }

    public int getGetUpDuration() {
        return getUpDuration;
    }

    public int getOtherDuration() {
        return otherDuration;
    }

    public int getFirstDeepDuration() {
        return firstDeepDuration;
    }

    public int getGetUpToDeepAvg() {
        return getUpToDeepAvg;
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public int getAccurateType() {
        return accurateType;
    }

    public int getInsomniaTag() {
        return insomniaTag;
    }

    public int getInsomniaScore() {
        return insomniaScore;
    }

    public int getInsomniaTimes() {
        return insomniaTimes;
    }

    public int getInsomniaLength() {
        return insomniaLength;
    }

    public String getStartInsomniaTime() {
        return startInsomniaTime;
    }

    public String getStopInsomniaTime() {
        return stopInsomniaTime;
    }

    public int getInsomniaDuration() {
        return insomniaDuration;
    }
}
