// Stand-in for the com.evmero.protocol band SDK (not available here): functions the band supports.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;
import java.lang.reflect.Field;
import java.util.Collection;

public class FunctionDeviceSupportData {
    private EFunctionStatus bp = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus drink = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus longseat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus heartWaring = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus weChatSport = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus camera = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus fatigue = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus spo2H = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus spo2HAdjuster = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus spo2HBreathBreak = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus women = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus screenLight = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus nightTurnSetting = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus newCalcSport = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus angioAdjuster = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus alarm2 = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus heartDetect = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus countDown = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus hidFuction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus sportModel = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus screenStyleFunction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus beathFunction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus hrvFunction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus weatherFunction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus screenLightTime = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus precisionSleep = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus ecg = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus multSportModel = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus lowPower = EFunctionStatus.UNSUPPORT;
    private int allMsgLength;
    private int wathcDay;
    private int contactMsgLength;
    private int sportmodelday;
    private int screenstyle;
    private int originProtcolVersion;
    private int weatherStyle;

    /**
     * From the band's function list: each status field is SUPPORT when the list holds its name, each
     * count field takes the number of a "name=number" entry.
     */
    public FunctionDeviceSupportData(Collection<String> functions) {
        for (Field f : FunctionDeviceSupportData.class.getDeclaredFields()) {
            try {
                if (f.getType() == EFunctionStatus.class && functions.contains(f.getName())) {
                    f.set(this, EFunctionStatus.SUPPORT);
                } else if (f.getType() == int.class) {
                    for (String entry : functions) {
                        if (entry.startsWith(f.getName() + "=")) {
                            f.setInt(this, Integer.parseInt(entry.substring(f.getName().length() + 1)));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public int getAllMsgLength() {
        return allMsgLength;
    }

    public EFunctionStatus getAngioAdjuster() {
        return angioAdjuster;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public EFunctionStatus getBp() {
        return bp;
    }

    public EFunctionStatus getCamera() {
        return camera;
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public EFunctionStatus getCountDown() {
        return countDown;
    }

    public EFunctionStatus getDrink() {
        return drink;
    }

    public EFunctionStatus getEcg() {
        return ecg;
    }

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public EFunctionStatus getHeartWaring() {
        return heartWaring;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public EFunctionStatus getLongseat() {
        return longseat;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public EFunctionStatus getMultSportModel() {
        return multSportModel;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public int getOriginProtcolVersion() {
        return originProtcolVersion;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public EFunctionStatus getScreenLightTime() {
        return screenLightTime;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public EFunctionStatus getSpo2HAdjuster() {
        return spo2HAdjuster;
    }

    public EFunctionStatus getSpo2HBreathBreak() {
        return spo2HBreathBreak;
    }

    public EFunctionStatus getSportModel() {
        return sportModel;
    }

    public int getSportmodelday() {
        return sportmodelday;
    }

    public int getWathcDay() {
        return wathcDay;
    }

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public EFunctionStatus getWeatherFunction() {
        return weatherFunction;
    }

    public int getWeatherStyle() {
        return weatherStyle;
    }

    public EFunctionStatus getWomen() {
        return women;
    }

    @Override
    public String toString() {
        return "FunctionDeviceSupportData{" + "bp=" + bp + ", drink=" + drink + ", longseat=" + longseat
                + ", heartWaring=" + heartWaring + ", weChatSport=" + weChatSport + ", camera=" + camera
                + ", fatigue=" + fatigue + ", spo2H=" + spo2H + ", spo2HAdjuster=" + spo2HAdjuster
                + ", spo2HBreathBreak=" + spo2HBreathBreak + ", women=" + women + ", screenLight=" + screenLight
                + ", nightTurnSetting=" + nightTurnSetting + ", newCalcSport=" + newCalcSport
                + ", angioAdjuster=" + angioAdjuster + ", alarm2=" + alarm2 + ", heartDetect=" + heartDetect
                + ", countDown=" + countDown + ", hidFuction=" + hidFuction + ", sportModel=" + sportModel
                + ", screenStyleFunction=" + screenStyleFunction + ", beathFunction=" + beathFunction
                + ", hrvFunction=" + hrvFunction + ", weatherFunction=" + weatherFunction
                + ", screenLightTime=" + screenLightTime + ", precisionSleep=" + precisionSleep + ", ecg=" + ecg
                + ", multSportModel=" + multSportModel + ", lowPower=" + lowPower + ", allMsgLength=" + allMsgLength
                + ", wathcDay=" + wathcDay + ", contactMsgLength=" + contactMsgLength
                + ", sportmodelday=" + sportmodelday + ", screenstyle=" + screenstyle
                + ", originProtcolVersion=" + originProtcolVersion + ", weatherStyle=" + weatherStyle + "}";
    }
}
