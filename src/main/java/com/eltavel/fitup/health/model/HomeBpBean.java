/*
 * Holds one blood-pressure record: a type tag, a timestamp, a date string, diastolic and systolic
 * values, a manual flag and a vein value. It is filled either through the setters or from a
 * DownloadDataBean, whose matching fields are copied one to one. It does not implement Parcelable,
 * so it cannot be put into a Bundle as it stands.
 */
package com.eltavel.fitup.health.model;

public class HomeBpBean {
    private String dataType;
    private long t;
    private String datestr;
    private int diastolic;
    private int systolic;
    /**
     * The field keeps its is prefix, but the accessors are isManual() and setManual(boolean), so
     * the JavaBeans property name is manual.
     */
    private boolean isManual;
    private int vein;
    public HomeBpBean() {

    }
    /**
     * Copies only the seven blood-pressure fields and ignores any other values the
     * DownloadDataBean holds.
     */
    public HomeBpBean(DownloadDataBean downloadDataBean) {
        this.dataType = downloadDataBean.getDataType();
        this.t = downloadDataBean.getT();
        this.datestr = downloadDataBean.getDatestr();
        this.diastolic = downloadDataBean.getDiastolic();
        this.systolic = downloadDataBean.getSystolic();
        this.isManual = downloadDataBean.isManual();
        this.vein = downloadDataBean.getVein();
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

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public int getVein() {
        return vein;
    }

    public void setVein(int vein) {
        this.vein = vein;
    }

    @Override
    public String toString() {
        // Prints all seven fields, with dataType and datestr quoted and the numbers and flag
        // printed bare.
        return "HomeBpBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", diastolic=" + diastolic +
                ", systolic=" + systolic +
                ", isManual=" + isManual +
                ", vein=" + vein +
                '}';
    }
}
