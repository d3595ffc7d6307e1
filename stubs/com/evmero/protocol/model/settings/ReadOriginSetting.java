// Stand-in for the com.evmero.protocol band SDK (not available here): which days of history to read.
package com.evmero.protocol.model.settings;

public class ReadOriginSetting {
    private int day;
    private int position;
    private boolean onlyReadOneDay;
    private int watchday;

    public ReadOriginSetting(int day, int position, boolean onlyReadOneDay, int watchday) {
        this.day = day;
        this.position = position;
        this.onlyReadOneDay = onlyReadOneDay;
        this.watchday = watchday;
    }

    public int getDay() {
        return day;
    }
}
