// Stand-in for the renrilin UK band SDK (not available here): a blood-oxygen reading (percent).
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSpo2Packet {
    private int mCurValue;

    public ApplicationLayerSpo2Packet(int mCurValue) {
        this.mCurValue = mCurValue;
    }

    public int getmCurValue() {
        return mCurValue;
    }

    @Override
    public String toString() {
        return "Spo2Packet{" + "mCurValue=" + mCurValue + "}";
    }
}
