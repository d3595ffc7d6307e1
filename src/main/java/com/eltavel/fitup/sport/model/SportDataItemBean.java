/*
 * Groups the SportInfoBean entries listed under one date string, alongside a long t value.
 * toString prints date and sports but leaves out t.
 */
package com.eltavel.fitup.sport.model;

import java.util.List;

public class SportDataItemBean {
    private String date;
    private long t;
    private List<SportInfoBean> sports;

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

    @Override
    public String toString() {
        return "SportDataItemBean{" +
                "date='" + date + '\'' +
                ", sports=" + sports +
                '}';
    }
}
