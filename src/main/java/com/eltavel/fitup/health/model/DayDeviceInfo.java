/*
 * Pairs a datestr with a device's mac, devFunc, devName, devNum, devFW and devAPP, using plain
 * accessors that store values unchanged. It has the same device fields as DevFunBean but no
 * dataType or t, and no constructor that copies from another bean.
 */
package com.eltavel.fitup.health.model;

public class DayDeviceInfo {
  private String datestr;
  private String mac;
  private String devFunc;
  private String devName;
  /**
   * devNum is the only numeric field and defaults to 0. Every other field is a String that
   * defaults to null.
   */
  private int devNum;
  private String devFW;
  private String devAPP;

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
    // String fields are wrapped in single quotes, so an unset field appears as 'null'.
    return "DayDeviceInfo{" +
        "datestr='" + datestr + '\'' +
        ", mac='" + mac + '\'' +
        ", devFunc='" + devFunc + '\'' +
        ", devName='" + devName + '\'' +
        ", devNum=" + devNum +
        ", devFW='" + devFW + '\'' +
        ", devAPP='" + devAPP + '\'' +
        '}';
  }
}
