/*
 * Pairs a sleep type with a start time, both kept as plain strings with no parsing, and prints
 * them for logging through toString.
 */
package com.melrenia.zhbraceletsdk.bean;

public class SleepData {
    private String sleep_type;//睡眠类型
    private String startTime;//时间

    public SleepData() {
    }

    public SleepData(String sleep_type, String startTime) {
        setSleep_type(sleep_type);
        setStartTime(startTime);
    }


    public void setSleep_type(String sleep_type) {
        this.sleep_type = sleep_type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSleep_type() {
        return sleep_type;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Wraps each value in single quotes; a null field prints as 'null', the same as the text null.
     */
    @Override
    public String toString() {
        return "SleepData{" +
                "sleep_type='" + sleep_type + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }
}
