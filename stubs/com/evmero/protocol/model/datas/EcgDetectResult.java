// Stand-in for the com.evmero.protocol band SDK (not available here): ECG measurement result.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EECGResultType;

public class EcgDetectResult {
    private EECGResultType type;
    private TimeData timeBean;
    private int duration;
    private int leadSign;
    private int aveHeart;
    private int aveHrv;
    private int aveQT;
    private int aveResRate;

    public EcgDetectResult(EECGResultType type, TimeData timeBean, int duration, int leadSign, int aveHeart,
            int aveHrv, int aveQT, int aveResRate) {
        this.type = type;
        this.timeBean = timeBean;
        this.duration = duration;
        this.leadSign = leadSign;
        this.aveHeart = aveHeart;
        this.aveHrv = aveHrv;
        this.aveQT = aveQT;
        this.aveResRate = aveResRate;
    }

    public int getAveHeart() {
        return aveHeart;
    }

    public int getAveHrv() {
        return aveHrv;
    }

    public int getAveQT() {
        return aveQT;
    }

    public int getAveResRate() {
        return aveResRate;
    }

    public int getDuration() {
        return duration;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public EECGResultType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "EcgDetectResult{" + "type=" + type + ", timeBean=" + timeBean + ", duration=" + duration
                + ", leadSign=" + leadSign + ", aveHeart=" + aveHeart + ", aveHrv=" + aveHrv + ", aveQT=" + aveQT
                + ", aveResRate=" + aveResRate + "}";
    }
}
