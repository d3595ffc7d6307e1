/*
 * Gives an empty implementation of every PerformerListener callback, so a subclass overrides only
 * the responses it needs. The service's addSimplePerformerListenerLis and
 * removeSimplePerformerListenerLis accept this class rather than the interface itself.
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
 * Each method body does nothing, so any callback a subclass leaves un-overridden silently drops
 * its data.
 */
public class SimplePerformerListener implements PerformerListener{


    @Override
    public void onResponseSetState(int paramInt) {
    }

    @Override
    public void onResponseFindPhone() {

    }

    @Override
    public void onResponseCloseCall() {

    }

    @Override
    public void onResponsePhoto() {

    }

    @Override
    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {

    }

    @Override
    public void onResponseHeartInfo(HeartInfo heartInfo) {

    }

    @Override
    public void onResponseMotionInfo(MotionInfo motionInfo) {

    }

    @Override
    public void onResponseSleepInfo(SleepInfo sleepInfo) {

    }

    @Override
    public void onResponseComplete() {

    }

    @Override
    public void onResponseWoHeartInfo(WoHeartInfo woHeartInfo) {

    }

    @Override
    public void onResponseCheckDevice(boolean isCheck) {

    }

    @Override
    public void onResponseScreensaverState(boolean isCheck) {

    }

    @Override
    public void onResponseScreensaverInfo(ScreensaverInfo screensaverInfo) {

    }

    @Override
    public void onResponseScreensaverProgress(float paramInt) {

    }

    @Override
    public void onResponseOffBpList(List<OffBpInfo> ArrayList) {

    }
}
