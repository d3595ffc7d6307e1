package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.CheckSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESex;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerNotifyPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUserPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

/**
 * Forwards each device request to the WristbandManager singleton on a short-lived worker thread,
 * then reports the outcome by posting a numeric message code to handler. The listener for each
 * operation is stored in a field before the thread starts, so handler messages must be consumed
 * only after that assignment; a second call of the same kind replaces the stored listener.
 */
public class UkOptManager implements IOptManager {
    private String tag = UkOptManager.class.getSimpleName();
    private Context context;
    private Handler handler;
    private HealthDataListener healthDataListener;
    private int stepCount;
    private int sleepCount;
    private int rateCount;
    private int bpCount;
    private int spo2Count;
    private int tempCount;
    private int sportCount;
    /**
     * These counters, beginPacket and watchDay are reset together at the start of each
     * syncHealthData call, so any value they hold belongs to the current sync run only.
     */
    private int dataCount;
    private BatteryListener batteryListener;
    private ApplicationLayerBeginPacket beginPacket;
    private DeviceUserInfoListener infoListener;
    private TodayStepListener todayStepListener;
    /**
     * Today's totals are read by queryLocalTotal as they stand; this class never changes them, and
     * they stay zero unless set elsewhere.
     */
    private int todayStep;
    private float todayDistance;
    private float todayCalc;
    private TestBpListener bpListener;
    /**
     * Written from a worker thread and not volatile, so a reader on another thread may briefly see
     * a stale value.
     */
    private boolean bpTestFlag;
    private CheckSpo2Listener checkSpo2Listener;
    private TestSpo2Listener startSpo2Listener;
    private TestSpo2Listener stopSpo2Listener;
    private HrMeasurementListener hrListener;
    private SocialMsgListener socialMsgListener;
    private int watchDay;

    @Override
    public void stopTestBp(boolean flag, TestBpListener bpListener) {
        Logger.i(tag, "stopTestBp");
        this.bpListener = bpListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).stopReadBpValue()) {
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(8);
                }
                bpTestFlag = false;
            }
        }).start();

    }

    @Override
    public void checkSpo2MeasureStatus(CheckSpo2Listener checkSpo2Listener) {
        this.checkSpo2Listener = checkSpo2Listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).checkSpo2Status()) {
                    handler.sendEmptyMessage(113);
                } else {
                    handler.sendEmptyMessage(114);
                }
            }
        }).start();
    }

    @Override
    public void startTestSpo2(TestSpo2Listener listener) {
        Logger.i(tag, "startTestSpo2");
        this.startSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSpo2Status(true)) {
                    handler.sendEmptyMessage(107);
                } else {
                    handler.sendEmptyMessage(108);
                }
            }
        }).start();
    }

    @Override
    public void stopTestSpo2(TestSpo2Listener listener) {
        Logger.i(tag, "stopTestSpo2");
        this.stopSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSpo2Status(false)) {
                    handler.sendEmptyMessage(111);
                } else {
                    handler.sendEmptyMessage(112);
                }
            }
        }).start();
    }

    @Override
    public void setSocialReminder(SocialMsg msg, SocialMsgListener socialMsgListener) {
        Logger.i(tag, "setSocialReminder");
        this.socialMsgListener = socialMsgListener;
        if (msg != null) {
            EFunctionStatus phone = msg.getPhone();
            EFunctionStatus sms = msg.getMsg();
            EFunctionStatus qq = msg.getQq();
            EFunctionStatus weChat = msg.getWechat();
            EFunctionStatus line = msg.getLine();
            EFunctionStatus twitter = msg.getTwitter();
            EFunctionStatus facebook = msg.getFacebook();
            EFunctionStatus messenger = msg.getMessenger();
            EFunctionStatus whatsApp = msg.getWhats();
            EFunctionStatus linkedIn = msg.getLinkin();
            EFunctionStatus instagram = msg.getInstagram();
            EFunctionStatus skype = msg.getSkype();
            EFunctionStatus viber = msg.getViber();
            EFunctionStatus kakaoTalk = msg.getKakaoTalk();
            EFunctionStatus vkonTakte = msg.getVkonTakte();
            EFunctionStatus tim = msg.getTim();
            EFunctionStatus gmail = msg.getGmail();
            EFunctionStatus dingTalk = msg.getDingTalk();
            EFunctionStatus workWeChat = msg.getWorkWeChat();
            EFunctionStatus other = msg.getOther();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only SUPPORT_OPEN enables a channel. Every other status, including null, is
                    // sent as SUPPORT_CLOSE.
                    ApplicationLayerNotifyPacket packet = new ApplicationLayerNotifyPacket();
                    packet.setCall(phone == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setSms(sms == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setQQ(qq == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setWeChat(weChat == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setLine(line == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setTwitter(twitter == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setFacebook(facebook == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setMessenger(messenger == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setWhatsApp(whatsApp == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setLinkedIn(linkedIn == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setInstagram(instagram == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setSkype(skype == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setViber(viber == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setKakaoTalk(kakaoTalk == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setVkonTakte(vkonTakte == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setTim(tim == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setGmail(gmail == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setDingTalk(dingTalk == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setWorkWechat(workWeChat == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setOther(other == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    // Success posts 9 and failure posts 10. Both carry the original msg so the
                    // handler can tell which request it answers.
                    if (WristbandManager.getInstance(context).setAllNotify(packet)) {
                        Message message = new Message();
                        message.what = 9;
                        message.obj = msg;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 10;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void readBattery(BatteryListener listener) {
        Logger.i(tag, "readBattery");
        this.batteryListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).readBatteryLevel();
            }
        }).start();
    }

    @Override
    public void syncUserInfo(DeviceUserInfo info, DeviceUserInfoListener listener) {
        Logger.i(tag, "syncUserInfo");
        this.infoListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ESex sex = info.getSex();
                boolean isMan = sex == ESex.MAN;
                int age = info.getAge();
                int height = info.getHeight();
                int weight = info.getWeight();
                // The four settings are sent in order with a 100 ms pause between them. The chain
                // stops at the first failure, so later targets are not sent once an earlier one is
                // rejected. For example, if setTargetStep fails, neither calorie nor sleep targets
                // reach the band.
                ApplicationLayerUserPacket packet = new ApplicationLayerUserPacket(isMan,
                        age, height, weight);
                // Success and failure share one message code; the status on the info tells them apart
                if (WristbandManager.getInstance(context).setUserProfile(packet)) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (WristbandManager.getInstance(context).setTargetStep(info.getTarget())) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (WristbandManager.getInstance(context).setTargetCalc(info.getTargetCalc())) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (WristbandManager.getInstance(context).setTargetSleep(info.getTargetSleep())) {
                                // The SETTING_SUCCESS status is given only when all four settings
                                // succeed.
                                info.setStatus(OptStatus.SETTING_SUCCESS);
                                Message message = new Message();
                                message.what = 11;
                                message.obj = info;
                                handler.sendMessage(message);
                            } else {
                                info.setStatus(OptStatus.SETTING_FAIL);
                                Message message = new Message();
                                message.what = 11;
                                message.obj = info;
                                handler.sendMessage(message);
                            }
                        } else {
                            info.setStatus(OptStatus.SETTING_FAIL);
                            Message message = new Message();
                            message.what = 11;
                            message.obj = info;
                            handler.sendMessage(message);
                        }
                    } else {
                        info.setStatus(OptStatus.SETTING_FAIL);
                        Message message = new Message();
                        message.what = 11;
                        message.obj = info;
                        handler.sendMessage(message);
                    }
                } else {
                    info.setStatus(OptStatus.SETTING_FAIL);
                    Message message = new Message();
                    message.what = 11;
                    message.obj = info;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void syncTodayStep(TodayStepListener listener) {
        Logger.i(tag, "syncTodayStep");
        this.todayStepListener = listener;

        queryLocalTotal();
    }

    /**
     * Asks the handler to act on code 47 instead of calling the listener directly. Nothing in this
     * class calls this method.
     */
    private void queryTodayTotal() {
        handler.sendEmptyMessage(47);
    }

    private void queryLocalTotal() {
        // With no listener set, the cached totals are dropped and no callback happens.
        if (null != this.todayStepListener) {
            com.evmero.protocol.model.datas.SportData sportData = new com.evmero.protocol.model.datas.SportData();
            sportData.setStep(todayStep);
            sportData.setDis(todayDistance);
            sportData.setKcal(todayCalc);
            this.todayStepListener.onTodayStep(sportData);
        }
    }

    @Override
    public void syncHealthData(int indexStart, int indexEnd, int watchDay, boolean indexContinue, HealthDataListener listener) {
        Logger.i(tag, "syncHealthDatawatchDay = " + watchDay);
        this.healthDataListener = listener;
        this.watchDay = watchDay;
        // State is cleared on the calling thread before the worker starts, so callbacks from a
        // previous sync that are still arriving will see zeroed counters.
        beginPacket = null;
        stepCount = 0;
        sleepCount = 0;
        rateCount = 0;
        bpCount = 0;
        spo2Count = 0;
        tempCount = 0;
        sportCount = 0;
        dataCount = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i(tag, "start data sync");
                // The five commands go out in this fixed order, each followed by a 100 ms pause,
                // before the data request is sent. About 400 to 500 ms passes before
                // sendDataRequest.
                WristbandManager.getInstance(context).sendSyncTodayStepCommand();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WristbandManager.getInstance(context).sendSyncTodayNearlyOffsetStepCommand();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WristbandManager.getInstance(context).sendHistoryIndexRequest();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WristbandManager.getInstance(context).sendTodaySleepRequest();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Full sync only while the band's first-initial flag is not yet set
                if (!SPWristbandConfigInfo.getFirstInitialFlag(context)) {
                    Logger.i(tag, "start full sync");
                    WristbandManager.getInstance(context).setFullSync();
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A failed data request is retried later through the handler
                if (!WristbandManager.getInstance(context).sendDataRequest()) {
                    // Code 13 is posted 1000 ms later only when the request is refused. A
                    // successful request posts nothing here.
                    handler.sendEmptyMessageDelayed(13, 1000);
                }
            }
        }).start();
    }

    /**
     * Tells the band the data sync has ended. No result is checked or reported.
     */
    public void setSyncDataEnd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setDataSyncEnd();
            }
        }).start();
    }

    @Override
    public void startHrMeasurement(HrMeasurementListener listener) {
        Logger.i(tag, "startHrMeasurement");
        this.hrListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).readHrpValue()) {
                    handler.sendEmptyMessage(14);
                }
            }
        }).start();
    }

    @Override
    public void stopHrMeasurement(HrMeasurementListener listener) {
        Logger.i(tag, "stopHrMeasurement");
        this.hrListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).stopReadHrpValue()) {
                    handler.sendEmptyMessage(16);
                }
            }
        }).start();
    }

}
