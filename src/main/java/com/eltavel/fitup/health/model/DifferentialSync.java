/*
 * Stores three values for one device: its mac, a lastDate string and an int position. The setters
 * accept any input, including null strings and negative numbers.
 */
package com.eltavel.fitup.health.model;

/**
 * 差分同步
 */

public class DifferentialSync {
  private String deviceMac;//设备mac
  private String lastDate;
  /**
   * position starts at 0 on a new object, so a fresh instance cannot be told apart from one
   * explicitly set to 0.
   */
  private int position;

  public String getDeviceMac() {
    return deviceMac;
  }

  public void setDeviceMac(String deviceMac) {
    this.deviceMac = deviceMac;
  }

  public String getLastDate() {
    return lastDate;
  }

  public void setLastDate(String lastDate) {
    this.lastDate = lastDate;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public String toString() {
    return "DifferentialSync{" +
        "deviceMac='" + deviceMac + '\'' +
        ", lastDate='" + lastDate + '\'' +
        ", position=" + position +
        '}';
  }
}
