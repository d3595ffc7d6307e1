/*
 * Holds one night's sleep summary for sending to and reading from the server. It is built either
 * with the empty constructor and setters, or by copying a DownloadDataBean. No value is derived or
 * checked: scores, durations and the two line strings are kept exactly as given, so keeping them
 * consistent is up to whoever fills the bean.
 */
package com.eltavel.fitup.health.model;

/**
 * A night of sleep as sent to and read from the server (t, sleepTime and wakeTime in seconds,
 * durations in hours).
 */
public class HomeSleepBean {
    /**
     * Has a setter but no getter, so once set it is reachable only through the field itself, for
     * example by a serializer.
     */
    private String dataType;
    private String datestr;
    /**
     * The setter stores any long given, with no unit check.
     */
    private long t;
    /**
     * Copied from the download as is; nothing here computes it from sleepTime and wakeTime.
     */
    private int span;
    private int sleepLevel;
    private long sleepTime;
    private long wakeTime;
    /**
     * An int, distinct from the long wakeTime above; the two are set and copied separately.
     */
    private int wakeupTime;
    private float deepHour;
    private float lightHour;
    /**
     * Hours and minutes are kept as two ints, not as one total. Nothing keeps sleMinute below 60
     * or ties the pair to deepHour plus lightHour.
     */
    private int sleHour;
    private int sleMinute;
    /**
     * Both line strings are stored as given and never parsed here, so their format is whatever the
     * producer wrote.
     */
    private String sleLine;
    private String oneSleLine;
    private int sleepType;
    private int sleepTag;
    /**
     * Each score is stored as given; the class neither bounds them nor combines them into a total.
     */
    private int getUpScore;
    private int deepScore;
    private int sleepEfficiencyScore;
    private int fallAsleepScore;
    private int sleepTimeScore;
    private int exitSleepScore;
    private int exitSleepMode;
    private int deepAndLightMode;
    /**
     * These two durations are floats, while the three that follow are ints, so the mixed types
     * carry through to the server data.
     */
    private float getUpDuration;
    private float otherDuration;
    private int firstDeepDuration;
    private int getUpToDeepAvg;
    private int onePointDuration;
    private int accurateType;
    private int insomniaTag;
    private int insomniaScore;
    private int insomniaTimes;
    private int insomniaLength;
    /**
     * Start and stop of insomnia are text, unlike the long sleepTime and wakeTime.
     */
    private String startInsomniaTime;
    private String stopInsomniaTime;
    private float insomniaDuration;

    /**
     * Leaves every number at 0 and every string at null until setters run.
     */
    public HomeSleepBean() {
    }

    /**
     * Copies each of the 37 fields one for one from a downloaded record, sharing its string
     * references. item must not be null, or the first getter call throws NullPointerException.
     * dataType is not checked, so a non-sleep record yields zeros and nulls.
     */
    public HomeSleepBean(DownloadDataBean item) {
        this.dataType = item.getDataType();
        this.datestr = item.getDatestr();
        this.t = item.getT();
        this.span = item.getSpan();
        this.sleepLevel = item.getSleepLevel();
        this.sleepTime = item.getSleepTime();
        this.wakeTime = item.getWakeTime();
        this.wakeupTime = item.getWakeupTime();
        this.deepHour = item.getDeepHour();
        this.lightHour = item.getLightHour();
        this.sleHour = item.getSleHour();
        this.sleMinute = item.getSleMinute();
        this.sleLine = item.getSleLine();
        this.oneSleLine = item.getOneSleLine();
        this.sleepType = item.getSleepType();
        this.sleepTag = item.getSleepTag();
        this.getUpScore = item.getGetUpScore();
        this.deepScore = item.getDeepScore();
        this.sleepEfficiencyScore = item.getSleepEfficiencyScore();
        this.fallAsleepScore = item.getFallAsleepScore();
        this.sleepTimeScore = item.getSleepTimeScore();
        this.exitSleepScore = item.getExitSleepScore();
        this.exitSleepMode = item.getExitSleepMode();
        this.deepAndLightMode = item.getDeepAndLightMode();
        this.getUpDuration = item.getGetUpDuration();
        this.otherDuration = item.getOtherDuration();
        this.firstDeepDuration = item.getFirstDeepDuration();
        this.getUpToDeepAvg = item.getGetUpToDeepAvg();
        this.onePointDuration = item.getOnePointDuration();
        this.accurateType = item.getAccurateType();
        this.insomniaTag = item.getInsomniaTag();
        this.insomniaScore = item.getInsomniaScore();
        this.insomniaTimes = item.getInsomniaTimes();
        this.insomniaLength = item.getInsomniaLength();
        this.startInsomniaTime = item.getStartInsomniaTime();
        this.stopInsomniaTime = item.getStopInsomniaTime();
        this.insomniaDuration = item.getInsomniaDuration();
    }

    /**
     * The value is kept as given; no getter reads it back in this class.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    /**
     * No unit conversion: whatever long the caller passes becomes t.
     */
    public void setT(long t) {
        this.t = t;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getSleepLevel() {
        return sleepLevel;
    }

    /**
     * No range check, so any int, including negatives, is stored.
     */
    public void setSleepLevel(int sleepLevel) {
        this.sleepLevel = sleepLevel;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(long wakeTime) {
        this.wakeTime = wakeTime;
    }

    public int getWakeupTime() {
        return wakeupTime;
    }

    public void setWakeupTime(int wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    public float getDeepHour() {
        return deepHour;
    }

    public void setDeepHour(float deepHour) {
        this.deepHour = deepHour;
    }

    public float getLightHour() {
        return lightHour;
    }

    public void setLightHour(float lightHour) {
        this.lightHour = lightHour;
    }

    public int getSleHour() {
        return sleHour;
    }

    /**
     * The hour and minute setters are independent; setting one does not adjust the other.
     */
    public void setSleHour(int sleHour) {
        this.sleHour = sleHour;
    }

    public int getSleMinute() {
        return sleMinute;
    }

    public void setSleMinute(int sleMinute) {
        this.sleMinute = sleMinute;
    }

    public String getSleLine() {
        return sleLine;
    }

    /**
     * The string is kept as passed, null included.
     */
    public void setSleLine(String sleLine) {
        this.sleLine = sleLine;
    }

    public String getOneSleLine() {
        return oneSleLine;
    }

    public void setOneSleLine(String oneSleLine) {
        this.oneSleLine = oneSleLine;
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

    /**
     * The score setters store any int without bounds.
     */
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

    public float getGetUpDuration() {
        return getUpDuration;
    }

    /**
     * Setting a duration does not change sleHour, sleMinute or any score.
     */
    public void setGetUpDuration(float getUpDuration) {
        this.getUpDuration = getUpDuration;
    }

    public float getOtherDuration() {
        return otherDuration;
    }

    public void setOtherDuration(float otherDuration) {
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

    /**
     * The insomnia setters are independent of each other, so tag, score, count and length can
     * disagree.
     */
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

    /**
     * Stored as text with no format check.
     */
    public void setStartInsomniaTime(String startInsomniaTime) {
        this.startInsomniaTime = startInsomniaTime;
    }

    public String getStopInsomniaTime() {
        return stopInsomniaTime;
    }

    public void setStopInsomniaTime(String stopInsomniaTime) {
        this.stopInsomniaTime = stopInsomniaTime;
    }

    public float getInsomniaDuration() {
        return insomniaDuration;
    }

    /**
     * A float, unlike the int insomniaLength, so the two may use different units.
     */
    public void setInsomniaDuration(float insomniaDuration) {
        this.insomniaDuration = insomniaDuration;
    }
}
