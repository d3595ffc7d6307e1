// Stand-in for the com.evmero.protocol band SDK (not available here): wear detection answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECheckWear;

public class CheckWearData {
    private ECheckWear checkWearState;

    public CheckWearData(ECheckWear checkWearState) {
        this.checkWearState = checkWearState;
    }

    public ECheckWear getCheckWearState() {
        return checkWearState;
    }
}
