/*
 * Mirrors one stored blood pressure reading as a mutable bean for loading and upload. The row id
 * can be set, but no getter exposes it.
 */
package com.eltavel.fitup.health.model;

/**
 * A stored blood pressure reading: day (ms), time (ms), values, manual flag (1 = entered by hand)
 * and upload flag.
 */
public class BloodPressureBean {
    /**
     * Written by set_id and never read by any accessor of this class.
     */
    private int _id;
    /**
     * The day and the time of the reading sit in two separate longs, and nothing here checks that
     * they agree.
     */
    private long date;
    private long time;
    private int highPressure;
    private int lowPressure;
    private int isManual;
    /**
     * An int rather than a boolean, so code that tests it compares numbers.
     */
    private int uploaded;

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public int getIsManual() {
        return isManual;
    }

    public void setIsManual(int isManual) {
        this.isManual = isManual;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
