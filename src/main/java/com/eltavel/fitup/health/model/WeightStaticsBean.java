/*
 * Weight summary: max, min, target, begin date, previous and next weight, and a list of
 * WeightStatics entries. There is only the default constructor, so every value comes from a
 * setter. Nothing here derives max or min from the list.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class WeightStaticsBean {

    /**
     * Float fields start at 0f, so an unset max cannot be told apart from a stored 0.
     */
    private float max;

    private float min;

    private float target;

    /**
     * Plain string with no parsing; its format is whatever the caller provides.
     */
    private String beginDate;

    private float preWeight;

    private float nextWeight;

    private List<WeightStatics> weightStaticsList;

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

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public float getPreWeight() {
        return preWeight;
    }

    public void setPreWeight(float preWeight) {
        this.preWeight = preWeight;
    }

    public float getNextWeight() {
        return nextWeight;
    }

    public void setNextWeight(float nextWeight) {
        this.nextWeight = nextWeight;
    }

    public List<WeightStatics> getWeightStaticsList() {
        return weightStaticsList;
    }

    /**
     * Stored by reference and null until set.
     */
    public void setWeightStaticsList(List<WeightStatics> weightStaticsList) {
        this.weightStaticsList = weightStaticsList;
    }

    @Override
    public String toString() {
        // Only beginDate is quoted; the floats print in Java's default float form, for example
        // 0.0.
        return "WeightStaticsBean{" +
                "max=" + max +
                ", min=" + min +
                ", target=" + target +
                ", beginDate='" + beginDate + '\'' +
                ", preWeight=" + preWeight +
                ", nextWeight=" + nextWeight +
                ", weightStaticsList=" + weightStaticsList +
                '}';
    }
}
