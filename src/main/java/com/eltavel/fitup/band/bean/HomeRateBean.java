/*
 * Plain holder for one heart-rate entry: a dataType string, a long t, a date string, an int span
 * and an int heartValue. It has only accessors and toString, and every field starts at null or 0.
 */
package com.eltavel.fitup.band.bean;

public class HomeRateBean {
    private String dataType;
    private long t;
    private String datestr;
    /**
     * Stored as given, with no unit or range check.
     */
    private int span;
    private int heartValue;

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

    @Override
    public String toString() {
        // Only dataType and datestr are quoted; t, span and heartValue print as bare numbers.
        return "HomeRateBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", span=" + span +
                ", heartValue=" + heartValue +
                '}';
    }
}
