// Stand-in for the com.evmero.protocol band SDK (not available here): one alarm of the three-alarm list.
package com.evmero.protocol.model.settings;

public class AlarmSetting {
    private int alarmTime;
    private boolean open;

    public AlarmSetting(int alarmTime, boolean open) {
        this.alarmTime = alarmTime;
        this.open = open;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public boolean isOpen() {
        return open;
    }
}
