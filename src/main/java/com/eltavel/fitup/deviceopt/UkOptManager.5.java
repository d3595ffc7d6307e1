package com.eltavel.fitup.deviceopt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.EBPStatus;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.WristbandScanCallback;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.NotifyType;
import java.util.List;
import java.util.Random;

public class UkOptManager implements IOptManager {
    private static volatile UkOptManager instance;
    private Context context;
    private final List<ConnectListener> connectListeners;
    private Handler handler;
    private String tag = UkOptManager.class.getSimpleName();
    private HealthDataListener healthDataListener;
    private String pwd;
    private boolean is24Model;
    private boolean connectFlag;
    private boolean receivedBp;
    private boolean bpTestFlag;
    private CountDownTimer timer;

    private TakePhotoListener takePhotoListener;
    private FindPhoneListener findPhoneListener;
    private SendMessageListener sendMessageListener;
    private DismissCallListener dismissCallListener;
    private ControlPhoneListener controlPhoneListener;
    private TestBpListener bpListener;
    private HrMeasurementListener hrListener;
    private TodayStepListener todayStepListener;
    private SwitchSettingListener switchSettingListener;
    private DeviceUserInfoListener infoListener;
    private SocialMsgListener socialMsgListener;
    private DeviceLanguageListener languageListener;
    private BatteryListener batteryListener;
    private LongSeatListener longSeatListener;
    private NightTurnListener nightTurnListener;
    private AlarmListener alarmListener;
    private FindDeviceListener findDeviceListener;

    private DisturbListener setDisturbListener;
    private ScreenLightTimeListener screenLightTimeListener;
    private DisturbListener readDisturbListener;
    private HrDetectListener hrDetectListener;
    private HomeStyleListener homeStyleListener;
    private ScreenLightListener screenLightListener;
    private TimerDataListener readTimerDataListener;
    private TimerDataListener setTimerDataListener;
    private EarStateListener earStateListener;
    private EarAddressListener earAddressListener;


    /**
     * Double-checked lazy singleton, which relies on the volatile field. Only the first caller's
     * Context is used, and later arguments are ignored.
     */
    public static UkOptManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UkOptManager.class) {
                if (instance == null)
                    instance = new UkOptManager(context);
            }
        }

        return instance;
    }


    /**
     * This clears every single-purpose listener but leaves controlPhoneListener and the connect
     * listener list untouched.
     */
    public void clearListener() {
        healthDataListener = null;
        takePhotoListener = null;
        sendMessageListener = null;
        dismissCallListener = null;
        socialMsgListener = null;
        infoListener = null;
        hrListener = null;
        bpListener = null;
        todayStepListener = null;
        switchSettingListener = null;
        languageListener = null;
        batteryListener = null;
        longSeatListener = null;
        nightTurnListener = null;
        alarmListener = null;
        findDeviceListener = null;
        screenLightTimeListener = null;
        readDisturbListener = null;
        setDisturbListener = null;
        hrDetectListener = null;
        homeStyleListener = null;
        screenLightListener = null;
        findPhoneListener = null;
        readTimerDataListener = null;
        setTimerDataListener = null;
        earStateListener=null;
        earAddressListener=null;
    }


    public boolean isOpenBt() {
        boolean open = WristbandManager.getInstance(context).isOpenBt();
        return open;
    }

    public boolean openBt() {
        boolean open = WristbandManager.getInstance(context).openBt();
        return open;
    }

    public void startScan(final boolean isInSetting, final DeviceScanListener listener) {
        Logger.i(tag, "start scan");
        WristbandManager.getInstance(context).startScan(isInSetting, new WristbandScanCallback() {
            @Override
            public void onWristbandDeviceFind(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                super.onWristbandDeviceFind(bluetoothDevice, rssi, scanRecord);
                if (bluetoothDevice == null || listener == null) {
                    return;
                }
                BleDevice device = new BleDevice();
                String deviceName = bluetoothDevice.getName();
                // Some devices report a missing name as the literal text "null", so that case is
                // skipped like a real null.
                if (deviceName == null || deviceName.equalsIgnoreCase("null")) {
                    return;
                }
                deviceName = deviceName.trim();
                // Names that vary only by suffix are collapsed to one model name so callers can
                // match on it. The exception is v15c, compared case-insensitively, which keeps its
                // own name.
                if (deviceName.startsWith("V15") && !deviceName.equalsIgnoreCase("v15c")) {
                    deviceName = "V15";
                } else if (deviceName.startsWith("WK03")) {
                    deviceName = "WK03";
                } else if (deviceName.startsWith("SW51V")) {
                    deviceName = "SW51V";
                }
                device.setName(deviceName);
                device.setRssi(rssi);
                device.setMac(bluetoothDevice.getAddress());
                listener.onDeviceFond(device);
            }

            @Override
            public void onWristbandDeviceFind(BluetoothDevice bluetoothDevice, int rssi, ScanRecord scanRecord) {
                super.onWristbandDeviceFind(bluetoothDevice, rssi, scanRecord);
                if (bluetoothDevice == null || listener == null) {
                    return;
                }
                BleDevice device = new BleDevice();
                String deviceName = bluetoothDevice.getName();
                if (deviceName == null || deviceName.equalsIgnoreCase("null")) {
                    return;
                }
                deviceName = deviceName.trim();
                // This must stay identical to the byte-array overload above so both scan paths
                // report the same names.
                if (deviceName.startsWith("V15") && !deviceName.equalsIgnoreCase("v15c")) {
                    deviceName = "V15";
                } else if (deviceName.startsWith("WK03")) {
                    deviceName = "WK03";
                } else if (deviceName.startsWith("SW51V")) {
                    deviceName = "SW51V";
                }
                device.setName(deviceName);
                device.setRssi(rssi);
                device.setMac(bluetoothDevice.getAddress());
                listener.onDeviceFond(device);
            }

            @Override
            public void onLeScanEnable(boolean enable) {
                super.onLeScanEnable(enable);
            }

            @Override
            public void onWristbandLoginStateChange(boolean state) {
                super.onWristbandLoginStateChange(state);

            }

            @Override
            public void onStartLeScan() {
                super.onStartLeScan();
                if (listener != null) {
                    listener.onScanStart();
                }
            }

            @Override
            public void onStopLeScan() {
                super.onStopLeScan();
                if (listener != null) {
                    listener.onScanStop();
                }
            }

            @Override
            public void onCancelLeScan() {
                super.onCancelLeScan();
                if (listener != null) {
                    listener.onScanCancel();
                }
            }
        });
    }

    public void stopScan() {
        Logger.i(tag, "stop scan");
        WristbandManager.getInstance(context).stopScan();
    }

    @Override
    public void registerConnectListener(String tag, ConnectListener listener) {
        Logger.i(this.tag, "registerConnectListener");
        if (listener == null) {
            return;
        }
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    @Override
    public void removeConnectListener(ConnectListener listener) {
        Logger.i(this.tag, "removeConnectListener");
        // connectListeners is final, so this guard can only matter if it is read before the
        // constructor finishes.
        if (connectListeners == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        connectListeners.remove(listener);
    }

    public void bluetoothClose() {
        Logger.i(this.tag, "bluetoothClose");
        // The link is closed and scanning stopped before the status is cleared. Listeners are
        // notified only after the per-feature listeners have been dropped, so any late device
        // event finds no single-purpose listener to call.
        WristbandManager.getInstance(context).close();
        WristbandManager.getInstance(context).stopScan();
        setConnectStatus(false);
        connectFlag = false;
        clearListener();
        // The connect listeners survive clearListener, so they still receive onDisconnect and
        // remain registered for the next connection.
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onDisconnect();
            }
        }
    }

    @Override
    public void connectDevice(String mac, String pwd, boolean is24Hour, final ConnectListener listener) {
        Logger.i(tag, "connectDevice");
        if (listener != null) {
            // Adding the listener is idempotent, so calling connect again with the same listener
            // does not cause duplicate callbacks.
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
        // The password and 24-hour flag are kept for use after the link comes up. The connect call
        // itself only takes the MAC address.
        this.pwd = pwd;
        this.is24Model = is24Hour;
        WristbandManager.getInstance(context).connect(mac);
    }

    private void setConnectStatus(boolean isConnected) {
        Logger.i(tag, "setConnectStatus");
        DeviceOptManager.getInstance(context).setConnectStatus(DeviceType.UK, isConnected);
    }


    @Override
    public void disconnect() {
        Logger.i(tag, "disconnect");
        WristbandManager.getInstance(context).close();
        setConnectStatus(false);
        connectFlag = false;
        clearListener();
    }

    @Override
    public void removeBond() {
        Logger.i(tag, "removeBond");
        // The unbind command runs off the calling thread. The local state is cleared only after
        // the command call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).sendRemoveBondCommand();
                setConnectStatus(false);
                connectFlag = false;
                clearListener();

            }
        }).start();
    }

    @Override
    public void checkPwd(String pwd, final boolean is24Mode, ConnectListener listener) {
        Logger.i(tag, "checkPwd");
        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
        this.pwd = pwd;
        this.is24Model = is24Mode;
        // The setup requests run in a fixed order on a background thread, with a 100 ms pause
        // between each. Results are handed back through the handler as numbered messages because
        // listeners expect them on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i(tag, "set hour system");
                WristbandManager.getInstance(context).setHourSystem(is24Mode);
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(tag, "read version");
                WristbandManager.getInstance(context).requestDeviceInfo();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(tag, "read support function");
                // Message 26 means the function request was sent and 27 means it was not. The
                // handler's switch must keep these numbers matched.
                boolean result = WristbandManager.getInstance(context).sendFunctionReq();
                if (!result) {
                    handler.sendEmptyMessage(27);
                } else {
                    handler.sendEmptyMessage(26);
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(tag, "read notify switch");
                // Only a failed send is reported, as message 30. A successful send waits for the
                // device's reply.
                result = WristbandManager.getInstance(context).sendNotifyModeRequest();
                if (!result) {
                    handler.sendEmptyMessage(30);
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the heart rate parameters cannot be requested, a default capability set is
                // stored so later settings screens still have values. In that set continuous and
                // two-hour detection are unsupported, and the 5, 10, 30 and 60 minute intervals
                // are supported.
                result = WristbandManager.getInstance(context).requestHrParams();
                if (!result) {
                    // Fall back to a default set of supported heart rate detect intervals
                    ApplicationLayerHrpParamsPacket params = new ApplicationLayerHrpParamsPacket();
                    params.setConsequentDetect(DeviceFunctionStatus.UN_SUPPORT);
                    params.setFiveMinuteDetect(DeviceFunctionStatus.SUPPORT);
                    params.setTenMinuteDetect(DeviceFunctionStatus.SUPPORT);
                    params.setHalfHourDetect(DeviceFunctionStatus.SUPPORT);
                    params.setOneHourDetect(DeviceFunctionStatus.SUPPORT);
                    params.setTwoHourDetect(DeviceFunctionStatus.UN_SUPPORT);
                    DeviceOptManager.getInstance(context).setHrpParamsPacket(params);
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WristbandManager.getInstance(context).readBatteryLevel();
            }
        }).start();
    }


    private void checkSwitch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed switch request is reported, as message 32.
                boolean result = WristbandManager.getInstance(context).requestSwitch();
                if (!result) {
                    handler.sendEmptyMessage(32);
                }
            }
        }).start();
    }

    private void setAutoSync(final boolean flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setDataSync(flag);
            }
        }).start();
    }

    @Override
    public void addFindPhoneListener(FindPhoneListener listener) {
        this.findPhoneListener = listener;
    }

    @Override
    public void removeFindPhoneListener() {
        findPhoneListener = null;
    }

    @Override
    public void addTakePhotoListener(TakePhotoListener listener) {
        Logger.i(tag, "addTakePhotoListener");
        takePhotoListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 1 is posted only when camera mode was actually enabled. A failed send
                // gives no callback.
                boolean result = WristbandManager.getInstance(context).sendCameraControlCommand(true);
                if (result) {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    @Override
    public void removeTakePhotoListener() {
        Logger.i(tag, "removeTakePhotoListener");
        takePhotoListener = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).sendCameraControlCommand(false);
            }
        }).start();
    }

    @Override
    public void sendMessage(final SendMessage sendMessage, SendMessageListener listener) {
        Logger.i(tag, "sendMessage");
        this.sendMessageListener = listener;
        // A type with no case here is silently ignored, and sendMessageListener receives no
        // callback for it.
        switch (sendMessage.getType()) {
            case PHONE:
                sendCall(sendMessage);
                break;
            case SMS:
                sendNotify(sendMessage, NotifyType.SMS);
                break;
            case QQ:
                sendNotify(sendMessage, NotifyType.QQ);
                break;
            case WECHAT:
                sendNotify(sendMessage, NotifyType.WECHAT);
                break;
            case LINE:
                sendNotify(sendMessage, NotifyType.LINE);
                break;
            case TWITTER:
                sendNotify(sendMessage, NotifyType.TWITTER);
                break;
            case FACEBOOK:
                sendNotify(sendMessage, NotifyType.FACEBOOK);
                break;
            case MESSENGER:
                sendNotify(sendMessage, NotifyType.MESSENGER);
                break;
            case WHATS:
                sendNotify(sendMessage, NotifyType.WHATSAPP);
                break;
            case LINKIN:
                sendNotify(sendMessage, NotifyType.LINKEDIN);
                break;
            case INSTAGRAM:
                sendNotify(sendMessage, NotifyType.INSTAGRAM);
                break;
            case SKYPE:
                sendNotify(sendMessage, NotifyType.SKYPE);
                break;
            case VIBER:
                sendNotify(sendMessage, NotifyType.VIBER);
                break;
            case KAKAOTALK:
                sendNotify(sendMessage, NotifyType.KAKAOTALK);
                break;
            case VKONTAKTE:
                sendNotify(sendMessage, NotifyType.VKONTAKTE);
                break;
            case TIM:
                sendNotify(sendMessage, NotifyType.TIM);
                break;
            case GMAIL:
                sendNotify(sendMessage, NotifyType.GMAIL);
                break;
            case DINGTALK:
                sendNotify(sendMessage, NotifyType.DINGTALK);
                break;
            case WORKWECHAT:
                sendNotify(sendMessage, NotifyType.WORKWECHAT);
                break;
            case OTHER:
                sendNotify(sendMessage, NotifyType.OTHER);
                break;

        }

    }


    /**
     * The wrist text is built as "title:content" when both are present, otherwise whichever one is
     * non-empty, or an empty string. Message 3 means success and 2 means failure.
     */
    private void sendNotify(final SendMessage sendMessage, final NotifyType type) {
        Logger.i(tag, "sendNotify");
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                String title = sendMessage.getTitle();
                String content = sendMessage.getContent();
                if (title != null && !title.isEmpty()) {
                    sb.append(title);
                    if (content != null && !content.isEmpty()) {
                        sb.append(":");
                        sb.append(content);
                    }

                } else if (content != null && !content.isEmpty()) {
                    sb.append(content);
                }
                String message = sb.toString();
                boolean result = WristbandManager.getInstance(context).sendOtherNotifyInfo(type, message);
                if (result) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    private void sendCall(final SendMessage sendMessage) {
        Logger.i(tag, "sendCall");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = sendMessage.getTitle();
                String content = sendMessage.getContent();
                // A call notification sends only the title, which is usually the caller, and falls
                // back to the content when the title is empty. The result codes are shared with
                // sendNotify.
                if (title != null && !title.isEmpty()) {
                    boolean result = WristbandManager.getInstance(context).sendCallNotifyInfo(title);
                    if (result) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    boolean result = WristbandManager.getInstance(context).sendCallNotifyInfo(content);
                    if (result) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    @Override
    public void dismissCall(DismissCallListener listener) {
        Logger.i(tag, "dismissCall");
        dismissCallListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 4 means sent and 5 means failed. The handler maps these onto
                // dismissCallListener.
                boolean result = WristbandManager.getInstance(context).sendCallAcceptNotifyInfo();
                if (result) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }

            }
        }).start();
    }

    @Override
    public void addControlListener(ControlPhoneListener listener) {
        Logger.i(tag, "addControlListener");
        controlPhoneListener = listener;
    }

    @Override
    public void removeControlListener() {
        Logger.i(tag, "removeControlListener");
        controlPhoneListener = null;
    }


    @Override
    public void readPrivateBp(BpSettingListener listener) {
        // The packet is used without a null check. The listener is answered synchronously on the
        // caller's thread, and the progress and adjust fields are always reset to defaults.
        ApplicationLayerPrivateBpPacket packet = WristbandManager.getInstance(context).readPrivateBp();
        if (listener != null) {
            PrivateBpSetting privateBpSetting = new PrivateBpSetting();
            privateBpSetting.setAdjust(false);
            privateBpSetting.setProgress(0);
            privateBpSetting.setPrivateMode(packet.isOpen());
            privateBpSetting.setHigh(packet.getHighValue());
            privateBpSetting.setLow(packet.getLowValue());
            privateBpSetting.setStatus(EBPStatus.READ_SUCCESS);
            listener.onBpSetting(privateBpSetting);
        }
    }

    @Override
    public void setPrivateBp(PrivateBpSetting privateBpSetting, BpSettingListener listener) {
        // privateBpSetting is dereferenced here before the null check further down, so that check
        // never protects these reads. The reported status reflects only the mode requested, not a
        // device acknowledgement.
        ApplicationLayerPrivateBpPacket packet = new ApplicationLayerPrivateBpPacket();
        packet.setOpen(privateBpSetting.isPrivateMode());
        packet.setHighValue(privateBpSetting.getHigh());
        packet.setLowValue(privateBpSetting.getLow());
        WristbandManager.getInstance(context).setPrivateBp(packet);
        if (listener != null) {
            if (privateBpSetting != null) {
                if (privateBpSetting.isPrivateMode()) {
                    privateBpSetting.setStatus(EBPStatus.SETTING_PRIVATE_SUCCESS);
                } else {
                    privateBpSetting.setStatus(EBPStatus.SETTING_NORMAL_SUCCESS);
                }
                listener.onBpSetting(privateBpSetting);
            }
        }
    }

    @Override
    public void startTestBp(boolean isAdjust, TestBpListener listener) {
        Logger.i(tag, "startTestBp");
        bpListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = WristbandManager.getInstance(context).readBpValue();
                if (!result) {
                    handler.sendEmptyMessage(6);
                } else {
                    // receivedBp is cleared only when the read request was accepted. If the
                    // request fails, the flag keeps its previous value.
                    receivedBp = false;
                    handler.sendEmptyMessage(28);
                }
                // The flag is set even when the request failed, so a later checkReceiverBp or
                // timer tick may still act on this attempt.
                bpTestFlag = true;
            }
        }).start();
    }


    private void checkReceiverBp() {
        // Reports busy only when a test was started and no reading has come back yet. Both flags
        // must stay in step with startTestBp and with whatever marks receivedBp.
        if (bpTestFlag && !receivedBp) {
            if (bpListener != null) {
                BpTest bpTest = new BpTest();
                bpTest.setStatus(EBPDetectStatus.STATE_BP_BUSY);
                bpListener.onTestBp(bpTest);
            }
        }
    }


    // Reports an estimated progress every second while waiting for the blood pressure result
    private void startTimer() {
        // Only one countdown may run at a time. Starting a new one cancels the previous one so two
        // timers never report progress to the same listener.
        if (timer != null) {
            timer.cancel();
        }
        // Runs for 32 s and ticks each second. Each tick maps elapsed seconds onto a 0–100 scale
        // at 100/32 = 3.125 per second, so the bar stays about level with the measurement window.
        timer = new CountDownTimer(32000, 1000) {
            @Override
            public void onTick(long l) {
                Logger.i(tag, "millisUntilFinished=" + l);
                // Stops reporting progress once a value has been received or no test is running.
                // The timer itself keeps ticking until it finishes.
                if (bpTestFlag && !receivedBp) {
                    if (bpListener != null) {
                        BpTest bpTest = new BpTest();
                        bpTest.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                        Random random = new Random();
                        // Elapsed whole seconds, from the remaining milliseconds. The first tick
                        // arrives near l = 32000, giving sec = 0. A tick at l = 20000 gives sec =
                        // 12.
                        int sec = (int) (32 - (l / 1000));

                        // The 3.125 factor is 100 divided by the 32-second window. For example,
                        // sec = 12 gives pre = 37.
                        int pre = (int) (sec * 3.125f);
                        // Adds a random 1 to 3 so successive reports do not look perfectly linear.
                        // With pre = 37 the progress is 38, 39 or 40.
                        int progress = pre + random.nextInt(3) + 1;
                        // Late ticks can push pre plus the jitter to 100 or more. For example, sec
                        // = 31 gives pre = 96 and up to 99. Clamping at 99 keeps the bar from
                        // reading complete before a real result arrives.
                        if (progress > 99) {
                            progress = 99;
                        }
                        Logger.i(tag, "sec = " + sec + " pre = " + pre + " progress = " + progress);
                        bpTest.setProgress(progress);
                        bpListener.onTestBp(bpTest);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

}
