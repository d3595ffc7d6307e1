/*
 * Represents one blood oxygen sample built from one of three sources. A downloaded record is
 * copied field for field. A Spo2hOriginData sample has its date and time parts joined into text
 * for DateUtil.getTime. An ApplicationLayerSpo2Packet has its time multiplied by 1000. Both band
 * constructors set span 60 and uploaded 0, and make highValue and lowValue equal to the single
 * oxygen reading.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

/**
 * A blood oxygen sample: from the server (t in seconds), from the band (t in ms) or from the
 * database (t in ms).
 */
public class HomeSpo2Bean {
    private String dataType;
    private String datestr;
    /**
     * Nothing in the object records which unit t holds, so code that mixes downloaded and band
     * samples must know each sample's source before comparing times.
     */
    private long t;
    private String HHmmStr;
    private int span;
    private int uploaded;
    private int heartValue;
    private int sportValue;
    private int oxygenValue;
    private int apneaResult;
    private int isHypoxia;
    private int hypoxiaTime;
    private int hypopnea;
    private int cardiacLoad;
    private int hRVariation;
    private int stepValue;
    private int respirationRate;
    private int temp1;
    /**
     * A band sample gets both values equal to its reading, so oxygenValue 97 shows as the range 97
     * to 97; only downloaded samples can carry a real spread.
     */
    private int highValue;
    private int lowValue;
    /**
     * Stays 0 for Spo2hOriginData samples and is 1 only from the packet constructor; downloaded
     * samples keep the server's value.
     */
    private int sdkType;

    /**
     * Leaves all numbers at 0 and all strings at null until setters run.
     */
    public HomeSpo2Bean() {
    }

    /**
     * Copies each of the 21 fields unchanged, so t keeps the server's unit. item must not be null.
     */
    public HomeSpo2Bean(DownloadDataBean item) {
        this.dataType = item.getDataType();
        this.datestr = item.getDatestr();
        this.t = item.getT();
        this.HHmmStr = item.getHHmmStr();
        this.span = item.getSpan();
        this.uploaded = item.getUploaded();
        this.heartValue = item.getHeartValue();
        this.sportValue = item.getSportValue();
        this.oxygenValue = item.getOxygenValue();
        this.apneaResult = item.getApneaResult();
        this.isHypoxia = item.getIsHypoxia();
        this.hypoxiaTime = item.getHypoxiaTime();
        this.hypopnea = item.getHypopnea();
        this.cardiacLoad = item.getCardiacLoad();
        this.hRVariation = item.gethRVariation();
        this.stepValue = item.getStepValue();
        this.respirationRate = item.getRespirationRate();
        this.temp1 = item.getTemp1();
        this.highValue = item.getHighValue();
        this.lowValue = item.getLowValue();
        this.sdkType = item.getSdkType();
    }

    /** A sample of a band of the evmero family: t is the sample minute in ms, span 60 s, not uploaded. */
    public HomeSpo2Bean(Spo2hOriginData data) {
        this.dataType = "SPO2";
        // datestr comes from the sample's own date string, while t and HHmmStr come from its
        // TimeData, so the two are built separately.
        this.datestr = data.getDate();
        TimeData timeData = data.getmTime();
        // Joins year, month, day, hour and minute, each passed through TimeData.getTwoStr, into
        // one text for DateUtil.getTime. No seconds part is included, so two samples in the same
        // minute get the same t.
        this.t = DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-"
                + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":"
                + TimeData.getTwoStr(timeData.minute));
        // Built from the same hour and minute as the text above, so it matches the time part of t.
        this.HHmmStr = TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
        // The measures are copied one for one; sdkType is not set and stays 0.
        this.heartValue = data.getHeartValue();
        this.sportValue = data.getSportValue();
        this.oxygenValue = data.getOxygenValue();
        this.apneaResult = data.getApneaResult();
        this.isHypoxia = data.getIsHypoxia();
        this.hypoxiaTime = data.getHypoxiaTime();
        this.hypopnea = data.getHypopnea();
        this.cardiacLoad = data.getCardiacLoad();
        this.hRVariation = data.gethRVariation();
        this.stepValue = data.getStepValue();
        this.respirationRate = data.getRespirationRate();
        this.temp1 = data.getTemp1();
        // Reads the field assigned a few lines above, so these two lines must stay after
        // oxygenValue is set, or both would be 0.
        this.highValue = oxygenValue;
        this.lowValue = oxygenValue;
        this.span = 60;
        this.uploaded = 0;
    }

    /** A reading of a band of the renrilin family (time in seconds, t in ms); sdkType 1 = that chip. */
    public HomeSpo2Bean(ApplicationLayerSpo2Packet packet) {
        this.dataType = "SPO2";
        // The 1000L literal makes the product a long, so a large seconds value does not overflow
        // an int before widening; for example, 3,000,000 × 1000 would pass 2,147,483,647 as int
        // arithmetic.
        this.t = packet.getmTime() * 1000L;
        // Both strings are derived from t, so they must follow the line that sets it.
        this.datestr = DateUtil.toDate(t);
        this.HHmmStr = DateUtil.formatHm(t);
        // The packet supplies only the oxygen value, so heartValue and every other measure stay 0.
        this.oxygenValue = packet.getmCurValue();
        this.highValue = oxygenValue;
        this.lowValue = oxygenValue;
        this.sdkType = 1;
        this.span = 60;
        this.uploaded = 0;
    }

    @Override
    public String toString() {
        // Lists every field for logging; datestr and HHmmStr are printed without quotes, and a
        // null string shows as the text null.
        return "HomeSpo2Bean{" +
                "dataType='" + dataType + '\'' +
                ", datestr=" + datestr +
                ", t=" + t +
                ", HHmmStr=" + HHmmStr +
                ", span=" + span +
                ", uploaded=" + uploaded +
                ", heartValue=" + heartValue +
                ", sportValue=" + sportValue +
                ", oxygenValue=" + oxygenValue +
                ", apneaResult=" + apneaResult +
                ", isHypoxia=" + isHypoxia +
                ", hypoxiaTime=" + hypoxiaTime +
                ", hypopnea=" + hypopnea +
                ", cardiacLoad=" + cardiacLoad +
                ", hRVariation=" + hRVariation +
                ", stepValue=" + stepValue +
                ", respirationRate=" + respirationRate +
                ", temp1=" + temp1 +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                ", sdkType=" + sdkType +
                '}';
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getHHmmStr() {
        return HHmmStr;
    }

    public void setHHmmStr(String HHmmStr) {
        this.HHmmStr = HHmmStr;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public int getApneaResult() {
        return apneaResult;
    }

    public void setApneaResult(int apneaResult) {
        this.apneaResult = apneaResult;
    }

    public int getIsHypoxia() {
        return isHypoxia;
    }

    public void setIsHypoxia(int isHypoxia) {
        this.isHypoxia = isHypoxia;
    }

    public int getHypoxiaTime() {
        return hypoxiaTime;
    }

    public void setHypoxiaTime(int hypoxiaTime) {
        this.hypoxiaTime = hypoxiaTime;
    }

    public int getHypopnea() {
        return hypopnea;
    }

    public void setHypopnea(int hypopnea) {
        this.hypopnea = hypopnea;
    }

    public int getCardiacLoad() {
        return cardiacLoad;
    }

    public void setCardiacLoad(int cardiacLoad) {
        this.cardiacLoad = cardiacLoad;
    }

    /**
     * The lowercase h matches DownloadDataBean's getter of the same name.
     */
    public int gethRVariation() {
        return hRVariation;
    }

    public void sethRVariation(int hRVariation) {
        this.hRVariation = hRVariation;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }

    public int getTemp1() {
        return temp1;
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public int getHighValue() {
        return highValue;
    }

    /**
     * No check keeps highValue at or above lowValue; the setters store any int.
     */
    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public int getSdkType() {
        return sdkType;
    }

    /**
     * Any int is accepted; only the packet constructor sets 1 by itself.
     */
    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }
}
