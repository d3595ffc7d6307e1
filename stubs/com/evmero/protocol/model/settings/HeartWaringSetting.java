// Stand-in for the com.evmero.protocol band SDK (not available here): heart rate warning setting.
package com.evmero.protocol.model.settings;

public class HeartWaringSetting {
    private int heartHigh;
    private int heartLow;
    private boolean open;

    public HeartWaringSetting(int heartHigh, int heartLow, boolean open) {
        this.heartHigh = heartHigh;
        this.heartLow = heartLow;
        this.open = open;
    }

    public int getHeartHigh() {
        return heartHigh;
    }

    public int getHeartLow() {
        return heartLow;
    }

    public boolean isOpen() {
        return open;
    }
}
