// Stand-in for the renrilin UK band SDK (not available here): the band's function switches.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

public class ApplicationLayerSwitchPacket {
    private DeviceFunctionStatus autoLock;
    private DeviceFunctionStatus dualSlide;
    private DeviceFunctionStatus findPhone;
    private DeviceFunctionStatus stopWatch;
    private DeviceFunctionStatus voiceAssistant;

    public DeviceFunctionStatus getAutoLock() {
        return autoLock;
    }

    public void setAutoLock(DeviceFunctionStatus autoLock) {
        this.autoLock = autoLock;
    }

    public DeviceFunctionStatus getDualSlide() {
        return dualSlide;
    }

    public void setDualSlide(DeviceFunctionStatus dualSlide) {
        this.dualSlide = dualSlide;
    }

    public DeviceFunctionStatus getFindPhone() {
        return findPhone;
    }

    public void setFindPhone(DeviceFunctionStatus findPhone) {
        this.findPhone = findPhone;
    }

    public DeviceFunctionStatus getStopWatch() {
        return stopWatch;
    }

    public void setStopWatch(DeviceFunctionStatus stopWatch) {
        this.stopWatch = stopWatch;
    }

    public DeviceFunctionStatus getVoiceAssistant() {
        return voiceAssistant;
    }

    public void setVoiceAssistant(DeviceFunctionStatus voiceAssistant) {
        this.voiceAssistant = voiceAssistant;
    }

    @Override
    public String toString() {
        return "SwitchPacket{" + "autoLock=" + autoLock + ", " + "dualSlide=" + dualSlide + ", " + "findPhone=" + findPhone + ", " + "stopWatch=" + stopWatch + ", " + "voiceAssistant=" + voiceAssistant + "}";
    }
}
