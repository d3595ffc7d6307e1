/*
 * Holds one heart-rate sample for the home screen: a data type label, a timestamp with its date
 * string, a sampling interval and the heart value. It is either filled field by field through
 * setters or copied in one step from a DownloadDataBean.
 */
package com.eltavel.fitup.health.model;

public class HomeRateBean {
    /**
     * 数据类型
     */
    private String dataType;

    /**
     * 时间戳
     */
    private long t;

    /**
     * 时间戳对应的日期字符串
     */
    private String datestr;

    /**
     * 采样间隔
     */
    private int span;

    /**
     * 心率值
     */
    private int heartValue;

    /**
     * Leaves the strings null and the numbers 0, for callers that use the setters.
     */
    public HomeRateBean(){

    }

    /**
     * Copies the five heart-rate fields out of the downloaded item and ignores everything else it
     * carries. A null item throws NullPointerException on the first getter call.
     */
    public HomeRateBean(DownloadDataBean item){
        this.dataType = item.getDataType();
        this.t = item.getT();
        this.datestr = item.getDatestr();
        this.span = item.getSpan();
        this.heartValue = item.getHeartValue();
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

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    /**
     * Prints all five fields for logging.
     */
    @Override
    public String toString() {
        return "HomeRateBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", span=" + span +
                ", heartValue=" + heartValue +
                '}';
    }
}
