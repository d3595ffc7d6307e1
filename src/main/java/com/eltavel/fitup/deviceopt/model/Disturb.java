/*
 * Holds do-not-disturb settings as a start and an end hour and minute, an on/off flag, a support
 * flag and the status of the last read or write. The start and end times are stored separately
 * with no check on their order, so a period crossing midnight such as 22:00 to 07:00 is kept
 * exactly as entered.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * Do-not-disturb period, whether it is on, whether the band allows a custom period, and the last
 * operation status.
 */
public class Disturb {
    private boolean open;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Only a setter exists for this flag, so it changes no behaviour inside this class.
     */
    private boolean supportCustom;
    /**
     * Stays null until a read or write result is stored.
     */
    private OptStatus status;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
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

    public void setSupportCustom(boolean supportCustom) {
        this.supportCustom = supportCustom;
    }

    public OptStatus getStatus() {
        return status;
    }

    public void setStatus(OptStatus status) {
        this.status = status;
    }
}
