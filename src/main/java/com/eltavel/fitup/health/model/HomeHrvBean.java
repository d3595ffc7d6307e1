/*
 * Holds one HRV record: a type tag, a date string, a timestamp, an HHmm label, an rr string, the
 * HRV value, temp1, a health index, a span and an uploaded marker. It is built in one of two ways:
 * by copying a DownloadDataBean, or from an HRVOriginData reading. The second path derives the
 * timestamp and the HHmm label from the reading's TimeData and sets fixed values for the type tag,
 * span and uploaded marker. Neither constructor sets healthIndex, so it stays 0 until
 * setHealthIndex is called.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.TimeData;

public class HomeHrvBean {
    private String dataType;
    private String datestr;
    private long t;
    private String HHmmStr;
    private String rrStr;
    private int hrvValue;
    private int temp1;
    private int healthIndex;
    private int span;
    private int uploaded;
    public HomeHrvBean() {

    }
    /**
     * Copies nine fields straight across; healthIndex is not among them and keeps its default of
     * 0.
     */
    public HomeHrvBean(DownloadDataBean downloadDataBean) {
        this.dataType = downloadDataBean.getDataType();
        this.datestr = downloadDataBean.getDatestr();
        this.t = downloadDataBean.getT();
        this.HHmmStr = downloadDataBean.getHHmmStr();
        this.rrStr = downloadDataBean.getRrStr();
        this.hrvValue = downloadDataBean.getHrvValue();
        this.temp1 = downloadDataBean.getTemp1();
        this.span = downloadDataBean.getSpan();
        this.uploaded = downloadDataBean.getUploaded();
    }

    /**
     * dataType, span and uploaded are fixed here no matter what the reading holds, while datestr,
     * rrStr, hrvValue and temp1 come straight from the HRVOriginData getters.
     */
    public HomeHrvBean(HRVOriginData hrvOriginData) {
        this.dataType = "HRV";
        this.datestr = hrvOriginData.getDate();
        TimeData timeData = hrvOriginData.getmTime();
        // Passes year, month, day, hour and minute each through TimeData.getTwoStr, joins them
        // with dash, space and colon separators, and hands the string to DateUtil.getTime. No
        // seconds are included, so two readings in the same minute get the same t.
        this.t = DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute));
        // Built from the same hour and minute parts as the time string above, so the label always
        // matches t.
        this.HHmmStr = TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
        this.rrStr = hrvOriginData.getRate();
        this.hrvValue = hrvOriginData.getHrvValue();
        this.temp1 = hrvOriginData.getTempOne();
        // Span is set to 60 for every record built from a device reading.
        this.span = 60;
        // Starts at 0 for a record built here, whatever its upload state elsewhere.
        this.uploaded = 0;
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

    public String getHHmmStr() {
        return HHmmStr;
    }

    public void setHHmmStr(String HHmmStr) {
        this.HHmmStr = HHmmStr;
    }

    public String getRrStr() {
        return rrStr;
    }

    public void setRrStr(String rrStr) {
        this.rrStr = rrStr;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public void setHrvValue(int hrvValue) {
        this.hrvValue = hrvValue;
    }

    public int getTemp1() {
        return temp1;
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public int getHealthIndex() {
        return healthIndex;
    }

    public void setHealthIndex(int healthIndex) {
        this.healthIndex = healthIndex;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String toString() {
        return "HomeHrvBean{" +
                "dataType='" + dataType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", HHmmStr='" + HHmmStr + '\'' +
                ", rrStr='" + rrStr + '\'' +
                ", hrvValue=" + hrvValue +
                ", temp1=" + temp1 +
                ", healthIndex=" + healthIndex +
                ", span=" + span +
                ", uploaded=" + uploaded +
                '}';
    }
}
