/*
 * Carries the user profile sent to or read from the device, along with an operation status.
 * Height, weight, age and step target are clamped on write: an out-of-range value is replaced by a
 * fixed default rather than rejected. Sex and the sleep and calorie targets are stored unchecked.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.ESex;

/**
 * 设备用户信息
 * */
public class DeviceUserInfo {
    private OptStatus status;
    private ESex sex;
    /**
     * These defaults match the fallback values the range checks use, so a no-arg instance already
     * holds valid values for the four checked fields.
     */
    private int height = 175;       //身高cm
    private int weight = 60;        //体重kg
    private int age = 25;           //年龄
    private int target = 9000;      //目标步数
    private int targetSleep = 480;  //目标睡眠,分钟
    private int targetCalc = 100;   //热量目标

    public DeviceUserInfo() {
    }

    /**
     * Assigns first, then overwrites any out-of-range value. For example, height 300 becomes 175
     * and target 0 becomes 9000. Height 55 and 255 are kept because the bounds are inclusive.
     */
    public DeviceUserInfo(ESex sex, int height, int weight, int age, int target) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.target = target;
        if ((height < 55) || (height > 255)) {
            this.height = 175;
        }
        if ((weight < 25) || (weight > 255)) {
            this.weight = 60;
        }
        if ((age < 1) || (age > 255)) {
            this.age = 25;
        }
        if ((target < 1) || (target > 65535)) {
            this.target = 9000;
        }
    }

    public OptStatus getStatus() {
        return status;
    }

    public void setStatus(OptStatus status) {
        this.status = status;
    }

    public ESex getSex() {
        return sex;
    }

    public void setSex(ESex sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A value outside 55 to 255 is replaced by 175, not by the previous height; for example,
     * setHeight(40) yields 175.
     */
    public void setHeight(int height) {
        this.height = height;
        if ((height < 55) || (height > 255)) {
            this.height = 175;
        }

    }

    public int getWeight() {
        return weight;
    }

    /**
     * Accepts 25 to 255; anything else, such as 300, becomes 60.
     */
    public void setWeight(int weight) {
        this.weight = weight;
        if ((weight < 25) || (weight > 255)) {
            this.weight = 60;
        }

    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
        if ((age < 1) || (age > 255)) {
            this.age = 25;
        }
    }

    public int getTarget() {
        return target;
    }

    /**
     * Accepts 1 to 65535; 0 or 70000 become 9000.
     */
    public void setTarget(int target) {
        this.target = target;
        if ((target < 1) || (target > 65535)) {
            this.target = 9000;
        }
    }

    public int getTargetSleep() {
        return targetSleep;
    }

    public void setTargetSleep(int targetSleep) {
        this.targetSleep = targetSleep;
    }

    public int getTargetCalc() {
        return targetCalc;
    }

    public void setTargetCalc(int targetCalc) {
        this.targetCalc = targetCalc;
    }

    @Override
    public String toString() {
        return "DeviceUserInfo{" +
                "status=" + status +
                ", sex=" + sex +
                ", height=" + height +
                ", weight=" + weight +
                ", age=" + age +
                ", target=" + target +
                ", targetSleep=" + targetSleep +
                ", targetCalc=" + targetCalc +
                '}';
    }
}
