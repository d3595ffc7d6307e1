/*
 * Carries the blood-oxygen results of one five-minute unit as six parallel int arrays. The class
 * only stores and returns them: it neither checks that the arrays share a length nor copies them.
 * A caller that indexes them together must make the lengths match itself.
 */
package com.evmero.protocol.model.datas.ecg;

import java.util.Arrays;

/**
 * 5分钟血氧 数据单元
 */
public class Spo2hMinuteData {

    //当前血氧值
    int[] spo2hValue;
    //当前呼吸暂停次数
    int[] apneaCount;
    // 当前呼吸暂停的结果
    int[] apneaResult;
    // 当前低血氧时间
    int[] hypoxiaTime;
    // 当前心脏负荷结果
    int[] cardiacLoad;
    //当前检测结果是否合格
    int[] checkFlag;

    public Spo2hMinuteData() {
    }

    /**
     * All six parameters are int[], so the compiler cannot catch a swapped order. Pass them as
     * value, apnea count, apnea result, hypoxia time, cardiac load, check flag.
     */
    public Spo2hMinuteData(int[] spo2hValue, int[] apneaCount, int[] apneaResult, int[] hypoxiaTime, int[] cardiacLoad, int[] checkFlag) {
        this.spo2hValue = spo2hValue;
        this.apneaCount = apneaCount;
        this.apneaResult = apneaResult;
        this.hypoxiaTime = hypoxiaTime;
        this.cardiacLoad = cardiacLoad;
        this.checkFlag = checkFlag;
    }

    /**
     * Getters hand back the stored array, so a write into it also changes this object.
     */
    public int[] getApneaCount() {
        return apneaCount;
    }

    public int[] getApneaResult() {
        return apneaResult;
    }

    public int[] getCardiacLoad() {
        return cardiacLoad;
    }

    public int[] getCheckFlag() {
        return checkFlag;
    }

    public int[] getHypoxiaTime() {
        return hypoxiaTime;
    }

    public int[] getSpo2hValue() {
        return spo2hValue;
    }

    public void setApneaCount(int[] apneaCount) {
        this.apneaCount = apneaCount;
    }

    public void setApneaResult(int[] apneaResult) {
        this.apneaResult = apneaResult;
    }

    public void setCardiacLoad(int[] cardiacLoad) {
        this.cardiacLoad = cardiacLoad;
    }

    public void setCheckFlag(int[] checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setHypoxiaTime(int[] hypoxiaTime) {
        this.hypoxiaTime = hypoxiaTime;
    }

    public void setSpo2hValue(int[] spo2hValue) {
        this.spo2hValue = spo2hValue;
    }

    @Override
    public String toString() {
        return "Spo2hMinuteData{" +
                "spo2hValue=" + Arrays.toString(spo2hValue) +
                ", apneaCount=" + Arrays.toString(apneaCount) +
                ", apneaResult=" + Arrays.toString(apneaResult) +
                ", hypoxiaTime=" + Arrays.toString(hypoxiaTime) +
                ", cardiacLoad=" + Arrays.toString(cardiacLoad) +
                ", checkFlag=" + Arrays.toString(checkFlag) +
                '}';
    }
}
