// Stand-in for the renrilin UK band SDK (not available here): today's fall-asleep and wake-up minute, sent to the band.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSleepTimeAdjustPacket {
    private int fallSleepMinute;
    private int wakeUpMinute;

    public ApplicationLayerSleepTimeAdjustPacket(int fallSleepMinute, int wakeUpMinute) {
        this.fallSleepMinute = fallSleepMinute;
        this.wakeUpMinute = wakeUpMinute;
    }

    @Override
    public String toString() {
        return "SleepTimeAdjustPacket{" + "fallSleepMinute=" + fallSleepMinute + ", " + "wakeUpMinute=" + wakeUpMinute + "}";
    }
}
