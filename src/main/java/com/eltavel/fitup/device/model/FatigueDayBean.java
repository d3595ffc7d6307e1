/*
 * Holds one day's fatigue readings: a date value, the list of FatigueBean records and a display
 * flag, with plain accessors.
 */
package com.eltavel.fitup.device.model;

import java.util.List;

/**
 * 每天的疲劳值纪录
 */
public class FatigueDayBean {

    private long date;
    private List<FatigueBean> datas;
    private boolean showFlag;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<FatigueBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FatigueBean> datas) {
        this.datas = datas;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    /**
     * Prints the list through its own toString, giving null when no list has been set.
     */
    @Override
    public String toString() {
        return "FatigueDayBean{" +
                "date=" + date +
                ", datas=" + datas +
                ", showFlag=" + showFlag +
                '}';
    }
}
