/*
 * Holds sedentary reminder settings: the time window, threshold, on/off flag, two capability flags
 * and the band's last answer. It can be built empty, from explicit values, or from the protocol
 * library's LongSeatData. The constructor that takes LongSeatData delegates to the one that takes
 * explicit values and then copies the status. The capability flags are set only through their
 * setters, never by any constructor.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.enums.ELongSeatStatus;

/**
 * Sedentary reminder: period, threshold (minutes), on/off, what the band supports and last
 * operation status.
 */
public class LongSeat {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int threshold;
    private boolean open;
    /**
     * Both support flags start false and no constructor sets them, so the caller must fill them
     * after construction.
     */
    private boolean supportAllTime;
    private boolean supportMinute;
    /**
     * Null unless it is built from LongSeatData or setStatus is called.
     */
    private ELongSeatStatus status;

    public LongSeat() {
    }

    /**
     * Sets only the window, threshold and switch; the status stays null and both support flags
     * stay false.
     */
    public LongSeat(int startHour, int startMinute, int endHour, int endMinute, int threshold, boolean open) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.threshold = threshold;
        this.open = open;
    }

    /**
     * Reuses the six-argument constructor so the field copying lives in one place, then adds the
     * status the band reported. longSeatData must not be null.
     */
    public LongSeat(LongSeatData longSeatData) {
        this(longSeatData.getStartHour(), longSeatData.getStartMinute(), longSeatData.getEndHour(),
                longSeatData.getEndMinute(), longSeatData.getThreshold(), longSeatData.isOpen());
        this.status = longSeatData.getStatus();
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSupportAllTime() {
        return supportAllTime;
    }

    public void setSupportAllTime(boolean supportAllTime) {
        this.supportAllTime = supportAllTime;
    }

    public boolean isSupportMinute() {
        return supportMinute;
    }

    public void setSupportMinute(boolean supportMinute) {
        this.supportMinute = supportMinute;
    }

    public ELongSeatStatus getStatus() {
        return status;
    }

    public void setStatus(ELongSeatStatus status) {
        this.status = status;
    }
}
