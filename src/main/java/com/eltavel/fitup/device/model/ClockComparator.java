/*
 * Sorts AlarmConfig entries by time of day, earliest first.
 */
package com.eltavel.fitup.device.model;

import com.eltavel.fitup.deviceopt.model.AlarmConfig;

import java.util.Comparator;

/**
 * 闹钟按时间排序
 */
public class ClockComparator implements Comparator<AlarmConfig> {
    @Override
    public int compare(AlarmConfig o1, AlarmConfig o2) {
        // Compares minutes since midnight: 7:30 gives 450 and 22:05 gives 1325, so 7:30 comes
        // first.
        return Integer.compare(o1.getAlarmHour()*60+o1.getAlarmMinute(),o2.getAlarmHour()*60+o2.getAlarmMinute());
    }
}
