// Stand-in for the com.evmero.protocol band SDK (not available here): screen brightness answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenLight;

public class ScreenLightData {
    private EScreenLight status;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int level;
    private int otherLeverl;

    public ScreenLightData(EScreenLight status, int startHour, int startMinute, int endHour, int endMinute,
            int level, int otherLeverl) {
        this.status = status;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.level = level;
        this.otherLeverl = otherLeverl;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getLevel() {
        return level;
    }

    public int getOtherLeverl() {
        return otherLeverl;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public EScreenLight getStatus() {
        return status;
    }
}
