/*
 * Holds a timestamp plus the maximum, minimum and average of a paired high and low value. Each
 * field has a plain getter and setter that stores the value as given, with no checks and nothing
 * derived from the other fields.
 */
package com.eltavel.fitup.health.model;

public class BpStatisticsBean {
  /**
   * time is a long with no unit fixed by this class. It stays 0 until setTime is called.
   */
  private long time;
  private int maxHigh;
  private int maxLow;
  private int minHigh;
  private int minLow;
  private int avgHigh;
  private int avgLow;
  
  public long getTime() {
    return time;
  }
  
  public void setTime(long time) {
    this.time = time;
  }
  
  public int getMaxHigh() {
    return maxHigh;
  }
  
  public void setMaxHigh(int maxHigh) {
    this.maxHigh = maxHigh;
  }
  
  public int getMaxLow() {
    return maxLow;
  }
  
  public void setMaxLow(int maxLow) {
    this.maxLow = maxLow;
  }
  
  public int getMinHigh() {
    return minHigh;
  }
  
  public void setMinHigh(int minHigh) {
    this.minHigh = minHigh;
  }
  
  public int getMinLow() {
    return minLow;
  }
  
  public void setMinLow(int minLow) {
    this.minLow = minLow;
  }
  
  public int getAvgHigh() {
    return avgHigh;
  }
  
  public void setAvgHigh(int avgHigh) {
    this.avgHigh = avgHigh;
  }
  
  public int getAvgLow() {
    return avgLow;
  }
  
  public void setAvgLow(int avgLow) {
    this.avgLow = avgLow;
  }
  
  
  @Override
  public String toString() {
    // Lists every field in declaration order. Unset ints print as 0, so in this output a bean that
    // was never filled looks the same as one holding real zero readings.
    return "BpStatisticsBean{" +
      "time=" + time +
      ", maxHigh=" + maxHigh +
      ", maxLow=" + maxLow +
      ", minHigh=" + minHigh +
      ", minLow=" + minLow +
      ", avgHigh=" + avgHigh +
      ", avgLow=" + avgLow +
      '}';
  }
}
