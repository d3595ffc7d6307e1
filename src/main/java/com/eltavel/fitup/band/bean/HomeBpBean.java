/*
 * Plain holder for one blood pressure entry: a dataType string, a long t, a date string, diastolic
 * and systolic ints, a manual flag and an int vein. There is no logic beyond accessors and
 * toString, and all fields start at null, 0 or false.
 */
package com.eltavel.fitup.band.bean;

public class HomeBpBean {
    private String dataType;
    private long t;
    private String datestr;
    private int diastolic;
    private int systolic;
    /**
     * Because the field is named isManual, the accessors are isManual and setManual. Tools that
     * derive property names from accessors see a property called manual, while tools that read
     * fields directly see isManual.
     */
    private boolean isManual;
    private int vein;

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
        // The parameter is called manual, so no this. qualifier is needed to reach the field.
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
        // Only dataType and datestr are quoted; the numbers and the flag print bare.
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
