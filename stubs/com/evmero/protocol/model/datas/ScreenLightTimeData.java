// Stand-in for the com.evmero.protocol band SDK (not available here): screen-on time answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenLightTime;

public class ScreenLightTimeData {
    private EScreenLightTime screenLightState;
    private int currentDuration;
    private int maxDuration;
    private int minDuration;

    public ScreenLightTimeData(EScreenLightTime screenLightState, int currentDuration, int maxDuration,
            int minDuration) {
        this.screenLightState = screenLightState;
        this.currentDuration = currentDuration;
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public EScreenLightTime getScreenLightState() {
        return screenLightState;
    }
}
