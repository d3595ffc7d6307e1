package com.eltavel.fitup.health.model;

/**
 * A weight record (t in seconds, datestr yyyy-MM-dd); show is screen state only and is not sent.
 */
public class WeightInfoBean {
    private float weight;
    /**
     * t is in seconds, so multiply it by 1000 before using it as a millisecond time.
     */
    private long t;
    private String datestr;
    /**
     * Because it is transient, Gson neither writes nor reads it, so a parsed record always starts
     * with show false.
     */
    private transient boolean show;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
