/*
 * Routes device operations from the app to one of three protocol managers (VepOptManager,
 * ZhOptManager or UkOptManager) from a single process-wide instance. Connecting chooses the
 * manager by looking up the device name in DeviceDataManager's name lists. Almost every later call
 * instead branches on the DeviceType field that setConnectStatus records, so setConnectStatus must
 * run with the right family before those calls do anything. Many features exist for only one or
 * two families; for the others the branch is empty, no request is sent and the listener is not
 * called. BLE scanning and enabling Bluetooth go through UkOptManager, while classic-Bluetooth
 * search and the adapter-state check use the BluetoothClient held here.
 */
package com.eltavel.fitup.deviceopt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.CheckSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.ClassicScanListener;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.CusStatusListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.deviceopt.listener.PwdListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.listener.SettingFullSyncListener;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.listener.SleepAdjustListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.StopTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

/**
 * 按已连接设备类型（VEP/ZH/UK）分发设备操作
 */
public class DeviceOptManager {

    /**
     * Log tag for every Logger.i call in this class, taken from the simple class name.
     */
    private String tag = DeviceOptManager.class.getSimpleName();

    /**
     * Stores the application context rather than the one passed in, so the long-lived singleton
     * does not hold an Activity. The same context is passed to every sub-manager lookup.
     */
    private final Context context;

    /**
     * Library client used only for the adapter-on check and for classic-device search. BLE
     * scanning is not done with it.
     */
    private BluetoothClient client;

    /**
     * volatile, so that the double-checked lock in getInstance hands other threads a fully
     * constructed object and not one that is still being built.
     */
    private static volatile DeviceOptManager instance;

    /**
     * Last connection flag given to setConnectStatus. Within this class it is only written
     * directly on connectDevice's failure paths, where it becomes false. It is never read from the
     * link itself.
     */
    private boolean connectStatus;

    /**
     * Device family read by every dispatch method below. While it is null, most methods return
     * without sending anything. disconnect instead sends to all three managers, and setHrNotify
     * and setDebugNotify return false.
     */
    private DeviceType type;

    /**
     * Only stored and handed back here. No method in this class builds or reads its contents.
     */
    private ApplicationLayerHrpParamsPacket hrpParamsPacket;

    //获取单例
    public static DeviceOptManager getInstance(Context context) {
        // Double-checked locking. The outer unsynchronized check keeps later calls lock-free, and
        // the inner check stops two threads racing on the first call from both constructing an
        // instance. Only the first caller's context is used; later context arguments are ignored.
        if (instance == null) {
            synchronized (DeviceOptManager.class) {
                if (instance == null) {
                    instance = new DeviceOptManager(context);
                }
            }
        }
        return instance;
    }

    private DeviceOptManager(Context context) {
        // Converting here lets callers pass an Activity context without the singleton retaining
        // it. The client created next is built from the same application context.
        this.context = context.getApplicationContext();
        client = new BluetoothClient(this.context);
    }

    //获取连接状态
    public boolean getConnectStatus() {
        // Returns whatever setConnectStatus last stored, so it can disagree with the real link
        // until the next setConnectStatus call.
        return connectStatus;
    }

    //设置连接状态
    public void setConnectStatus(DeviceType type, boolean connectStatus) {
        // Type and status are written together so dispatch and status stay in step. Passing a null
        // type makes the type-dispatched methods below skip their work until a family is set
        // again.
        this.type = type;
        this.connectStatus = connectStatus;
    }

    /**
     * Null until a family is recorded, and null again after any connectDevice failure path.
     */
    public DeviceType getType() {
        return type;
    }

    //判断蓝牙是否打开
    public boolean isOpenBt() {
        // Reads the adapter state through the library client. connectDevice uses this as its
        // second guard, after the null-device check.
        return client.isBluetoothOpened();
    }

    /**
     * Enabling the adapter is delegated to UkOptManager whichever family the device belongs to;
     * the boolean comes straight from that manager.
     */
    public boolean openBt() {
        return UkOptManager.getInstance(context).openBt();
    }

    //开始扫描设备
    public void startScan(boolean vepFilter, DeviceScanListener listener) {
        // BLE scanning for every family goes through UkOptManager. vepFilter is handed on
        // unchanged, and any filtering it controls happens there.
        UkOptManager.getInstance(context).startScan(vepFilter, listener);
    }

    //扫描经典蓝牙
    public void startScanClassic(ClassicScanListener listener) {
        // Classic (BR/EDR) search through the library's searchBluetoothClassicDevice(duration,
        // times): 8000 ms per round, repeated 2 times. Only classic devices are requested here.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothClassicDevice(8000, 2).build();
        // Each library callback is forwarded to the listener. With a null listener the search
        // still runs, but every event is dropped. stopClassicScan ends it early.
        client.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (listener != null) {
                    listener.onScanStart();
                }
            }

            @Override
            public void onDeviceFounded(SearchResult searchResult) {
                // A null result, or a result whose device is null, is skipped, so onDeviceFond
                // only ever receives a non-null BluetoothDevice.
                if (listener != null && searchResult != null) {
                    BluetoothDevice device = searchResult.device;
                    if (device != null) {
                        listener.onDeviceFond(device);
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                if (listener != null) {
                    listener.onScanStop();
                }
            }

            @Override
            public void onSearchCanceled() {
                // Cancellation is reported separately from the normal end (onScanStop), so
                // listeners can tell the two ways a search finishes apart.
                if (listener != null) {
                    listener.onScanCancel();
                }
            }
        });
    }

    //停止扫描
    public void stopScan() {
        // Ends only the BLE scan started by startScan; classic search has its own stop below.
        UkOptManager.getInstance(context).stopScan();
    }

    //停止经典蓝牙扫描
    public void stopClassicScan() {
        // Ends the classic search started by startScanClassic, through the same library client.
        client.stopSearch();
    }

    public ApplicationLayerHrpParamsPacket getHrpParamsPacket() {
        return hrpParamsPacket;
    }

    public void setHrpParamsPacket(ApplicationLayerHrpParamsPacket hrpParamsPacket) {
        // Overwrites any earlier packet; null is stored as given.
        this.hrpParamsPacket = hrpParamsPacket;
    }

    /**
     * 添加连接监听
     */
    public void addConnectListener(DeviceInfoBean device, ConnectListener listener) {
        // Routing matches connectDevice. The name is checked against the VEP list first, then the
        // ZH list, and every other name goes to UkOptManager. For example, a name present in both
        // lists registers with VepOptManager, and an unlisted name registers with UkOptManager.
        // The listener is registered under the MAC. A null device, name or MAC registers nothing
        // and reports nothing.
        if (device != null) {
            String name = device.getName();
            String mac = device.getMac();
            if (name != null && mac != null) {
                if (DeviceDataManager.getInstance().getVepNames().contains(name)) {
                    VepOptManager.getInstance(context).registerConnectListener(mac,listener);
                } else if (DeviceDataManager.getInstance().getZhNames().contains(name)) {
                    ZhOptManager.getInstance(context).registerConnectListener(mac,listener);
                } else {
                    UkOptManager.getInstance(context).registerConnectListener(mac,listener);
                }
            }
        }
    }

    /**
     * 移除连接监听
     */
    public void removeConnectListener(ConnectListener listener) {
        // Removed from all three managers because the caller need not know which one it was
        // registered with. A null listener is ignored and no manager is touched.
        if (listener != null) {
            VepOptManager.getInstance(context).removeConnectListener(listener);
            ZhOptManager.getInstance(context).removeConnectListener(listener);
            UkOptManager.getInstance(context).removeConnectListener(listener);
        }
    }

    public void bluetoothClose(){
        // Clears the connecting flag and the cached device data first, then notifies all three
        // managers whatever the current type. The type and connectStatus fields here are left
        // unchanged.
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        VepOptManager.getInstance(context).bluetoothClose();
        ZhOptManager.getInstance(context).bluetoothClose();
        UkOptManager.getInstance(context).bluetoothClose();
    }


    /**
     * 连接设备
     */
    public void connectDevice(DeviceInfoBean device, String pwd,boolean connectStatus, ConnectListener listener) {
        // Three guards run in order, and each fails the same way: a null device, then Bluetooth
        // off, then a null name or MAC. For example, a device with a null MAC while the adapter is
        // off fails in the Bluetooth-off branch. This method does not record a new type on
        // success; it only passes the request to the chosen manager.
        if (device != null) {
            String name = device.getName();
            String mac = device.getMac();
            if (isOpenBt()) {
                if (name != null && mac != null) {
                    Logger.i(tag,"name = " + name + "mac = " + mac);
                    // The VEP list is checked before the ZH list, so a name in both connects
                    // through VepOptManager; a name in neither falls through to UkOptManager. pwd
                    // and connectStatus are forwarded unchanged.
                    if (DeviceDataManager.getInstance().getVepNames().contains(name)) {
                        Logger.i(tag,"vep connect");
                        VepOptManager.getInstance(context).connectDevice(mac, pwd,connectStatus, listener);
                    } else if (DeviceDataManager.getInstance().getZhNames().contains(name)) {
                        Logger.i(tag,"zh connect");
                        ZhOptManager.getInstance(context).connectDevice(mac, pwd,connectStatus, listener);
                    } else {
                        Logger.i(tag,"uk connect");
                        UkOptManager.getInstance(context).connectDevice(mac, pwd,connectStatus, listener);
                    }
                } else {
                    Logger.i(tag,"name mac is empty");
                    // Every failure branch resets type to null and status to false before calling
                    // onConnectFail. From then on the type-dispatched methods do nothing until a
                    // family is recorded again.
                    setConnectStatus(null, false);
                    if (listener != null) {
                        listener.onConnectFail();
                    }
                }
            } else {
                Logger.i(tag,"bt not open");
                setConnectStatus(null, false);
                if (listener != null) {
                    listener.onConnectFail();
                }
            }

        } else {
            Logger.i(tag,"device is null");
            setConnectStatus(null, false);
            if (listener != null) {
                listener.onConnectFail();
            }
        }
    }


    /**
     * 断开连接
     */
    public void disconnect(DisconnectListener listener) {
        // onDisconnected is called as soon as the manager's disconnect call returns; it does not
        // wait for confirmation that the link is down. With a null type the disconnect is sent to
        // all three managers, so a device of unknown family is still asked to drop.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).disconnect();
            if (listener != null) {
                listener.onDisconnected();
            }
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).disconnect();
            if (listener != null) {
                listener.onDisconnected();
            }
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).disconnect();
            if (listener != null) {
                listener.onDisconnected();
            }
        }else if(type == null){
            VepOptManager.getInstance(context).disconnect();
            ZhOptManager.getInstance(context).disconnect();
            UkOptManager.getInstance(context).disconnect();
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }


    /**
     * Same dispatch as disconnect, but without the null-type fallback. With no recorded family no
     * bond is removed and the listener is not called. Otherwise onDisconnected is reported as soon
     * as the manager call returns.
     */
    public void removeBond(DisconnectListener listener) {
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).removeBond();
            if (listener != null) {
                listener.onDisconnected();
            }
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).removeBond();
            if (listener != null) {
                listener.onDisconnected();
            }
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).removeBond();
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }

    /**
     * 验证设备密码
     */
    public void checkPwd(String pwd, boolean vepNewProtocol, ConnectListener listener) {
        // vepNewProtocol is forwarded to whichever manager matches, ZH and UK included. With a
        // null type no password check is sent and the listener is not called.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).checkPwd(pwd, vepNewProtocol, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).checkPwd(pwd, vepNewProtocol, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).checkPwd(pwd, vepNewProtocol, listener);
        }
    }

    /**
     * 读取设备电量
     */
    public void readBattery(BatteryListener listener) {
        // The battery level arrives later through the chosen manager's listener. This method only
        // selects the manager and passes the listener on; with a null type nothing is requested.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).readBattery(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readBattery(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readBattery(listener);
        }
    }

    /**
     * 同步设备个人信息
     */
    public void syncUserInfo(DeviceUserInfo deviceUserInfo, DeviceUserInfoListener listener) {
        // The DeviceUserInfo object goes unchanged to the matching manager, which does any
        // conversion into its own protocol.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).syncUserInfo(deviceUserInfo, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).syncUserInfo(deviceUserInfo, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).syncUserInfo(deviceUserInfo, listener);
        }
    }

    /**
     * 同步当天步数
     */
    public void syncTodayStep(TodayStepListener listener) {
        // Dispatches to all three families; the step data reaches the caller through the listener
        // from the chosen manager.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).syncTodayStep(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).syncTodayStep(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).syncTodayStep(listener);
        }
    }

    /**
     * 同步设备健康数据
     */
    public void syncHealthData(int syncType, int offset, int quantity, boolean ymd, HealthDataListener listener) {
        // syncType, offset, quantity and ymd are forwarded unchanged. Their meaning and valid
        // ranges are defined by the sub-managers, and no checks are made here.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).syncHealthData(syncType, offset, quantity, ymd, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).syncHealthData(syncType, offset, quantity, ymd, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).syncHealthData(syncType, offset, quantity, ymd, listener);
        }
    }

    /**
     * 开始测量心率数据
     */
    public void startHrMeasurement(HrMeasurementListener listener) {
        // Start and stop each read type at call time, so both must happen while the same family is
        // recorded. If type changes in between, the stop goes to a different manager than the
        // start.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).startHrMeasurement(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).startHrMeasurement(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).startHrMeasurement(listener);
        }
    }

    /**
     * 停止测量心率数据
     */
    public void stopHrMeasurement(HrMeasurementListener listener) {
        // Must reach the manager that started the measurement; see startHrMeasurement.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).stopHrMeasurement(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).stopHrMeasurement(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).stopHrMeasurement(listener);
        }
    }

    /**
     * 读取设备当前私人定制血压
     */
    public void readPrivateBp(BpSettingListener listener) {
        // Reading and writing the private blood-pressure setting are dispatched to all three
        // families alike.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).readPrivateBp(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readPrivateBp(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readPrivateBp(listener);
        }
    }

    /**
     * 私人定制设置血压值
     */
    public void setPrivateBp(PrivateBpSetting bp, BpSettingListener listener) {
        // The PrivateBpSetting is passed unchanged; this method adds no validation.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).setPrivateBp(bp, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setPrivateBp(bp, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setPrivateBp(bp, listener);
        }
    }

    /**
     * 开始测量血压
     */
    public void startTestBp(boolean oneAtvtTestBp, TestBpListener listener) {
        // oneAtvtTestBp is forwarded as given to the matching manager. The stop call receives its
        // own copy of the flag.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).startTestBp(oneAtvtTestBp, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).startTestBp(oneAtvtTestBp, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).startTestBp(oneAtvtTestBp, listener);
        }
    }

    /**
     * 停止测量血压
     */
    public void stopTestBp(boolean oneAtvtTestBp, TestBpListener listener) {
        // Like the start call, this reads type now, so it reaches the manager that started the
        // test only if the family is unchanged.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).stopTestBp(oneAtvtTestBp, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).stopTestBp(oneAtvtTestBp, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).stopTestBp(oneAtvtTestBp, listener);
        }
    }

    /**
     * 查询血氧状态
     */
    public void checkSpo2MeasureStatus(CheckSpo2Listener listener) {
        // Answered for VEP and UK only. For ZH the branch is empty, so no query is sent and the
        // listener is not called.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).checkSpo2MeasureStatus(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).checkSpo2MeasureStatus(listener);
        }
    }

    /**
     * 开始血氧
     */
    public void startTestSpo2(TestSpo2Listener listener) {
        // Blood-oxygen tests reach the VEP and UK managers; a ZH device gets no request and no
        // callback.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).startTestSpo2(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).startTestSpo2(listener);
        }
    }

    /**
     * 停止血氧
     */
    public void stopTestSpo2(TestSpo2Listener listener) {
        // Same families as startTestSpo2, so stopping works wherever starting did.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).stopTestSpo2(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).stopTestSpo2(listener);
        }
    }

    /**
     * 开始呼吸率
     */
    public void startTestBreathe(TestBreatheListener listener) {
        // Breathing-rate tests reach VepOptManager only. ZH, UK and a null type return immediately
        // without calling the listener.
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).startTestBreathe(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 停止呼吸率
     */
    public void stopTestBreathe(TestBreatheListener listener) {
        if (type == DeviceType.VEP) {
            // VEP only, matching startTestBreathe.
            VepOptManager.getInstance(context).stopTestBreathe(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 读取设备自定义设置项
     */
    public void readCustomSetting(SwitchSettingListener listener) {
        if (type == DeviceType.VEP) {
            // Reading custom settings is VEP-only, while setCustomSetting below serves all three
            // families. A ZH or UK device can therefore be written but not read through this
            // class.
            VepOptManager.getInstance(context).readCustomSetting(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置设备自定义设置项
     */
    public void setCustomSetting(SwitchSetting switchSetting, SwitchSettingListener listener) {
        if (type == DeviceType.VEP) {
            // All three families accept the write; the SwitchSetting object is forwarded
            // unchanged.
            VepOptManager.getInstance(context).setCustomSetting(switchSetting, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setCustomSetting(switchSetting, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setCustomSetting(switchSetting, listener);
        }
    }

    /**
     * 设置设备语言
     */
    public void setLanguage(DeviceLanguage deviceLanguage, DeviceLanguageListener listener) {
        if (type == DeviceType.VEP) {
            // The DeviceLanguage value is forwarded unchanged; the managers translate it into
            // their own protocol codes.
            VepOptManager.getInstance(context).setLanguage(deviceLanguage, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setLanguage(deviceLanguage, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setLanguage(deviceLanguage, listener);
        }
    }

    /**
     * 添加查找手机监听
     */
    public void addFindPhoneListener(FindPhoneListener findPhoneListener) {
        if (type == DeviceType.VEP) {
            // Registered only with the manager matching the current type, so it takes effect only
            // once the family is recorded. Added while type is null, it reaches no manager.
            VepOptManager.getInstance(context).addFindPhoneListener(findPhoneListener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).addFindPhoneListener(findPhoneListener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).addFindPhoneListener(findPhoneListener);
        }
    }

    /**
     * 移除查找手机监听
     */
    public void removeFindPhoneListener() {
        if (type == DeviceType.VEP) {
            // Takes no listener and clears whatever the current family's manager holds. Managers
            // of other families are not touched.
            VepOptManager.getInstance(context).removeFindPhoneListener();
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).removeFindPhoneListener();
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).removeFindPhoneListener();
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(SendMessage sendMessage, SendMessageListener listener) {
        if (type == DeviceType.VEP) {
            // The SendMessage object is forwarded unchanged to the matching manager, which does
            // any encoding for its protocol.
            VepOptManager.getInstance(context).sendMessage(sendMessage, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).sendMessage(sendMessage, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).sendMessage(sendMessage, listener);
        }
    }

    /**
     * 设置社交消息
     */
    public void setMessage(SocialMsg socialMsg, SocialMsgListener listener) {
        if (type == DeviceType.VEP) {
            // Calls each manager's setSocialReminder, so the device-side work is the
            // social-reminder configuration.
            VepOptManager.getInstance(context).setSocialReminder(socialMsg, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setSocialReminder(socialMsg, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setSocialReminder(socialMsg, listener);
        }
    }

    /**
     * 挂断来电
     */
    public void dismissCall(DismissCallListener listener) {
        if (type == DeviceType.VEP) {
            // Dispatches the hang-up request by type; nothing is sent while type is null.
            VepOptManager.getInstance(context).dismissCall(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).dismissCall(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).dismissCall(listener);
        }
    }

    /**
     * 设备控制监听
     */
    public void addControlListener(ControlPhoneListener listener) {
        // Registered with all three managers whatever the type, so it can be added before any
        // connection. removeControlListener, in contrast, clears only the manager matching the
        // type at the moment it is called.
        VepOptManager.getInstance(context).addControlListener(listener);
        ZhOptManager.getInstance(context).addControlListener(listener);
        UkOptManager.getInstance(context).addControlListener(listener);
    }

    /**
     * 移除设备控制监听
     */
    public void removeControlListener() {
        if (type == DeviceType.VEP) {
            // Only the current family's manager is cleared; the other two keep any listener that
            // addControlListener gave them.
            VepOptManager.getInstance(context).removeControlListener();
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).removeControlListener();
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).removeControlListener();
        }
    }

    /**
     * 读取久坐提醒配置
     */
    public void readLongSeat(LongSeatListener listener) {
        if (type == DeviceType.VEP) {
            // Reading and writing the long-sitting reminder are supported by all three families.
            VepOptManager.getInstance(context).readLongSeat(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readLongSeat(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readLongSeat(listener);
        }
    }

    /**
     * 设置久坐提醒
     */
    public void setLongSeat(LongSeat longSeat, LongSeatListener listener) {
        if (type == DeviceType.VEP) {
            // The LongSeat config is forwarded unchanged to the matching manager.
            VepOptManager.getInstance(context).setLongSeat(longSeat, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setLongSeat(longSeat, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setLongSeat(longSeat, listener);
        }
    }

    /**
     * 获取喝水提醒
     */
    public void readDrinkWater(DrinkWaterListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readDrinkWater(listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置喝水提醒
     */
    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setDrinkWater(drinkWater, listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 获取服药提醒
     */
    public void readMedical(MedicalListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readMedical(listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置服药提醒
     */
    public void setMedical(Medical medical, MedicalListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setMedical(medical, listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 获取会议提醒
     */
    public void readMeeting(MeetingListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readMeeting(listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置会议提醒
     */
    public void setMeeting(Meeting meeting, MeetingListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setMeeting(meeting, listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 读取夜间翻腕设置
     */
    public void readNightTurn(NightTurnListener listener) {
        if (type == DeviceType.VEP) {
            // Night wrist-turn settings dispatch to all three families for both read and write.
            VepOptManager.getInstance(context).readNightTurn(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readNightTurn(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readNightTurn(listener);
        }
    }

    /**
     * 设置夜间翻腕
     */
    public void setNightTurn(NightTurn nightTurn, NightTurnListener listener) {
        if (type == DeviceType.VEP) {
            // The NightTurn object is forwarded unchanged to the matching manager.
            VepOptManager.getInstance(context).setNightTurn(nightTurn, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setNightTurn(nightTurn, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setNightTurn(nightTurn, listener);
        }
    }

    /**
     * Kept under the name readDistrub; it calls readDisturb on whichever manager matches.
     */
    public void readDistrub(DisturbListener listener) {
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).readDisturb(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readDisturb(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readDisturb(listener);
        }
    }

    /**
     * Do-not-disturb writes reach all three families, like the read above.
     */
    public void setDisturb(Disturb disturb, DisturbListener listener) {
        if (type == DeviceType.VEP) {
            VepOptManager.getInstance(context).setDisturb(disturb, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setDisturb(disturb, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setDisturb(disturb, listener);
        }
    }

    /**
     * 读取闹钟
     */
    public void readAlarm(AlarmListener listener) {
        if (type == DeviceType.VEP) {
            // The four alarm operations in this group dispatch the same way to all three families.
            // The separate readAlarm2 set further down reaches UkOptManager only.
            VepOptManager.getInstance(context).readAlarm(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readAlarm(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readAlarm(listener);
        }
    }

    /**
     * 删除闹钟
     */
    public void deleteAlarm(AlarmConfig alarm, AlarmListener listener) {
        if (type == DeviceType.VEP) {
            // The AlarmConfig is passed unchanged, and the manager decides which stored alarm it
            // matches.
            VepOptManager.getInstance(context).deleteAlarm(alarm, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).deleteAlarm(alarm, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).deleteAlarm(alarm, listener);
        }
    }

    /**
     * 添加闹钟
     */
    public void addAlarm(AlarmConfig alarm, AlarmListener listener) {
        if (type == DeviceType.VEP) {
            // Adds through the matching manager; no check is made here for duplicates or free
            // slots.
            VepOptManager.getInstance(context).addAlarm(alarm, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).addAlarm(alarm, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).addAlarm(alarm, listener);
        }
    }

    /**
     * 修改闹钟
     */
    public void modifyAlarm(AlarmConfig alarm, AlarmListener listener) {
        if (type == DeviceType.VEP) {
            // The modified AlarmConfig is forwarded as given.
            VepOptManager.getInstance(context).modifyAlarm(alarm, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).modifyAlarm(alarm, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).modifyAlarm(alarm, listener);
        }
    }

    /**
     * 查找手环
     */
    public void findDevice(FindDeviceListener listener) {
        if (type == DeviceType.VEP) {
            // Dispatches the find-device command to the current family's manager.
            VepOptManager.getInstance(context).findDevice(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).findDevice(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).findDevice(listener);
        }
    }

    /**
     * 读取手环默认界面
     */
    public void readDefaultPager(DefaultPagerConfigListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readDefaultPager(listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置手环默认界面
     */
    public void setDefaultPager(DefaultPagerConfig defaultPagerConfig, DefaultPagerConfigListener listener) {
        if (type == DeviceType.VEP) {
            // VEP and ZH only; a UK device gets no request and no callback.
            VepOptManager.getInstance(context).setDefaultPager(defaultPagerConfig, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setDefaultPager(defaultPagerConfig, listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 发送手环默认界面数据
     */
    public void sendDefaultPager(DefaultPagerData defaultPagerData, DefaultPagerDataListener listener) {
        if (type == DeviceType.VEP) {
            // VEP and ZH only; the DefaultPagerData is forwarded unchanged.
            VepOptManager.getInstance(context).sendDefaultPager(defaultPagerData, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).sendDefaultPager(defaultPagerData, listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 读取亮屏时间配置
     */
    public void readScreenLight(ScreenLightListener listener) {
        if (type == DeviceType.VEP) {
            // Uses the ScreenLight model for all three families. readScreenLightTime and
            // setScreenLightTime below are a separate pair limited to VEP and UK.
            VepOptManager.getInstance(context).readScreenLight(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).readScreenLight(listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readScreenLight(listener);
        }
    }

    /**
     * 设置亮屏时间
     */
    public void setScreenLight(ScreenLight screenLight, ScreenLightListener listener) {
        if (type == DeviceType.VEP) {
            // The ScreenLight object is forwarded unchanged to the matching manager.
            VepOptManager.getInstance(context).setScreenLight(screenLight, listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).setScreenLight(screenLight, listener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setScreenLight(screenLight, listener);
        }
    }

    /**
     * 添加拍照监听
     */
    public void addTakePhotoListener(TakePhotoListener takePhotoListener) {
        if (type == DeviceType.VEP) {
            // Registered only with the current family's manager, so it must be added after the
            // type is known; with a null type it reaches no manager.
            VepOptManager.getInstance(context).addTakePhotoListener(takePhotoListener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).addTakePhotoListener(takePhotoListener);
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).addTakePhotoListener(takePhotoListener);
        }
    }

    /**
     * 移除拍照监听
     */
    public void removeTakePhotoListener() {
        if (type == DeviceType.VEP) {
            // Clears only the current family's manager, like removeFindPhoneListener.
            VepOptManager.getInstance(context).removeTakePhotoListener();
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).removeTakePhotoListener();
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).removeTakePhotoListener();
        }
    }

    /**
     * 清理设备
     */
    public void clearDevice(ClearDeviceListener clearDeviceListener) {
        if (type == DeviceType.VEP) {
            // VEP and ZH only. A UK device is not cleared, and the listener is not called.
            VepOptManager.getInstance(context).clearDevice(clearDeviceListener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).clearDevice(clearDeviceListener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 读取主界面显示样式
     */
    public void readHomeStyle(HomeStyleListener listener) {
        if (type == DeviceType.VEP) {
            // VEP and UK are served. For ZH the only effect is a log line, and the listener is not
            // called.
            Logger.i(tag,"vep");
            VepOptManager.getInstance(context).readHomeStyle(listener);
        } else if (type == DeviceType.ZH) {
            Logger.i(tag,"zh");
        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readHomeStyle(listener);
        }
    }

    /**
     * 设置主界面显示样式
     */
    public void setHomeStyle(int mode, HomeStyleListener listener) {
        if (type == DeviceType.VEP) {
            // mode is an int forwarded unchanged; its values are defined by the VEP and UK
            // managers. ZH is skipped.
            VepOptManager.getInstance(context).setHomeStyle(mode, listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setHomeStyle(mode, listener);
        }
    }

    /**
     * 读取定时同步服务
     */
    public void readTimer(TimerDataListener listener) {
        if (type == DeviceType.VEP) {
            // The timed-sync service is handled for VEP and UK only; ZH gets no request.
            VepOptManager.getInstance(context).readTimer(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readTimer(listener);
        }
    }

    /**
     * 设置定时同步服务
     */
    public void setTimer(TimerData timerData, TimerDataListener listener) {
        if (type == DeviceType.VEP) {
            // The TimerData is forwarded unchanged for VEP and UK.
            VepOptManager.getInstance(context).setTimer(timerData, listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setTimer(timerData, listener);
        }
    }

    /**
     * 读取屏幕亮屏时间
     */
    public void readScreenLightTime(ScreenLightTimeListener listener) {
        if (type == DeviceType.VEP) {
            // VEP and UK only; unlike readScreenLight, ZH is not served here.
            VepOptManager.getInstance(context).readScreenLightTime(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readScreenLightTime(listener);
        }
    }

    /**
     * 设置屏幕亮屏时间
     */
    public void setScreenLightTime(int time, ScreenLightTimeListener listener) {
        if (type == DeviceType.VEP) {
            // time is forwarded as a plain int; its unit and range are defined by the managers.
            VepOptManager.getInstance(context).setScreenLightTime(time, listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setScreenLightTime(time, listener);
        }
    }

    /**
     * 读取心率告警配置
     */
    public void readHeartRateReminder(HeartRateReminderListener listener) {
        if (type == DeviceType.VEP) {
            // Heart-rate alarm configuration reaches VepOptManager only. The UK family has its own
            // readHrDetect and setHrDetect below.
            VepOptManager.getInstance(context).readHeartRateReminder(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置心率告警配置
     */
    public void setHeartRateReminder(HeartRateReminder heartRateReminder, HeartRateReminderListener listener) {
        if (type == DeviceType.VEP) {
            // VEP only; other families return without calling the listener.
            VepOptManager.getInstance(context).setHeartRateReminder(heartRateReminder, listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {

        }
    }


    /**
     * 重置密码
     */
    public void resetPwd(String preParams, PwdListener listener) {
        if (type == DeviceType.VEP) {
            // preParams is forwarded unchanged to VepOptManager; no other family is served.
            VepOptManager.getInstance(context).resetPwd(preParams, listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置佩戴检测
     */
    public void setWearDetect(boolean enable, WearDetectListener listener) {
        if (type == DeviceType.VEP) {
            // VEP only; enable is forwarded unchanged.
            VepOptManager.getInstance(context).setWearDetect(enable, listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置设备进入升级模式
     */
    public void enterDfu(DfuListener listener) {
        if (type == DeviceType.VEP) {
            // Entering upgrade mode is supported for VEP and ZH; a UK device gets no request and
            // no callback.
            VepOptManager.getInstance(context).enterDfu(listener);
        } else if (type == DeviceType.ZH) {
            ZhOptManager.getInstance(context).enterDfu(listener);
        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 读取加密设备心率告警开关
     */
    public void readHrDetect(HrDetectListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readHrDetect(listener);
        }
    }

    /**
     * 加密设备设置心率告警开关
     */
    public void setHrDetect(HrDetect hrDetect, HrDetectListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setHrDetect(hrDetect, listener);
        }
    }

    /**
     * 读取加密设备左右耳状态
     */
    public void readEarPhoneState(EarStateListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).getEarPhoneState(listener);
        }
    }

    /**
     * 读取加密设备当前账号的耳机mac地址
     */
    public void readEarAddress(EarAddressListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).getEarAddress(listener);
        }
    }

    /**
     * 查询加密设备左右耳在仓状态
     */
    public void queryEarStatus(EarStatusListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).queryEarStatus(listener);
        }
    }

    /**
     * 开启加密设备运动心率测试
     */
    public void startSportRate(SportRateListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).startSportRate(listener);
        }
    }

    /**
     * 停止加密设备运动心率测试
     */
    public void stopSportRate(SportRateListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).stopSportRate(listener);
        }
    }

    /**
     * 查询加密设备运动心率测试状态
     */
    public void checkSportRateStatus(SportRateListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).checkSportRateStatus(listener);
        }
    }

    /**
     * 设置设备天气信息
     */
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener listener) {
        if (type == DeviceType.VEP) {
            // Weather goes only to VepOptManager and uses the protocol library's
            // IWeatherStatusDataListener rather than a listener from this package.
            VepOptManager.getInstance(context).setWeatherData(weatherData, listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {

        }
    }

    /**
     * 设置加密设备睡眠时间
     */
    public void setSleepAdjust(TodaySleep todaySleep, SleepAdjustListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setSleepAdjust(todaySleep, listener);
        }
    }

    /**
     * 设置加密设备数据全量同步
     */
    public void setFullSync(SettingFullSyncListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setFullSync(listener);
        }
    }

    /**
     * 查询加密设备体温测量状态
     */
    public void checkTemperatureStatus(CheckTemperatureListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).checkTemperatureStatus(listener);
        }
    }

    /**
     * 加密设备开始体温测量
     */
    public void startTemperatureMeasure(StartTemperatureMeasureListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).startTemperatureMeasure(listener);
        }
    }

    /**
     * 加密设备停止体温测量
     */
    public void stopTemperature(StopTemperatureMeasureListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).stopTemperature(listener);
        }
    }

    /**
     * 获取加密设备温度设置功能
     */
    public void readTemperatureSetting(TemperatureSettingListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readTemperatureSetting(listener);
        }
    }

    /**
     * 设置加密设备温度设置功能
     */
    public void setTemperatureSetting(ApplicationLayerTemperatureControlPacket temperatureControlBean, TemperatureSettingListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setTemperatureSetting(temperatureControlBean, listener);
        }
    }

    /**
     * 设置加密设备温度单位
     */
    public void setTemperatureUnit(boolean readBack, TemperatureSettingListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setTemperatureUnit(readBack, listener);
        }
    }

    /**
     * 初始化加密设备心率控制
     */
    public void initHrControl(String uuid, HrDetectListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).initHrControl(uuid, listener);
        }
    }

    /**
     * 初始化加密设备心率控制
     */
    public void initHrControl2(String uuid, boolean readBack, HrDetectListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).initHrControl2(uuid, readBack, listener);
        }
    }

    /**
     * 设置加密设备消息推送（心率）
     */
    public void setHrControl(HrDetectListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setHrControl(listener);
        }
    }

    /**
     * 加密设备睡眠请求数据
     */
    public void readTodaySleep(TodaySleepListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readTodaySleep(listener);
        }
    }

    /**
     * 加密手表心率特征监听
     */
    public boolean setHrNotify(boolean enable) {
        if (type == DeviceType.VEP) {
            // Only the UK branch returns the manager's result. VEP, ZH and a null type all return
            // false, so a false result does not show whether the device refused or the family
            // lacks the feature.
            return false;
        } else if (type == DeviceType.ZH) {
            return false;
        } else if (type == DeviceType.UK) {
            return UkOptManager.getInstance(context).setHrNotify(enable);
        }
        return false;
    }

    /**
     * 加密手表debug调试特征监听
     */
    public boolean setDebugNotify(boolean enable) {
        if (type == DeviceType.VEP) {
            // Same return rule as setHrNotify: false for every family except UK, and false when no
            // type is recorded.
            return false;
        } else if (type == DeviceType.ZH) {
            return false;
        } else if (type == DeviceType.UK) {
            return UkOptManager.getInstance(context).setDebugNotify(enable);
        }
        return false;
    }


    /**
     * 读取加密手表血压设置项
     */
    public void readBp2Control(BpControlListener listener) {
        if (type == DeviceType.VEP) {
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readBp2Control(listener);
        }
    }

    /**
     * 设置加密手表血压设置项
     */
    public void setBp2Control(ApplicationLayerBp2ControlPacket packet, BpControlListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setBp2Control(packet, listener);
        }
    }

    /**
     * 加密手表读取静默升级模式
     */
    public void readSilenceUpgradeModel(SilenceUpgradeListener listener) {
        if (type == DeviceType.VEP) {
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readSilenceUpgradeModel(listener);
        }
    }

    /**
     * 加密手表读取静默升级状态
     */
    public void readSilenceOtaStatus(SilenceOtaStatusListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readSilenceOtaStatus(listener);
        }
    }

    /**
     * 加密手表设置静默升级模式
     */
    public void setSilenceUpgradeModel(int model, SilenceUpgradeListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setSilenceUpgradeModel(model, listener);
        }
    }

    /**
     * 读取加密手表表盘设置
     */
    public void readCustomUi(CustomUiListener listener) {
        if (type == DeviceType.VEP) {
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readCustomUi(listener);
        }
    }

    /**
     * 加密手表设置表盘
     */
    public void setCustomUi(ApplicationLayerCustomUiPacket packet, CustomUiListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setCustomUi(packet, listener);
        }
    }

    /**
     * 加密手表音乐播放状态控制
     */
    public void setMusicStatus(ApplicationLayerMusicPlayerPacket packet, MusicStatusListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setMusicStatus(packet, listener);
        }
    }


    /**
     * 读取加密手表闹钟
     */
    public void readAlarm2(AlarmListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readAlarm2(listener);
        }
    }

    /**
     * 删除加密手表闹钟
     */
    public void deleteAlarm2(AlarmConfig alarm, AlarmListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).deleteAlarm2(alarm, listener);
        }
    }

    /**
     * 添加加密手表闹钟
     */
    public void addAlarm2(AlarmConfig alarm, AlarmListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).addAlarm2(alarm, listener);
        }
    }

    /**
     * 编辑加密手表闹钟
     */
    public void modifyAlarm2(AlarmConfig alarm, AlarmListener listener) {
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).modifyAlarm2(alarm, listener);
        }
    }

    /**
     * Time sync reaches VEP and UK; ZH and a null type return without calling the listener.
     */
    public void syncTime(OptListener listener){
        if (type == DeviceType.VEP) {
          VepOptManager.getInstance(context).syncTime(listener);
        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).syncTime(listener);
        }
    }

    /**
     * 读取加密手表定制类型和状态
     */
    public void readCusStatus(CusStatusListener listener){
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).readCusStatus(listener);
        }
    }

    /**
     * 加密手表定制类型和状态配置
     */
    public void setCusStatus(int type2,CusStatusListener listener){
        if (type == DeviceType.VEP) {

        } else if (type == DeviceType.ZH) {

        } else if (type == DeviceType.UK) {
            UkOptManager.getInstance(context).setCusStatus(type2,listener);
        }
    }

}
