/*
 * Holds one five-minute record as a plain mutable bean: a TimeData stamp, nested sport, HRV and
 * blood-oxygen units, and several int arrays. Nothing is computed here. Callers fill the record
 * through the constructor or setters and read it back through getters. toString renders the arrays
 * with Arrays.toString, so a null array prints as "null" instead of throwing.
 */
package com.evmero.protocol.model.datas.ecg;

import com.evmero.protocol.model.datas.TimeData;

import java.util.Arrays;

public class FiveMinuteData {

    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * without the setters.
     */
    TimeData timeBean;

    SportFiveMinuteData sportFiveMinuteData;

    int[] sleep;
    int[] rate;
    int[] heart;
    int[] breath;

    int[] bp;

    HRVFiveMinuteData hrvFiveMinuteData;

    Spo2hMinuteData spo2HMinuteData;

    /**
     * sleepSport is the only field the full constructor does not take. It stays null until
     * setSleepSport is called, and toString leaves it out.
     */
    int[] sleepSport;

    public FiveMinuteData() {
    }

    /**
     * Stores each argument as a reference, not a copy. Five parameters share the type int[], so a
     * swapped pair still compiles and silently lands in the wrong field.
     */
    public FiveMinuteData(TimeData timeBean, SportFiveMinuteData sportFiveMinuteData, int[] sleep, int[] rate, int[] heart, int[] breath, int[] bp, HRVFiveMinuteData hrvFiveMinuteData, Spo2hMinuteData spo2HMinuteData) {
        this.timeBean = timeBean;
        this.sportFiveMinuteData = sportFiveMinuteData;
        this.sleep = sleep;
        this.rate = rate;
        this.heart = heart;
        this.breath = breath;
        this.bp = bp;
        this.hrvFiveMinuteData = hrvFiveMinuteData;
        this.spo2HMinuteData = spo2HMinuteData;
    }

    /**
     * Getters return the stored array itself, so writing into a returned array changes this
     * record.
     */
    public int[] getBp() {
        return bp;
    }

    public int[] getBreath() {
        return breath;
    }

    public int[] getHeart() {
        return heart;
    }

    public HRVFiveMinuteData getHrvFiveMinuteData() {
        return hrvFiveMinuteData;
    }

    public int[] getRate() {
        return rate;
    }

    public int[] getSleep() {
        return sleep;
    }

    public int[] getSleepSport() {
        return sleepSport;
    }

    public Spo2hMinuteData getSpo2HMinuteData() {
        return spo2HMinuteData;
    }

    public SportFiveMinuteData getSportFiveMinuteData() {
        return sportFiveMinuteData;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    /**
     * Setters keep the caller's array, so later changes the caller makes to it show up here.
     */
    public void setBp(int[] bp) {
        this.bp = bp;
    }

    public void setBreath(int[] breath) {
        this.breath = breath;
    }

    public void setHeart(int[] heart) {
        this.heart = heart;
    }

    public void setHrvFiveMinuteData(HRVFiveMinuteData hrvFiveMinuteData) {
        this.hrvFiveMinuteData = hrvFiveMinuteData;
    }

    public void setRate(int[] rate) {
        this.rate = rate;
    }

    public void setSleep(int[] sleep) {
        this.sleep = sleep;
    }

    public void setSleepSport(int[] sleepSport) {
        this.sleepSport = sleepSport;
    }

    public void setSpo2HMinuteData(Spo2hMinuteData spo2HMinuteData) {
        this.spo2HMinuteData = spo2HMinuteData;
    }

    public void setSportFiveMinuteData(SportFiveMinuteData sportFiveMinuteData) {
        this.sportFiveMinuteData = sportFiveMinuteData;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    @Override
    public String toString() {
        return "FiveMinuteData{" +
                "timeBean=" + timeBean +
                ", sportFiveMinuteData=" + sportFiveMinuteData +
                ", sleep=" + Arrays.toString(sleep) +
                ", rate=" + Arrays.toString(rate) +
                ", heart=" + Arrays.toString(heart) +
                ", breath=" + Arrays.toString(breath) +
                ", bp=" + Arrays.toString(bp) +
                ", hrvFiveMinuteData=" + hrvFiveMinuteData +
                ", spo2HMinuteData=" + spo2HMinuteData +
                '}';
    }
}
