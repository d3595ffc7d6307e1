// Stand-in for the com.evmero.protocol band SDK (not available here): the switch settings written to the band.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

public class CustomSetting {
    private boolean haveMetricSystem;
    private boolean metricSystem;
    private boolean is24Hour;
    private boolean openAutoHeartDetect;
    private boolean openAutoBpDetect;
    private EFunctionStatus isOpenSportRemain = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenVoiceBpHeart = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenFindPhoneUI = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenStopWatch = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenSpo2hLowRemind = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenWearDetectSkin = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenAutoInCall = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenAutoHRV = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenDisconnectRemind = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenSOS = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenPPG = EFunctionStatus.UNKONW;
    private EFunctionStatus isOpenLongClickLockScreen = EFunctionStatus.UNKONW;

    public CustomSetting(boolean haveMetricSystem, boolean metricSystem, boolean is24Hour, boolean openAutoHeartDetect,
                         boolean openAutoBpDetect) {
        this.haveMetricSystem = haveMetricSystem;
        this.metricSystem = metricSystem;
        this.is24Hour = is24Hour;
        this.openAutoHeartDetect = openAutoHeartDetect;
        this.openAutoBpDetect = openAutoBpDetect;
    }

    public CustomSetting(boolean haveMetricSystem, boolean metricSystem, boolean is24Hour, boolean openAutoHeartDetect,
                         boolean openAutoBpDetect, EFunctionStatus isOpenSportRemain,
                                 EFunctionStatus isOpenVoiceBpHeart,
                         EFunctionStatus isOpenFindPhoneUI, EFunctionStatus isOpenStopWatch,
                         EFunctionStatus isOpenSpo2hLowRemind, EFunctionStatus isOpenWearDetectSkin,
                         EFunctionStatus isOpenAutoInCall, EFunctionStatus isOpenAutoHRV,
                         EFunctionStatus isOpenDisconnectRemind, EFunctionStatus isOpenSOS, EFunctionStatus isOpenPPG) {
        this(haveMetricSystem, metricSystem, is24Hour, openAutoHeartDetect, openAutoBpDetect);
        this.isOpenSportRemain = isOpenSportRemain;
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
        this.isOpenStopWatch = isOpenStopWatch;
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
        this.isOpenAutoInCall = isOpenAutoInCall;
        this.isOpenAutoHRV = isOpenAutoHRV;
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
        this.isOpenSOS = isOpenSOS;
        this.isOpenPPG = isOpenPPG;
    }

    public boolean isMetricSystem() {
        return metricSystem;
    }

    public boolean isIs24Hour() {
        return is24Hour;
    }

    public boolean isOpenAutoHeartDetect() {
        return openAutoHeartDetect;
    }

    public boolean isOpenAutoBpDetect() {
        return openAutoBpDetect;
    }

    public EFunctionStatus getIsOpenSportRemain() {
        return isOpenSportRemain;
    }

    public EFunctionStatus getIsOpenVoiceBpHeart() {
        return isOpenVoiceBpHeart;
    }

    public EFunctionStatus getIsOpenFindPhoneUI() {
        return isOpenFindPhoneUI;
    }

    public EFunctionStatus getIsOpenStopWatch() {
        return isOpenStopWatch;
    }

    public EFunctionStatus getIsOpenSpo2hLowRemind() {
        return isOpenSpo2hLowRemind;
    }

    public EFunctionStatus getIsOpenWearDetectSkin() {
        return isOpenWearDetectSkin;
    }

    public EFunctionStatus getIsOpenAutoInCall() {
        return isOpenAutoInCall;
    }

    public EFunctionStatus getIsOpenAutoHRV() {
        return isOpenAutoHRV;
    }

    public EFunctionStatus getIsOpenDisconnectRemind() {
        return isOpenDisconnectRemind;
    }

    public EFunctionStatus getIsOpenSOS() {
        return isOpenSOS;
    }

    public EFunctionStatus getIsOpenPPG() {
        return isOpenPPG;
    }

    public EFunctionStatus getIsOpenLongClickLockScreen() {
        return isOpenLongClickLockScreen;
    }

    public void setIsOpenLongClickLockScreen(EFunctionStatus isOpenLongClickLockScreen) {
        this.isOpenLongClickLockScreen = isOpenLongClickLockScreen;
    }

    @Override
    public String toString() {
        return "CustomSetting{haveMetric=" + haveMetricSystem + ", metric=" + metricSystem + ", 24h=" + is24Hour
                + ", autoHeart=" + openAutoHeartDetect
                + ", autoBp=" + openAutoBpDetect + ", sportRemain=" + isOpenSportRemain + ", voice="
                        + isOpenVoiceBpHeart
                + ", findPhoneUi=" + isOpenFindPhoneUI + ", stopWatch=" + isOpenStopWatch + ", spo2hLow="
                + isOpenSpo2hLowRemind + ", skin=" + isOpenWearDetectSkin + ", autoInCall=" + isOpenAutoInCall
                + ", autoHrv=" + isOpenAutoHRV + ", disconnect=" + isOpenDisconnectRemind + ", sos=" + isOpenSOS
                + ", ppg=" + isOpenPPG + ", lock=" + isOpenLongClickLockScreen + "}";
    }
}
