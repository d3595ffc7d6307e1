/*
 * Holds one stored night of sleep as plain fields with a getter and a setter each, except _id, and
 * no logic. Every setter stores its argument unchanged and every getter returns it, so nothing
 * here relates the times, durations and scores to each other or checks their ranges; whoever fills
 * the bean keeps them consistent. Fields fall into sleep times, counts and durations, two line
 * strings, per-aspect scores and modes, insomnia figures and the upload flag.
 */
package com.eltavel.fitup.health.model;

/**
 * A stored night of sleep: day, fall-asleep and wake-up times (ms), durations (minutes), sleep
 * lines, scores and upload flag.
 */
public class SleepDataBean {
    /**
     * Only a setter exists in this class, so code outside can assign the row id but cannot read it
     * back through a getter.
     */
    private int _id;
    /**
     * The day the night belongs to, kept apart from sleepDown and sleepUp; nothing here derives
     * one from the others.
     */
    private long date;
    /**
     * sleepDown and sleepUp are independent longs; sleepUp is not checked to be later than
     * sleepDown, so a duration computed from them comes out negative if they are set the wrong way
     * round.
     */
    private long sleepDown;
    private long sleepUp;
    /**
     * Stored as given; this class attaches no meaning or range to the value.
     */
    private int cali_flag;
    private int sleepQulity;
    private int wakeCount;
    /**
     * Three independent ints: allSleepTime is not computed here from deepSleepTime and
     * lowSleepTime, nor from sleepUp minus sleepDown.
     */
    private int deepSleepTime;
    private int lowSleepTime;
    private int allSleepTime;
    /**
     * Both lines are kept as text exactly as set; this class neither parses nor checks them, so a
     * null or empty line passes through unchanged.
     */
    private String sleepLine;
    private String oneSleLine;
    /**
     * Like every int field here, these start at Java's default of 0, so a field never set reads as
     * 0 rather than as missing.
     */
    private int span;
    private int sleepType;
    private int sleepTag;
    /**
     * Six per-aspect scores, each stored on its own; this class computes no total from them and
     * range-checks none.
     */
    private int getUpScore;
    private int deepScore;
    private int sleepEfficiencyScore;
    private int fallAsleepScore;
    private int sleepTimeScore;
    private int exitSleepScore;
    /**
     * Mode codes whose values are not defined in this class.
     */
    private int exitSleepMode;
    private int deepAndLightMode;
    private int getUpDuration;
    private int otherDuration;
    private int firstDeepDuration;
    /**
     * An average stored ready-made rather than computed from the duration fields around it.
     */
    private int getUpToDeepAvg;
    private int onePointDuration;
    private int accurateType;
    /**
     * The insomnia group mixes int counts and durations with two String times.
     */
    private int insomniaTag;
    private int insomniaScore;
    /**
     * insomniaTimes, insomniaLength and insomniaDuration are separate ints; none is derived from
     * the start and stop strings.
     */
    private int insomniaTimes;
    private int insomniaLength;
    /**
     * Text, unlike the long millisecond times of sleepDown and sleepUp, so a caller must parse it
     * before comparing or subtracting.
     */
    private String startInsomniaTime;
    private String stopInsomniaTime;
    private int insomniaDuration;
    /**
     * An int rather than a boolean; any value is accepted, so the meaning of each value lies with
     * the code that sets and reads it.
     */
    private int uploaded;

    /**
     * Sole accessor for _id.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getSleepDown() {
        return sleepDown;
    }

    public void setSleepDown(long sleepDown) {
        this.sleepDown = sleepDown;
    }

    public long getSleepUp() {
        return sleepUp;
    }

    public void setSleepUp(long sleepUp) {
        this.sleepUp = sleepUp;
    }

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

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    public int getGetUpScore() {
        return getUpScore;
    }

    public void setGetUpScore(int getUpScore) {
        this.getUpScore = getUpScore;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public void setDeepScore(int deepScore) {
        this.deepScore = deepScore;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public void setSleepEfficiencyScore(int sleepEfficiencyScore) {
        this.sleepEfficiencyScore = sleepEfficiencyScore;
    }

    public int getFallAsleepScore() {
        return fallAsleepScore;
    }

    public void setFallAsleepScore(int fallAsleepScore) {
        this.fallAsleepScore = fallAsleepScore;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public void setSleepTimeScore(int sleepTimeScore) {
        this.sleepTimeScore = sleepTimeScore;
    }

    public int getExitSleepScore() {
        return exitSleepScore;
    }

    public void setExitSleepScore(int exitSleepScore) {
        this.exitSleepScore = exitSleepScore;
    }

    public int getExitSleepMode() {
        return exitSleepMode;
    }

    public void setExitSleepMode(int exitSleepMode) {
        this.exitSleepMode = exitSleepMode;
    }

    public int getDeepAndLightMode() {
        return deepAndLightMode;
    }

    public void setDeepAndLightMode(int deepAndLightMode) {
        this.deepAndLightMode = deepAndLightMode;
    }

    public int getGetUpDuration() {
        return getUpDuration;
    }

    public void setGetUpDuration(int getUpDuration) {
        this.getUpDuration = getUpDuration;
    }

    public int getOtherDuration() {
        return otherDuration;
    }

    public void setOtherDuration(int otherDuration) {
        this.otherDuration = otherDuration;
    }

    public int getFirstDeepDuration() {
        return firstDeepDuration;
    }

    public void setFirstDeepDuration(int firstDeepDuration) {
        this.firstDeepDuration = firstDeepDuration;
    }

    public int getGetUpToDeepAvg() {
        return getUpToDeepAvg;
    }

    public void setGetUpToDeepAvg(int getUpToDeepAvg) {
        this.getUpToDeepAvg = getUpToDeepAvg;
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public void setOnePointDuration(int onePointDuration) {
        this.onePointDuration = onePointDuration;
    }

    public int getAccurateType() {
        return accurateType;
    }

    public void setAccurateType(int accurateType) {
        this.accurateType = accurateType;
    }

    public int getInsomniaTag() {
        return insomniaTag;
    }

    public void setInsomniaTag(int insomniaTag) {
        this.insomniaTag = insomniaTag;
    }

    public int getInsomniaScore() {
        return insomniaScore;
    }

    public void setInsomniaScore(int insomniaScore) {
        this.insomniaScore = insomniaScore;
    }

    public int getInsomniaTimes() {
        return insomniaTimes;
    }

    public void setInsomniaTimes(int insomniaTimes) {
        this.insomniaTimes = insomniaTimes;
    }

    public int getInsomniaLength() {
        return insomniaLength;
    }

    public void setInsomniaLength(int insomniaLength) {
        this.insomniaLength = insomniaLength;
    }

    public String getStartInsomniaTime() {
        return startInsomniaTime;
    }

    public void setStartInsomniaTime(String startInsomniaTime) {
        this.startInsomniaTime = startInsomniaTime;
    }

    public String getStopInsomniaTime() {
        return stopInsomniaTime;
    }

    public void setStopInsomniaTime(String stopInsomniaTime) {
        this.stopInsomniaTime = stopInsomniaTime;
    }

    public int getInsomniaDuration() {
        return insomniaDuration;
    }

    public void setInsomniaDuration(int insomniaDuration) {
        this.insomniaDuration = insomniaDuration;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
