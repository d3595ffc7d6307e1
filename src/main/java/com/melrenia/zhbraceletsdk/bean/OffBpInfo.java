/*
 * Holds one offline blood pressure record: a time string plus heart rate, high and low pressure as
 * ints, each stored as passed with no checks.
 */
package com.melrenia.zhbraceletsdk.bean;

//离线血压信息
public class OffBpInfo {
    private String OffBpInfoTime;//离线血压时间
    private int OffBpInfoHR;//离线血压心率
    private int OffBpInfoSBP;//离线血压高压
    private int OffBpInfooDBP;//离线血压低压

    public OffBpInfo() {
    }

    /**
     * Arguments run time, heart rate, high pressure, low pressure; the last is read back with
     * getOffBpInfooDBP, spelled as declared.
     */
    public OffBpInfo(String offBpInfoTime, int offBpInfoHR, int offBpInfoSBP, int offBpInfooDBP) {

        setOffBpInfoTime(offBpInfoTime);
        setOffBpInfoHR(offBpInfoHR);
        setOffBpInfoSBP(offBpInfoSBP);
        setOffBpInfooDBP(offBpInfooDBP);
    }

    public String getOffBpInfoTime() {
        return OffBpInfoTime;
    }

    /**
     * The time string is kept as given; no format is parsed or enforced.
     */
    public void setOffBpInfoTime(String offBpInfoTime) {
        OffBpInfoTime = offBpInfoTime;
    }

    public int getOffBpInfoHR() {
        return OffBpInfoHR;
    }

    public void setOffBpInfoHR(int offBpInfoHR) {
        OffBpInfoHR = offBpInfoHR;
    }

    public int getOffBpInfoSBP() {
        return OffBpInfoSBP;
    }

    public void setOffBpInfoSBP(int offBpInfoSBP) {
        OffBpInfoSBP = offBpInfoSBP;
    }

    public int getOffBpInfooDBP() {
        return OffBpInfooDBP;
    }

    public void setOffBpInfooDBP(int offBpInfooDBP) {
        OffBpInfooDBP = offBpInfooDBP;
    }
}
