/*
 * Mutable holder for one day's step totals: a date string plus step, calorie, distance and sport
 * sums, sport time and a target. Each field is read and written through its own getter and setter,
 * with no checks and no link between fields.
 */
package com.eltavel.fitup.health.model;

public class StepCountBean {


    private String date; //2022-01-01
    /**
     * Step and sport totals are int, while calorie, distance and sport time are float, so only the
     * int fields hold whole counts.
     */
    private int stepSum; //步数总和
    private float calcSum;//卡路里总和
    private float distanceSum; //距离总和
    private int sportSum; //运动总和
    private float sportTime; //运动总时长
    /**
     * Nothing here compares stepSum with target, and target stays 0 until it is set.
     */
    private int target;// 目标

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

    @Override
    public String toString() {
        // Only date is quoted, so a null date prints as date='null' and the numbers print bare.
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
