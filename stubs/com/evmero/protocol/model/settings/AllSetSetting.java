// Stand-in for the com.evmero.protocol band SDK (not available here): an "all set" switch.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EAllSetType;

public class AllSetSetting {
    private EAllSetType type;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int oprate;
    private int isOpen;

    public AllSetSetting(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int oprate,
            int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.oprate = oprate;
        this.isOpen = isOpen;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public EAllSetType getType() {
        return type;
    }
}
