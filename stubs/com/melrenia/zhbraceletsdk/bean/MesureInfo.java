// Stand-in for the melrenia ZH bracelet SDK (not available here): the reference values (heart rate, systolic, diastolic) sent with a measurement setting.
package com.melrenia.zhbraceletsdk.bean;

public class MesureInfo {
    private int mesureInfoHR;
    private int mesureInfoSBP;
    private int mesureInfoDBP;

    public int getMesureInfoHR() {
        return mesureInfoHR;
    }

    public int getMesureInfoSBP() {
        return mesureInfoSBP;
    }

    public int getMesureInfoDBP() {
        return mesureInfoDBP;
    }

    public void setMesureInfoSBP(int mesureInfoSBP) {
        this.mesureInfoSBP = mesureInfoSBP;
    }

    public void setMesureInfoDBP(int mesureInfoDBP) {
        this.mesureInfoDBP = mesureInfoDBP;
    }
}
