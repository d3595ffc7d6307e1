/*
 * Gathers one day's figures from several measurements into a single mutable holder: steps,
 * distance and a calc value, sleep by stage, heart rate values with a per-day list, two bp values,
 * hrv and spo2 summaries with their lists, and a supportBp flag. Callers fill it through setters
 * and read it back through getters, and no method derives one field from another. Primitive fields
 * start at 0, 0.0 or false, and the list fields stay null until set.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class DayDataBean {
    /**
     * datestr is kept as the caller's string with no parsing or format check, so whatever day key
     * format the caller uses passes through unchanged.
     */
    private String datestr;

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }


    private int steps;
    private float distanceValue;
    private float calcValue;

    /**
     * The sleep stage fields and sleepTotal are set separately; sleepTotal is not summed from the
     * stages here, so it holds only what the caller stored.
     */
    private float sleepDeep;
    private float sleepLight;
    private float sleepEyeMove;
    private float sleepAwake;
    private float sleepTotal;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(float distanceValue) {
        this.distanceValue = distanceValue;
    }

    public float getCalcValue() {
        return calcValue;
    }

    public void setCalcValue(float calcValue) {
        this.calcValue = calcValue;
    }

    public float getSleepDeep() {
        return sleepDeep;
    }

    public void setSleepDeep(float sleepDeep) {
        this.sleepDeep = sleepDeep;
    }

    public float getSleepLight() {
        return sleepLight;
    }

    public void setSleepLight(float sleepLight) {
        this.sleepLight = sleepLight;
    }

    public float getSleepEyeMove() {
        return sleepEyeMove;
    }

    public void setSleepEyeMove(float sleepEyeMove) {
        this.sleepEyeMove = sleepEyeMove;
    }

    public float getSleepAwake() {
        return sleepAwake;
    }

    public void setSleepAwake(float sleepAwake) {
        this.sleepAwake = sleepAwake;
    }

    public float getSleepTotal() {
        return sleepTotal;
    }

    public void setSleepTotal(float sleepTotal) {
        this.sleepTotal = sleepTotal;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public int getMinRate() {
        return minRate;
    }

    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    public List<Integer> getRates() {
        return rates;
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getRates and toString.
     */
    public void setRates(List<Integer> rates) {
        this.rates = rates;
    }


    /**
     * heartbeat is a single int beside maxRate and minRate; nothing ties any of the three to the
     * contents of the rates list.
     */
    private int heartbeat;
    //一天心跳的最大值
    private int maxRate;
    //一天心跳的最小值
    private int minRate;
    //详细心跳值
    private List<Integer> rates;

    public int getBpHigh() {
        return bpHigh;
    }

    public void setBpHigh(int bpHigh) {
        this.bpHigh = bpHigh;
    }

    public int getBpLow() {
        return bpLow;
    }

    public void setBpLow(int bpLow) {
        this.bpLow = bpLow;
    }

    private int bpHigh;

    private int bpLow;

    public int getHrvMax() {
        return hrvMax;
    }

    public void setHrvMax(int hrvMax) {
        this.hrvMax = hrvMax;
    }

    public int getHrvMin() {
        return hrvMin;
    }

    public void setHrvMin(int hrvMin) {
        this.hrvMin = hrvMin;
    }

    public int getHrvAvg() {
        return hrvAvg;
    }

    public void setHrvAvg(int hrvAvg) {
        this.hrvAvg = hrvAvg;
    }

    public int getHealthIndex() {
        return healthIndex;
    }

    public void setHealthIndex(int healthIndex) {
        this.healthIndex = healthIndex;
    }

    public List<Integer> getHrvList() {
        return hrvList;
    }

    public void setHrvList(List<Integer> hrvList) {
        this.hrvList = hrvList;
    }

    /**
     * hrvMax, hrvMin and hrvAvg are independent ints, not derived from hrvList, so a caller that
     * changes the list must also set these if they are to agree.
     */
    private int hrvMax;
    private int hrvMin;
    private int hrvAvg;
    private int healthIndex;

    //hrv列表
    private List<Integer> hrvList;

    /**
     * The spo2 and apnea fields follow the same pattern; apneaCount is its own int and is not
     * checked against the size of apneaTime.
     */
    private int spo2Max;
    private int spo2Min;
    private int spo2Avg;
    private int apneaCount;
    private int osahsLevel;
    /**
     * apneaTime holds Long values; like the other lists it is null until setApneaTime is called
     * and is then kept by reference.
     */
    private List<Long> apneaTime;

    public int getSpo2Max() {
        return spo2Max;
    }

    public void setSpo2Max(int spo2Max) {
        this.spo2Max = spo2Max;
    }

    public int getSpo2Min() {
        return spo2Min;
    }

    public void setSpo2Min(int spo2Min) {
        this.spo2Min = spo2Min;
    }

    public int getSpo2Avg() {
        return spo2Avg;
    }

    public void setSpo2Avg(int spo2Avg) {
        this.spo2Avg = spo2Avg;
    }

    public int getApneaCount() {
        return apneaCount;
    }

    public void setApneaCount(int apneaCount) {
        this.apneaCount = apneaCount;
    }

    public int getOsahsLevel() {
        return osahsLevel;
    }

    public void setOsahsLevel(int osahsLevel) {
        this.osahsLevel = osahsLevel;
    }

    public List<Long> getApneaTime() {
        return apneaTime;
    }

    public void setApneaTime(List<Long> apneaTime) {
        this.apneaTime = apneaTime;
    }

    public boolean isSupportBp() {
        return supportBp;
    }

    public void setSupportBp(boolean supportBp) {
        this.supportBp = supportBp;
    }

    /**
     * supportBp defaults to false, so a day built without setting it reports false even when
     * bpHigh and bpLow hold values.
     */
    private boolean supportBp;

    @Override
    public String toString() {
        // Lists are printed through their own toString, so a null list shows as null and a long
        // rates or hrvList produces a long string.
        return "DayDataBean{" +
                "datestr='" + datestr + '\'' +
                ", steps=" + steps +
                ", distanceValue=" + distanceValue +
                ", calcValue=" + calcValue +
                ", sleepDeep=" + sleepDeep +
                ", sleepLight=" + sleepLight +
                ", sleepTotal=" + sleepTotal +
                ", heartbeat=" + heartbeat +
                ", maxRate=" + maxRate +
                ", minRate=" + minRate +
                ", rates=" + rates +
                ", bpHigh=" + bpHigh +
                ", bpLow=" + bpLow +
                ", hrvMax=" + hrvMax +
                ", hrvMin=" + hrvMin +
                ", hrvAvg=" + hrvAvg +
                ", healthIndex=" + healthIndex +
                ", hrvList=" + hrvList +
                ", spo2Max=" + spo2Max +
                ", spo2Min=" + spo2Min +
                ", spo2Avg=" + spo2Avg +
                ", apneaCount=" + apneaCount +
                ", osahsLevel=" + osahsLevel +
                ", apneaTime=" + apneaTime +
                ", supportBp=" + supportBp +
                '}';
    }
}
