// Stand-in for the renrilin UK band SDK (not available here): the private blood-pressure reference setting.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerPrivateBpPacket {
    private boolean open;
    private int highValue;
    private int lowValue;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    @Override
    public String toString() {
        return "PrivateBpPacket{" + "open=" + open + ", " + "highValue=" + highValue + ", " + "lowValue=" + lowValue + "}";
    }
}
