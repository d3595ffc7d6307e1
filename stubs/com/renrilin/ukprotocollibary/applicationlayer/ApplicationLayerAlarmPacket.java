// Stand-in for the renrilin UK band SDK (not available here): one alarm clock of the band.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerAlarmPacket {
    private int mId;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private byte mDayFlags;

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public void setmDay(int mDay) {
        this.mDay = mDay;
    }

    public void setmHour(int mHour) {
        this.mHour = mHour;
    }

    public void setmMinute(int mMinute) {
        this.mMinute = mMinute;
    }

    public void setmDayFlags(byte mDayFlags) {
        this.mDayFlags = mDayFlags;
    }

    public int getId() {
        return mId;
    }

    public int getYear() {
        return mYear;
    }

    public int getDay() {
        return mDay;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }

    public byte getDayFlags() {
        return mDayFlags;
    }

    @Override
    public String toString() {
        return "AlarmPacket{" + "mId=" + mId + ", " + "mYear=" + mYear + ", " + "mMonth=" + mMonth + ", " + "mDay=" + mDay + ", " + "mHour=" + mHour + ", " + "mMinute=" + mMinute + ", " + "mDayFlags=" + mDayFlags + "}";
    }
}
