// Stand-in for the renrilin UK band SDK (not available here): the band's classic (call/earphone) part: address and bond/pair state.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerEarMacPacket {
    private String macAddress;
    private int bindState;
    private int pairState;

    public ApplicationLayerEarMacPacket(String macAddress, int bindState, int pairState) {
        this.macAddress = macAddress;
        this.bindState = bindState;
        this.pairState = pairState;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getBindState() {
        return bindState;
    }

    public int getPairState() {
        return pairState;
    }

    @Override
    public String toString() {
        return "EarMacPacket{" + "macAddress=" + macAddress + ", " + "bindState=" + bindState + ", " + "pairState=" + pairState + "}";
    }
}
