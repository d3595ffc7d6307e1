// Stand-in for the renrilin UK band SDK (not available here): the band's stored blood-pressure records.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.List;

public class ApplicationLayerBpListPacket {
    private List<ApplicationLayerBpListItemPacket> bpListItemPackets;

    public ApplicationLayerBpListPacket(List<ApplicationLayerBpListItemPacket> bpListItemPackets) {
        this.bpListItemPackets = bpListItemPackets;
    }

    public List<ApplicationLayerBpListItemPacket> getBpListItemPackets() {
        return bpListItemPackets;
    }

    @Override
    public String toString() {
        return "BpListPacket{" + "bpListItemPackets=" + bpListItemPackets + "}";
    }
}
