// Stand-in for the renrilin UK band SDK (not available here): what the band reports, one method per
// kind of report, with empty bodies to override. WristbandManager calls them (see there).
package com.renrilin.ukprotocollibary;

import com.renrilin.ukprotocollibary.applicationlayer.*;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;

public abstract class WristbandManagerCallback {
    public void onConnectionStateChange(boolean status) {
    }

    public void onLoginStateChange(int status) {
    }

    public void onError(int status) {
    }

    public void onStepDataReceiveIndication(ApplicationLayerStepPacket packet) {
    }

    public void onSportDataReceiveIndication(ApplicationLayerSportPacket packet) {
    }

    public void onSleepDataReceiveIndication(ApplicationLayerSleepPacket packet) {
    }

    public void onHrpDataReceiveIndication(ApplicationLayerHrpPacket packet) {
    }

    public void onDeviceCancelSingleHrpRead() {
    }

    public void onBpDataReceiveIndication(ApplicationLayerBpPacket packet) {
    }

    public void onDeviceCancelSingleBpRead() {
    }

    public void onHrpContinueParamRsp(boolean isEnable, int interval) {
    }

    public void onAlarmsDataReceive(ApplicationLayerAlarmsPacket packet) {
    }

    public void onAlarm2(ApplicationLayerAlarm2Packet packet) {
    }

    public void onNotifyModeSettingReceive(ApplicationLayerNotifyPacket packet) {
    }

    public void onLongSitSettingReceive(ApplicationLayerSitPacket packet) {
    }

    public void onTurnOverWristSettingReceive(boolean enable) {
    }

    public void onTakePhotoRsp() {
    }

    public void onFacSensorDataReceive(ApplicationLayerFacSensorPacket packet) {
    }

    public void onVersionRead(int appVersion, int patchVersion) {
    }

    public void onNameRead(String name) {
    }

    public void onBatteryRead(int battery) {
    }

    public void onBatteryChange(int value) {
    }

    public void onLogCmdStart(long time) {
    }

    public void onLogCmdEnd() {
    }

    public void onLogCmdRsp(ApplicationLayerLogResponsePacket packet) {
    }

    public void onEndCall() {
    }

    public void onAcceptCall() {
    }

    public void onSportFunction(ApplicationLayerMultiSportPacket packet) {
    }

    public void onDeviceFunction(ApplicationLayerFunctionPacket packet) {
    }

    public void onHour(boolean is24Hour) {
    }

    public void onUnit(boolean unit) {
    }

    public void onDisturb(ApplicationLayerDisturbPacket packet) {
    }

    public void onScreenLightDuration(int duration) {
    }

    public void onLanguage(DeviceLanguage language) {
    }

    public void onEarMac(ApplicationLayerEarMacPacket packet) {
    }

    public void onEarConnectStatus(int status) {
    }

    public void onEarStatus(ApplicationLayerEarStatusPacket packet) {
    }

    public void onSyncDataBegin(ApplicationLayerBeginPacket packet) {
    }

    public void onSyncDataEnd(ApplicationLayerTodaySumSportPacket packet) {
    }

    public void onHomePager(ApplicationLayerScreenStylePacket packet) {
    }

    public void onChargeStatus(int status) {
    }

    public void onDeviceInfo(ApplicationLayerDeviceInfoPacket packet) {
    }

    public void onDeviceStatus(ApplicationLayerDeviceStatusPacket packet) {
    }

    public void onHrpParams(ApplicationLayerHrpParamsPacket packet) {
    }

    public void onScreenLight(int brightness) {
    }

    public void onSwitch(ApplicationLayerSwitchPacket packet) {
    }

    public void onFindPhone() {
    }

    public void onTimerInfo(ApplicationLayerTimerPacket timerInfo) {
    }

    public void onSportRateStatus(int status) {
    }

    public void onRateList(ApplicationLayerRateListPacket listPacket) {
    }

    public void onTodayAdjust(ApplicationLayerTodayAdjustPacket packet) {
    }

    public void onTemperatureData(ApplicationLayerHrpPacket packet) {
    }

    public void onTemperatureList(ApplicationLayerRateListPacket listPacket) {
    }

    public void onTemperatureMeasureStatus(int status) {
    }

    public void onTemperatureMeasureSetting(ApplicationLayerTemperatureControlPacket obj) {
    }

    public void onFacCmdTodaySleep(ApplicationLayerTodaySleepPacket obj) {
    }

    public void onHeartRateValue(int value) {
    }

    public void onDebugDataReceiver(byte[] value) {
    }

    public void onFacCmdHistoryIndex(byte[] value) {
    }

    public void onBpList(ApplicationLayerBpListPacket bpListPacket) {
    }

    public void onBp2Control(ApplicationLayerBp2ControlPacket obj) {
    }

    public void onMusicPlay() {
    }

    public void onMusicPause() {
    }

    public void onMusicToggle() {
    }

    public void onMusicPre() {
    }

    public void onMusicNext() {
    }

    public void onMusicVolumeUp() {
    }

    public void onMusicVolumeDown() {
    }

    public void onSilenceUpgradeModel(int value) {
    }

    public void onCustomUiSetting(ApplicationLayerCustomUiPacket obj) {
    }

    public void onSilenceOtaStatus(int status) {
    }

    public void onSpo2DataReceive(ApplicationLayerSpo2Packet obj) {
    }

    public void onSpo2MeasureStatus(int status) {
    }

    public void onCusStatus(int status) {
    }
}
