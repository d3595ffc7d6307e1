// Stand-in for the renrilin UK band SDK (not available here): a blood-pressure measurement result.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.List;

public class ApplicationLayerBpPacket {
    private List<ApplicationLayerBpItemPacket> bpItems;

    public ApplicationLayerBpPacket(List<ApplicationLayerBpItemPacket> bpItems) {
        this.bpItems = bpItems;
    }

    public List<ApplicationLayerBpItemPacket> getBpItems() {
        return bpItems;
    }

    @Override
    public String toString() {
        return "BpPacket{" + "bpItems=" + bpItems + "}";
    }
}
