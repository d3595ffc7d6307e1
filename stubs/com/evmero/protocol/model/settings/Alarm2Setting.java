// Stand-in for the com.evmero.protocol band SDK (not available here): one alarm of the multi-alarm list.
package com.evmero.protocol.model.settings;

public class Alarm2Setting {
    private int alarmId;
    private int alarmHour;
    private int alarmMinute;
    private String repeatStatus;
    private int scene;
    private String unRepeatDate;
    private boolean open;

    public Alarm2Setting(int alarmId, int alarmHour, int alarmMinute, String repeatStatus, int scene,
            String unRepeatDate, boolean open) {
        this.alarmId = alarmId;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.scene = scene;
        this.unRepeatDate = unRepeatDate;
        this.open = open;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public int getScene() {
        return scene;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public boolean isOpen() {
        return open;
    }
}
