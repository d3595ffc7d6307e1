/*
 * Sorts Alarm2Setting entries by time of day, earliest first.
 */
package com.eltavel.fitup.setup.bean;

import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.Comparator;

/**
 * 事件按时间排序
 */
public class EventComparator implements Comparator<Alarm2Setting> {

    @Override
    public int compare(Alarm2Setting o1, Alarm2Setting o2) {
        // Compares minutes since midnight: 8:05 gives 485 and 8:15 gives 495, so 8:05 comes first.
        return Integer.compare(o1.getAlarmHour()*60+o1.getAlarmMinute(),o2.getAlarmHour()*60+o2.getAlarmMinute());
    }
}
