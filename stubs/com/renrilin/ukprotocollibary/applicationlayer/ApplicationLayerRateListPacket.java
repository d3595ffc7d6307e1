// Stand-in for the renrilin UK band SDK (not available here): a list of heart-rate or temperature records.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.List;

public class ApplicationLayerRateListPacket {
    private List<ApplicationLayerRateItemPacket> rateList;

    public ApplicationLayerRateListPacket(List<ApplicationLayerRateItemPacket> rateList) {
        this.rateList = rateList;
    }

    public List<ApplicationLayerRateItemPacket> getRateList() {
        return rateList;
    }

    @Override
    public String toString() {
        return "RateListPacket{" + "rateList=" + rateList + "}";
    }
}
