/*
 * Holds a dataType string, a long t, a datestr, and a device's identity and version fields. An
 * instance is either built empty and filled through setters, or filled in one step from a
 * DownloadDataBean by copying its nine matching values field by field. Once built, it keeps no
 * link to the source bean, so later setter calls on either object do not affect the other.
 */
package com.eltavel.fitup.health.model;

public class DevFunBean {

    private String dataType;
    /**
     * t is a long with no unit defined here, stored separately from datestr. This class does not
     * keep the two in step.
     */
    private long t;
    private String datestr;

    private String mac;
    private String devFunc;
    private String devName;
    private int devNum;
    private String devFW;
    private String devAPP;

    /**
     * Leaves every String field null and both t and devNum at 0.
     */
    public DevFunBean() {
    }

    /**
     * bean must not be null, because the first getter call would throw a NullPointerException.
     * Values are taken exactly as the source holds them, nulls included, with no conversion.
     */
    public DevFunBean(DownloadDataBean bean) {
        this.dataType = bean.getDataType();
        this.t = bean.getT();
        this.datestr = bean.getDatestr();
        this.mac = bean.getMac();
        this.devFunc = bean.getDevFunc();
        this.devName = bean.getDevName();
        this.devNum = bean.getDevNum();
        this.devFW = bean.getDevFW();
        this.devAPP = bean.getDevAPP();
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }


    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevFunc() {
        return devFunc;
    }

    public void setDevFunc(String devFunc) {
        this.devFunc = devFunc;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public String getDevFW() {
        return devFW;
    }

    public void setDevFW(String devFW) {
        this.devFW = devFW;
    }

    public String getDevAPP() {
        return devAPP;
    }

    public void setDevAPP(String devAPP) {
        this.devAPP = devAPP;
    }

    @Override
    public String toString() {
        return "DevFunBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", mac='" + mac + '\'' +
                ", devFunc='" + devFunc + '\'' +
                ", devName='" + devName + '\'' +
                ", devNum=" + devNum +
                ", devFW='" + devFW + '\'' +
                ", devAPP='" + devAPP + '\'' +
                '}';
    }
}
