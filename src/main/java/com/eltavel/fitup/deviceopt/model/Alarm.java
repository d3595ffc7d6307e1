/*
 * Holds a multi-alarm operation result: the operation kind plus a list of AlarmConfig entries. The
 * AlarmData2 constructor converts each Alarm2Setting, in order, into an AlarmConfig. The no-arg
 * constructor leaves both fields null, so getAlarms returns null until setAlarms is called.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟
 * */
public class Alarm {

    private EMultiAlarmOprate oprate;
    private List<AlarmConfig> alarms;

    public Alarm() {
    }

    /**
     * Throws NullPointerException if alarmData2 or its setting list is null; an empty setting list
     * yields an empty alarms list.
     */
    public Alarm(AlarmData2 alarmData2) {
        this.oprate = alarmData2.getOprate();
        alarms = new ArrayList<>();
        for (Alarm2Setting alarm2Setting :
                alarmData2.getAlarm2SettingList()) {
            AlarmConfig alarmConfig = new AlarmConfig(alarm2Setting);
            this.alarms.add(alarmConfig);
        }
    }

    public EMultiAlarmOprate getOprate() {
        return oprate;
    }

    public void setOprate(EMultiAlarmOprate oprate) {
        this.oprate = oprate;
    }

    public List<AlarmConfig> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmConfig> alarms) {
        this.alarms = alarms;
    }

    @Override
    public String toString() {
        return "Alarm{" +
                "oprate=" + oprate +
                ", alarms=" + alarms +
                '}';
    }
}
