/*
 * Gathers one date string and eight lists of typed entries under upper-case names, each with a
 * plain getter and setter and no logic between them. Every list is null until its setter runs, and
 * the getters hand back the stored reference. toString prints all nine fields.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class UserDataDayBean {
    private String datestr;
    /**
     * Each list is stored by reference from its setter and never copied, so later changes to the
     * caller's list show here as well.
     */
    private List<HomeRateBean> HALFHOUR_HB;//心率
    private List<HomeStepBean> HALFHOUR_STEP;//步数数据
    private List<HomeBpBean> BP;//血压数据
    private List<HomeSleepBean> SLEEP;//睡眠数据
    private List<HomeSpo2Bean> SPO2;//血氧数据
    private List<HomeHrvBean> HRV;//心率变异性数据
    /**
     * DEVICE sits among the reading lists but holds DevFunBean entries; it is filled and read the
     * same way as the rest.
     */
    private List<DevFunBean> DEVICE;//设备功能列表
    private List<EcgData> ECG;//心电数据

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public List<HomeRateBean> getHALFHOUR_HB() {
        return HALFHOUR_HB;
    }

    public void setHALFHOUR_HB(List<HomeRateBean> HALFHOUR_HB) {
        this.HALFHOUR_HB = HALFHOUR_HB;
    }

    public List<HomeStepBean> getHALFHOUR_STEP() {
        return HALFHOUR_STEP;
    }

    public void setHALFHOUR_STEP(List<HomeStepBean> HALFHOUR_STEP) {
        this.HALFHOUR_STEP = HALFHOUR_STEP;
    }

    public List<HomeBpBean> getBP() {
        return BP;
    }

    public void setBP(List<HomeBpBean> BP) {
        this.BP = BP;
    }

    public List<HomeSleepBean> getSLEEP() {
        return SLEEP;
    }

    public void setSLEEP(List<HomeSleepBean> SLEEP) {
        this.SLEEP = SLEEP;
    }

    public List<HomeSpo2Bean> getSPO2() {
        return SPO2;
    }

    public void setSPO2(List<HomeSpo2Bean> SPO2) {
        this.SPO2 = SPO2;
    }

    public List<HomeHrvBean> getHRV() {
        return HRV;
    }

    public void setHRV(List<HomeHrvBean> HRV) {
        this.HRV = HRV;
    }

    public List<DevFunBean> getDEVICE() {
        return DEVICE;
    }

    public void setDEVICE(List<DevFunBean> DEVICE) {
        this.DEVICE = DEVICE;
    }

    public List<EcgData> getECG() {
        return ECG;
    }

    public void setECG(List<EcgData> ECG) {
        this.ECG = ECG;
    }

    /**
     * Calls toString on each list, so printing a full day builds text for every entry in all eight
     * lists, and lists that were never set print as null.
     */
    @Override
    public String toString() {
        return "UserDataDayBean{" +
                "datestr='" + datestr + '\'' +
                ", HALFHOUR_HB=" + HALFHOUR_HB +
                ", HALFHOUR_STEP=" + HALFHOUR_STEP +
                ", BP=" + BP +
                ", SLEEP=" + SLEEP +
                ", SPO2=" + SPO2 +
                ", HRV=" + HRV +
                ", DEVICE=" + DEVICE +
                ", ECG=" + ECG +
                '}';
    }
}
