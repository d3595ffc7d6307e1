// Stand-in for the renrilin UK band SDK (not available here): one stored blood-pressure record of the band's list.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerBpListItemPacket {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mMinutes;
    private int mHighValue;
    private int mLowValue;

    public ApplicationLayerBpListItemPacket(int mYear, int mMonth, int mDay, int mMinutes, int mHighValue, int mLowValue) {
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        this.mMinutes = mMinutes;
        this.mHighValue = mHighValue;
        this.mLowValue = mLowValue;
    }

    public int getmYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    public int getmMinutes() {
        return mMinutes;
    }

    public int getmHighValue() {
        return mHighValue;
    }

    public int getmLowValue() {
        return mLowValue;
    }

    @Override
    public String toString() {
        return "BpListItemPacket{" + "mYear=" + mYear + ", " + "mMonth=" + mMonth + ", " + "mDay=" + mDay + ", " + "mMinutes=" + mMinutes + ", " + "mHighValue=" + mHighValue + ", " + "mLowValue=" + mLowValue + "}";
    }
}
