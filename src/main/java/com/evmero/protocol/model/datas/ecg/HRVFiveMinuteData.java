/*
 * Groups the HRV values of one five-minute record: a single int hrvType plus three int arrays. It
 * has plain getters and setters and no checks on values or lengths.
 */
package com.evmero.protocol.model.datas.ecg;

import java.util.Arrays;

/**
 * 5分钟HRV
 */
public class HRVFiveMinuteData {

    int hrvType;
    int[] hrvTypeBit;
    //rr50数据
    int[] rr50;
    //hrv5数据
    int[] hrv5;

    public HRVFiveMinuteData() {
    }

    /**
     * Arrays are stored by reference. rr50 and hrv5 are both int[], so swapping them in a call
     * compiles unnoticed.
     */
    public HRVFiveMinuteData(int hrvType, int[] hrvTypeBit, int[] rr50, int[] hrv5) {
        this.hrvType = hrvType;
        this.hrvTypeBit = hrvTypeBit;
        this.rr50 = rr50;
        this.hrv5 = hrv5;
    }

    public int[] getHrv5() {
        return hrv5;
    }

    public int getHrvType() {
        return hrvType;
    }

    public int[] getHrvTypeBit() {
        return hrvTypeBit;
    }

    public int[] getRr50() {
        return rr50;
    }

    public void setHrv5(int[] hrv5) {
        this.hrv5 = hrv5;
    }

    public void setHrvType(int hrvType) {
        this.hrvType = hrvType;
    }

    public void setHrvTypeBit(int[] hrvTypeBit) {
        this.hrvTypeBit = hrvTypeBit;
    }

    public void setRr50(int[] rr50) {
        this.rr50 = rr50;
    }

    /**
     * Arrays.toString prints a null array as "null", so an instance built with the no-argument
     * constructor can still be logged.
     */
    @Override
    public String toString() {
        return "HRVFiveMinuteData{" +
                "hrvType=" + hrvType +
                ", hrvTypeBit=" + Arrays.toString(hrvTypeBit) +
                ", rr50=" + Arrays.toString(rr50) +
                ", hrv5=" + Arrays.toString(hrv5) +
                '}';
    }
}
