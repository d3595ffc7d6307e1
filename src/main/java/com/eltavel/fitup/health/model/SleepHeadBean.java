/*
 * Groups a day's sleep records under a date string, together with an int index. The setters store
 * the list reference as given.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class SleepHeadBean {
    private String date;
    private List<SleepDataBean> sleepDataBeans;
    /**
     * The index defaults to 0 and is never checked against the list size.
     */
    private int index;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<SleepDataBean> getSleepDataBeans() {
        return sleepDataBeans;
    }

    public void setSleepDataBeans(List<SleepDataBean> sleepDataBeans) {
        this.sleepDataBeans = sleepDataBeans;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Includes the toString of every nested sleep record, so the output grows with the list.
     */
    @Override
    public String toString() {
        return "SleepHeadBean{" +
                "date='" + date + '\'' +
                ", sleepDataBeans=" + sleepDataBeans +
                ", index=" + index +
                '}';
    }
}
