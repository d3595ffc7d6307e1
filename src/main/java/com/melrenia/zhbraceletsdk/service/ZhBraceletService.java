/*
 * Bound Android service that apps use to drive the bracelet. Connection calls work on the
 * inherited gatt, connected flag and connectorListeners list, while setting and query calls hand
 * work to the inherited commander. Many setters first save the value in settingsStore and then
 * send it, so the stored copy matches what was sent. Alarm, reminder, sit, medical, drink,
 * meeting, measure, weather and switch calls only send. Clients bind, call LocalBinder.getService,
 * and register SimplePerformerListener objects, which are passed on to commander.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverSetInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SwitchInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;

public class ZhBraceletService extends FatherBraceletService {

    /**
     * A single binder is created per service and every onBind returns it, so all bound clients
     * reach the same service object.
     */
    public final LocalBinder binder2 = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service instance, which gives bound clients direct in-process
         * access to its public methods.
         */
        public ZhBraceletService getService() {
            return ZhBraceletService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder2;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The superclass result decides whether Android calls onRebind when clients bind again.
        return super.onUnbind(intent);
    }

    /**
     * 连接手环 传入mac连接设备
     */
    @Override
    public void connectDevice(String macAddress) {
        // The MAC is saved before the null check, so a null address still overwrites the stored
        // one but starts no scan.
        settingsStore.saveBleMac(macAddress);
        if (macAddress != null)
            startScan();
    }

    /**
     * 断开蓝牙连接
     */
    @Override
    public void disconnectDevice() {
        // The stored MAC is cleared even when no gatt connection exists; gatt.disconnect is
        // skipped only when gatt is null.
        settingsStore.saveBleMac("");
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * 手动获取蓝牙连接状态
     */
    @Override
    public boolean getBleConnectState() {
        // Returns the inherited connected flag as it was last set; nothing is asked of the device.
        return connected;
    }

    /**
     * 启动监听蓝牙连接状态变化的方法
     */
    @Override
    public void addConnectorListener(ConnectorListener connectorListener) {
        // The contains check keeps one registration per listener object, so the same listener is
        // not added twice.
        if (!connectorListeners.contains(connectorListener)) {
            connectorListeners.add(connectorListener);
        }
    }

    /**
     * 取消监听蓝牙连接状态变化的方法
     */
    @Override
    public void removeConnectorListener(ConnectorListener mConnectorListener) {
        if (connectorListeners.contains(mConnectorListener)) {
            connectorListeners.remove(mConnectorListener);
        }
    }

    @Override
    public void addSimplePerformerListenerLis(SimplePerformerListener mSimplePerformerListener) {
        // Performer listeners are kept by commander, not by this class, so removal must go through
        // removeSimplePerformerListenerLis.
        commander.addListener(mSimplePerformerListener);
    }

    @Override
    public void removeSimplePerformerListenerLis(SimplePerformerListener mSimplePerformerListener) {
        commander.removeListener(mSimplePerformerListener);
    }

    /**
     * 添加提醒
     */
    @Override
    public void setRemind(String type, int state) {
        commander.sendStringCommand(type, state);
    }

    /**
     * 同步时间
     */
    @Override
    public void syncTime() {
        commander.resetAndSend();
    }

    /**
     * 闹钟设置
     */
    @Override
    public void setAlarmData(ArrayList<AlarmInfo> alarms) {
        commander.sendAlarms(alarms);
    }

    /**
     * 查找手环
     */
    @Override
    public void findDevice() {
        commander.sendDeviceQuery();
    }

    /**
     * 显示照片
     */
    @Override
    public void sendShowPhoto() {
        commander.sendSettingsQuery();
    }

    /**
     * 发送挂断来电
     */
    @Override
    public void sendCloseCall() {
        commander.sendStatusQuery();
    }

    /**
     * 设置提醒目标步数
     */
    @Override
    public void setUserTargetStep(int steps) {
        // The same steps value is saved and then sent, with no range check in between.
        settingsStore.saveStepTarget(steps);
        commander.sendIntCommand(steps);
    }

    /**
     * 更新用户基本信息
     */
    @Override
    public void setUserInfo(UserInfo userInfo) {
        // userInfo is dereferenced, so it must not be null. One built with the no-arg constructor
        // passes 0 for height, weight and age and null for sex.
        settingsStore.saveUserHeight(userInfo.getUserHeight());
        settingsStore.saveUserWeight(userInfo.getUserWeight());
        settingsStore.saveUserAge(userInfo.getAge());
        settingsStore.saveUserSexFlag(userInfo.getSex());
        commander.sendUserInfo(userInfo);
    }

    /**
     * 久坐提醒信息
     */
    @Override
    public void setSitInfo(SitInfo sitInfo) {
        commander.sendSitInfo(sitInfo);
    }

    /**
     * 设置单位
     */
    @Override
    public void setUnit(boolean isFeet) {
        settingsStore.saveDeviceUnit(isFeet);
        commander.sendBooleanCommand(isFeet);
    }

    /**
     * 时间制式
     */
    @Override
    public void setTimeFormat(boolean isTimeF) {
        settingsStore.saveColockType(isTimeF);
        commander.sendBooleanCommandB(isTimeF);
    }

    /**
     * 是否繁体中文
     */
    @Override
    public void setTaiWan(boolean isTaiWan) {
        settingsStore.saveTaiwan(isTaiWan);
        commander.sendBooleanCommandD(isTaiWan);
    }

    /**
     * 医疗提醒信息
     */
    @Override
    public void setMedicalInfo(MedicalInfo medicalInfo) {
        commander.sendMedicalInfo(medicalInfo);
    }

    /**
     * 喝水设置信息
     */
    @Override
    public void setDrinkInfo(DrinkInfo drinkInfo) {
        commander.sendDrinkInfo(drinkInfo);
    }

    /**
     * 会议设置信息
     */
    @Override
    public void setMeetingInfo(MeetingInfo meetingInfo) {
        commander.sendMeetingInfo(meetingInfo);
    }

    /**
     * 测量设置信息
     */
    @Override
    public void setMeasureInfo(MesureInfo mesureInfo) {
        commander.sendMeasureInfo(mesureInfo);
    }

    /**
     * 语言设置
     */
    @Override
    public void setLanguagen(int language) {
        // The int is saved and sent unchanged; nothing limits it to the values_ codes in
        // BleConstant.
        settingsStore.saveNewLanguage(language);
        commander.sendCommandWithId(language);
    }

    /**
     * 更新开关状态
     */
    @Override
    public void setSwitchState(SwitchInfo data) {
        // This only sends: unlike setTimeFormat, setContinuousHr and setNotDisturb, nothing is
        // saved to settingsStore, and any null field inside SwitchInfo is passed on as it is.
        commander.sendSwitchInfo(data);
    }

    /**
     * 启动、关闭测量
     */
    @Override
    public void openMeasurement() {
        commander.sendCommandF();
    }

    @Override
    public void closeMeasurement() {
        commander.sendCommandG();
    }

    /**
     * 设置心率血压校准参数
     */
    @Override
    public void setUserCalibration(UserCalibration userCalibration) {
        // userCalibration is dereferenced for all three values, so it must not be null; the values
        // are saved before the object is sent.
        settingsStore.saveUserCalibrationHr(userCalibration.getUserCalibrationHR());
        settingsStore.saveUserCalibrationSbp(userCalibration.getUserCalibrationSBP());
        settingsStore.saveUserCalibrationDbp(userCalibration.getUserCalibrationDBP());
        commander.sendUserCalibration(userCalibration);
    }

    /**
     * 连续检测
     */
    @Override
    public void setContinuousHr(boolean isContinuous) {
        settingsStore.saveHeartMeasurement(isContinuous);
        commander.sendBooleanCommandC(isContinuous);
    }

    /**
     * 勿扰
     */
    @Override
    public void setNotDisturb(boolean isNotDisturb) {
        settingsStore.saveNotDisturb(isNotDisturb);
        commander.sendBooleanCommandE(isNotDisturb);
    }

    /**
     * 灭屏时显示
     */
    @Override
    public void setDeviceScreensaverInfo(ScreensaverSetInfo info) {
        // Color and position come from info, while the screen resolution and time-area size come
        // from values previously saved in settingsStore.
        int color = info.getScreenSetTextColor();
        int x = info.getScreenCoordinatX();
        int y = info.getScreenCoordinatY();
        int value = settingsStore.getScreensaverResolutionWidth();
        int valueY = settingsStore.getScreensaverResolutionHeight();
        int mwidth = settingsStore.getScreensaverTimeWidth();
        int mHeight = settingsStore.getScreensaverTimeHeight();

        // Clamping happens only when both widths are non-zero; if either is 0, x is kept as given.
        // For example, width 240 and time width 80 allow x from 0 to 160, so x=200 becomes 160 and
        // x=-5 becomes 0.
        if (value != 0 && mwidth != 0) {
            //左边界判断
            if (x < 0)
                x = 0;
            //右边界判断
            if (x > (value - mwidth))
                x = value - mwidth;
        }

        // y is clamped the same way using the stored height and time height; for example, 240 and
        // 40 allow y from 0 to 200, so y=230 becomes 200.
        if (valueY != 0 && mHeight != 0) {
            //上边界判断
            if (y < 0)
                y = 0;
            //下边界判断
            if (y > (valueY - mHeight))
                y = valueY - mHeight;
        }
        // Nothing goes through commander here. The clamped position, color and enable flag are
        // stored, and refreshSettings is called only after all four are saved.
        settingsStore.saveScreensaverColor(color);
        settingsStore.saveScreensaverXTime(x);
        settingsStore.saveScreensaverYTime(y);
        settingsStore.saveDeviceScreensaver(info.isScreenEnable());
        refreshSettings();
    }

    /**
     * 初始化睡眠目标
     */
    @Override
    public void setUserTargetSleep(int sleepTarget) {
        settingsStore.saveSleepTarget(sleepTarget);
        commander.sendIntCommandC(sleepTarget);
    }


    /**
     * 设置天气
     */
    @Override
    public void setWatherInfo(List<WeatherInfo> weatherInfoList) {
        commander.sendWeather(weatherInfoList);
    }
    /*****************************************屏保******************************************************/

    /**
     * 传一个图片来更新屏保数据
     *
     * @param bitmap 屏保图片
     * @param mState 屏保类型，超出0~4时取边界值
     */
    @Override
    public void sendScreensaverData(Bitmap bitmap, int mState) {
        // The pixels become RGB565 bytes, and the clamped level is saved only as the screensaver
        // speed level. Just the pixel bytes are passed to sendPayload, so the level is not part of
        // that payload.
        byte[] rgb565 = ProtocolUtils.bitmapToRgb565(bitmap);
        int mStates;
        if (mState < 0)
            mStates = 0;
        else if (mState > 4)
            mStates = 4;
        else
            mStates = mState;
        settingsStore.saveScreensaverSpeedLevel(mStates);
        commander.sendPayload(rgb565);
    }

    /**
     * 获取设备校验值
     */
    @Override
    public void getDeviceCheckValue() {
        commander.sendCommandJ();
    }

    /**
     * 获取设备信息
     */
    @Override
    public void getDeviceInfo() {
        commander.sendCommandE();
    }

    /**
     * 获取设备屏保Info
     */
    @Override
    public void getDeviceScreensaverInfo() {
        commander.sendCommandK();
    }
    /**
     * 恢复出厂设置
     */
    @Override
    public void restore_factory() {
        commander.sendCommandH();
    }

    /**
     * 进入DFU模式
     */
    @Override
    public void input_dfu() {
        commander.sendCommandI();
    }

}
