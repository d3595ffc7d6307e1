/*
 * Bundles the parts of a delete filter: a DeleteHealthT object, a date string and a DeleteHealthIn
 * holding an array of data type strings.
 */
package com.eltavel.fitup.band.bean;

public class DeleteHealthDateFilter {

    /**
     * The two nested objects are held by reference and stay null until set; toString then prints
     * null for them.
     */
    private DeleteHealthT t;

    private String datestr;

    private DeleteHealthIn dataType;

    public DeleteHealthT getT() {
        return t;
    }

    public void setT(DeleteHealthT t) {
        this.t = t;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public DeleteHealthIn getDataType() {
        return dataType;
    }

    public void setDataType(DeleteHealthIn dataType) {
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        return "DeleteHealthDateFilter{" +
                "t=" + t +
                ", datestr='" + datestr + '\'' +
                ", dataType=" + dataType +
                '}';
    }
}
