package com.eltavel.fitup.health.model;

/**
 * A run of the same sleep type in a sleep line: type and number of samples.
 */
public class SleepDetail {
    /**
     * count 3 means three samples of this type in a row; nothing here checks the type value.
     */
    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
