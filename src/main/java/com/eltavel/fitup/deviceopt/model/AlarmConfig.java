/*
 * Describes one alarm: time of day, repeat days or one-off date, mode, on/off state, label and
 * whether it can be switched off. Constructors fill different subsets of the fields. Only the
 * Alarm2Setting constructor sets scene and marks supportClose true; every hand-built constructor
 * sets supportClose false. No constructor sets MAFlag, BluetoothAddress or type, so they stay null
 * or 0 until their setters are called.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.settings.Alarm2Setting;

public class AlarmConfig {
    private String MAFlag;          //唯一标识
    private String BluetoothAddress;    //mac地址
    private int alarmId;            //编号
    /**
     * Hour and minute are stored as given; nothing here checks ranges such as 0 to 23 or 0 to 59.
     */
    private int alarmHour;          //设置的时间段--小时
    private int alarmMinute;        //设置时间段--分钟
    private String repeatStatus;    //闹钟重复的星期
    private String unRepeatDate;    //闹钟特定的日期
    private int scene;              //闹钟模式
    private boolean isOpen;         //闹钟是否开启
    private String label;           // 闹钟名
    private int type;               // 闹钟类型
    private boolean supportClose;   // 是否支持闹钟开关

    public AlarmConfig(){}

    /**
     * Copies id, time, repeat data, scene and open state from the protocol setting. The label
     * becomes an empty string rather than null. This is the only constructor that sets
     * supportClose true.
     */
    public AlarmConfig(Alarm2Setting alarm2Setting) {
        alarmId = alarm2Setting.getAlarmId();
        alarmHour = alarm2Setting.getAlarmHour();
        alarmMinute = alarm2Setting.getAlarmMinute();
        repeatStatus = alarm2Setting.getRepeatStatus();
        unRepeatDate = alarm2Setting.getUnRepeatDate();
        scene = alarm2Setting.getScene();
        isOpen = alarm2Setting.isOpen();
        label = "";
        supportClose = true;
    }

    /**
     * Builds an alarm without an id, so alarmId and scene stay 0; the label is empty and
     * supportClose is false.
     */
    public AlarmConfig(int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        label = "";
        supportClose = false;
    }

    /**
     * Same as the five-argument form but keeps the given label, which may be null because nothing
     * checks it.
     */
    public AlarmConfig(int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen, String label) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = label;
        supportClose = false;
    }

    /**
     * Adds an explicit alarmId to the hand-built form; the label defaults to an empty string and
     * scene stays 0.
     */
    public AlarmConfig(int alarmId, int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen) {
        this.alarmId = alarmId;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        label = "";
        supportClose = false;
    }

    /**
     * Fullest hand-built form: id, time, repeat data, open state and label; scene and type stay 0
     * and supportClose is false.
     */
    public AlarmConfig(int alarmId, int alarmHour, int alarmMinute, String repeatStatus, String unRepeatDate, boolean isOpen, String label) {
        this.alarmId = alarmId;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
        this.label = label;
        supportClose = false;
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
     * The field is named BluetoothAddress, so the lower-case parameter does not shadow it and no
     * this. is needed.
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

    /**
     * The boolean field is named isOpen, so the setter drops the is prefix and the bean property
     * is open.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSupportClose() {
        return supportClose;
    }

    public void setSupportClose(boolean supportClose) {
        this.supportClose = supportClose;
    }

    @Override
    public String toString() {
        // Quotes the string fields and prints any unset one as the text null.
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
                ", type=" + type +
                ", supportClose=" + supportClose +
                '}';
    }
}
