/*
 * Holds a motion summary: a date kept as a string, calorie and distance as floats, a step count
 * and a raw list of detail entries, each stored as given with no parsing or checks.
 */
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

//运动信息
public class MotionInfo {
    private String MotionDate;//运动日期
    private float MotionCalorie;//运动卡路里
    private float MotionDistance;//运动距离
    private int MotionStep;//运动步数
    /**
     * Raw List type: the element type is unchecked, so readers must cast entries themselves.
     */
    private List MotionData;//运动数组

    public MotionInfo() {
    }


    public MotionInfo(String motionDate, float motionCalorie, float motionDistance, int motionStep, List motionData) {

        setMotionDate(motionDate);
        setMotionCalorie(motionCalorie);
        setMotionDistance(motionDistance);
        setMotionStep(motionStep);
        setMotionData(motionData);
    }

    public String getMotionDate() {
        return MotionDate;
    }

    public void setMotionDate(String motionDate) {
        MotionDate = motionDate;
    }

    public float getMotionCalorie() {
        return MotionCalorie;
    }

    public void setMotionCalorie(float motionCalorie) {
        MotionCalorie = motionCalorie;
    }

    public float getMotionDistance() {
        return MotionDistance;
    }

    public void setMotionDistance(float motionDistance) {
        MotionDistance = motionDistance;
    }

    public int getMotionStep() {
        return MotionStep;
    }

    public void setMotionStep(int motionStep) {
        MotionStep = motionStep;
    }

    public List getMotionData() {
        return MotionData;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getMotionData.
     */
    public void setMotionData(List motionData) {
        MotionData = motionData;
    }
}
