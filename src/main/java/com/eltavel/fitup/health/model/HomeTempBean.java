/*
 * Holds one body-temperature reading for the home screen. It stores a type label, a date string
 * and timestamp, a displayed temperature and the raw value, plus wear and calibration flags. The
 * bean is either filled through setters or copied from a DownloadDataBean, and both temperature
 * values are stored unchanged.
 */
package com.eltavel.fitup.health.model;

public class HomeTempBean {

    /**
     * 数据类型
     */
    private String dataType;

    /**
     * 时间戳对应的日期字符串
     */
    private String datestr;

    /**
     * 时间戳
     */
    private long t;

    /**
     * 体温值
     */
    private float temperature;

    /**
     * 原始数值
     */
    private float originValue;

    /**
     * 是否佩戴，true为正常佩戴
     */
    private boolean wearStatus;

    /**
     * 是否校准 true为校准
     */
    private boolean adjustStatus;

    /**
     * Leaves the strings null, the numbers 0 and both status flags false, which reads as not worn
     * and not calibrated.
     */
    public HomeTempBean(){

    }

    /**
     * Copies the seven temperature fields from the downloaded item. A null item throws
     * NullPointerException at the first getter call.
     */
    public HomeTempBean(DownloadDataBean item){
        this.dataType = item.getDataType();
        this.datestr = item.getDatestr();
        this.t = item.getT();
        // The displayed temperature and the raw value are copied separately; this bean does not
        // convert one into the other.
        this.temperature = item.getTemperature();
        this.originValue = item.getOriginValue();
        this.wearStatus = item.isWearStatus();
        this.adjustStatus = item.isAdjustStatus();
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getOriginValue() {
        return originValue;
    }

    public void setOriginValue(float originValue) {
        this.originValue = originValue;
    }

    /**
     * Uses the boolean "is" getter form, matching the isWearStatus and isAdjustStatus calls made
     * on the source item.
     */
    public boolean isWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(boolean wearStatus) {
        this.wearStatus = wearStatus;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(boolean adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    /**
     * Prints all seven fields for logging.
     */
    @Override
    public String toString() {
        return "HomeTempBean{" +
                "dataType='" + dataType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", temperature=" + temperature +
                ", originValue=" + originValue +
                ", wearStatus=" + wearStatus +
                ", adjustStatus=" + adjustStatus +
                '}';
    }
}
