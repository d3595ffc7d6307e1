/*
 * Holds the on/off switch and interval for automatic heart rate detection, both stored as given.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * Automatic heart rate detection: on/off and interval.
 */
public class HrDetect {
    private boolean open;
    /**
     * No unit or range is enforced here; 0 is kept as 0.
     */
    private int interval;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
