// Stand-in for the renrilin UK band SDK (not available here): the start of a history sync: how many records follow.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerBeginPacket {
    private int totalCount;

    public ApplicationLayerBeginPacket(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String toString() {
        return "BeginPacket{" + "totalCount=" + totalCount + "}";
    }
}
