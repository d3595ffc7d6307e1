/*
 * Turns a protocol-layer AlarmData2 into a plain holder: the operation value is copied and each
 * Alarm2Setting is wrapped in an AlarmConfig, in list order. After the no-argument constructor
 * both fields are null until their setters run.
 */
package com.eltavel.fitup.deviceopt.mode;

import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.ArrayList;
import java.util.List;

public class Alarm {
    /**
     * 操作方式
     */
    private EMultiAlarmOprate oprate;

    /**
     * 多闹钟设置列表
     */
    private List<AlarmConfig> alarms;

    public Alarm() {
    }

    /**
     * Throws NullPointerException if data or its setting list is null; an empty setting list gives
     * an empty, non-null alarms list.
     */
    public Alarm(AlarmData2 data) {
        this.oprate = data.getOprate();
        alarms = new ArrayList<>();
        for (Alarm2Setting item : data.getAlarm2SettingList()) {
            AlarmConfig alarmConfig=new AlarmConfig(item);
            alarms.add(alarmConfig);
        }
    }

    public EMultiAlarmOprate getOprate() {
        return oprate;
    }

    public void setOprate(EMultiAlarmOprate oprate) {
        this.oprate = oprate;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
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
