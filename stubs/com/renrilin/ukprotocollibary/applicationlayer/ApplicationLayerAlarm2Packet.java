// Stand-in for the renrilin UK band SDK (not available here): one alarm of the band's labelled alarm list (alarm 2); count/curIndex tell its place in a read.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerAlarm2Packet {
    private int mId;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private byte mDayFlags;
    private String content;
    private boolean enable;
    private int count;
    private int curIndex;

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmYear() {
        return mYear;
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

    public int getmDay() {
        return mDay;
    }

    public void setmDay(int mDay) {
        this.mDay = mDay;
    }

    public int getmHour() {
        return mHour;
    }

    public void setmHour(int mHour) {
        this.mHour = mHour;
    }

    public int getmMinute() {
        return mMinute;
    }

    public void setmMinute(int mMinute) {
        this.mMinute = mMinute;
    }

    public byte getmDayFlags() {
        return mDayFlags;
    }

    public void setmDayFlags(byte mDayFlags) {
        this.mDayFlags = mDayFlags;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    @Override
    public String toString() {
        return "Alarm2Packet{" + "mId=" + mId + ", " + "mYear=" + mYear + ", " + "mMonth=" + mMonth + ", " + "mDay=" + mDay + ", " + "mHour=" + mHour + ", " + "mMinute=" + mMinute + ", " + "mDayFlags=" + mDayFlags + ", " + "content=" + content + ", " + "enable=" + enable + ", " + "count=" + count + ", " + "curIndex=" + curIndex + "}";
    }
}
