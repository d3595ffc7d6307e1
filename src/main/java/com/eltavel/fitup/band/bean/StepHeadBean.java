/*
 * Groups a list of SportStepBean entries under a date string and an integer type, with maxStep
 * kept beside them.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class StepHeadBean {
    private String date;
    private int type;
    /**
     * maxStep starts at 1000 rather than 0, so readers get 1000 until setMaxStep is called; steps
     * stays null until set and is returned without copying.
     */
    private int maxStep = 1000;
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
