/*
 * Keeps the app connected to one saved wearable over Bluetooth from a foreground service, steered
 * by a "cmd" string extra on each start intent. onStartCommand loads the device from MyApplication
 * or from saved preferences and builds infoBean from it. It then either attaches the shared
 * connect listener, connects directly, or scans first, all through the DeviceOptManager singleton.
 * Scan and connect callbacks feed back into delayScan, so while autoConnect stays true a failed
 * connect, a bind error or a scan that ends without a match leads to another attempt 10 seconds
 * later. autoConnect, scanStatus, the single listener and the handler are state shared by the
 * commands, the callbacks and the delayed runnable.
 */
package com.eltavel.fitup.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.enums.EPwdStatus;

public class BlueToothConnectService extends Service {
    private  final  String tag = "BlueToothConnectService";
    /**
     * Id of the foreground notification; every startForeground call in this class uses it.
     */
    private  final int   notiID = 55630;
    /**
     * Notification channel id, used only on Android O and later, where a notification needs a
     * channel.
     */
    private  final String  chanelID ="connectService";
    private  DeviceInfoBean infoBean;
    private  ConnectListener listener;
    /**
     * Gate read by delayScan: while false no retry is scheduled. It is set false by the
     * disconnect, removeBind and cancelScan commands, by onDestroy and by onPwd when the device
     * number is not accepted.
     */
    private  boolean  autoConnect = true;
    /**
     * Set true when connectDevice starts a connection and false when a connect fails, a bind
     * errors or the device disconnects.
     */
    private  boolean  connectFlag;
    /**
     * Built when the service is created, so delayed runnables run on that thread; it only ever
     * holds the delayed scan runnable, which removeCallbacksAndMessages(null) drops.
     */
    private  final Handler handler =new Handler();
    /**
     * 0 before any attempt, 2 while a scan is running (set in onScanStart), 3 once an attempt or
     * scan has ended; delayScan schedules only from 0 or 3.
     */
    private int     scanStatus = 0;
    /**
     * Cleared at each scan start and set when the wanted mac is seen, so the cancel or stop
     * callback that follows a match does not schedule a retry.
     */
    private boolean  findedFlag;
    /**
     * Ensures the notification is built and startForeground is called only once per service
     * instance.
     */
    private  boolean  forgroundFlag= false;
    /**
     * Same object held by MyApplication; the disconnect callback marks it not connected, and the
     * delayed runnable reads it.
     */
    private  Devices myDevices;
    /**
     * Created once on the first scan and reused by later scans.
     */
    private  DeviceScanListener scanListener;
    public BlueToothConnectService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent,int flags,int startid){
        // Runs on every start call, before the intent is examined, so the service is in the
        // foreground even when the intent is null.
        startForground();
        if(intent!=null){
            // Refreshed from the application on each start, so a device saved or replaced
            // elsewhere is seen here.
            myDevices = ((MyApplication)getApplication()).getMyDevices();
            String cmd =  intent.getStringExtra("cmd");
            // A null or empty cmd falls through to the else branch below, which performs the first
            // automatic connect.
            if(cmd!=null&&!cmd.isEmpty()){
                Logger.d(tag,"cmd = "+cmd);
                switch (cmd){
                    case "connect":
                        if(myDevices!=null){
                            Logger.d(tag,"myDevices not null");
                            String mac = myDevices.getMac();
                            if(mac!=null&&!mac.isEmpty()){
                                Logger.d(tag,"mac not empty"+mac);
                                autoConnect = true;
                                String  rssi = myDevices.getRssi();
                                int  rssi_int = 0;
                                // Empty rssi keeps 0; otherwise the text is parsed, e.g. "-65"
                                // gives -65, and text that is not a number makes parseInt throw
                                // NumberFormatException.
                                if(!rssi.isEmpty())
                                    rssi_int = Integer.parseInt(rssi);
                                infoBean = new DeviceInfoBean(myDevices.getName(),rssi_int,myDevices.getMac());
                                // An already-connected device only needs the listener attached;
                                // otherwise any queued retry is dropped and a scan is scheduled 10
                                // s later.
                                if(myDevices.isConnect()){
                                    registerConnectListener();
                                }else{
                                    handler.removeCallbacksAndMessages(null);
                                    delayScan();
                                }
                            }else{
                                Logger.d(tag,"mac is empty");
                                autoConnect = false;
                            }
                        }else{
                            Logger.d(tag,"myDevices is null");
                            // When the application holds no device, the one saved through SpUtil
                            // is rebuilt, marked not connected and stored back into MyApplication
                            // so later commands see it.
                            if(SpUtil.getAutoConnect(getApplicationContext())){
                                myDevices = new Devices();
                                String  name = SpUtil.getDeviceName(getApplicationContext());
                                String  mac = SpUtil.getDeviceMac(getApplicationContext());
                                String  rssi= SpUtil.getDeviceRssi(getApplicationContext());
                                myDevices.setName(name);
                                myDevices.setMac(mac);
                                myDevices.setRssi(rssi);
                                myDevices.setConnect(false);
                                ((MyApplication)getApplication()).setMyDevices(myDevices);
                                autoConnect = true;
                                int  rssi_int = 0;
                                if(!rssi.isEmpty())
                                    rssi_int = Integer.parseInt(rssi);
                                infoBean = new DeviceInfoBean(myDevices.getName(),rssi_int,myDevices.getMac());
                                handler.removeCallbacksAndMessages(null);
                                delayScan();
                            }else{
                                autoConnect = false;
                            }
                        }

                        break;
                    // autoConnect is cleared and the listener removed before disconnecting, so the
                    // resulting onDisconnect callback cannot schedule a reconnect.
                    case "disconnect":
                        autoConnect = false;
                        if(listener!=null){
                            removeConnectListener(listener);
                        }
                        handler.removeCallbacksAndMessages(null);
                        disconnect();
                        break;
                    // Same teardown as "disconnect", but the device bond is removed instead of
                    // just dropping the link.
                    case "removeBind":
                        autoConnect = false;
                        if(listener!=null){
                            removeConnectListener(listener);
                        }
                        handler.removeCallbacksAndMessages(null);
                        removeBind();
                        break;
                    case "cancelScan":
                        // Cleared before stopScan, so the onScanCancel or onScanStop that follows
                        // finds delayScan disabled and does not schedule another scan.
                        autoConnect = false;
                        stopScan();
                        if(listener!=null){
                            removeConnectListener(listener);
                        }
                        handler.removeCallbacksAndMessages(null);
                        break;
                    default:break;
                }
            }else{
                //first connect
                if(SpUtil.getAutoConnect(getApplicationContext())) {
                    if (myDevices==null) {
                        myDevices = new Devices();
                        // This path reads the "mac" preferences file directly rather than through
                        // SpUtil; missing keys become empty strings, which the mac check below
                        // rejects.
                        SharedPreferences mPref = this.getSharedPreferences("mac",Context.MODE_PRIVATE);
                        myDevices.setName(mPref.getString("name",""));
                        myDevices.setMac(mPref.getString("mac",""));
                        myDevices.setRssi(mPref.getString("rssi",""));
                        myDevices.setConnect(false);
                    }
                    //判空
                    String mac = myDevices.getMac();
                    if(mac!=null&&!mac.isEmpty()){
                        autoConnect = true;
                        String rssi = myDevices.getRssi();
                        int rssi_int = 0;
                        if (!rssi.isEmpty())
                            rssi_int = Integer.parseInt(rssi);
                        infoBean = new DeviceInfoBean(myDevices.getName(), rssi_int, myDevices.getMac());
                        // The listener is attached before the attempt starts, so the first connect
                        // callbacks are not missed.
                        registerConnectListener();
                        // Marks the attempt as started so a later failure callback can reschedule
                        // through delayScan.
                        scanStatus = 3;
                        String name = infoBean.getName();
                        // Devices whose name is in getUkNames are connected directly when
                        // Bluetooth is on; every other case scans for the mac first and connects
                        // when it is found.
                        if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
                            if (DeviceOptManager.getInstance(this).isOpenBt()) {
                                connectDevice();
                            } else {
                                //不可控,扫描
                                scanDevice();
                            }
                        } else {
                            //直接扫描
                            scanDevice();
                        }

                    }else{
                        autoConnect = false;
                        if (listener != null) {
                            removeConnectListener(listener);
                        }
                    }
                }
            }
        }
        // The system does not recreate the service after killing it unless start intents are still
        // pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * run as a foreground service with a notification
     */
    private void startForground(){
        if(!forgroundFlag){
            NotificationManager  manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
                NotificationChannel notificationChannel = new NotificationChannel(chanelID,getString(R.string.app_name),NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(notificationChannel);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0,new Intent(this, MainActivity.class),0);
                Notification notification = new Notification.Builder(this,chanelID)
                        .setShowWhen(false)
                        .setAutoCancel(false)
                        .setContentTitle(getString(R.string.app_notify_title))
                        .setContentText(getString(R.string.app_notify_content))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .build();
                startForeground(notiID,notification);
            }else{
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0,new Intent(this, MainActivity.class),0);
                Notification notification = new Notification.Builder(this)
                        .setShowWhen(false)
                        .setAutoCancel(false)
                        .setContentTitle(getString(R.string.app_notify_title))
                        .setContentText(getString(R.string.app_notify_content))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .build();
                startForeground(notiID,notification);
            }
            forgroundFlag = true;
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        autoConnect = false;
        handler.removeCallbacksAndMessages(null);
        if(scanStatus == 2){
            stopScan();
        }
        if(listener!=null){
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    /**
     * begin connect device
     */
    private  void connectDevice(){
        Logger.d(tag,"connectDevice"+infoBean.toString());
        //先断开在连接
        disconnect();
        checkListener();
        DeviceOptManager.getInstance(this).connectDevice(infoBean, SpUtil.getDevicePwd(getApplicationContext()), PhoneSystemUtil.is24Hour(getApplicationContext()), listener);
        DeviceDataManager.getInstance().setConnecting(true);
        connectFlag = true;
    }

    /**
     * begin scan device
     */
    private  synchronized void delayScan(){
        Logger.d(tag,"delay scan");
        if(autoConnect) {
            Logger.d(tag,"scan status = "+scanStatus);
            // A running scan (status 2) blocks scheduling, which is why the scan and connect
            // failure callbacks set status 3 before calling here; onDisconnect leaves the status
            // unchanged.
            if (scanStatus == 0 || scanStatus == 3) {
                // Retry runs 10 000 ms later on the main-thread handler. It gives up quietly,
                // leaving scanStatus at 3, if the device is gone, already connected or has no mac.
                // Any retry already queued is replaced, so only one is ever pending.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(tag,"myDevices = "+myDevices);
                        // State is checked again when the runnable fires, because the device may
                        // have connected, been removed or lost its mac during the 10 s wait.
                        if (myDevices!=null&&!myDevices.isConnect()&&!myDevices.getMac().isEmpty()) {
                            scanStatus = 3;
                            String name = myDevices.getName();
                            if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
                                if (DeviceOptManager.getInstance(BlueToothConnectService.this).isOpenBt()) {
                                    connectDevice();
                                } else {
                                    //不可控,扫描
                                    scanDevice();
                                }
                            } else {
                                //直接扫描
                                scanDevice();
                            }
                        } else {
                            scanStatus = 3;
                        }


                    }
                }, 10000);
            }
        }
    }

    /**
     * open scan
     */
    private void scanDevice(){
        // The same scan listener is reused; only findedFlag is reset for the new scan.
        Logger.d(tag,"scan Device");
        findedFlag = false;
        if(scanListener==null){
            scanListener = new DeviceScanListener() {
                @Override
                public void onScanStart() {
                    Logger.d(tag,"scan start");
                    scanStatus = 2;
                }

                @Override
                public void onDeviceFond(BleDevice device) {
                    if(myDevices!=null&&device!=null) {
                        if (device.getMac().equals(infoBean.getMac())) {
                            Logger.d(tag,"scan find");
                            // Set before stopScan, so the stop callback that follows sees the
                            // match and does not reschedule.
                            findedFlag = true;
                            stopScan();
                            connectDevice();
                        }
                    }
                }

                @Override
                public void onScanCancel() {
                    Logger.d(tag,"scan cancel");
                    if(!findedFlag){
                        scanStatus = 3;
                        delayScan();
                    }
                }

                @Override
                public void onScanStop() {
                    Logger.d(tag,"scan stop");
                    if(!findedFlag){
                        scanStatus = 3;
                        delayScan();
                    }
                }
            };
        }
        DeviceOptManager.getInstance(this).startScan(false,scanListener);
    }
    /**
     * stop scan
     */
    private  void stopScan(){
        // Status 3 is set before stopping, so delayScan may schedule again afterwards if
        // autoConnect allows it.
        scanStatus = 3;
        DeviceOptManager.getInstance(this).stopScan();
    }

    /**
     * set connect listener
     */
    private  void registerConnectListener(){
        checkListener();
        DeviceOptManager.getInstance(this).addConnectListener(infoBean,listener);
    }
    /**
     * One listener instance is created lazily and kept for the service's life, so each add and
     * remove call refers to the same object. Its callbacks keep DeviceDataManager's connecting
     * flag current and route failures back into delayScan.
     */
    private  void checkListener(){
        if(listener ==null)
            listener = new ConnectListener() {
                @Override
                public void onBindError() {
                    Logger.d(tag,"bind error");
                    DeviceDataManager.getInstance().setConnecting(false);
                    scanStatus = 3;
                    connectFlag = false;
                    disconnect();
                    delayScan();
                }

                @Override
                public void onConnectSuccess() {
                    Logger.d(tag,"connect success");
                    DeviceDataManager.getInstance().setConnecting(false);
                }

                @Override
                public void onConnectFail() {
                    Logger.d(tag,"connect fail");
                    DeviceDataManager.getInstance().setConnecting(false);
                    scanStatus = 3;
                    connectFlag = false;
                    delayScan();
                }

                @Override
                public void onDisconnect() {
                    Logger.d(tag,"onDisConnect");
                    DeviceDataManager.getInstance().setConnecting(false);
                    //清除数据列表的实时数据
                    DeviceDataManager.getInstance().clearDeviceData();
                    if(myDevices!=null)
                        myDevices.setConnect(false);
                    Logger.d(tag,"autoConnect = "+autoConnect);
                    connectFlag = false;
                    //开始扫描
                    delayScan();
                }

                @Override
                public void onPwd(PwdInfo info) {
                    //echo pwd info
                    if(info!=null){
                        if(info.getmStatus()== EPwdStatus.CHECK_SUCCESS||info.getmStatus()==EPwdStatus.CHECK_AND_TIME_SUCCESS){
                            int num = info.getDeviceNumber();
                            //different
                            if(!DeviceDataManager.getInstance().getDeviceNums().contains(num)){
                                //直接断开掉
                                autoConnect = false;
                                disconnect();
                            }else{
                                DeviceDataManager.getInstance().setConfirmed(true);
                                DeviceDataManager.getInstance().setPwdData(info);
                            }
                        }
                    }
                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {
                    if(function!=null){
                        DeviceDataManager.getInstance().setFunctionDeviceSupportData(function);
                    }
                }

                @Override
                public void onSocial(SocialMsg msg) {
                    if(msg!=null)
                        DeviceDataManager.getInstance().setFunctionSocailMsgData(msg);

                }

                @Override
                public void onSwitchSetting(SwitchSetting setting) {
                    if(setting!=null)
                        DeviceDataManager.getInstance().setCustomSettingData(setting);

                }
            };

    }

    /**
     * send confirm pwd or confirm nopwd
     * @param period
     * @param hasPwd
     * @param settingListener
     */
    private void confirmPwd(String  period,boolean hasPwd,ConnectListener settingListener){
        DeviceOptManager.getInstance(this).checkPwd(period,hasPwd,settingListener);
    }


    /**
     * disconnect device
     */
    private  void disconnect(){
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
            }
        });
    }

    /**
     * remove bind device
     */
    private void removeBind(){
        DeviceOptManager.getInstance(this).removeBond(new DisconnectListener() {
            @Override
            public void onDisconnected() {
            }
        });
    }

    /**
     * remove connect listener
     */
    private void removeConnectListener(ConnectListener  listener){
        DeviceOptManager.getInstance(this).removeConnectListener(listener);
    }
}
