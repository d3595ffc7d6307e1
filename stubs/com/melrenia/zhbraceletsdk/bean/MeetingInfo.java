// Stand-in for the melrenia ZH bracelet SDK (not available here): a meeting reminder written to the band.
package com.melrenia.zhbraceletsdk.bean;

public class MeetingInfo {
    private int meetingYear;
    private int meetingMonth;
    private int meetingDay;
    private int meetingHour;
    private int meetingMin;
    private boolean meetingEnable;

    public MeetingInfo(int meetingYear, int meetingMonth, int meetingDay, int meetingHour, int meetingMin, boolean meetingEnable) {
        this.meetingYear = meetingYear;
        this.meetingMonth = meetingMonth;
        this.meetingDay = meetingDay;
        this.meetingHour = meetingHour;
        this.meetingMin = meetingMin;
        this.meetingEnable = meetingEnable;
    }

    public int getMeetingYear() {
        return meetingYear;
    }

    public int getMeetingMonth() {
        return meetingMonth;
    }

    public int getMeetingDay() {
        return meetingDay;
    }

    public int getMeetingHour() {
        return meetingHour;
    }

    public int getMeetingMin() {
        return meetingMin;
    }

    public boolean getMeetingEnable() {
        return meetingEnable;
    }

    @Override
    public String toString() {
        return "MeetingInfo{" + "meetingYear=" + meetingYear + ", " + "meetingMonth=" + meetingMonth + ", " + "meetingDay=" + meetingDay + ", " + "meetingHour=" + meetingHour + ", " + "meetingMin=" + meetingMin + ", " + "meetingEnable=" + meetingEnable + "}";
    }
}
