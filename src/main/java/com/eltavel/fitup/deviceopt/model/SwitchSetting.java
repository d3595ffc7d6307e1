/*
 * Holds a device's on/off feature switches. An instance is built from a CustomSetting or a
 * CustomSettingData, or filled field by field through setters. Most switches are EFunctionStatus
 * values, which separate unsupported from supported-and-open and supported-and-closed. Every
 * switch starts as UNSUPPORT, so one that no constructor or setter touches reads as unsupported.
 * Both converting constructors copy the same switches, but only the CustomSettingData one fills
 * skinLevel. Both leave status null and pin dualSlide and voiceAssistant to UNSUPPORT.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

/**
 * Mutable holder with no validation: setters accept any value, including null for the enum fields,
 * and nothing keeps the fields consistent with each other.
 */
public class SwitchSetting {
    /**
     * No constructor here fills this, so it stays null until setStatus runs, and readers must
     * allow for null.
     */
    private ECustomStatus status;//设置状态   获取有效，设置无效

    /**
     * Plain boolean with no unsupported state, so false means both 12-hour and never filled in, as
     * after the no-arg constructor.
     */
    private boolean is24Hour;//是否24小时制  获取有效  设置无效
    /**
     * The no-arg constructor keeps this UNSUPPORT default. The CustomSetting constructor replaces
     * it with SUPPORT_OPEN or SUPPORT_CLOSE, so from that source it is never UNSUPPORT.
     */
    private EFunctionStatus metricSystem=EFunctionStatus.UNSUPPORT;   //公英制    获取true公制，false英制   设置true公制，false英制
    private EFunctionStatus autoHeartDetect=EFunctionStatus.UNSUPPORT;    //自动心率   获取true开，false关   设置true开，false关
    private EFunctionStatus autoBpDetect=EFunctionStatus.UNSUPPORT;    //自动血压开关   获取true开，false关  设置true开，false关
    private EFunctionStatus sportOverRemain=EFunctionStatus.UNSUPPORT;//运动结束提醒开关  获取true开，false关  设置true开，false关
    private EFunctionStatus voiceBpHeart=EFunctionStatus.UNSUPPORT; //语音播报血压心率开关   设置true开，false关  设置true开，false关
    private EFunctionStatus findPhoneUi=EFunctionStatus.UNSUPPORT;//拍照、查找手机界面开关    获取true开，false关  设置true开，false关
    private EFunctionStatus secondsWatch=EFunctionStatus.UNSUPPORT; //秒表开关    获取true开，false关  设置true开，false关
    private EFunctionStatus lowSpo2hRemain=EFunctionStatus.UNSUPPORT; //血氧低提醒开关  获取true开，false关  设置true开，false关
    private EFunctionStatus skin=EFunctionStatus.UNSUPPORT;//佩戴检测开关     获取true开，false关  设置true开，false关
    private EFunctionStatus autoHrv=EFunctionStatus.UNSUPPORT;//自动HRV开关    获取true开，false关  设置true开，false关
    private EFunctionStatus autoIncall=EFunctionStatus.UNSUPPORT;//自动拨打电话开关   获取true开，false关   设置true开，false关
    private EFunctionStatus disconnectRemind=EFunctionStatus.UNSUPPORT;//断开提醒 获取true开，false关    设置true开，false关
    private EFunctionStatus precisionSleep=EFunctionStatus.UNSUPPORT;//         精确睡眠  获取true开，false关
    private EFunctionStatus SOS=EFunctionStatus.UNSUPPORT;//SOS开关 获取true开，false关
    private EFunctionStatus autoLock=EFunctionStatus.UNSUPPORT;//是否开启锁屏  获取true开，false关
    /**
     * Stays 0, outside the listed 1 to 3 range, unless built from CustomSettingData or set
     * directly; the CustomSetting constructor never touches it.
     */
    private int skinLevel=0;//肤色(1 => Light 2 => Medium 3 => Dark color)
    /**
     * Both constructors force this to UNSUPPORT, so only setDualSlide can give it another value.
     */
    private EFunctionStatus dualSlide=EFunctionStatus.UNSUPPORT;//是否开启双击拉平表    获取true开，false关
    /**
     * Like dualSlide, both constructors reset this to UNSUPPORT, and only its setter changes it.
     */
    private EFunctionStatus voiceAssistant=EFunctionStatus.UNSUPPORT;//语音助手

    /**
     * Leaves every switch at UNSUPPORT, is24Hour false, skinLevel 0 and status null; callers then
     * set the switches they want.
     */
    public SwitchSetting() {}

    /**
     * Maps a CustomSetting. Three switches arrive as booleans and are turned into EFunctionStatus.
     * The rest arrive as EFunctionStatus and are assigned as-is, so a null from a getter ends up
     * in the field.
     */
    public SwitchSetting(CustomSetting customSetting) {
        is24Hour=customSetting.isIs24Hour();
        // Example: isMetricSystem() true gives SUPPORT_OPEN and false gives SUPPORT_CLOSE. The two
        // auto-detect switches below use the same ternary, so these three never read UNSUPPORT
        // after this constructor.
        metricSystem = customSetting.isMetricSystem()? EFunctionStatus.SUPPORT_OPEN:EFunctionStatus.SUPPORT_CLOSE;
        autoHeartDetect = customSetting.isOpenAutoHeartDetect()? EFunctionStatus.SUPPORT_OPEN:EFunctionStatus.SUPPORT_CLOSE;
        autoBpDetect = customSetting.isOpenAutoBpDetect()? EFunctionStatus.SUPPORT_OPEN:EFunctionStatus.SUPPORT_CLOSE;
        sportOverRemain = customSetting.getIsOpenSportRemain();
        voiceBpHeart = customSetting.getIsOpenVoiceBpHeart();
        findPhoneUi = customSetting.getIsOpenFindPhoneUI();
        secondsWatch = customSetting.getIsOpenStopWatch();
        lowSpo2hRemain = customSetting.getIsOpenSpo2hLowRemind();
        skin = customSetting.getIsOpenWearDetectSkin();
        autoHrv = customSetting.getIsOpenAutoHRV();
        autoIncall = customSetting.getIsOpenAutoInCall();
        disconnectRemind= customSetting.getIsOpenDisconnectRemind();
        // The source calls this PPG and it is stored as precisionSleep; the CustomSettingData
        // constructor maps getPpg the same way.
        precisionSleep = customSetting.getIsOpenPPG();
        SOS = customSetting.getIsOpenSOS();
        // The source's long-click lock-screen switch is stored under autoLock, which getAutoLock
        // returns.
        autoLock=customSetting.getIsOpenLongClickLockScreen();
        // Neither switch is read from CustomSetting; both are set explicitly to UNSUPPORT, the
        // same as the field default.
        dualSlide = EFunctionStatus.UNSUPPORT;
        voiceAssistant = EFunctionStatus.UNSUPPORT;

    }

    /**
     * Maps a CustomSettingData, whose getters already return EFunctionStatus for each switch, so
     * nothing is converted. Unlike the CustomSetting constructor, it also copies skinLevel.
     */
    public SwitchSetting(CustomSettingData customSettingData) {
        is24Hour = customSettingData.isIs24Hour();
        metricSystem = customSettingData.getMetricSystem();
        autoHeartDetect = customSettingData.getAutoHeartDetect();
        autoBpDetect = customSettingData.getAutoBpDetect();
        sportOverRemain = customSettingData.getSportOverRemain();
        voiceBpHeart = customSettingData.getVoiceBpHeart();
        findPhoneUi = customSettingData.getFindPhoneUi();
        secondsWatch=customSettingData.getSecondsWatch();
        lowSpo2hRemain = customSettingData.getLowSpo2hRemain();
        skin = customSettingData.getSkin();
        autoHrv = customSettingData.getAutoHrv();
        autoIncall = customSettingData.getAutoIncall();
        disconnectRemind = customSettingData.getDisconnectRemind();
        precisionSleep = customSettingData.getPpg();
        SOS = customSettingData.getSOS();
        // getLongClickLockScreen feeds autoLock, mirroring getIsOpenLongClickLockScreen in the
        // other constructor.
        autoLock= customSettingData.getLongClickLockScreen();
        skinLevel = customSettingData.getSkinLevel();
        dualSlide = EFunctionStatus.UNSUPPORT;
        voiceAssistant = EFunctionStatus.UNSUPPORT;



    }

    /**
     * 获取本次指令执行的状态
     * @return  获取本次指令执行的状态   ECustomStatus.CUSTOM_STATUS_IN_SUCCESS成功
     */
    public ECustomStatus getStatus() {
        return status;
    }

    public void setStatus(ECustomStatus status) {
        this.status = status;
    }

    /**
     * Returns the same field as isIs24Hour below, so the two accessors are interchangeable.
     */
    public boolean is24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    /**
     * 公英制true是公制，false是英制
     * @return
     */

    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    public void setMetricSystem(EFunctionStatus metricSystem) {
        this.metricSystem = metricSystem;
    }

    /**
     * 自动心率
     * @return  true开启，false关闭
     */
    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    /**
     * 自动血压
     * @return  true开启，false关闭
     */
    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }


    /**
     * 运动结束提醒
     * @return    true开启，false关闭
     */

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public void setSportOverRemain(EFunctionStatus sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }
    /**
     * 语音播报心率/血压
     * @return  true开启，false关闭
     */
    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    /**
     * 拍照/查找手机界面
     * @return     true开启，false关闭
     */
    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    /**
     * 秒表界面
     * @return  true开启，false关闭
     */
    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public void setSecondsWatch(EFunctionStatus secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    /**
     * 血氧低提醒
     * @return  true开启，false关闭
     */
    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
        this.lowSpo2hRemain = lowSpo2hRemain;
    }
    /**
     * 佩戴检测true开启   false关闭
     * @return
     */
    public EFunctionStatus getSkin() {
        return skin;
    }


    public void setSkin(EFunctionStatus skin) {
        this.skin = skin;
    }

    /**
     * 自动测量HRV true开启   false关闭
     * @return
     */

    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public void setAutoHrv(EFunctionStatus autoHrv) {
        this.autoHrv = autoHrv;
    }
    /**
     * 自动拨打电话开关
     * @return  true开启， false关闭
     */
    public EFunctionStatus getAutoIncall() {
        return autoIncall;
    }

    public void setAutoIncall(EFunctionStatus autoIncall) {
        this.autoIncall = autoIncall;
    }

    /**
     * 断开连接提醒
     * @return   true开启，false关闭
     */
    public EFunctionStatus getDisconnectRemind() {
        return disconnectRemind;
    }

    public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
        this.disconnectRemind = disconnectRemind;
    }

    /**
     * Second accessor for is24Hour, identical in result to is24Hour().
     */
    public boolean isIs24Hour() {
        return is24Hour;
    }
    /**
     * 精确睡眠
     * @return   true开启，false关闭
     */
    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    /**
     *  SOS
     * @return   true开启，false关闭
     */
    public EFunctionStatus getSOS() {
        return SOS;
    }


    /**
     * Assigns the capitalized SOS field directly: the parameter is spelled sOS, so there is no
     * name clash and no this qualifier is needed.
     */
    public void setSOS(EFunctionStatus sOS) {
        SOS = sOS;
    }
    /**
     * 长按锁屏
     * @return   true开启，false关闭
     */
    public EFunctionStatus getAutoLock() {
        return autoLock;
    }

    public void setAutoLock(EFunctionStatus autoLock) {
        this.autoLock = autoLock;
    }


    public int getSkinLevel() {
        return skinLevel;
    }

    /**
     * No range check: 0 and any value other than 1, 2 or 3 are stored unchanged.
     */
    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }
    /**
     * 双击拉平表
     * @return   true开启，false关闭
     */
    public EFunctionStatus getDualSlide() {
        return dualSlide;
    }

    public void setDualSlide(EFunctionStatus dualSlide) {
        this.dualSlide = dualSlide;
    }
    /**
     * 语音助手
     * @return   true开启，false关闭
     */
    public EFunctionStatus getVoiceAssistant() {
        return voiceAssistant;
    }

    public void setVoiceAssistant(EFunctionStatus voiceAssistant) {
        this.voiceAssistant = voiceAssistant;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, including status, which shows null before
        // setStatus is called.
        return "SwitchSetting{" +
                "status=" + status +
                ", is24Hour=" + is24Hour +
                ", metricSystem=" + metricSystem +
                ", autoHeartDetect=" + autoHeartDetect +
                ", autoBpDetect=" + autoBpDetect +
                ", sportOverRemain=" + sportOverRemain +
                ", voiceBpHeart=" + voiceBpHeart +
                ", findPhoneUi=" + findPhoneUi +
                ", secondsWatch=" + secondsWatch +
                ", lowSpo2hRemain=" + lowSpo2hRemain +
                ", skin=" + skin +
                ", autoHrv=" + autoHrv +
                ", autoIncall=" + autoIncall +
                ", disconnectRemind=" + disconnectRemind +
                ", precisionSleep=" + precisionSleep +
                ", SOS=" + SOS +
                ", autoLock=" + autoLock +
                ", skinLevel=" + skinLevel +
                ", dualSlide=" + dualSlide +
                ", voiceAssistant=" + voiceAssistant +
                '}';
    }
}
