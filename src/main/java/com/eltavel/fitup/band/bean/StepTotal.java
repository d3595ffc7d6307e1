/*
 * Holds summary values over a list of StepTotalInfo entries: a maximum step count, three day
 * counters and the list itself, all set and read through plain accessors.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class StepTotal {
    private int maxStepCount;
    /**
     * The three day counters and maxStepCount are stored as given, not derived from datas, so they
     * can disagree with the list if only one side is updated.
     */
    private int sumReachDay;
    private int curReachDay;
    private int maxReachDay;
    /**
     * Stays null until setDatas runs; the getter hands back the same reference.
     */
    private List<StepTotalInfo> datas;

    public int getMaxStepCount() {
        return maxStepCount;
    }

    public void setMaxStepCount(int maxStepCount) {
        this.maxStepCount = maxStepCount;
    }

    public int getSumReachDay() {
        return sumReachDay;
    }

    public void setSumReachDay(int sumReachDay) {
        this.sumReachDay = sumReachDay;
    }

    public int getCurReachDay() {
        return curReachDay;
    }

    public void setCurReachDay(int curReachDay) {
        this.curReachDay = curReachDay;
    }

    public int getMaxReachDay() {
        return maxReachDay;
    }

    public void setMaxReachDay(int maxReachDay) {
        this.maxReachDay = maxReachDay;
    }

    public List<StepTotalInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<StepTotalInfo> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "StepTotal{" +
                "maxStepCount=" + maxStepCount +
                ", sumReachDay=" + sumReachDay +
                ", curReachDay=" + curReachDay +
                ", maxReachDay=" + maxReachDay +
                ", datas=" + datas +
                '}';
    }
}
