// Stand-in for the com.evmero.protocol band SDK (not available here): private blood pressure setting answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;

public class BpSettingData {
    private EBPStatus status;
    private EBPDetectModel model;
    private int highPressure;
    private int lowPressure;
    private int angioAdjusterProgress;
    private boolean angioAdjuste;

    public BpSettingData(EBPStatus status, EBPDetectModel model, int highPressure, int lowPressure,
            int angioAdjusterProgress, boolean angioAdjuste) {
        this.status = status;
        this.model = model;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.angioAdjusterProgress = angioAdjusterProgress;
        this.angioAdjuste = angioAdjuste;
    }

    public int getAngioAdjusterProgress() {
        return angioAdjusterProgress;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public EBPDetectModel getModel() {
        return model;
    }

    public EBPStatus getStatus() {
        return status;
    }
}
