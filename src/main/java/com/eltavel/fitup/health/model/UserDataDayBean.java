/*
 * Bundles one date string with nine lists of readings, one for each kind of record the type names
 * show (half-hour heart and step data, BP, sleep, SpO2, HRV, device, ECG and temperature). There
 * is no constructor or logic, and each list is set and returned as is.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class UserDataDayBean {

    /**
     * Plain string with no parsing, so its format is whatever the caller sets.
     */
    private String datestr;
    /**
     * Like every list here, this field is null until its setter runs, not empty, so readers must
     * check for null before iterating.
     */
    private List<HomeRateBean> HALFHOUR_HB;
    private List<HomeStepBean> HALFHOUR_STEP;
    private List<HomeBpBean> BP;
    private List<HomeSleepBean> SLEEP;
    private List<HomeSpo2Bean> SPO2;
    private List<HomeHrvBean> HRV;
    private List<DevFunBean> DEVICE;
    /**
     * Each setter stores the given list by reference, so the bean and its source share one list
     * object.
     */
    private List<EcgData> ECG ;
    private List<HomeTempBean> TEMPERATURE;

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

    public List<HomeTempBean> getTEMPERATURE() {
        return TEMPERATURE;
    }

    /**
     * Setting one list leaves the other eight unchanged; nothing checks that they all belong to
     * datestr.
     */
    public void setTEMPERATURE(List<HomeTempBean> TEMPERATURE) {
        this.TEMPERATURE = TEMPERATURE;
    }

    @Override
    public String toString() {
        // Prints all nine lists through their own toString, so the output grows with every element
        // and can be long for a full day.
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
                ", TEMPERATURE=" + TEMPERATURE +
                '}';
    }
}
