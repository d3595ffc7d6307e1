/*
 * Holds one device's function capabilities: an EFunctionStatus per feature, plus a few integer
 * limits for watch days, message lengths, sport-mode days, screen style and protocol version. An
 * instance is built in one of two ways. The no-argument constructor starts from the field
 * initialisers, where every status is UNSUPPORT. The other constructor fills the fields from a
 * FunctionDeviceSupportData, copying some values and pinning others to fixed constants. After
 * that, callers read and change values through plain getters and setters. The watch-day accessors
 * are the exception, because they replace non-positive counts with 3.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Mutable value holder with no synchronisation and no validation except on the watch-day count. It
 * overrides only toString, so two instances with the same values are still unequal under equals,
 * which compares identity.
 */
public class DeviceFunction {

    //Blood pressure measurement
    private EFunctionStatus Bp = EFunctionStatus.UNSUPPORT;
    //Blood pressure measurement fast version
    private EFunctionStatus BpTest = EFunctionStatus.UNSUPPORT;
    //Private mode blood pressure measurement
    private EFunctionStatus privateBp = EFunctionStatus.UNSUPPORT;
    //Private mode blood pressure measurement fast version
    private EFunctionStatus privateBpTest = EFunctionStatus.UNSUPPORT;
    //Drink reminder
    private EFunctionStatus Drink = EFunctionStatus.UNSUPPORT;
    //Sedentary reminder
    private EFunctionStatus Longseat = EFunctionStatus.UNSUPPORT;

    //Heart Rate Warning
    private EFunctionStatus HeartWaring = EFunctionStatus.UNSUPPORT;
    //WeChat sport
    private EFunctionStatus WeChatSport = EFunctionStatus.UNSUPPORT;
    //Camera
    private EFunctionStatus Camera = EFunctionStatus.UNSUPPORT;
    //Fatigue
    private EFunctionStatus Fatigue = EFunctionStatus.UNSUPPORT;
    //Blood oxygen saturation
    private EFunctionStatus Spo2H = EFunctionStatus.UNSUPPORT;
    //Blood oxygen calibration
    private EFunctionStatus Spo2HAdjuster = EFunctionStatus.UNSUPPORT;

    //Blood oxygen breath break
    private EFunctionStatus Spo2HBreathBreak = EFunctionStatus.UNSUPPORT;

    //Women's Functions
    private EFunctionStatus Women = EFunctionStatus.UNSUPPORT;
    //Multiple alarms
    private EFunctionStatus Alarm2 = EFunctionStatus.UNSUPPORT;
    //Event function
    private EFunctionStatus eventFunction = EFunctionStatus.UNSUPPORT;

    //Second event function
    private EFunctionStatus eventFunction2 = EFunctionStatus.UNSUPPORT;

    //New sport calculation
    private EFunctionStatus newCalcSport = EFunctionStatus.UNSUPPORT;
    //Countdown
    private EFunctionStatus CountDown = EFunctionStatus.UNSUPPORT;
    //Angio calibration
    private EFunctionStatus AngioAdjuster = EFunctionStatus.UNSUPPORT;

    //Screen Light Settings
    private EFunctionStatus ScreenLight = EFunctionStatus.UNSUPPORT;

    //Heart rate detection
    private EFunctionStatus heartDetect = EFunctionStatus.UNSUPPORT;
    //Sports mode settings
    private EFunctionStatus SportModel = EFunctionStatus.UNSUPPORT;
    //Night turn settings
    private EFunctionStatus NightTurnSetting = EFunctionStatus.UNSUPPORT;
    //hid function
    private EFunctionStatus hidFuction = EFunctionStatus.UNSUPPORT;
    //Screen Style
    private EFunctionStatus screenStyleFunction = EFunctionStatus.UNSUPPORT;
    //Breath function
    private EFunctionStatus beathFunction = EFunctionStatus.UNSUPPORT;
    //HRV Detection
    private EFunctionStatus hrvFunction = EFunctionStatus.UNSUPPORT;

    //Screen light time
    private EFunctionStatus screenLightTime = EFunctionStatus.UNSUPPORT;
    //ecg Detection
    private EFunctionStatus ecgDetect = EFunctionStatus.UNSUPPORT;
    //Precision sleep
    private EFunctionStatus precisionSleep = EFunctionStatus.UNSUPPORT;
    //Password function
    private EFunctionStatus pwdFunction = EFunctionStatus.UNSUPPORT;

    //Drink water reminder
    private EFunctionStatus drinkWaterFunction = EFunctionStatus.UNSUPPORT;
    //Take medication reminder
    private EFunctionStatus medicineFunction = EFunctionStatus.UNSUPPORT;
    //Meeting Reminder
    private EFunctionStatus meetingFunction = EFunctionStatus.UNSUPPORT;
    //Do Not Disturb
    private EFunctionStatus disturbFunction = EFunctionStatus.UNSUPPORT;
    //Find device
    private EFunctionStatus findDeviceFunction = EFunctionStatus.UNSUPPORT;
    //Weather
    private EFunctionStatus weatherFunction = EFunctionStatus.UNSUPPORT;
    //Default pager
    private EFunctionStatus defaultPagerFunction = EFunctionStatus.UNSUPPORT;

    //Custom heart rate detection
    private EFunctionStatus customHrDetect = EFunctionStatus.UNSUPPORT;

    //Clear all data
    private EFunctionStatus clearData = EFunctionStatus.UNSUPPORT;

    //Low power mode
    private EFunctionStatus lowPower = EFunctionStatus.UNSUPPORT;

    //Wireless headphone
    private EFunctionStatus earPhone = EFunctionStatus.UNSUPPORT;

    //sport rate
    private EFunctionStatus sportRate = EFunctionStatus.UNSUPPORT;

    //Basic switch
    private EFunctionStatus baseSwitch = EFunctionStatus.UNSUPPORT;

    //Today data adjustment
    private EFunctionStatus todayAdjust = EFunctionStatus.UNSUPPORT;

    //Sleep adjustment
    private EFunctionStatus sleepAdjust = EFunctionStatus.UNSUPPORT;

    //Body temperature measurement
    private EFunctionStatus temperatureMeasure = EFunctionStatus.UNSUPPORT;

    //Blood pressure setting
    private EFunctionStatus rtkBpSetting = EFunctionStatus.UNSUPPORT;

    //label alarm
    private EFunctionStatus labelAlarm = EFunctionStatus.UNSUPPORT;

    //Custom Dial
    private EFunctionStatus customUi = EFunctionStatus.UNSUPPORT;

    //music control
    private EFunctionStatus musicControl = EFunctionStatus.UNSUPPORT;

    //Download Dial
    private EFunctionStatus downloadUi = EFunctionStatus.UNSUPPORT;

    //Blood oxygen measurement
    private EFunctionStatus spo2Measure = EFunctionStatus.UNSUPPORT;


    //mode upgrade
    private EFunctionStatus modeUpgrade = EFunctionStatus.UNSUPPORT;

    /**
     * Sleep quality, second version
     */
    private EFunctionStatus sleepQuality2 = EFunctionStatus.UNSUPPORT;
    //Watch day count, read as 3 when not positive
    private int WathcDay = 0;
    //Contact message length
    private int contactMsgLength = 0;
    //Message length
    private int allMsgLength = 4;
    //The number of days the device supports sports mode
    private int sportmodelday = 0;
    //Screen style
    private int screenstyle = 0;
    //protocolVersion
    private int protocolVersion = 1;

    /**
     * Leaves each status at its UNSUPPORT initialiser. The counts keep their initial values: 0 for
     * watch days, contact message length, sport-mode days and screen style, 4 for the message
     * length, and 1 for the protocol version. Callers fill in real values through the setters.
     */
    public DeviceFunction() {

    }

    /**
     * The first statement dereferences the argument, so passing null throws NullPointerException
     * before any field changes. The assignments fall into three groups: values copied from a
     * source getter, values fixed to SUPPORT, and values fixed to UNSUPPORT whatever the device
     * reports. eventFunction2 is never assigned here, so it keeps its UNSUPPORT initialiser.
     */
    public DeviceFunction(FunctionDeviceSupportData mFunctionDeviceSupportData) {
        // Source statuses are stored exactly as returned, without a null check. If a source getter
        // returns null, the field becomes null, and toString later prints "null" for it.
        this.Bp = mFunctionDeviceSupportData.getBp();
        this.BpTest = mFunctionDeviceSupportData.getBp();
        this.privateBp = mFunctionDeviceSupportData.getBp();
        this.privateBpTest = mFunctionDeviceSupportData.getBp();
        this.Drink = mFunctionDeviceSupportData.getDrink();
        this.Longseat = mFunctionDeviceSupportData.getLongseat();
        this.HeartWaring = mFunctionDeviceSupportData.getHeartWaring();
        this.WeChatSport = mFunctionDeviceSupportData.getWeChatSport();
        this.Camera = mFunctionDeviceSupportData.getCamera();
        this.Fatigue = mFunctionDeviceSupportData.getFatigue();
        this.Spo2H = mFunctionDeviceSupportData.getSpo2H();
        this.Spo2HAdjuster = mFunctionDeviceSupportData.getSpo2HAdjuster();
        this.Spo2HBreathBreak = mFunctionDeviceSupportData.getSpo2HBreathBreak();
        this.Women = mFunctionDeviceSupportData.getWomen();
        this.Alarm2 = mFunctionDeviceSupportData.getAlarm2();
        this.eventFunction = mFunctionDeviceSupportData.getAlarm2();
        this.newCalcSport = mFunctionDeviceSupportData.getNewCalcSport();
        this.CountDown = mFunctionDeviceSupportData.getCountDown();
        this.AngioAdjuster = mFunctionDeviceSupportData.getAngioAdjuster();
        this.ScreenLight = mFunctionDeviceSupportData.getScreenLight();
        this.heartDetect = mFunctionDeviceSupportData.getHeartDetect();
        this.SportModel = mFunctionDeviceSupportData.getSportModel();
        this.NightTurnSetting = mFunctionDeviceSupportData.getNightTurnSetting();
        this.hidFuction = mFunctionDeviceSupportData.getHidFuction();
        this.screenStyleFunction = mFunctionDeviceSupportData.getScreenStyleFunction();
        this.beathFunction = mFunctionDeviceSupportData.getBeathFunction();
        this.hrvFunction = mFunctionDeviceSupportData.getHrvFunction();
        this.screenLightTime = mFunctionDeviceSupportData.getScreenLightTime();
        // The source getter is named getEcg while this class uses ecgDetect. Searching the source
        // class for an ecgDetect accessor will not find this mapping.
        this.ecgDetect = mFunctionDeviceSupportData.getEcg();
        this.precisionSleep = mFunctionDeviceSupportData.getPrecisionSleep();
        // pwdFunction, and clearData further down, are set to SUPPORT regardless of the source.
        // Every object built through this constructor therefore reports both as supported until a
        // setter changes them.
        this.pwdFunction = EFunctionStatus.SUPPORT;
        // From here on, most capabilities are pinned to UNSUPPORT, the same value as their
        // initialisers, so the source has no influence on them. To make one follow the device,
        // replace the constant with the matching source getter, as the weather and low-power lines
        // do.
        this.drinkWaterFunction = EFunctionStatus.UNSUPPORT;
        this.medicineFunction = EFunctionStatus.UNSUPPORT;
        this.meetingFunction = EFunctionStatus.UNSUPPORT;
        this.disturbFunction = EFunctionStatus.UNSUPPORT;
        this.findDeviceFunction = EFunctionStatus.UNSUPPORT;
        // Weather support is one of only two values in this run of assignments that is read from
        // the source.
        this.weatherFunction = mFunctionDeviceSupportData.getWeatherFunction();
        this.defaultPagerFunction = EFunctionStatus.UNSUPPORT;
        this.customHrDetect = EFunctionStatus.UNSUPPORT;
        this.clearData = EFunctionStatus.SUPPORT;
        // Low-power support is the other value in this run taken from the source rather than
        // fixed.
        this.lowPower = mFunctionDeviceSupportData.getLowPower();
        this.earPhone = EFunctionStatus.UNSUPPORT;
        this.sportRate = EFunctionStatus.UNSUPPORT;
        this.baseSwitch = EFunctionStatus.UNSUPPORT;
        this.todayAdjust = EFunctionStatus.UNSUPPORT;
        this.sleepAdjust = EFunctionStatus.UNSUPPORT;
        this.temperatureMeasure = EFunctionStatus.UNSUPPORT;
        this.rtkBpSetting = EFunctionStatus.UNSUPPORT;
        this.labelAlarm = EFunctionStatus.UNSUPPORT;
        this.customUi = EFunctionStatus.UNSUPPORT;
        this.musicControl = EFunctionStatus.UNSUPPORT;
        this.downloadUi = EFunctionStatus.UNSUPPORT;
        this.spo2Measure = EFunctionStatus.UNSUPPORT;
        this.modeUpgrade = EFunctionStatus.UNSUPPORT;
        this.sleepQuality2 = EFunctionStatus.UNSUPPORT;

        // The raw count is stored without going through setWathcDay. A zero or negative value
        // therefore stays in the field until getWathcDay is first called, and toString prints the
        // raw value until then.
        this.WathcDay = mFunctionDeviceSupportData.getWathcDay();
        this.contactMsgLength = mFunctionDeviceSupportData.getContactMsgLength();
        // Replaces the initial 4 with whatever the source reports, including 0 or a negative
        // number, because nothing here checks the range.
        this.allMsgLength = mFunctionDeviceSupportData.getAllMsgLength();
        this.sportmodelday = mFunctionDeviceSupportData.getSportmodelday();
        this.screenstyle = mFunctionDeviceSupportData.getScreenstyle();
        // The protocol version comes from getOriginProtcolVersion and overwrites the initial value
        // of 1.
        this.protocolVersion = mFunctionDeviceSupportData.getOriginProtcolVersion();
    }


    /**
     * From here on, each getter returns its field directly and each setter stores its argument
     * unchecked, null included. The watch-day pair further down is the only exception.
     */
    public EFunctionStatus getBp() {
        return Bp;
    }

    public void setBp(EFunctionStatus bp) {
        Bp = bp;
    }

    /**
     * Read the same way as Bp. The value comes either from the constructor's source data or from a
     * later setBpTest call.
     */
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

    public EFunctionStatus getPrivateBpTest() {
        return privateBpTest;
    }

    public void setPrivateBpTest(EFunctionStatus privateBpTest) {
        this.privateBpTest = privateBpTest;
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

    /**
     * Returns the stored status without consulting eventFunction or eventFunction2. The two are
     * held and changed independently after construction.
     */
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

    /**
     * The constructor never assigns this field. The setter below is therefore the only way for it
     * to hold anything other than UNSUPPORT.
     */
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

    /**
     * Reads SUPPORT for objects built from support data and UNSUPPORT for the no-argument
     * constructor, unless a setter changed it in between.
     */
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

    /**
     * Unlike most of the reminder and utility statuses near it, this value reflects the device's
     * reported support when built from support data.
     */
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

    /**
     * Reads SUPPORT for objects built from support data, because the constructor pins it.
     * Instances from the no-argument constructor read UNSUPPORT.
     */
    public EFunctionStatus getClearData() {
        return clearData;
    }

    public void setClearData(EFunctionStatus clearData) {
        this.clearData = clearData;
    }

    /**
     * Holds the source's low-power status after the data constructor, or UNSUPPORT after the
     * no-argument constructor.
     */
    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    public EFunctionStatus getEarPhone() {
        return earPhone;
    }

    public void setEarPhone(EFunctionStatus earPhone) {
        this.earPhone = earPhone;
    }

    public EFunctionStatus getSportRate() {
        return sportRate;
    }

    public void setSportRate(EFunctionStatus sportRate) {
        this.sportRate = sportRate;
    }

    public EFunctionStatus getBaseSwitch() {
        return baseSwitch;
    }

    public void setBaseSwitch(EFunctionStatus baseSwitch) {
        this.baseSwitch = baseSwitch;
    }

    public EFunctionStatus getTodayAdjust() {
        return todayAdjust;
    }

    public void setTodayAdjust(EFunctionStatus todayAdjust) {
        this.todayAdjust = todayAdjust;
    }

    /**
     * Reading normalises the count: a stored value of zero or less is replaced by 3 and written
     * back to the field, so this getter has a side effect. Example: after construction from data
     * reporting 0, the first call returns 3. The field now holds 3, so a later toString shows
     * WathcDay=3 instead of 0.
     */
    public int getWathcDay() {
        if (WathcDay <= 0) {
            WathcDay = 3;
        }
        return WathcDay;
    }

    /**
     * Writing follows the same rule as reading: -2 or 0 is stored as 3, and 7 is stored as 7. Any
     * value set through here is positive. The getter's fallback only fires for the initial 0 or a
     * raw value copied in by the data constructor.
     */
    public void setWathcDay(int wathcDay) {
        if (wathcDay <= 0) {
            WathcDay = 3;
        } else {
            WathcDay = wathcDay;
        }
    }

    /**
     * The length is stored as given, with no lower or upper bound. Any limit on contact messages
     * must be enforced by whoever reads it.
     */
    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    /**
     * A no-argument instance returns 4 here until a setter or the data constructor replaces it.
     */
    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    /**
     * The sport-mode day count is copied raw from the source, with no fallback like the watch-day
     * one, so 0 is returned as 0.
     */
    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    /**
     * The screen style number is passed through unchanged. This class gives no meaning to
     * particular values.
     */
    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    /**
     * Returns 1 for a no-argument instance. Otherwise it returns the source's origin protocol
     * version, or whatever was last set.
     */
    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Pinned to UNSUPPORT by the data constructor. A setter is the only way to mark sleep
     * adjustment as supported.
     */
    public EFunctionStatus getSleepAdjust() {
        return sleepAdjust;
    }

    public void setSleepAdjust(EFunctionStatus sleepAdjust) {
        this.sleepAdjust = sleepAdjust;
    }

    /**
     * Like the other measurement flags fixed in the constructor, this stays UNSUPPORT until
     * setTemperatureMeasure is called.
     */
    public EFunctionStatus getTemperatureMeasure() {
        return temperatureMeasure;
    }

    public void setTemperatureMeasure(EFunctionStatus temperatureMeasure) {
        this.temperatureMeasure = temperatureMeasure;
    }

    public EFunctionStatus getRtkBpSetting() {
        return rtkBpSetting;
    }

    public void setRtkBpSetting(EFunctionStatus rtkBpSetting) {
        this.rtkBpSetting = rtkBpSetting;
    }

    public EFunctionStatus getLabelAlarm() {
        return labelAlarm;
    }

    public void setLabelAlarm(EFunctionStatus labelAlarm) {
        this.labelAlarm = labelAlarm;
    }

    public EFunctionStatus getCustomUi() {
        return customUi;
    }

    public void setCustomUi(EFunctionStatus customUi) {
        this.customUi = customUi;
    }

    public EFunctionStatus getMusicControl() {
        return musicControl;
    }

    public void setMusicControl(EFunctionStatus musicControl) {
        this.musicControl = musicControl;
    }

    public EFunctionStatus getDownloadUi() {
        return downloadUi;
    }

    public void setDownloadUi(EFunctionStatus downloadUi) {
        this.downloadUi = downloadUi;
    }

    public EFunctionStatus getSpo2Measure() {
        return spo2Measure;
    }

    public void setSpo2Measure(EFunctionStatus spo2Measure) {
        this.spo2Measure = spo2Measure;
    }

    /**
     * Stays UNSUPPORT after either constructor until the setter below is used.
     */
    public EFunctionStatus getModeUpgrade() {
        return modeUpgrade;
    }

    public void setModeUpgrade(EFunctionStatus modeUpgrade) {
        this.modeUpgrade = modeUpgrade;
    }

    /**
     * The data constructor fixes this to UNSUPPORT, so it never reflects the source's report.
     */
    public EFunctionStatus getSleepQuality2() {
        return sleepQuality2;
    }

    public void setSleepQuality2(EFunctionStatus sleepQuality2) {
        this.sleepQuality2 = sleepQuality2;
    }

    /**
     * Builds a debug string of name=value pairs, mostly in field-declaration order. Enum values
     * are printed through their own toString.
     */
    @Override
    public String toString() {
        // The watch-day count is read from the field rather than through getWathcDay. Output taken
        // before the getter runs can therefore show 0 or a negative value, while output taken
        // afterwards shows the normalised 3.
        return "DeviceFunction{" +
                "Bp=" + Bp +
                ", BpTest=" + BpTest +
                ", privateBp=" + privateBp +
                ", Drink=" + Drink +
                ", Longseat=" + Longseat +
                ", HeartWaring=" + HeartWaring +
                ", WeChatSport=" + WeChatSport +
                ", Camera=" + Camera +
                ", Fatigue=" + Fatigue +
                ", Spo2H=" + Spo2H +
                ", Spo2HAdjuster=" + Spo2HAdjuster +
                ", Spo2HBreathBreak=" + Spo2HBreathBreak +
                ", Women=" + Women +
                ", Alarm2=" + Alarm2 +
                ", eventFunction=" + eventFunction +
                ", eventFunction2=" + eventFunction2 +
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
                ", precisionSleep=" + precisionSleep +
                ", pwdFunction=" + pwdFunction +
                ", drinkWaterFunction=" + drinkWaterFunction +
                ", medicineFunction=" + medicineFunction +
                ", meetingFunction=" + meetingFunction +
                ", disturbFunction=" + disturbFunction +
                ", findDeviceFunction=" + findDeviceFunction +
                ", weatherFunction=" + weatherFunction +
                ", defaultPagerFunction=" + defaultPagerFunction +
                ", customHrDetect=" + customHrDetect +
                ", clearData=" + clearData +
                ", lowPower=" + lowPower +
                ", earPhone=" + earPhone +
                ", sportRate=" + sportRate +
                ", baseSwitch=" + baseSwitch +
                ", todayAdjust=" + todayAdjust +
                ", sleepAdjust=" + sleepAdjust +
                ", temperatureMeasure=" + temperatureMeasure +
                ", rtkBpSetting=" + rtkBpSetting +
                ", labelAlarm=" + labelAlarm +
                ", customUi=" + customUi +
                ", musicControl=" + musicControl +
                ", downloadUi=" + downloadUi +
                ", spo2Measure=" + spo2Measure +
                ", modeUpgrade=" + modeUpgrade +
                ", sleepQuality2=" + sleepQuality2 +
                ", WathcDay=" + WathcDay +
                ", contactMsgLength=" + contactMsgLength +
                ", allMsgLength=" + allMsgLength +
                ", sportmodelday=" + sportmodelday +
                ", screenstyle=" + screenstyle +
                ", protocolVersion=" + protocolVersion +
                '}';
    }
}
