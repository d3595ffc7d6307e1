/*
 * Holds a one-off meeting reminder as a separate year, month, day, hour and minute, plus an on/off
 * flag and the last answer, whose status reuses the sedentary reminder's enum type. The date parts
 * are never combined or checked, so an impossible date such as day 31 of a 30-day month is kept
 * exactly as given. toString prints every field for logging.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.ELongSeatStatus;

/**
 * Meeting reminder: date and time, on/off and last operation status.
 */
public class Meeting {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private boolean open;
    /**
     * Null until the answer is stored with setStatus.
     */
    private ELongSeatStatus status;

    public Meeting() {
    }

    /**
     * Stores the five date and time parts unchanged, so whether month counts from 0 or from 1 is
     * up to the caller. The status is left null.
     */
    public Meeting(int year, int month, int day, int hour, int minute, boolean open) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.open = open;
    }

    /**
     * Prints each date part separately, with no zero padding, so 9:05 appears as hour=9, minute=5.
     */
    @Override
    public String toString() {
        return "Meeting{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", open=" + open +
                ", status=" + status +
                '}';
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public ELongSeatStatus getStatus() {
        return status;
    }

    public void setStatus(ELongSeatStatus status) {
        this.status = status;
    }
}
