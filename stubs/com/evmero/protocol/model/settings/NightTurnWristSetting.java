// Stand-in for the com.evmero.protocol band SDK (not available here): night wrist-turn setting.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;

public class NightTurnWristSetting {
    private boolean open;
    private TimeData startTime;
    private TimeData endTime;
    private int level;

    public NightTurnWristSetting(boolean open, TimeData startTime, TimeData endTime, int level) {
        this.open = open;
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public int getLevel() {
        return level;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public boolean isOpen() {
        return open;
    }
}
