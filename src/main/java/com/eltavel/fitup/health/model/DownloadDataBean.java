/*
 * Receives one downloaded health record of any kind. No constructor or setter writes a field, so
 * values arrive only by field-level reflection, and any key missing from a record leaves its field
 * at the Java default of 0, false or null. HomeSleepBean and HomeSpo2Bean each copy their own
 * subset of fields out of it through the getters.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * One record of a health data download; dataType tells which of the fields are set (field names
 * are the JSON keys).
 */
public class DownloadDataBean {
    /**
     * Tells which group of fields below carries data. The copying constructors in HomeSleepBean
     * and HomeSpo2Bean read it but do not check it, so copying a record of another type gives
     * zeros and nulls.
     */
    private String dataType;
    private String datestr;
    /**
     * Passed on as is to HomeSleepBean and HomeSpo2Bean, so it keeps whatever unit the server
     * sends; no conversion happens on this path.
     */
    private long t;
    /**
     * The capitalised name is the key a field-name mapping looks for, so renaming the field breaks
     * reading that value.
     */
    private String HHmmStr;
    /**
     * Copied by both HomeSleepBean and HomeSpo2Bean.
     */
    private int span;
    /**
     * Only HomeSpo2Bean copies this flag; HomeSleepBean has no upload field, so it is dropped for
     * sleep records.
     */
    private int uploaded;
    private String appName;
    private String appVersion;
    private int avgHr;
    private int avgHrv;
    private int avgQt;
    private int avgResRate;
    private float calcValue;
    private String devAPP;
    private String devFW;
    private String devFunc;
    private String devName;
    private int devNum;
    private String deviceName;
    private String deviceVersion;
    private int diastolic;
    private int systolic;
    private int vein;
    /**
     * A boolean here, while BloodPressureBean keeps isManual as an int, so moving a value between
     * the two needs an explicit true/false to 1/0 mapping.
     */
    private boolean isManual;
    private float distanceValue;
    private int drawFrequency;
    private int duration;
    /**
     * These three lists stay null, not empty, when a record lacks them, since no initializer sets
     * them.
     */
    private List<Integer> filterSigns;
    private List<Integer> originSigns;
    private List<Integer> result8;
    private int frequency;
    private int hrvValue;
    private int leadSign;
    private String mac;
    /**
     * originValue and temperature are floats, and wearStatus and adjustStatus are booleans here.
     * The temperature table holds the last two as integer columns.
     */
    private float originValue;
    private float temperature;
    private boolean wearStatus;
    private boolean adjustStatus;
    private String phoneSystemVersion;
    private String phoneType;
    private String remarks;
    private String rrStr;
    private int target;
    private int targetKcal;
    private int type;
    /**
     * The fields from sleepLevel to insomniaDuration are copied one for one by HomeSleepBean's
     * constructor that takes this class. A sleep field added here reaches that bean only if the
     * constructor copies it too.
     */
    private int sleepLevel;
    private long sleepTime;
    private long wakeTime;
    /**
     * An int, separate from the long wakeTime despite the similar name; HomeSleepBean copies each
     * into its own field.
     */
    private int wakeupTime;
    private float deepHour;
    private float lightHour;
    private int sleHour;
    private int sleMinute;
    private String sleLine;
    private String oneSleLine;
    private int sleepType;
    private int sleepTag;
    private int getUpScore;
    private int deepScore;
    private int sleepEfficiencyScore;
    private int fallAsleepScore;
    private int sleepTimeScore;
    private int exitSleepScore;
    private int exitSleepMode;
    private int deepAndLightMode;
    private float getUpDuration;
    private float otherDuration;
    private int firstDeepDuration;
    private int getUpToDeepAvg;
    private int onePointDuration;
    private int accurateType;
    private int insomniaTag;
    private int insomniaScore;
    private int insomniaTimes;
    private int insomniaLength;
    /**
     * Start and stop of insomnia are strings, while sleepTime and wakeTime are longs, so the two
     * pairs cannot be compared without parsing.
     */
    private String startInsomniaTime;
    private String stopInsomniaTime;
    private float insomniaDuration;
    /**
     * The fields from heartValue to sdkType are copied by HomeSpo2Bean's constructor that takes
     * this class, along with datestr, t, HHmmStr, span and uploaded.
     */
    private int heartValue;
    private int sportValue;
    private int oxygenValue;
    private int apneaResult;
    private int isHypoxia;
    private int hypoxiaTime;
    private int hypopnea;
    private int cardiacLoad;
    /**
     * The getter is gethRVariation with a lowercase h, and HomeSpo2Bean calls it by that exact
     * name.
     */
    private int hRVariation;
    private int stepValue;
    private int respirationRate;
    /**
     * An int, unlike the float temperature field above.
     */
    private int temp1;
    /**
     * Taken from the server unchanged. HomeSpo2Bean's band constructors instead set both of these
     * equal to the oxygen value.
     */
    private int highValue;
    private int lowValue;
    private int sdkType;

    /**
     * Only getters follow, so callers can read a downloaded record but not change it through this
     * class.
     */
    public String getDataType() {
        return dataType;
    }

    public String getDatestr() {
        return datestr;
    }

    public long getT() {
        return t;
    }

    public String getHHmmStr() {
        return HHmmStr;
    }

    public int getSpan() {
        return span;
    }

    public int getUploaded() {
        return uploaded;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getAvgHrv() {
        return avgHrv;
    }

    public int getAvgQt() {
        return avgQt;
    }

    public int getAvgResRate() {
        return avgResRate;
    }

    public float getCalcValue() {
        return calcValue;
    }

    public String getDevAPP() {
        return devAPP;
    }

    public String getDevFW() {
        return devFW;
    }

    public String getDevFunc() {
        return devFunc;
    }

    public String getDevName() {
        return devName;
    }

    public int getDevNum() {
        return devNum;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getVein() {
        return vein;
    }

    public boolean isManual() {
        return isManual;
    }

    public float getDistanceValue() {
        return distanceValue;
    }

    public int getDrawFrequency() {
        return drawFrequency;
    }

    public int getDuration() {
        return duration;
    }

    public List<Integer> getFilterSigns() {
        return filterSigns;
    }

    public List<Integer> getOriginSigns() {
        return originSigns;
    }

    public List<Integer> getResult8() {
        return result8;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public String getMac() {
        return mac;
    }

    public float getOriginValue() {
        return originValue;
    }

    public float getTemperature() {
        return temperature;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    public String getPhoneSystemVersion() {
        return phoneSystemVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRrStr() {
        return rrStr;
    }

    public int getTarget() {
        return target;
    }

    public int getTargetKcal() {
        return targetKcal;
    }

    public int getType() {
        return type;
    }

    public int getSleepLevel() {
        return sleepLevel;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public long getWakeTime() {
        return wakeTime;
    }

    public int getWakeupTime() {
        return wakeupTime;
    }

    public float getDeepHour() {
        return deepHour;
    }

    public float getLightHour() {
        return lightHour;
    }

    public int getSleHour() {
        return sleHour;
    }

    public int getSleMinute() {
        return sleMinute;
    }

    public String getSleLine() {
        return sleLine;
    }

    public String getOneSleLine() {
        return oneSleLine;
    }

    public int getSleepType() {
        return sleepType;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public int getGetUpScore() {
        return getUpScore;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public int getFallAsleepScore() {
        return fallAsleepScore;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public int getExitSleepScore() {
        return exitSleepScore;
    }

    public int getExitSleepMode() {
        return exitSleepMode;
    }

    public int getDeepAndLightMode() {
        return deepAndLightMode;
    }

    public float getGetUpDuration() {
        return getUpDuration;
    }

    public float getOtherDuration() {
        return otherDuration;
    }

    public int getFirstDeepDuration() {
        return firstDeepDuration;
    }

    public int getGetUpToDeepAvg() {
        return getUpToDeepAvg;
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public int getAccurateType() {
        return accurateType;
    }

    public int getInsomniaTag() {
        return insomniaTag;
    }

    public int getInsomniaScore() {
        return insomniaScore;
    }

    public int getInsomniaTimes() {
        return insomniaTimes;
    }

    public int getInsomniaLength() {
        return insomniaLength;
    }

    public String getStartInsomniaTime() {
        return startInsomniaTime;
    }

    public String getStopInsomniaTime() {
        return stopInsomniaTime;
    }

    public float getInsomniaDuration() {
        return insomniaDuration;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public int getApneaResult() {
        return apneaResult;
    }

    public int getIsHypoxia() {
        return isHypoxia;
    }

    public int getHypoxiaTime() {
        return hypoxiaTime;
    }

    public int getHypopnea() {
        return hypopnea;
    }

    public int getCardiacLoad() {
        return cardiacLoad;
    }

    public int gethRVariation() {
        return hRVariation;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public int getTemp1() {
        return temp1;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public int getSdkType() {
        return sdkType;
    }
}
