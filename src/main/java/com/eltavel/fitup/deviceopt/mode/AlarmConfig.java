/*
 * Mutable holder for one alarm: an id, hour and minute, repeat status, a date for alarms that do
 * not repeat, a scene, on/off state, a label, a later-reminder flag and a type. The constructors
 * differ in which fields they fill, and any field a constructor skips keeps its Java default (0,
 * false or null). Only the Alarm2Setting constructor sets scene. Only setters fill type and the
 * two capitalised string fields. Nothing checks hour or minute ranges or the format of the two
 * date/status strings.
 */
package com.eltavel.fitup.deviceopt.mode;

import com.evmero.protocol.model.settings.Alarm2Setting;

public class AlarmConfig {
    /**
     * No constructor sets these two fields, so they stay null until their setters are called.
     */
    private String MAFlag;
    private String BluetoothAddress;

    /**
     * Stays 0 after the constructors that take no id parameter, unless setAlarmId is called later.
     */
    private int alarmId;
    /**
     * Stored exactly as passed; no constructor or setter limits hour to 0-23 or minute to 0-59.
     */
    private int alarmHour;
    private int alarmMinute;

    /*
     * 是否重复
     * */
    private String repeatStatus;

    /*
     * 不重复下闹钟日期
     * */
    private String unRepeatDate;

    /*
     * 提醒场景
     * */
    private int scene;

    /**
     * The getter is isOpen() and the setter is setOpen(), so bean-style tools see the property as
     * "open".
     */
    private boolean isOpen;

    /**
     * Every constructor with field parameters but no label parameter sets this to "", so it is
     * null only after the no-argument constructor or setLabel(null).
     */
    private String label;
    /*
     * 稍后提醒中
     * 判断字段
     * */
    private boolean laterReminder;

    /*
     * 标记type
     * */
    private int type;

    /**
     * Leaves every field at its default, so label, repeatStatus and unRepeatDate are null and
     * alarmId is 0.
     */
    public AlarmConfig() {
    }

    public AlarmConfig(int alarmId, int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen) {
        this.alarmId = alarmId;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = "";
        this.laterReminder = false;
    }

    /**
     * Same as the id-taking form above, but alarmId stays 0 and must be set with setAlarmId if an
     * id is needed.
     */
    public AlarmConfig(int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = "";
        this.laterReminder = false;
    }

    /**
     * The only constructor besides the no-argument one that lets the caller choose label and
     * laterReminder along with the id.
     */
    public AlarmConfig(int alarmId, int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen, String label, boolean laterReminder) {
        this.alarmId = alarmId;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = label;
        this.laterReminder = laterReminder;
    }

    public AlarmConfig(int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen, String label, boolean laterReminder) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = label;
        this.laterReminder = laterReminder;
    }


    /**
     * The only constructor that copies scene. Label and laterReminder are reset to "" and false,
     * not read from the setting, so any earlier values of those two are lost when an alarm is
     * rebuilt from a setting.
     */
    public AlarmConfig(Alarm2Setting setting) {
     this.alarmId=setting.getAlarmId();
     this.alarmHour=setting.getAlarmHour();
     this.alarmMinute=setting.getAlarmMinute();
     this.repeatStatus=setting.getRepeatStatus();
     this.unRepeatDate=setting.getUnRepeatDate();
     this.scene=setting.getScene();
     this.isOpen=setting.isOpen();
     this.label="";
     this.laterReminder=false;
    }

    public String getMAFlag() {
        return MAFlag;
    }

    public void setMAFlag(String MAFlag) {
        this.MAFlag = MAFlag;
    }

    public String getBluetoothAddress() {
        return BluetoothAddress;
    }

    /**
     * The parameter's lower-case name differs from the field, so the plain assignment writes the
     * field without needing this.
     */
    public void setBluetoothAddress(String bluetoothAddress) {
        BluetoothAddress = bluetoothAddress;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public void setUnRepeatDate(String unRepeatDate) {
        this.unRepeatDate = unRepeatDate;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isLaterReminder() {
        return laterReminder;
    }

    public void setLaterReminder(boolean laterReminder) {
        this.laterReminder = laterReminder;
    }

    public int getType() {
        return type;
    }

    /**
     * Written only here; every constructor leaves type at 0.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints null fields as "null", and quotes the string fields but not the numeric or boolean
     * ones.
     */
    @Override
    public String toString() {
        return "AlarmConfig{" +
                "MAFlag='" + MAFlag + '\'' +
                ", BluetoothAddress='" + BluetoothAddress + '\'' +
                ", alarmId=" + alarmId +
                ", alarmHour=" + alarmHour +
                ", alarmMinute=" + alarmMinute +
                ", repeatStatus='" + repeatStatus + '\'' +
                ", unRepeatDate='" + unRepeatDate + '\'' +
                ", scene=" + scene +
                ", isOpen=" + isOpen +
                ", label='" + label + '\'' +
                ", laterReminder=" + laterReminder +
                ", type=" + type +
                '}';
    }
}
