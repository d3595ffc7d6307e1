// Stand-in for the renrilin UK band SDK (not available here): today's sleep as the app computed it (light, deep minutes, quality), sent to the band.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSleepAdjustPacket {
    private int lightMinutes;
    private int deepMinutes;
    private int quality;

    public ApplicationLayerSleepAdjustPacket(int lightMinutes, int deepMinutes, int quality) {
        this.lightMinutes = lightMinutes;
        this.deepMinutes = deepMinutes;
        this.quality = quality;
    }

    @Override
    public String toString() {
        return "SleepAdjustPacket{" + "lightMinutes=" + lightMinutes + ", " + "deepMinutes=" + deepMinutes + ", " + "quality=" + quality + "}";
    }
}
