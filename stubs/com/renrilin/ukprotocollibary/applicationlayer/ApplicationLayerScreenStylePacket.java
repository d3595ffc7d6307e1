// Stand-in for the renrilin UK band SDK (not available here): the band's home screen style: current index of total.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerScreenStylePacket {
    private int curIndex;
    private int total;

    public ApplicationLayerScreenStylePacket(int curIndex, int total) {
        this.curIndex = curIndex;
        this.total = total;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "ScreenStylePacket{" + "curIndex=" + curIndex + ", " + "total=" + total + "}";
    }
}
