/*
 * Holds a date, an int type, a maximum step value and a list of SportStepBean entries, with plain
 * getters and setters.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class StepHeadBean {

    public StepHeadBean(){
        // maxStep starts at 1000 instead of 0, so a bean whose setter is never called reports
        // 1000. setMaxStep replaces it with any int, including 0.
        maxStep = 1000;
    }
    private String date;
    private int type;
    private int maxStep;
    private List<SportStepBean> steps;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaxStep() {
        return maxStep;
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    public List<SportStepBean> getSteps() {
        return steps;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getSteps.
     */
    public void setSteps(List<SportStepBean> steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        return "StepHeadBean{" +
                "date='" + date + '\'' +
                ", type=" + type +
                ", maxStep=" + maxStep +
                ", steps=" + steps +
                '}';
    }
}
