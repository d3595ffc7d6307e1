// Stand-in for the melrenia ZH bracelet SDK (not available here): the medicine reminder written to the band.
package com.melrenia.zhbraceletsdk.bean;

public class MedicalInfo {
    private int medicalStartHour;
    private int medicalStartMin;
    private int medicalEndHour;
    private int medicalEndMin;
    private int medicalPeriod;
    private boolean medicalEnable;

    public int getMedicalStartHour() {
        return medicalStartHour;
    }

    public void setMedicalStartHour(int medicalStartHour) {
        this.medicalStartHour = medicalStartHour;
    }

    public int getMedicalStartMin() {
        return medicalStartMin;
    }

    public void setMedicalStartMin(int medicalStartMin) {
        this.medicalStartMin = medicalStartMin;
    }

    public int getMedicalEndHour() {
        return medicalEndHour;
    }

    public void setMedicalEndHour(int medicalEndHour) {
        this.medicalEndHour = medicalEndHour;
    }

    public int getMedicalEndMin() {
        return medicalEndMin;
    }

    public void setMedicalEndMin(int medicalEndMin) {
        this.medicalEndMin = medicalEndMin;
    }

    public int getMedicalPeriod() {
        return medicalPeriod;
    }

    public void setMedicalPeriod(int medicalPeriod) {
        this.medicalPeriod = medicalPeriod;
    }

    public boolean getMedicalEnable() {
        return medicalEnable;
    }

    public void setMedicalEnable(boolean medicalEnable) {
        this.medicalEnable = medicalEnable;
    }
}
