package com.eltavel.fitup.deviceopt.model;

/**
 * Screen saver settings: on/off, text colour and clock position, with the result of the last read
 * or write.
 */
public class DefaultPagerConfig {
    private boolean open;
    private int color;
    private int x;
    /**
     * Clock position on the band screen, stored without a bounds check.
     */
    private int y;
    /**
     * This is null until a read or write has reported.
     */
    private OptStatus status;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public OptStatus getStatus() {
        return status;
    }

    public void setStatus(OptStatus status) {
        this.status = status;
    }
}
