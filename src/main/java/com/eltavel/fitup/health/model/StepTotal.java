/*
 * Carries step summary figures (a maximum step count and three reach-day counters) together with a
 * list of StepTotalInfo entries. Every value is stored exactly as set.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class StepTotal {

    private int maxStepCount;
    private int sumReachDay;
    /**
     * No code here keeps curReachDay at or below maxReachDay or sumReachDay; callers must keep
     * those figures consistent.
     */
    private int curReachDay;
    private int maxReachDay;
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

    /**
     * The list is kept by reference, not copied, and stays null until set.
     */
    public void setDatas(List<StepTotalInfo> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        // datas prints through the list's own toString, so each StepTotalInfo appears in the form
        // its class defines.
        return "StepTotal{" +
                "maxStepCount=" + maxStepCount +
                ", sumReachDay=" + sumReachDay +
                ", curReachDay=" + curReachDay +
                ", maxReachDay=" + maxReachDay +
                ", datas=" + datas +
                '}';
    }
}
