/*
 * Groups the SportInfoBean records of one date string with a time value t through plain accessors.
 */
package com.eltavel.fitup.sport.bean;

import java.util.List;

public class SportDataItemBean {

    private String date;

    private List<SportInfoBean> sports;

    private long t;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public List<SportInfoBean> getSports() {
        return sports;
    }

    public void setSports(List<SportInfoBean> sports) {
        this.sports = sports;
    }

    /**
     * Prints date and sports only; t is left out of the output.
     */
    @Override
    public String toString() {
        return "SportDataItemBean{" +
                "date='" + date + '\'' +
                ", sports=" + sports +
                '}';
    }
}
