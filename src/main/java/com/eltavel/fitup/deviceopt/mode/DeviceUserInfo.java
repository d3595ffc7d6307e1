/*
 * Carries the profile sent to a device: sex, height, weight, age and a step target, plus the
 * status of the setting operation. The value constructor and each setter enforce the same
 * per-field ranges. An out-of-range value is replaced by that field's default rather than pulled
 * to the nearest bound.
 */
package com.eltavel.fitup.deviceopt.mode;

import com.evmero.protocol.model.enums.ESex;

public class DeviceUserInfo {

    private OptStatus status;
    private ESex sex;
    /**
     * These defaults stay in place with the no-argument constructor, which also leaves sex and
     * status null.
     */
    private int height = 175;
    private int weight = 60;
    private int age = 25;
    private int target = 9000;

    public DeviceUserInfo(ESex sex, int height, int weight, int age, int target) {
        this.sex=sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.target = target;
        // Each range is inclusive. For example, a height of 54 or 256 becomes 175, while 55 and
        // 255 are kept. The ranges are weight 25 to 255 (default 60), age 1 to 255 (default 25)
        // and target 1 to 65535 (default 9000).
        if (this.height < 55 || this.height > 255) {
            this.height = 175;
        }
        if (this.weight < 25 || this.weight > 255) {
            this.weight = 60;
        }
        if (this.age < 1 || this.age > 255) {
            this.age = 25;
        }
        // A target of 0 or 70000 falls outside 1 to 65535 and is replaced by 9000.
        if (this.target < 1 || this.target > 65535) {
            this.target = 9000;
        }
    }

    public DeviceUserInfo() {

    }

    /**
     * The status is never set by the constructors; only setStatus assigns it.
     */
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

    public void setHeight(int height) {
        this.height = height;
        // Matches the constructor's rule, so setHeight(300) leaves 175 in the field.
        if (this.height < 55 || this.height > 255) {
            this.height = 175;
        }
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
        if (this.weight < 25 || this.weight > 255) {
            this.weight = 60;
        }
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
        if (this.age < 1 || this.age > 255) {
            this.age = 25;
        }
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
        // setTarget(0) stores 9000, not 1.
        if (this.target < 1 || this.target > 65535) {
            this.target = 9000;
        }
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
                '}';
    }
}
