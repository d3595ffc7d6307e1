// Stand-in for the melrenia ZH bracelet SDK (not available here): the long-sit reminder written to the band.
package com.melrenia.zhbraceletsdk.bean;

public class SitInfo {
    private int sitStartHour;
    private int sitStartMin;
    private int sitEndHour;
    private int sitEndMin;
    private int sitPeriod;
    private boolean sitEnable;

    public SitInfo(int sitStartHour, int sitStartMin, int sitEndHour, int sitEndMin, int sitPeriod, boolean sitEnable) {
        this.sitStartHour = sitStartHour;
        this.sitStartMin = sitStartMin;
        this.sitEndHour = sitEndHour;
        this.sitEndMin = sitEndMin;
        this.sitPeriod = sitPeriod;
        this.sitEnable = sitEnable;
    }

    public int getSitStartHour() {
        return sitStartHour;
    }

    public int getSitStartMin() {
        return sitStartMin;
    }

    public int getSitEndHour() {
        return sitEndHour;
    }

    public int getSitEndMin() {
        return sitEndMin;
    }

    public int getSitPeriod() {
        return sitPeriod;
    }

    public boolean getSitEnable() {
        return sitEnable;
    }
}
