// Stand-in for the com.evmero.protocol band SDK (not available here): long-sit reminder answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ELongSeatStatus;

public class LongSeatData {
    private ELongSeatStatus status;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int threshold;
    private boolean open;

    public LongSeatData(ELongSeatStatus status, int startHour, int startMinute, int endHour, int endMinute,
            int threshold, boolean open) {
        this.status = status;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.threshold = threshold;
        this.open = open;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public ELongSeatStatus getStatus() {
        return status;
    }

    public int getThreshold() {
        return threshold;
    }

    public boolean isOpen() {
        return open;
    }
}
