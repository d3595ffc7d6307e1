/*
 * Holds night wrist-turn screen-wake settings: on/off state, a start and end time window, a level
 * and its default, whether custom times are supported, and the operation status. Two constructors
 * fill it: one copies all seven fields from NightTurnWristeData, and the other takes only the
 * user-chosen values.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;

/**
 * 夜间翻腕亮屏
 * */
public class NightTurn {

    /**
     * Status of the read or set that produced this object; it stays null unless it is set or
     * copied from the protocol data.
     */
    private ENightTurnWristeStatus OprateStauts;
    private boolean isSupportCustomSettingTime;
    private boolean nightTureWirsteStatusOpen;
    private TimeData startTime;
    private TimeData endTime;
    private int level;
    /**
     * Default level as reported by the protocol data; the four-argument constructor does not set
     * it, so it stays 0 there.
     */
    private int defaultLevel;
    public NightTurn() {}

    /**
     * Sets state, time window and level only; OprateStauts stays null, isSupportCustomSettingTime
     * false and defaultLevel 0.
     */
    public NightTurn(boolean nightTureWirsteStatusOpen, TimeData startTime, TimeData endTime, int level) {
        this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen;
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
    }

    /**
     * Throws NullPointerException if nightTurn is null; the start and end TimeData are kept as the
     * same references held by nightTurn.
     */
    public NightTurn(NightTurnWristeData nightTurn) {
        this.OprateStauts = nightTurn.getOprateStauts();
        this.isSupportCustomSettingTime = nightTurn.isSupportCustomSettingTime();
        this.nightTureWirsteStatusOpen = nightTurn.isNightTureWirsteStatusOpen();
        this.startTime = nightTurn.getStartTime();
        this.endTime = nightTurn.getEndTime();
        this.level = nightTurn.getLevel();
        this.defaultLevel = nightTurn.getDefaultLevel();
    }

    public int getDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public boolean isSupportCustomSettingTime() {
        return isSupportCustomSettingTime;
    }

    public void setSupportCustomSettingTime(boolean supportCustomSettingTime) {
        isSupportCustomSettingTime = supportCustomSettingTime;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeData endTime) {
        this.endTime = endTime;
    }

    public ENightTurnWristeStatus getOprateStauts() {
        return OprateStauts;
    }

    public void setOprateStauts(ENightTurnWristeStatus oprateStauts) {
        OprateStauts = oprateStauts;
    }

    public boolean isNightTureWirsteStatusOpen() {
        return nightTureWirsteStatusOpen;
    }

    public void setNightTureWirsteStatusOpen(boolean nightTureWirsteStatusOpen) {
        this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Prints each TimeData through its own toString, and prints null for an unset time.
        return "NightTurn{" +
                "OprateStauts=" + OprateStauts +
                ", isSupportCustomSettingTime=" + isSupportCustomSettingTime +
                ", nightTureWirsteStatusOpen=" + nightTureWirsteStatusOpen +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", level=" + level +
                ", defaultLevel=" + defaultLevel +
                '}';
    }
}
