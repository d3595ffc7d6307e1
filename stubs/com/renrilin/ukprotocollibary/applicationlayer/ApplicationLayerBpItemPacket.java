// Stand-in for the renrilin UK band SDK (not available here): one blood-pressure measurement (mmHg).
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerBpItemPacket {
    private int mHighValue;
    private int mLowValue;

    public ApplicationLayerBpItemPacket(int mHighValue, int mLowValue) {
        this.mHighValue = mHighValue;
        this.mLowValue = mLowValue;
    }

    public int getmHighValue() {
        return mHighValue;
    }

    public int getmLowValue() {
        return mLowValue;
    }

    @Override
    public String toString() {
        return "BpItemPacket{" + "mHighValue=" + mHighValue + ", " + "mLowValue=" + mLowValue + "}";
    }
}
