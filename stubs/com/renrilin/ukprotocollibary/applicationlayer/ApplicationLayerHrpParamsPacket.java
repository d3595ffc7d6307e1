// Stand-in for the renrilin UK band SDK (not available here): which heart-rate detect intervals the band supports.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

public class ApplicationLayerHrpParamsPacket {
    private DeviceFunctionStatus consequentDetect;
    private DeviceFunctionStatus fiveMinuteDetect;
    private DeviceFunctionStatus tenMinuteDetect;
    private DeviceFunctionStatus halfHourDetect;
    private DeviceFunctionStatus oneHourDetect;
    private DeviceFunctionStatus twoHourDetect;

    public DeviceFunctionStatus getConsequentDetect() {
        return consequentDetect;
    }

    public void setConsequentDetect(DeviceFunctionStatus consequentDetect) {
        this.consequentDetect = consequentDetect;
    }

    public void setFiveMinuteDetect(DeviceFunctionStatus fiveMinuteDetect) {
        this.fiveMinuteDetect = fiveMinuteDetect;
    }

    public void setTenMinuteDetect(DeviceFunctionStatus tenMinuteDetect) {
        this.tenMinuteDetect = tenMinuteDetect;
    }

    public void setHalfHourDetect(DeviceFunctionStatus halfHourDetect) {
        this.halfHourDetect = halfHourDetect;
    }

    public void setOneHourDetect(DeviceFunctionStatus oneHourDetect) {
        this.oneHourDetect = oneHourDetect;
    }

    public void setTwoHourDetect(DeviceFunctionStatus twoHourDetect) {
        this.twoHourDetect = twoHourDetect;
    }

    @Override
    public String toString() {
        return "HrpParamsPacket{" + "consequentDetect=" + consequentDetect + ", " + "fiveMinuteDetect=" + fiveMinuteDetect + ", " + "tenMinuteDetect=" + tenMinuteDetect + ", " + "halfHourDetect=" + halfHourDetect + ", " + "oneHourDetect=" + oneHourDetect + ", " + "twoHourDetect=" + twoHourDetect + "}";
    }
}
