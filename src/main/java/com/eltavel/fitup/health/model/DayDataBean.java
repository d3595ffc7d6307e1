/*
 * Collects one day's figures under a datestr string: activity totals, sleep phase amounts, heart
 * rate, HRV, blood oxygen, apnea and temperature summaries, plus per-sample lists. Each field is
 * written and read through a matching setter and getter that store the value unchanged, with no
 * range checks. Nothing is derived here: sleepTotal is not summed from the sleep phases, and
 * maxRate or minRate are not taken from rates. Primitive fields start at 0 or false and list
 * fields at null until they are set. toString joins all of them into one string for logging.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class DayDataBean {

  /**
   * datestr is kept as a raw string, and nothing in this class parses or checks its format.
   */
  private String datestr;
  /**
   * The accessors never read supportBp, so bpHigh and bpLow can be set and read whether this flag
   * is true or false.
   */
  private boolean supportBp;

  // 步数
  private int steps;
  // 距离
  private float distanceValue;
  // 卡路里
  private float calcValue;
  // 深睡
  private float sleepDeep;
  // 浅睡
  private float sleepLight;
  // 快速眼动
  private float sleepEyeMove;
  // 醒
  private float sleepAwake;
  // 睡眠总时间
  private float sleepTotal;
  // 心率值
  private int heartbeat;
  // 最高心率值
  private int maxRate;
  // 最低心率值
  private int minRate;
  // 心率数据List
  private List<Integer> rates;
  // 血压高压
  private int bpHigh;
  // 血压底压
  private int bpLow;
  // HRV最大值
  private int hrvMax;
  // HRV最小值
  private int hrvMin;
  // HRV平均值
  private int hrvAvg;
  // 综合值
  private int healthIndex;
  // HRV数据List
  private List<Integer> hrvList;

  // 最大血氧
  private int spo2Max;
  // 最小血氧
  private int spo2Min;
  // 平均血氧
  private int spo2Avg;

  // 呼吸暂停次数
  private int apneaCount;
  // 疑似OSAHS患病程度
  private int osahsLevel;
  // 血氧数据List
  private List<Integer> rtkSpo2s;
  // 呼吸暂停事件时间点
  private List<Long> apneaTime;
  // 芯片类型
  private int sdkType;
  // 最高体温
  private float maxTemp;
  // 最小体温
  private float minTemp;
  // 平均体温
  private float avgTemp;
  
  /**
   * temps has no label of its own. Like the other lists it starts as null and holds whatever list
   * reference setTemps receives.
   */
  private List<Float> temps;

  public String getDatestr() {
    return datestr;
  }

  public void setDatestr(String datestr) {
    this.datestr = datestr;
  }

  public int getSteps() {
    return steps;
  }

  public void setSteps(int steps) {
    this.steps = steps;
  }

  public float getDistanceValue() {
    return distanceValue;
  }

  public void setDistanceValue(float distanceValue) {
    this.distanceValue = distanceValue;
  }

  public float getCalcValue() {
    return calcValue;
  }

  public void setCalcValue(float calcValue) {
    this.calcValue = calcValue;
  }

  public float getSleepDeep() {
    return sleepDeep;
  }

  public void setSleepDeep(float sleepDeep) {
    this.sleepDeep = sleepDeep;
  }

  public float getSleepLight() {
    return sleepLight;
  }

  public void setSleepLight(float sleepLight) {
    this.sleepLight = sleepLight;
  }

  public float getSleepEyeMove() {
    return sleepEyeMove;
  }

  public void setSleepEyeMove(float sleepEyeMove) {
    this.sleepEyeMove = sleepEyeMove;
  }

  public float getSleepAwake() {
    return sleepAwake;
  }

  public void setSleepAwake(float sleepAwake) {
    this.sleepAwake = sleepAwake;
  }

  public float getSleepTotal() {
    return sleepTotal;
  }

  public void setSleepTotal(float sleepTotal) {
    this.sleepTotal = sleepTotal;
  }

  public int getHeartbeat() {
    return heartbeat;
  }

  public void setHeartbeat(int heartbeat) {
    this.heartbeat = heartbeat;
  }

  public int getMaxRate() {
    return maxRate;
  }

  public void setMaxRate(int maxRate) {
    this.maxRate = maxRate;
  }

  public int getMinRate() {
    return minRate;
  }

  public void setMinRate(int minRate) {
    this.minRate = minRate;
  }

  /**
   * Returns the stored list itself, or null if setRates was never called. Callers that iterate it
   * must check for null first.
   */
  public List<Integer> getRates() {
    return rates;
  }

  /**
   * Keeps the caller's list reference rather than a copy. Later changes to that list therefore
   * show up through getRates and in toString.
   */
  public void setRates(List<Integer> rates) {
    this.rates = rates;
  }

  public int getBpHigh() {
    return bpHigh;
  }

  public void setBpHigh(int bpHigh) {
    this.bpHigh = bpHigh;
  }

  public int getBpLow() {
    return bpLow;
  }

  public void setBpLow(int bpLow) {
    this.bpLow = bpLow;
  }

  public int getHrvMax() {
    return hrvMax;
  }

  public void setHrvMax(int hrvMax) {
    this.hrvMax = hrvMax;
  }

  public int getHrvMin() {
    return hrvMin;
  }

  public void setHrvMin(int hrvMin) {
    this.hrvMin = hrvMin;
  }

  public int getHrvAvg() {
    return hrvAvg;
  }

  public void setHrvAvg(int hrvAvg) {
    this.hrvAvg = hrvAvg;
  }

  public int getHealthIndex() {
    return healthIndex;
  }

  public void setHealthIndex(int healthIndex) {
    this.healthIndex = healthIndex;
  }

  /**
   * Returns the stored reference itself, so a caller that edits the list changes this bean's data
   * as well.
   */
  public List<Integer> getHrvList() {
    return hrvList;
  }

  public void setHrvList(List<Integer> hrvList) {
    this.hrvList = hrvList;
  }

  public int getSpo2Max() {
    return spo2Max;
  }

  public void setSpo2Max(int spo2Max) {
    this.spo2Max = spo2Max;
  }

  public int getSpo2Min() {
    return spo2Min;
  }

  public void setSpo2Min(int spo2Min) {
    this.spo2Min = spo2Min;
  }

  public int getSpo2Avg() {
    return spo2Avg;
  }

  public void setSpo2Avg(int spo2Avg) {
    this.spo2Avg = spo2Avg;
  }

  public int getApneaCount() {
    return apneaCount;
  }

  public void setApneaCount(int apneaCount) {
    this.apneaCount = apneaCount;
  }

  public int getOsahsLevel() {
    return osahsLevel;
  }

  public void setOsahsLevel(int osahsLevel) {
    this.osahsLevel = osahsLevel;
  }

  /**
   * The unit of these Long values is not defined here. The list is stored and returned exactly as
   * given.
   */
  public List<Long> getApneaTime() {
    return apneaTime;
  }

  public void setApneaTime(List<Long> apneaTime) {
    this.apneaTime = apneaTime;
  }

  /**
   * supportBp is read through an is-prefixed getter, following the JavaBeans convention for
   * boolean properties, while its setter keeps the set prefix.
   */
  public boolean isSupportBp() {
    return supportBp;
  }

  public void setSupportBp(boolean supportBp) {
    this.supportBp = supportBp;
  }

  /**
   * Returns null, not an empty list, until setRtkSpo2s has been called.
   */
  public List<Integer> getRtkSpo2s() {
    return rtkSpo2s;
  }

  public void setRtkSpo2s(List<Integer> rtkSpo2s) {
    this.rtkSpo2s = rtkSpo2s;
  }

  /**
   * sdkType is an int code whose values this class does not define. Any int is accepted, and 0 is
   * the default.
   */
  public int getSdkType() {
    return sdkType;
  }

  public void setSdkType(int sdkType) {
    this.sdkType = sdkType;
  }

  public float getMaxTemp() {
    return maxTemp;
  }

  public void setMaxTemp(float maxTemp) {
    this.maxTemp = maxTemp;
  }

  public float getMinTemp() {
    return minTemp;
  }

  public void setMinTemp(float minTemp) {
    this.minTemp = minTemp;
  }

  public float getAvgTemp() {
    return avgTemp;
  }

  public void setAvgTemp(float avgTemp) {
    this.avgTemp = avgTemp;
  }

  public List<Float> getTemps() {
    return temps;
  }

  public void setTemps(List<Float> temps) {
    this.temps = temps;
  }

  @Override
  public String toString() {
    // Lists print through their own toString, and an unset list prints as null. Long sample lists
    // can make the result large. The output order differs from declaration order: supportBp comes
    // after apneaTime.
    return "DayDataBean{" +
        "datestr='" + datestr + '\'' +
        ", steps=" + steps +
        ", distanceValue=" + distanceValue +
        ", calcValue=" + calcValue +
        ", sleepDeep=" + sleepDeep +
        ", sleepLight=" + sleepLight +
        ", sleepEyeMove=" + sleepEyeMove +
        ", sleepAwake=" + sleepAwake +
        ", sleepTotal=" + sleepTotal +
        ", heartbeat=" + heartbeat +
        ", maxRate=" + maxRate +
        ", minRate=" + minRate +
        ", rates=" + rates +
        ", bpHigh=" + bpHigh +
        ", bpLow=" + bpLow +
        ", hrvMax=" + hrvMax +
        ", hrvMin=" + hrvMin +
        ", hrvAvg=" + hrvAvg +
        ", healthIndex=" + healthIndex +
        ", hrvList=" + hrvList +
        ", spo2Max=" + spo2Max +
        ", spo2Min=" + spo2Min +
        ", spo2Avg=" + spo2Avg +
        ", apneaCount=" + apneaCount +
        ", osahsLevel=" + osahsLevel +
        ", apneaTime=" + apneaTime +
        ", supportBp=" + supportBp +
        ", rtkSpo2s=" + rtkSpo2s +
        ", sdkType=" + sdkType +
        ", maxTemp=" + maxTemp +
        ", minTemp=" + minTemp +
        ", avgTemp=" + avgTemp +
        ", temps=" + temps +
        '}';
  }
}
