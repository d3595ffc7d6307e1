// Stand-in for the renrilin UK band SDK (not available here): a blood-oxygen reading (percent),
// stamped with the time it was taken (seconds since 1970).
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSpo2Packet {
    private int mCurValue;
    private long mTime;

    public ApplicationLayerSpo2Packet(int mCurValue) {
        this.mCurValue = mCurValue;
        this.mTime = System.currentTimeMillis() / 1000L;
    }

    public int getmCurValue() {
        return mCurValue;
    }

    public long getmTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return "Spo2Packet{" + "mCurValue=" + mCurValue + ", mTime=" + mTime + "}";
    }
}
