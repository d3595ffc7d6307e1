// Stand-in for the renrilin UK band SDK (not available here): the bond/pair state of the band's classic part.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerEarStatusPacket {
    private int bindState;
    private int pairState;

    public ApplicationLayerEarStatusPacket(int bindState, int pairState) {
        this.bindState = bindState;
        this.pairState = pairState;
    }

    public int getBindState() {
        return bindState;
    }

    public int getPairState() {
        return pairState;
    }

    @Override
    public String toString() {
        return "EarStatusPacket{" + "bindState=" + bindState + ", " + "pairState=" + pairState + "}";
    }
}
