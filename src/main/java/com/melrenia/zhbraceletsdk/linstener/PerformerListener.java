/*
 * Callback interface that delivers device responses to the app. They cover setting
 * acknowledgements, find-phone, call hang-up and photo events, device, heart, motion and sleep
 * data, screensaver state, info and progress, and offline blood-pressure lists.
 */
package com.melrenia.zhbraceletsdk.linstener;

import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffBpInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;

import java.util.List;

/**
 * Implementing this directly means writing all fifteen methods. SimplePerformerListener supplies
 * empty bodies for every one, so callers override only what they need.
 */
public interface PerformerListener {

    //成功设置后的响应
    void onResponseSetState(int paramInt);

    void onResponseFindPhone();

    void onResponseCloseCall();

    void onResponsePhoto();

    //获取设备信息
    void onResponseDeviceInfo(DeviceInfo deviceInfo);

    //获取Health
    void onResponseHeartInfo(HeartInfo heartInfo);

    void onResponseMotionInfo(MotionInfo motionInfo);

    void onResponseSleepInfo(SleepInfo sleepInfo);

    void onResponseComplete();

    void onResponseWoHeartInfo(WoHeartInfo woHeartInfo);

    public void onResponseCheckDevice(boolean isCheck);

    void onResponseScreensaverState(boolean isCheck);

    void onResponseScreensaverInfo(ScreensaverInfo screensaverInfo);

    void onResponseScreensaverProgress(float paramInt);

    void onResponseOffBpList(List<OffBpInfo> ArrayList);
}
