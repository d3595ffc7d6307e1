/*
 * Holds one step-and-activity record for the home screen: a type label, a timestamp with its date
 * string, a sampling interval, step and sport counts, step and calorie goals, and distance and
 * calorie readings. The record is built either empty and filled through setters, or copied from a
 * DownloadDataBean. No value is computed or checked here, so goals and readings are stored exactly
 * as supplied.
 */
package com.eltavel.fitup.health.model;

public class HomeStepBean {

    /**
     * 数据类型
     */
    private String dataType;

    /**
     * 日期时间戳
     */
    private long t;

    /**
     * 日期时间戳对应日期字符串
     */
    private String datestr;

    /**
     * 采样间隔
     */
    private int span;

    /**
     * 步数数值
     */
    private int stepValue;

    /**
     * 运动数值
     */
    private int sportValue;

    /**
     * 步数目标值
     */
    private int target;

    /**
     * 卡路里目标值（千卡）
     */
    private int targetKcal;

    /**
     * 运动距离
     */
    private float distanceValue;

    /**
     * 卡路里
     */
    private float calcValue;


    /**
     * Leaves the strings null and every number 0 until the setters run.
     */
    public HomeStepBean(){

    }

    /**
     * Copies ten values one to one from the downloaded item. A null item throws
     * NullPointerException on the first getter. The int targets and the float distance and calorie
     * values keep their types, so no rounding happens in this step.
     */
    public HomeStepBean(DownloadDataBean item){
        this.dataType = item.getDataType();
        this.t = item.getT();
        this.datestr = item.getDatestr();
        this.span = item.getSpan();
        // Step and sport counts are taken as separate values; neither is derived from the other.
        this.stepValue = item.getStepValue();
        this.sportValue = item.getSportValue();
        this.target = item.getTarget();
        this.targetKcal = item.getTargetKcal();
        // The distance and calorie readings stay floats here, while the goal fields above are
        // ints.
        this.distanceValue = item.getDistanceValue();
        this.calcValue = item.getCalcValue();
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

    /**
     * Prints every field for logging, with the two strings quoted.
     */
    @Override
    public String toString() {
        return "HomeStepBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", span=" + span +
                ", stepValue=" + stepValue +
                ", sportValue=" + sportValue +
                ", target=" + target +
                ", targetKcal=" + targetKcal +
                ", distanceValue=" + distanceValue +
                ", calcValue=" + calcValue +
                '}';
    }
}
