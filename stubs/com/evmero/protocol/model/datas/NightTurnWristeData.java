// Stand-in for the com.evmero.protocol band SDK (not available here): night wrist-turn answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ENightTurnWristeStatus;

public class NightTurnWristeData {
    private ENightTurnWristeStatus oprateStauts;
    private boolean supportCustomSettingTime;
    private boolean nightTureWirsteStatusOpen;
    private TimeData startTime;
    private TimeData endTime;
    private int level;
    private int defaultLevel;

    public NightTurnWristeData(ENightTurnWristeStatus oprateStauts, boolean supportCustomSettingTime,
            boolean nightTureWirsteStatusOpen, TimeData startTime, TimeData endTime, int level, int defaultLevel) {
        this.oprateStauts = oprateStauts;
        this.supportCustomSettingTime = supportCustomSettingTime;
        this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen;
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
        this.defaultLevel = defaultLevel;
    }

    public int getDefaultLevel() {
        return defaultLevel;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public int getLevel() {
        return level;
    }

    public ENightTurnWristeStatus getOprateStauts() {
        return oprateStauts;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public boolean isNightTureWirsteStatusOpen() {
        return nightTureWirsteStatusOpen;
    }

    public boolean isSupportCustomSettingTime() {
        return supportCustomSettingTime;
    }
}
