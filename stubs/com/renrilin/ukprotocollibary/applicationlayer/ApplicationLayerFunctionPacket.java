// Stand-in for the renrilin UK band SDK (not available here): which functions the band has. Each
// getter answers for one function, named by the getter without "get", lower-cased ("alarm",
// "bpdetection", "ota", "sleepquality2", ...): SUPPORT when the band has it, else UN_SUPPORT.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

import java.util.HashSet;
import java.util.Set;

public class ApplicationLayerFunctionPacket {
    private final Set<String> functions;

    public ApplicationLayerFunctionPacket(Set<String> functions) {
        this.functions = new HashSet<>(functions);
    }

    private DeviceFunctionStatus status(String name) {
        return functions.contains(name) ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT;
    }

    public DeviceFunctionStatus getAlarm() {
        return status("alarm");
    }

    public DeviceFunctionStatus getAlarm2() {
        return status("alarm2");
    }

    public DeviceFunctionStatus getAppSportRateDetect() {
        return status("appsportratedetect");
    }

    public DeviceFunctionStatus getAutoLock() {
        return status("autolock");
    }

    public DeviceFunctionStatus getBaseSwitch() {
        return status("baseswitch");
    }

    public DeviceFunctionStatus getBp2() {
        return status("bp2");
    }

    public DeviceFunctionStatus getBpDetection() {
        return status("bpdetection");
    }

    public DeviceFunctionStatus getCameraControl() {
        return status("cameracontrol");
    }

    public DeviceFunctionStatus getCountDown() {
        return status("countdown");
    }

    public DeviceFunctionStatus getCustomUi() {
        return status("customui");
    }

    public DeviceFunctionStatus getDisturb() {
        return status("disturb");
    }

    public DeviceFunctionStatus getDownloadUi() {
        return status("downloadui");
    }

    public DeviceFunctionStatus getEarPhone() {
        return status("earphone");
    }

    public DeviceFunctionStatus getEventReminder() {
        return status("eventreminder");
    }

    public DeviceFunctionStatus getFindDevice() {
        return status("finddevice");
    }

    public DeviceFunctionStatus getFindPhone() {
        return status("findphone");
    }

    public DeviceFunctionStatus getHourSystem() {
        return status("hoursystem");
    }

    public DeviceFunctionStatus getLightControl() {
        return status("lightcontrol");
    }

    public DeviceFunctionStatus getLightDuration() {
        return status("lightduration");
    }

    public DeviceFunctionStatus getLongSitReminder() {
        return status("longsitreminder");
    }

    public DeviceFunctionStatus getModeUpgrade() {
        return status("modeupgrade");
    }

    public DeviceFunctionStatus getMultiLanguage() {
        return status("multilanguage");
    }

    public DeviceFunctionStatus getMultiSport() {
        return status("multisport");
    }

    public DeviceFunctionStatus getMusicControl() {
        return status("musiccontrol");
    }

    public DeviceFunctionStatus getNFC() {
        return status("nfc");
    }

    public DeviceFunctionStatus getNotifyReminder() {
        return status("notifyreminder");
    }

    public DeviceFunctionStatus getOTA() {
        return status("ota");
    }

    public DeviceFunctionStatus getRate() {
        return status("rate");
    }

    public DeviceFunctionStatus getRateReminder() {
        return status("ratereminder");
    }

    public DeviceFunctionStatus getScreenTheme() {
        return status("screentheme");
    }

    public DeviceFunctionStatus getSleep() {
        return status("sleep");
    }

    public DeviceFunctionStatus getSleepAdjust() {
        return status("sleepadjust");
    }

    public DeviceFunctionStatus getSleepQuality2() {
        return status("sleepquality2");
    }

    public DeviceFunctionStatus getSpo2Measure() {
        return status("spo2measure");
    }

    public DeviceFunctionStatus getStep() {
        return status("step");
    }

    public DeviceFunctionStatus getStepWatch() {
        return status("stepwatch");
    }

    public DeviceFunctionStatus getTemperature() {
        return status("temperature");
    }

    public DeviceFunctionStatus getTodayAdjust() {
        return status("todayadjust");
    }

    public DeviceFunctionStatus getTurnLight() {
        return status("turnlight");
    }

    public DeviceFunctionStatus getUnitSystem() {
        return status("unitsystem");
    }

    public DeviceFunctionStatus getVolumeControl() {
        return status("volumecontrol");
    }

    public DeviceFunctionStatus getWeRun() {
        return status("werun");
    }

    @Override
    public String toString() {
        return "FunctionPacket{" + functions + "}";
    }
}
