package com.eltavel.fitup.deviceopt.model;

/**
 * Wear detection switch and the result of the last operation.
 */
public class WearDetect {
    private boolean open;
    private OptStatus optStatus;

    @Override
    public String toString() {
        return "WearDetect{" +
                "open=" + open +
                ", optStatus=" + optStatus +
                '}';
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setOptStatus(OptStatus optStatus) {
        this.optStatus = optStatus;
    }
}
