/*
 * Collects device details reported by the protocol layer into one mutable object: password status,
 * device number, version strings, battery readings, wear-detection support and two mode version
 * pairs. Every field starts with a default, so a field that no constructor or setter has touched
 * holds that default rather than null. The PwdData constructor copies only part of the state, and
 * the rest is filled by later setter calls.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;

public class PwdInfo {
    /**
     * Defaults to CHECK_AND_TIME_SUCCESS, so a freshly built object reports that status before any
     * device data arrives.
     */
    private EPwdStatus mStatus = EPwdStatus.CHECK_AND_TIME_SUCCESS;// 密码状态,默认状态为对时成功
    private int deviceNumber = 0;// 设备号
    /**
     * Kept apart from the deviceVersion string; neither constructor sets it, so it stays 0 until
     * setDeviceVersionNumber is called.
     */
    private int deviceVersionNumber = 0;
    private String deviceVersion = "0.0.0";// 设备版本
    private String deviceTestVersion = "0.0.0";// 设备测试版本
    private int batteryType = 0;// 电池类型
    /**
     * Starts at -1, unlike the other battery fields, which start at 0; the field name is
     * capitalised, so its setter assigns it without this.
     */
    private int DeviceBattery = -1;// 电池电量
    private int batteryStatus = 0;//充电状态
    private int batteryValue = 0;//电池电压值
    private EFunctionStatus wearDetectFunction = EFunctionStatus.UNSUPPORT;//脱佩穿戴检测默认不支持
    private int mode1Version = 0;
    private String mode1Str = "0.0.0.0";
    private int mode3Version = 0;
    private String mode3Str = "0.0.0.0";

    public PwdInfo() {
    }

    /**
     * Copies status, device number, both version strings and wear-detect support from mData;
     * deviceVersionNumber, every battery field and the mode fields keep their defaults, so for
     * example DeviceBattery stays -1 and batteryType stays 0.
     */
    public PwdInfo(PwdData mData) {
        this.mStatus = mData.getmStatus();
        this.deviceNumber = mData.getDeviceNumber();
        this.deviceVersion = mData.getDeviceVersion();
        this.deviceTestVersion = mData.getDeviceTestVersion();
        this.wearDetectFunction = mData.getWearDetectFunction();
    }

    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public void setmStatus(EPwdStatus mStatus) {
        this.mStatus = mStatus;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getDeviceVersionNumber() {
        return deviceVersionNumber;
    }

    public void setDeviceVersionNumber(int deviceVersionNumber) {
        this.deviceVersionNumber = deviceVersionNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    public int getDeviceBattery() {
        return DeviceBattery;
    }

    public void setDeviceBattery(int deviceBattery) {
        DeviceBattery = deviceBattery;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    public void setWearDetectFunction(EFunctionStatus wearDetectFunction) {
        this.wearDetectFunction = wearDetectFunction;
    }

    public int getMode1Version() {
        return mode1Version;
    }

    public void setMode1Version(int mode1Version) {
        this.mode1Version = mode1Version;
    }

    public String getMode1Str() {
        return mode1Str;
    }

    public void setMode1Str(String mode1Str) {
        this.mode1Str = mode1Str;
    }

    public int getMode3Version() {
        return mode3Version;
    }

    public void setMode3Version(int mode3Version) {
        this.mode3Version = mode3Version;
    }

    public String getMode3Str() {
        return mode3Str;
    }

    public void setMode3Str(String mode3Str) {
        this.mode3Str = mode3Str;
    }

    @Override
    public String toString() {
        // Version and mode strings are wrapped in single quotes while numbers and enums print
        // bare, so an empty string shows as '' in the output.
        return "PwdInfo{" +
                "mStatus=" + mStatus +
                ", deviceNumber=" + deviceNumber +
                ", deviceVersionNumber=" + deviceVersionNumber +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", deviceTestVersion='" + deviceTestVersion + '\'' +
                ", batteryType=" + batteryType +
                ", DeviceBattery=" + DeviceBattery +
                ", batteryStatus=" + batteryStatus +
                ", batteryValue=" + batteryValue +
                ", wearDetectFunction=" + wearDetectFunction +
                ", mode1Version=" + mode1Version +
                ", mode1Str='" + mode1Str + '\'' +
                ", mode3Version=" + mode3Version +
                ", mode3Str='" + mode3Str + '\'' +
                '}';
    }
}
