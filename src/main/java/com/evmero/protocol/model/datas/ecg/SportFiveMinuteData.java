/*
 * Holds the six int counters of one five-minute activity unit, stored and returned as given with
 * no unit conversion or range check. A fresh instance from the no-argument constructor reads as
 * all zeros.
 */
package com.evmero.protocol.model.datas.ecg;

/**
 * 5分钟运动数据 单元
 */
public class SportFiveMinuteData {

    //步数
    int step;
    //运动量
    int sport;
    //运动距离
    int dis;
    //运动kal
    int kal;
    //卧姿
    int pose;
    //佩戴
    int wear;

    public SportFiveMinuteData() {
    }

    /**
     * Takes six int parameters in a fixed order. Swapping two of them, such as step and dis, still
     * compiles and silently mislabels the values.
     */
    public SportFiveMinuteData(int step, int sport, int dis, int kal, int pose, int wear) {
        this.step = step;
        this.sport = sport;
        this.dis = dis;
        this.kal = kal;
        this.pose = pose;
        this.wear = wear;
    }

    public int getDis() {
        return dis;
    }

    public int getKal() {
        return kal;
    }

    public int getPose() {
        return pose;
    }

    public int getSport() {
        return sport;
    }

    public int getStep() {
        return step;
    }

    public int getWear() {
        return wear;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public void setKal(int kal) {
        this.kal = kal;
    }

    public void setPose(int pose) {
        this.pose = pose;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }

    /**
     * A unit built with (120, 5, 80, 3, 0, 1) prints as step=120, sport=5, dis=80, kal=3, pose=0,
     * wear=1.
     */
    @Override
    public String toString() {
        return "SportFiveMinuteData{" +
                "step=" + step +
                ", sport=" + sport +
                ", dis=" + dis +
                ", kal=" + kal +
                ", pose=" + pose +
                ", wear=" + wear +
                '}';
    }
}
