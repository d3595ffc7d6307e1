// Stand-in for the com.evmero.protocol band SDK (not available here): SpO2 history record.
package com.evmero.protocol.model.datas;

public class Spo2hOriginData {
    private String date;
    private TimeData mTime;
    private int oxygenValue;
    private int heartValue;
    private int sportValue;
    private int stepValue;
    private int apneaResult;
    private int isHypoxia;
    private int hypoxiaTime;
    private int hypopnea;
    private int cardiacLoad;
    private int hRVariation;
    private int respirationRate;
    private int temp1;

    /** The date is the day of mTime. */
    public Spo2hOriginData(TimeData mTime, int oxygenValue, int heartValue, int sportValue, int stepValue,
            int apneaResult, int isHypoxia, int hypoxiaTime, int hypopnea, int cardiacLoad, int hRVariation,
            int respirationRate, int temp1) {
        this.mTime = mTime;
        this.oxygenValue = oxygenValue;
        this.heartValue = heartValue;
        this.sportValue = sportValue;
        this.stepValue = stepValue;
        this.apneaResult = apneaResult;
        this.isHypoxia = isHypoxia;
        this.hypoxiaTime = hypoxiaTime;
        this.hypopnea = hypopnea;
        this.cardiacLoad = cardiacLoad;
        this.hRVariation = hRVariation;
        this.respirationRate = respirationRate;
        this.temp1 = temp1;
        this.date = mTime.getDateForDb();
    }

    public int getApneaResult() {
        return apneaResult;
    }

    public int getCardiacLoad() {
        return cardiacLoad;
    }

    public String getDate() {
        return date;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getHypopnea() {
        return hypopnea;
    }

    public int getHypoxiaTime() {
        return hypoxiaTime;
    }

    public int getIsHypoxia() {
        return isHypoxia;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getTemp1() {
        return temp1;
    }

    public int gethRVariation() {
        return hRVariation;
    }

    public TimeData getmTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return "Spo2hOriginData{" + "date=" + date + ", mTime=" + mTime + ", oxygenValue=" + oxygenValue
                + ", heartValue=" + heartValue + ", sportValue=" + sportValue + ", stepValue=" + stepValue
                + ", apneaResult=" + apneaResult + ", isHypoxia=" + isHypoxia + ", hypoxiaTime=" + hypoxiaTime
                + ", hypopnea=" + hypopnea + ", cardiacLoad=" + cardiacLoad + ", hRVariation=" + hRVariation
                + ", respirationRate=" + respirationRate + ", temp1=" + temp1 + "}";
    }
}
