/*
 * Temperature summary for one time value: max, min, average and the list of readings, filled
 * either through the full constructor or through setters. No value is computed here.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class TempStatisticsBean {

    private long time;// 时间
    private float max;//最大值
    private float min;//最小值
    private float avgTemp;// 平均温度
    private List<Float> temps;//温度集合

    public TempStatisticsBean() {
    }

    /**
     * max and min are both float, so passing them in swapped order compiles silently and stores
     * them reversed. Nothing checks that min ≤ avgTemp ≤ max or that the figures match temps.
     */
    public TempStatisticsBean(long time, float max, float min, float avgTemp, List<Float> temps) {
        this.time = time;
        this.max = max;
        this.min = min;
        this.avgTemp = avgTemp;
        // temps is kept by reference, so the caller's list and this bean share later changes.
        this.temps = temps;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        this.avgTemp = avgTemp;
    }

    public List<Float> getTemps() {
        return temps;
    }

    /**
     * Replaces the list only; max, min and avgTemp are not recomputed from it.
     */
    public void setTemps(List<Float> temps) {
        this.temps = temps;
    }

    @Override
    public String toString() {
        return "TempStatisticsBean{" +
                "time=" + time +
                ", max=" + max +
                ", min=" + min +
                ", avgTemp=" + avgTemp +
                ", temps=" + temps +
                '}';
    }
}
