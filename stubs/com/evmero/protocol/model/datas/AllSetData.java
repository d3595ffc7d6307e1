// Stand-in for the com.evmero.protocol band SDK (not available here): answer of an "all set" switch.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;

public class AllSetData {
    private EAllSetType type;
    private EAllSetStatus oprateResult;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int isOpen;

    public AllSetData(EAllSetType type, EAllSetStatus oprateResult, int startHour, int startMinute, int endHour,
            int endMinute, int isOpen) {
        this.type = type;
        this.oprateResult = oprateResult;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.isOpen = isOpen;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public EAllSetStatus getOprateResult() {
        return oprateResult;
    }

    @Override
    public String toString() {
        return "AllSetData{" + "type=" + type + ", oprateResult=" + oprateResult + ", startHour=" + startHour
                + ", startMinute=" + startMinute + ", endHour=" + endHour + ", endMinute=" + endMinute
                + ", isOpen=" + isOpen + "}";
    }
}
