/*
 * Holds one HRV reading. It is filled either field by field through the no-argument constructor
 * and setters, or converted in one step from an HRVOriginData record. The converting constructor
 * tags the bean as HRV, copies the record's date, rate string, HRV value and tempOne, and derives
 * both t and HHmmStr from the record's TimeData. Fixed values are used for span and uploaded, and
 * healthIndex is left for a caller to set.
 */
package com.eltavel.fitup.band.bean;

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

    /**
     * Leaves every field at null or 0; even dataType is not set to HRV on this path.
     */
    public HomeHrvBean() {
    }

    /**
     * Dereferences hrvOriginData and its getmTime() result with no null check, so a null record or
     * a null time throws NullPointerException.
     */
    public HomeHrvBean(HRVOriginData hrvOriginData) {
        this.dataType = "HRV";
        this.datestr = hrvOriginData.getDate();
        TimeData timeData = hrvOriginData.getmTime();
        // Passes a string built as year-month-day, then a space, then hour:minute to
        // DateUtil.getTime, with each part run through TimeData.getTwoStr. No seconds field is
        // included.
        this.t = DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " +
                TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute));
        // Built from the same hour and minute parts as the tail of the string used for t, so the
        // two fields agree.
        this.HHmmStr = TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
        // rrStr is taken from getRate() as a string, not from an RR-specific getter.
        this.rrStr = hrvOriginData.getRate();
        this.hrvValue = hrvOriginData.getHrvValue();
        this.temp1 = hrvOriginData.getTempOne();
        // Every bean built from HRVOriginData gets span 60 and uploaded 0, whatever the source
        // record holds.
        this.span = 60;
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
