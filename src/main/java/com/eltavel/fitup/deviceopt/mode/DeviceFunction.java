/*
 * Holds the set of features a connected device reports as supported, one EFunctionStatus per
 * feature plus a few counts and limits, along with the protocol version. The data constructor
 * copies most of these from a FunctionDeviceSupportData and fixes the rest to set values. The
 * no-argument constructor keeps the declared defaults. Callers then query or override each value
 * through its getter and setter. Only the watch-day count is normalised when it is read or
 * written; every other value is stored exactly as given.
 */
package com.eltavel.fitup.deviceopt.mode;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;

public class DeviceFunction {

    /**
     * Every status field starts at UNSUPPORT except heartDetect, so an instance built with the
     * no-argument constructor reports almost nothing as supported until its setters are called.
     */
    private EFunctionStatus Bp = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus BpTest = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus privateBp = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus Drink = EFunctionStatus.UNSUPPORT;//喝水
    private EFunctionStatus Longseat = EFunctionStatus.UNSUPPORT; //久坐
    private EFunctionStatus HeartWaring = EFunctionStatus.UNSUPPORT; //心率预警
    private EFunctionStatus WeChatSport = EFunctionStatus.UNSUPPORT; //微信运动
    private EFunctionStatus Camera = EFunctionStatus.UNSUPPORT; //相机控制
    private EFunctionStatus Fatigue = EFunctionStatus.UNSUPPORT;//疲劳
    private EFunctionStatus Spo2H = EFunctionStatus.UNSUPPORT;//血氧
    private EFunctionStatus Spo2HAdjuster = EFunctionStatus.UNSUPPORT;//->属于SPO2H的一个部分
    private EFunctionStatus Spo2HBreathBreak = EFunctionStatus.UNSUPPORT;//->属于SPO2H的一个部分
    private EFunctionStatus Women = EFunctionStatus.UNSUPPORT; //女性功能
    private EFunctionStatus Alarm2 = EFunctionStatus.UNSUPPORT; //Alarm2----2代闹钟
    /**
     * Not printed by toString, so its value has to be read through getEventFunction when
     * debugging.
     */
    private EFunctionStatus eventFunction=EFunctionStatus.UNSUPPORT;
    // 默认不支持
    private EFunctionStatus eventFunction2 = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus newCalcSport = EFunctionStatus.UNSUPPORT; //二代运动计步
    private EFunctionStatus CountDown = EFunctionStatus.UNSUPPORT; //倒计时功能
    private EFunctionStatus AngioAdjuster = EFunctionStatus.UNSUPPORT;//血管功能
    private EFunctionStatus ScreenLight = EFunctionStatus.UNSUPPORT;//背光设置
    /**
     * This is the only status that defaults to SUPPORT, but the data constructor overwrites it
     * with the device's reported value.
     */
    private EFunctionStatus heartDetect = EFunctionStatus.SUPPORT;//心率检测
    private EFunctionStatus SportModel = EFunctionStatus.UNSUPPORT;//运动模式
    private EFunctionStatus NightTurnSetting = EFunctionStatus.UNSUPPORT;//夜间翻腕模式
    private EFunctionStatus hidFuction=EFunctionStatus.UNSUPPORT;//HID按键模式
    private EFunctionStatus screenStyleFunction=EFunctionStatus.UNSUPPORT;//切换手表主页样式
    private EFunctionStatus beathFunction=EFunctionStatus.UNSUPPORT;//呼吸训练
    private EFunctionStatus hrvFunction=EFunctionStatus.UNSUPPORT;//hrv检测
    private EFunctionStatus screenLightTime=EFunctionStatus.UNSUPPORT;//背光控制时长功能
    private EFunctionStatus ecgDetect=EFunctionStatus.UNSUPPORT;//心电检测功能
    private EFunctionStatus precisionSleep=EFunctionStatus.UNSUPPORT;//睡眠分期
    private EFunctionStatus pwdFunction=EFunctionStatus.UNSUPPORT;//密码功能
    private EFunctionStatus drinkWaterFunction=EFunctionStatus.UNSUPPORT;//新喝水提醒功能
    private EFunctionStatus medicineFunction=EFunctionStatus.UNSUPPORT;//吃药提醒功能
    private EFunctionStatus meetingFunction=EFunctionStatus.UNSUPPORT;//会议
    private EFunctionStatus disturbFunction=EFunctionStatus.UNSUPPORT;//勿扰
    private EFunctionStatus findDeviceFunction=EFunctionStatus.UNSUPPORT;//查找设备
    private EFunctionStatus weatherFunction=EFunctionStatus.UNSUPPORT;//天气
    private EFunctionStatus defaultPagerFunction=EFunctionStatus.UNSUPPORT;//默认主页设置
    private EFunctionStatus customHrDetect=EFunctionStatus.UNSUPPORT;//自定义心率检测，比如间隔时间，开始时间，结束时间
    private EFunctionStatus alarm2Label=EFunctionStatus.UNSUPPORT;//alarm2 标签
    private EFunctionStatus clearData=EFunctionStatus.UNSUPPORT;//清除数据
    private EFunctionStatus lowPower=EFunctionStatus.UNSUPPORT;//低电提示
    /**
     * The raw field can hold zero or a negative number, because the data constructor assigns it
     * directly. getWathcDay and setWathcDay both turn any value of zero or below into 3.
     */
    private int WathcDay=0;
    private int contactMsgLength=0;
    /**
     * Defaults to 4 when the no-argument constructor is used; the data constructor replaces it
     * with the device's value.
     */
    private int allMsgLength=4;
    private int sportmodelday=0; //运动模式个数
    private int screenstyle=0; //手表表盘个数
    /**
     * Defaults to 1; the data constructor takes it from the origin protocol version the device
     * data reports.
     */
    private int protocolVersion=1;

    /**
     * Reads each status through its getter, so passing a null argument throws a
     * NullPointerException on the first call. Fields are filled in declaration order, with no
     * cross-checks between related flags such as Spo2H and its two sub-features.
     */
    public DeviceFunction(FunctionDeviceSupportData functionDeviceSupportData) {
        Bp = functionDeviceSupportData.getBp();
        BpTest = functionDeviceSupportData.getBp();
        privateBp = functionDeviceSupportData.getBp();
        Drink = functionDeviceSupportData.getDrink();
        Longseat = functionDeviceSupportData.getLongseat();
        HeartWaring = functionDeviceSupportData.getHeartWaring();
        WeChatSport = functionDeviceSupportData.getWeChatSport();
        Camera = functionDeviceSupportData.getCamera();
        Fatigue = functionDeviceSupportData.getFatigue();
        Spo2H = functionDeviceSupportData.getSpo2H();
        Spo2HAdjuster = functionDeviceSupportData.getSpo2HAdjuster();
        Spo2HBreathBreak = functionDeviceSupportData.getSpo2HBreathBreak();
        Women = functionDeviceSupportData.getWomen();
        Alarm2 = functionDeviceSupportData.getAlarm2();
        eventFunction=functionDeviceSupportData.getAlarm2();
        newCalcSport = functionDeviceSupportData.getNewCalcSport();
        CountDown = functionDeviceSupportData.getCountDown();
        AngioAdjuster = functionDeviceSupportData.getAngioAdjuster();
        ScreenLight = functionDeviceSupportData.getScreenLight();
        heartDetect = functionDeviceSupportData.getHeartDetect();
        SportModel = functionDeviceSupportData.getSportModel();
        NightTurnSetting = functionDeviceSupportData.getNightTurnSetting();
        hidFuction=functionDeviceSupportData.getHidFuction();
        screenStyleFunction=functionDeviceSupportData.getScreenStyleFunction();
        beathFunction=functionDeviceSupportData.getBeathFunction();
        hrvFunction=functionDeviceSupportData.getHrvFunction();
        screenLightTime=functionDeviceSupportData.getScreenLightTime();
        ecgDetect=functionDeviceSupportData.getEcg();
        precisionSleep=functionDeviceSupportData.getPrecisionSleep();
        // From here to the clearData line, the values do not come from the device data. Password
        // and clear-data are always SUPPORT, and the reminder, meeting, do-not-disturb,
        // find-device, weather, default-page, custom heart-rate and alarm2-label features are
        // always UNSUPPORT. eventFunction2 is never touched by this constructor and stays
        // UNSUPPORT.
        pwdFunction= EFunctionStatus.SUPPORT;
        drinkWaterFunction= EFunctionStatus.UNSUPPORT;
        medicineFunction= EFunctionStatus.UNSUPPORT;
        meetingFunction= EFunctionStatus.UNSUPPORT;
        disturbFunction= EFunctionStatus.UNSUPPORT;
        findDeviceFunction= EFunctionStatus.UNSUPPORT;
        weatherFunction= EFunctionStatus.UNSUPPORT;
        defaultPagerFunction= EFunctionStatus.UNSUPPORT;
        customHrDetect= EFunctionStatus.UNSUPPORT;
        alarm2Label= EFunctionStatus.UNSUPPORT;
        clearData=EFunctionStatus.SUPPORT;
        lowPower = functionDeviceSupportData.getLowPower();
        // This assigns the field directly rather than calling setWathcDay, so a reported 0 is
        // stored as 0. It only becomes 3 the first time getWathcDay is called.
        WathcDay = functionDeviceSupportData.getWathcDay();
        contactMsgLength = functionDeviceSupportData.getContactMsgLength();
        allMsgLength = functionDeviceSupportData.getAllMsgLength();
        sportmodelday = functionDeviceSupportData.getSportmodelday();
        screenstyle = functionDeviceSupportData.getScreenstyle();
        // The numeric fields here are copied with no range check, so a zero count from the device
        // stays zero.
        protocolVersion = functionDeviceSupportData.getOriginProtcolVersion();
    }

    /**
     * Leaves every other field at its declared default, and sets eventFunction2 to UNSUPPORT.
     */
    public DeviceFunction() {
        eventFunction2 = EFunctionStatus.UNSUPPORT;
    }

    public EFunctionStatus getBp() {
        return Bp;
    }

    public void setBp(EFunctionStatus bp) {
        Bp = bp;
    }

    public EFunctionStatus getBpTest() {
        return BpTest;
    }

    public void setBpTest(EFunctionStatus bpTest) {
        BpTest = bpTest;
    }

    public EFunctionStatus getPrivateBp() {
        return privateBp;
    }

    public void setPrivateBp(EFunctionStatus privateBp) {
        this.privateBp = privateBp;
    }

    public EFunctionStatus getDrink() {
        return Drink;
    }

    public void setDrink(EFunctionStatus drink) {
        Drink = drink;
    }

    public EFunctionStatus getLongseat() {
        return Longseat;
    }

    public void setLongseat(EFunctionStatus longseat) {
        Longseat = longseat;
    }

    public EFunctionStatus getHeartWaring() {
        return HeartWaring;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        HeartWaring = heartWaring;
    }

    public EFunctionStatus getWeChatSport() {
        return WeChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        WeChatSport = weChatSport;
    }

    public EFunctionStatus getCamera() {
        return Camera;
    }

    public void setCamera(EFunctionStatus camera) {
        Camera = camera;
    }

    public EFunctionStatus getFatigue() {
        return Fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        Fatigue = fatigue;
    }

    public EFunctionStatus getSpo2H() {
        return Spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        Spo2H = spo2H;
    }

    public EFunctionStatus getSpo2HAdjuster() {
        return Spo2HAdjuster;
    }

    public void setSpo2HAdjuster(EFunctionStatus spo2HAdjuster) {
        Spo2HAdjuster = spo2HAdjuster;
    }

    public EFunctionStatus getSpo2HBreathBreak() {
        return Spo2HBreathBreak;
    }

    public void setSpo2HBreathBreak(EFunctionStatus spo2HBreathBreak) {
        Spo2HBreathBreak = spo2HBreathBreak;
    }

    public EFunctionStatus getWomen() {
        return Women;
    }

    public void setWomen(EFunctionStatus women) {
        Women = women;
    }

    public EFunctionStatus getAlarm2() {
        return Alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        Alarm2 = alarm2;
    }

    public EFunctionStatus getEventFunction() {
        return eventFunction;
    }

    public void setEventFunction(EFunctionStatus eventFunction) {
        this.eventFunction = eventFunction;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    public EFunctionStatus getCountDown() {
        return CountDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        CountDown = countDown;
    }

    public EFunctionStatus getAngioAdjuster() {
        return AngioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        AngioAdjuster = angioAdjuster;
    }

    public EFunctionStatus getScreenLight() {
        return ScreenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        ScreenLight = screenLight;
    }

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public EFunctionStatus getSportModel() {
        return SportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        SportModel = sportModel;
    }

    public EFunctionStatus getNightTurnSetting() {
        return NightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        NightTurnSetting = nightTurnSetting;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    public EFunctionStatus getEventFunction2() {
        return eventFunction2;
    }

    public void setEventFunction2(EFunctionStatus eventFunction2) {
        this.eventFunction2 = eventFunction2;
    }

    public EFunctionStatus getScreenLightTime() {
        return screenLightTime;
    }

    public void setScreenLightTime(EFunctionStatus screenLightTime) {
        this.screenLightTime = screenLightTime;
    }

    public EFunctionStatus getEcgDetect() {
        return ecgDetect;
    }

    public void setEcgDetect(EFunctionStatus ecgDetect) {
        this.ecgDetect = ecgDetect;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    public EFunctionStatus getPwdFunction() {
        return pwdFunction;
    }

    public void setPwdFunction(EFunctionStatus pwdFunction) {
        this.pwdFunction = pwdFunction;
    }

    public EFunctionStatus getDrinkWaterFunction() {
        return drinkWaterFunction;
    }

    public void setDrinkWaterFunction(EFunctionStatus drinkWaterFunction) {
        this.drinkWaterFunction = drinkWaterFunction;
    }

    public EFunctionStatus getMedicineFunction() {
        return medicineFunction;
    }

    public void setMedicineFunction(EFunctionStatus medicineFunction) {
        this.medicineFunction = medicineFunction;
    }

    public EFunctionStatus getMeetingFunction() {
        return meetingFunction;
    }

    public void setMeetingFunction(EFunctionStatus meetingFunction) {
        this.meetingFunction = meetingFunction;
    }

    public EFunctionStatus getDisturbFunction() {
        return disturbFunction;
    }

    public void setDisturbFunction(EFunctionStatus disturbFunction) {
        this.disturbFunction = disturbFunction;
    }

    public EFunctionStatus getFindDeviceFunction() {
        return findDeviceFunction;
    }

    public void setFindDeviceFunction(EFunctionStatus findDeviceFunction) {
        this.findDeviceFunction = findDeviceFunction;
    }

    public EFunctionStatus getWeatherFunction() {
        return weatherFunction;
    }

    public void setWeatherFunction(EFunctionStatus weatherFunction) {
        this.weatherFunction = weatherFunction;
    }

    public EFunctionStatus getDefaultPagerFunction() {
        return defaultPagerFunction;
    }

    public void setDefaultPagerFunction(EFunctionStatus defaultPagerFunction) {
        this.defaultPagerFunction = defaultPagerFunction;
    }

    public EFunctionStatus getCustomHrDetect() {
        return customHrDetect;
    }

    public void setCustomHrDetect(EFunctionStatus customHrDetect) {
        this.customHrDetect = customHrDetect;
    }

    public EFunctionStatus getAlarm2Label() {
        return alarm2Label;
    }

    public void setAlarm2Label(EFunctionStatus alarm2Label) {
        this.alarm2Label = alarm2Label;
    }

    public EFunctionStatus getClearData() {
        return clearData;
    }

    public void setClearData(EFunctionStatus clearData) {
        this.clearData = clearData;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    /**
     * Reading also repairs the field. A stored 0 or -5 is overwritten with 3 and then returned, so
     * after the first call toString shows 3 as well.
     */
    public int getWathcDay() {
        if (WathcDay <= 0) {
            WathcDay = 3;
        }
        return WathcDay;
    }

    /**
     * Applies the same rule as the getter before storing. setWathcDay(0) stores 3, while
     * setWathcDay(7) stores 7.
     */
    public void setWathcDay(int wathcDay) {
        if (wathcDay <= 0) {
            WathcDay = 3;
        } else {
            WathcDay = wathcDay;
        }
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    /**
     * This setter and the numeric setters below it store their argument unchanged; unlike
     * setWathcDay, they apply no lower bound or default.
     */
    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    @Override
    public String toString() {
        // Reads the WathcDay field directly, not through its getter, so it can print 0 or a
        // negative number before getWathcDay has run. privateBp, eventFunction, precisionSleep,
        // pwdFunction and findDeviceFunction do not appear in the output.
        return "ApplicationLayerFunctionPacket{" +
                "Bp=" + Bp +
                "BpTest=" + BpTest +
                ", DrinkWater=" + Drink +
                ", Longseat=" + Longseat +
                ", HeartWaring=" + HeartWaring +
                ", WeChatSport=" + WeChatSport +
                ", Camera=" + Camera +
                ", Fatigue=" + Fatigue +
                ", Spo2H=" + Spo2H +
                ", Spo2HAdjuster=" + Spo2HAdjuster +
                ", Spo2HBreathBreak=" + Spo2HBreathBreak +
                ", Women=" + Women +
                ", Alarm=" + Alarm2 +
                ", newCalcSport=" + newCalcSport +
                ", CountDown=" + CountDown +
                ", AngioAdjuster=" + AngioAdjuster +
                ", ScreenLight=" + ScreenLight +
                ", heartDetect=" + heartDetect +
                ", SportModel=" + SportModel +
                ", NightTurnSetting=" + NightTurnSetting +
                ", hidFuction=" + hidFuction +
                ", screenStyleFunction=" + screenStyleFunction +
                ", beathFunction=" + beathFunction +
                ", hrvFunction=" + hrvFunction +
                ", screenLightTime=" + screenLightTime +
                ", ecgDetect=" + ecgDetect +
                ", eventFunction2=" + eventFunction2 +
                ", drinkWaterFunction=" + drinkWaterFunction +
                ", medicineFunction=" + medicineFunction +
                ", meetingFunction=" + meetingFunction +
                ", disturbFunction=" + disturbFunction +
                ", weatherFunction=" + weatherFunction +
                ", defaultPagerFunction=" + defaultPagerFunction +
                ", customHrDetect=" + customHrDetect +
                ", alarm2Label=" + alarm2Label +
                ", clearData=" + clearData +
                ", lowPower=" + lowPower +
                ", WathcDay=" + WathcDay +
                ", contactMsgLength=" + contactMsgLength +
                ", allMsgLength=" + allMsgLength +
                ", sportmodelday=" + sportmodelday +
                ", screenstyle=" + screenstyle +
                ", protocolVersion=" + protocolVersion +
                '}';
    }
}
