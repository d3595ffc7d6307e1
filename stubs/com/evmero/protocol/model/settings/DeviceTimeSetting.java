// Stand-in for the com.evmero.protocol band SDK (not available here): clock sent to the band.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ETimeMode;

public class DeviceTimeSetting {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private ETimeMode eTimeMode;

    public DeviceTimeSetting(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public void seteTimeMode(ETimeMode eTimeMode) {
        this.eTimeMode = eTimeMode;
    }
}
