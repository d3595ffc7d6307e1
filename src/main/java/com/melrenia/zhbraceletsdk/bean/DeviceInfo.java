/*
 * Carries device details as plain fields: battery, type, version number and name, plus three
 * feature flags for blood pressure, screensaver and weather. Nothing here validates or converts
 * values; each setter stores its argument as is, and the full constructor just forwards every
 * argument to its setter.
 */
package com.melrenia.zhbraceletsdk.bean;

//设备配置
public class DeviceInfo {
    private int DeviceBattery;//装置电池
    private int DeviceType;//设备类型
    private int DeviceVersionNumber;//版本号
    private String DeviceVersionName;//版本号名字
    private boolean IsSupportBlood;//是否支持血压
    private boolean IsSupportScreensaver;//屏保
    private boolean IsSupportWeather;//天气

    public DeviceInfo() {
    }

    /**
     * The three leading ints map in order to battery, type and version number, and the three
     * trailing booleans to blood pressure, screensaver and weather; swapped arguments of the same
     * type still compile, so match the order exactly.
     */
    public DeviceInfo(int deviceBattery, int deviceType, int deviceVersionNumber, String deviceVersionName, boolean isSupportBlood, boolean isSupportScreensaver, boolean isSupportWeather) {

        setDeviceBattery(deviceBattery);
        setDeviceType(deviceType);
        setDeviceVersionNumber(deviceVersionNumber);
        setDeviceVersionName(deviceVersionName);
        setSupportBlood(isSupportBlood);
        setSupportScreensaver(isSupportScreensaver);
        setSupportWeather(isSupportWeather);
    }

    public int getDeviceBattery() {
        return DeviceBattery;
    }

    public void setDeviceBattery(int deviceBattery) {
        DeviceBattery = deviceBattery;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public int getDeviceVersionNumber() {
        return DeviceVersionNumber;
    }

    public void setDeviceVersionNumber(int deviceVersionNumber) {
        DeviceVersionNumber = deviceVersionNumber;
    }

    public boolean isSupportBlood() {
        return IsSupportBlood;
    }

    public void setSupportBlood(boolean supportBlood) {
        IsSupportBlood = supportBlood;
    }

    public boolean isSupportScreensaver() {
        return IsSupportScreensaver;
    }

    public void setSupportScreensaver(boolean supportScreensaver) {
        IsSupportScreensaver = supportScreensaver;
    }

    public boolean isSupportWeather() {
        return IsSupportWeather;
    }

    public void setSupportWeather(boolean supportWeather) {
        IsSupportWeather = supportWeather;
    }

    public String getDeviceVersionName() {
        return DeviceVersionName;
    }

    /**
     * Stores the name as given, including null.
     */
    public void setDeviceVersionName(String deviceVersionName) {
        DeviceVersionName = deviceVersionName;
    }

}
