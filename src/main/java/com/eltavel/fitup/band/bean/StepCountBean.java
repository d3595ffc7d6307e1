/*
 * A mutable record of a date string with summed values: integer step and sport sums, float calc
 * and distance sums, a float sportTime and an integer target, set and read only through accessors.
 */
package com.eltavel.fitup.band.bean;

/**
 * No sum here is computed from anything else; callers fill each one, and target is stored apart
 * from stepSum with no comparison between the two.
 */
public class StepCountBean {
    private String date;
    private int stepSum;
    private float calcSum;
    private float distanceSum;
    private int sportSum;
    private float sportTime;
    private int target;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStepSum() {
        return stepSum;
    }

    public void setStepSum(int stepSum) {
        this.stepSum = stepSum;
    }

    public int getSportSum() {
        return sportSum;
    }

    public void setSportSum(int sportSum) {
        this.sportSum = sportSum;
    }

    public float getCalcSum() {
        return calcSum;
    }

    public void setCalcSum(float calcSum) {
        this.calcSum = calcSum;
    }

    public float getDistanceSum() {
        return distanceSum;
    }

    public void setDistanceSum(float distanceSum) {
        this.distanceSum = distanceSum;
    }

    public float getSportTime() {
        return sportTime;
    }

    public void setSportTime(float sportTime) {
        this.sportTime = sportTime;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    /**
     * date is printed inside quotes and shows as 'null' if never set, while the numeric fields
     * show as 0 or 0.0.
     */
    @Override
    public String toString() {
        return "StepCountBean{" +
                "date='" + date + '\'' +
                ", stepSum=" + stepSum +
                ", calcSum=" + calcSum +
                ", distanceSum=" + distanceSum +
                ", sportSum=" + sportSum +
                ", sportTime=" + sportTime +
                ", target=" + target +
                '}';
    }
}
