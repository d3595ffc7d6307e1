/*
 * Groups a DeleteHealthT under t, a datestr string and a DeleteHealthIn under dataType into one
 * object. Each part is set on its own, and any of them can be left null.
 */
package com.eltavel.fitup.health.model;

public class DeleteHealthDateFilter {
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
        // Nested objects print through their own toString, and a null t or dataType prints as
        // null.
        return "DeleteHealthDateFilter{" +
                "t=" + t +
                ", datestr='" + datestr + '\'' +
                ", dataType=" + dataType +
                '}';
    }
}
