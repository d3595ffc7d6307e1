// Stand-in for the com.evmero.protocol band SDK (not available here): heart rate warning answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EHeartWaringStatus;

public class HeartWaringData {
    private EHeartWaringStatus status;
    private int heartHigh;
    private int heartLow;
    private boolean open;

    public int getHeartHigh() {
        return heartHigh;
    }

    public int getHeartLow() {
        return heartLow;
    }

    public EHeartWaringStatus getStatus() {
        return status;
    }

    public boolean isOpen() {
        return open;
    }

    public void setHeartHigh(int heartHigh) {
        this.heartHigh = heartHigh;
    }

    public void setHeartLow(int heartLow) {
        this.heartLow = heartLow;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStatus(EHeartWaringStatus status) {
        this.status = status;
    }
}
