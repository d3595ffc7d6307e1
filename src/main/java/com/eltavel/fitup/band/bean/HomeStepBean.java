/*
 * Plain holder for one step entry. It carries a dataType string, a long t, a date string and a
 * span, plus step and sport counts, step and calorie targets, and two float values named
 * distanceValue and calcValue. No field is derived from another; each one changes only through its
 * own setter.
 */
package com.eltavel.fitup.band.bean;

public class HomeStepBean {
    private String dataType;
    private long t;
    private String datestr;
    private int span;
    private int stepValue;
    /**
     * Kept separate from stepValue; setting one never updates the other.
     */
    private int sportValue;
    /**
     * target and targetKcal are ints, whereas distanceValue and calcValue below are floats, so
     * only the latter two can hold fractions.
     */
    private int target;
    private int targetKcal;
    private float distanceValue;
    private float calcValue;

    /**
     * Leaves every field at null or 0; there is no constructor that fills values.
     */
    public HomeStepBean() {
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTargetKcal() {
        return targetKcal;
    }

    public void setTargetKcal(int targetKcal) {
        this.targetKcal = targetKcal;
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

    @Override
    public String toString() {
        // The float fields print in Float form; for example, 1.5f prints 1.5 and 3f prints 3.0.
        return "HomeStepBean{" + "dataType='" + dataType + '\'' + ", t=" + t + ", datestr='" + datestr + '\'' + ", span=" + span + ", stepValue=" + stepValue + ", sportValue=" + sportValue + ", " +
                "target=" + target + ", targetKcal=" + targetKcal + ", distanceValue=" + distanceValue + ", calcValue=" + calcValue + '}';
    }
}
