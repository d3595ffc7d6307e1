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

/**
 * Most setters store the value in settings and then send it to the device through performer, so
 * the local copy is updated even when the send does not reach the device.
 */
public class ZhBraceletService extends FatherBraceletService {

    public final LocalBinder binder2 = new LocalBinder();

    public class LocalBinder extends Binder {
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
        return super.onUnbind(intent);
    }

    /**
     * 连接手环 传入mac连接设备
     */
    @Override
    public void connectDevice(String macAddress) {
        // The address is saved before the null check, so a null call still clears the stored
        // address without starting a scan.
        settings.setMacAddress(macAddress);
        if (macAddress != null)
            startScan();
    }

    /**
     * 断开蓝牙连接
     */
    @Override
    public void disconnectDevice() {
        // Clearing the stored address comes before the disconnect.
        settings.setMacAddress("");
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * 手动获取蓝牙连接状态
     */
    @Override
    public boolean getBleConnectState() {
        return connected;
    }

    /**
     * 启动监听蓝牙连接状态变化的方法
     */
    @Override
    public void addConnectorListener(ConnectorListener connectorListener) {
        // The contains check stops the same listener from being added twice and receiving each
        // event twice.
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
        performer.addListener(mSimplePerformerListener);
    }

    @Override
    public void removeSimplePerformerListenerLis(SimplePerformerListener mSimplePerformerListener) {
        performer.removeListener(mSimplePerformerListener);
    }

    /**
     * 添加提醒
     */
    @Override
    public void setRemind(String type, int state) {
        performer.setRemind(type, state);
    }

    /**
     * 同步时间
     */
    @Override
    public void syncTime() {
        performer.syncTime();
    }

    /**
     * 闹钟设置
     */
    @Override
    public void setAlarmData(ArrayList<AlarmInfo> alarms) {
        performer.setAlarmData(alarms);
    }

    /**
     * 查找手环
     */
    @Override
    public void findDevice() {
        performer.findDevice();
    }

    /**
     * 显示照片
     */
    @Override
    public void sendShowPhoto() {
        performer.sendShowPhoto();
    }

    /**
     * 发送挂断来电
     */
    @Override
    public void sendCloseCall() {
        performer.sendCloseCall();
    }

    /**
     * 设置提醒目标步数
     */
    @Override
    public void setUserTargetStep(int steps) {
        settings.setTargetStep(steps);
        performer.setTargetStep(steps);
    }

    /**
     * 更新用户基本信息
     */
    @Override
    public void setUserInfo(UserInfo userInfo) {
        // userInfo must not be null. getSex returns a boxed Boolean that may be null; what happens
        // then depends on settings.setUserSex.
        settings.setUserHeight(userInfo.getUserHeight());
        settings.setUserWeight(userInfo.getUserWeight());
        settings.setUserAge(userInfo.getAge());
        settings.setUserSex(userInfo.getSex());
        performer.setUserInfo(userInfo);
    }

    /**
     * 久坐提醒信息
     */
    @Override
    public void setSitInfo(SitInfo sitInfo) {
        performer.setSitInfo(sitInfo);
    }

    /**
     * 设置单位
     */
    @Override
    public void setUnit(boolean isFeet) {
        settings.setUnit(isFeet);
        performer.setUnit(isFeet);
    }

    /**
     * 时间制式
     */
    @Override
    public void setTimeFormat(boolean isTimeF) {
        settings.setTimeFormat(isTimeF);
        performer.setTimeFormat(isTimeF);
    }

    /**
     * 是否繁体中文
     */
    @Override
    public void setTaiWan(boolean isTaiWan) {
        settings.setTaiWan(isTaiWan);
        performer.setTaiWan(isTaiWan);
    }

    /**
     * 医疗提醒信息
     */
    @Override
    public void setMedicalInfo(MedicalInfo medicalInfo) {
        performer.setMedicalInfo(medicalInfo);
    }

    /**
     * 喝水设置信息
     */
    @Override
    public void setDrinkInfo(DrinkInfo drinkInfo) {
        performer.setDrinkInfo(drinkInfo);
    }

    /**
     * 会议设置信息
     */
    @Override
    public void setMeetingInfo(MeetingInfo meetingInfo) {
        performer.setMeetingInfo(meetingInfo);
    }

    /**
     * 测量设置信息
     */
    @Override
    public void setMeasureInfo(MesureInfo mesureInfo) {
        performer.setMeasureInfo(mesureInfo);
    }

    /**
     * 语言设置
     */
    @Override
    public void setLanguagen(int language) {
        settings.setLanguage(language);
        performer.setLanguage(language);
    }

    /**
     * 更新开关状态
     */
    @Override
    public void setSwitchState(SwitchInfo data) {
        performer.setSwitchState(data);
    }

    /**
     * 启动、关闭测量
     */
    @Override
    public void openMeasurement() {
        performer.openMeasurement();
    }

    @Override
    public void closeMeasurement() {
        performer.closeMeasurement();
    }

    /**
     * 设置心率血压校准参数
     */
    @Override
    public void setUserCalibration(UserCalibration userCalibration) {
        // userCalibration must not be null; its three values are stored before the object is sent
        // to the device.
        settings.setCalibrationHr(userCalibration.getUserCalibrationHR());
        settings.setCalibrationSbp(userCalibration.getUserCalibrationSBP());
        settings.setCalibrationDbp(userCalibration.getUserCalibrationDBP());
        performer.setUserCalibration(userCalibration);
    }

    /**
     * 连续检测
     */
    @Override
    public void setContinuousHr(boolean isContinuous) {
        settings.setContinuousHr(isContinuous);
        performer.setContinuousHr(isContinuous);
    }

    /**
     * 勿扰
     */
    @Override
    public void setNotDisturb(boolean isNotDisturb) {
        settings.setNotDisturb(isNotDisturb);
        performer.setNotDisturb(isNotDisturb);
    }

    /**
     * 灭屏时显示
     */
    @Override
    public void setDeviceScreensaverInfo(ScreensaverSetInfo info) {
        // info must not be null.
        int color = info.getScreenSetTextColor();
        int x = info.getScreenCoordinatX();
        int y = info.getScreenCoordinatY();
        int value = settings.getScreenWidth();
        int valueY = settings.getScreenHeight();
        int mwidth = settings.getContentWidth();
        int mHeight = settings.getContentHeight();

        // Clamping is skipped when either the screen width or the content width is still 0, so x
        // passes through unchanged. Example: screen width 240 and content width 100 clamp x=200
        // down to 140, and x=-5 up to 0.
        if (value != 0 && mwidth != 0) {
            //左边界判断
            if (x < 0)
                x = 0;
            //右边界判断
            if (x > (value - mwidth))
                x = value - mwidth;
        }

        // The same clamp on the vertical axis. Example: screen height 240 and content height 40
        // clamp y=230 down to 200.
        if (valueY != 0 && mHeight != 0) {
            //上边界判断
            if (y < 0)
                y = 0;
            //下边界判断
            if (y > (valueY - mHeight))
                y = valueY - mHeight;
        }
        settings.setScreensaverTextColor(color);
        settings.setScreensaverX(x);
        settings.setScreensaverY(y);
        settings.setScreensaverEnabled(info.isScreenEnable());
        // Unlike the other setters, nothing goes straight to performer; the stored values are
        // applied through refreshSettings.
        refreshSettings();
    }

    /**
     * 初始化睡眠目标
     */
    @Override
    public void setUserTargetSleep(int sleepTarget) {
        settings.setSleepTarget(sleepTarget);
        performer.setSleepTarget(sleepTarget);
    }


    /**
     * 设置天气
     */
    @Override
    public void setWatherInfo(List<WeatherInfo> weatherInfoList) {
        performer.setWeatherInfo(weatherInfoList);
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
        // Converts the bitmap before clamping the type, so the pixel data is produced whatever
        // mState holds.
        byte[] rgb565 = ProtocolUtils.bitmapToRgb565(bitmap);
        int mStates;
        // Clamps the type to 0 through 4. Example: -3 becomes 0 and 7 becomes 4. Only the clamped
        // type is stored in settings; the device receives just the pixel bytes.
        if (mState < 0)
            mStates = 0;
        else if (mState > 4)
            mStates = 4;
        else
            mStates = mState;
        settings.setScreensaverType(mStates);
        performer.sendScreensaverData(rgb565);
    }

    /**
     * 获取设备校验值
     */
    @Override
    public void getDeviceCheckValue() {
        performer.getDeviceCheckValue();
    }

    /**
     * 获取设备信息
     */
    @Override
    public void getDeviceInfo() {
        performer.getDeviceInfo();
    }

    /**
     * 获取设备屏保Info
     */
    @Override
    public void getDeviceScreensaverInfo() {
        performer.getDeviceScreensaverInfo();
    }
    /**
     * 恢复出厂设置
     */
    @Override
    public void restore_factory() {
        performer.restoreFactory();
    }

    /**
     * 进入DFU模式
     */
    @Override
    public void input_dfu() {
        performer.enterDfu();
    }

}
