/*
 * Plain per-day step record whose setters store values unchanged; nothing here computes progress
 * from stepCount and target, so a caller dividing by target must handle zero itself.
 */
package com.eltavel.fitup.health.model;

/**
 * Steps of one day (date in ms) against the day's target.
 */
public class StepTotalInfo {
    private long date;
    private int stepCount;
    private int target;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
