/*
 * Holds one heart rate reading with high and low blood pressure as plain ints, stored without
 * range checks.
 */
package com.melrenia.zhbraceletsdk.bean;

//心率\血压信息
public class HeartInfo {
    private int HeartInfoHR;//心率
    private int HeartInfoSBP;//血压高压
    private int HeartInfoDBP;//血压低压

    public HeartInfo() {
    }

    /**
     * Arguments are heart rate, then high pressure, then low pressure; all are ints, so a swapped
     * order compiles unnoticed.
     */
    public HeartInfo(int heartInfoHR, int heartInfoSBP, int heartInfoDBP) {

        setHeartInfoHR(heartInfoHR);
        setHeartInfoSBP(heartInfoSBP);
        setHeartInfoDBP(heartInfoDBP);
    }

    public int getHeartInfoHR() {
        return HeartInfoHR;
    }

    public void setHeartInfoHR(int heartInfoHR) {
        HeartInfoHR = heartInfoHR;
    }

    public int getHeartInfoSBP() {
        return HeartInfoSBP;
    }

    public void setHeartInfoSBP(int heartInfoSBP) {
        HeartInfoSBP = heartInfoSBP;
    }

    public int getHeartInfoDBP() {
        return HeartInfoDBP;
    }

    public void setHeartInfoDBP(int heartInfoDBP) {
        HeartInfoDBP = heartInfoDBP;
    }
}
