/*
 * Foreground service that keeps the phone linked to one saved band and reconnects to it.
 * onStartCommand reads a "cmd" extra: "connect" registers a connection listener for the device
 * held by MyApplication, "disconnect" unbinds the band and unregisters, and no command (with the
 * auto-connect preference on) also falls back to saved preferences and starts a scan for the saved
 * MAC. A scan that sees that MAC stops and connects. A failed connection, a disconnect, or a scan
 * that ends without a match posts a rescan 5000 ms later while autoConnect is true. After
 * connecting, the stored password is checked, and the replies are saved into DeviceDataManager;
 * the fields myDevices, listener, autoConnect and findedFlag are shared by all these callbacks.
 */
package com.eltavel.fitup.services;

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
import android.support.annotation.Nullable;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.CheckPwdListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.mode.BleDevice;
import com.eltavel.fitup.deviceopt.mode.DeviceFunction;
import com.eltavel.fitup.deviceopt.mode.PwdInfo;
import com.eltavel.fitup.deviceopt.mode.SocialMsg;
import com.eltavel.fitup.deviceopt.mode.SwitchSetting;
import com.eltavel.fitup.setup.bean.DeviceInfoBean;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;

import java.util.Arrays;

public class BlueToothConnectService extends Service implements IBleWriteResponse {
    private final String tag = "BlueToothConnectService";
    /**
     * The same ID is passed to startForeground on every start, so one ongoing notification is
     * reused.
     */
    private final int notiID = 55630;
    /**
     * Channel ID, used only on API 26 and later where a notification needs a channel.
     */
    private final String chanelID = "connectService";
    /**
     * The band to reconnect to; reloaded from MyApplication on each start command. Its connect
     * flag decides whether a delayed rescan still runs.
     */
    private Devices myDevices;
    /**
     * While true, connect failures, disconnects and scans without a match schedule a rescan. It is
     * cleared by the disconnect command, a missing MAC, an unaccepted device number and onDestroy.
     */
    private boolean autoConnect = true;
    /**
     * Created once, by whichever of registerConnectListener or connectDevice runs first, and
     * reused afterwards, so repeated starts hand the same object to DeviceOptManager.
     */
    private ConnectListener listener;
    /**
     * Reset when a scan starts and set when the MAC is seen or a connection succeeds, so the scan
     * stop and cancel callbacks that follow do not post another retry.
     */
    private boolean findedFlag;
    /**
     * Bound to the looper of the thread that constructs the service; every delayed rescan runs
     * through it, and onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs first on every command, including a system restart, so the service is in the
        // foreground before any Bluetooth work.
        startForground();
        if (intent == null) {
            intent = new Intent();
        }
        if (intent != null) {
            // May be null here; each branch below checks it before use.
            myDevices = ((MyApplication) getApplication()).getMyDevices();
            String cmd = intent.getStringExtra("cmd");
            if (cmd != null && !cmd.isEmpty()) {
                Logger.i(tag, "cmd = " + cmd);
                if (cmd.equals("connect")) {
                    if (myDevices != null) {
                        Logger.i(tag, "myDevices not null");
                        String mac = myDevices.getMac();
                        if (mac != null && !mac.isEmpty()) {
                            Logger.i(tag, "mac not empty");
                            autoConnect = true;
                            String rssi = myDevices.getRssi();
                            // An empty RSSI string becomes 0; for example "-60" gives -60 and ""
                            // gives 0.
                            DeviceInfoBean bean = new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac());
                            // Unlike the no-command branch, no scan is started here; only the
                            // listener is registered for this device.
                            registerConnectListener(bean);
                        } else {
                            Logger.i(tag, "mac is empty");
                            // Without a MAC there is nothing to reconnect to, so retries are
                            // switched off and nothing is registered.
                            autoConnect = false;
                        }
                    } else {
                        Logger.i(tag, "myDevices is null");
                        autoConnect = false;
                    }
                } else if (cmd.equals("disconnect")) {
                    Logger.i(tag, "disconnect");
                    // Cleared before disconnecting so that an onDisconnect callback does not post
                    // a rescan.
                    autoConnect = false;
                    disconnect();
                    // The listener field itself is kept, so a later "connect" reuses the same
                    // object.
                    removeConnectListener(listener);
                }
            } else {
                // With no command, the service acts only when the saved auto-connect preference is
                // on; otherwise it just stays in the foreground.
                boolean isAuto = SpUtil.getAutoConnect(getApplicationContext());
                if (isAuto) {
                    // Falls back to the "mac" preferences file. Missing keys read as "", which
                    // sends the flow to the no-MAC branch below, and the connect flag starts false
                    // so rescans are allowed.
                    if (myDevices == null) {
                        myDevices = new Devices();
                        SharedPreferences sp = getSharedPreferences("mac", Context.MODE_PRIVATE);
                        myDevices.setName(sp.getString("name", ""));
                        myDevices.setMac(sp.getString("mac", ""));
                        myDevices.setRssi(sp.getString("rssi", ""));
                        myDevices.setConnect(false);
                    }
                    String mac = myDevices.getMac();
                    if (mac != null && !mac.isEmpty()) {
                        autoConnect = true;
                        String rssi = myDevices.getRssi();
                        DeviceInfoBean bean = new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac());
                        registerConnectListener(bean);
                        // This path both registers the listener and actively searches for the band
                        // by its MAC.
                        scanDevice(mac);
                    } else {
                        autoConnect = false;
                        // No saved MAC, so any earlier registration is dropped and retries stop.
                        removeConnectListener(listener);
                    }
                }
            }
        }
        // The system restarts the service after it is killed, redelivering a null intent, which
        // is handled like an empty command.
        return START_STICKY;
    }

    /**
     * Builds a notification whose tap opens MainActivity and makes the service foreground with it.
     * API 26+ first creates the channel and passes its ID to the builder; older versions use the
     * builder without a channel.
     */
    private void startForground() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel named after the app, with high importance.
            NotificationChannel channel = new NotificationChannel(chanelID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Intent intent = new Intent(this, MainActivity.class);
            // Request code 0 and no flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            Notification notification = new Notification.Builder(this, chanelID)
                    .setShowWhen(false)
                    .setAutoCancel(false)
                    .setContentTitle(getString(R.string.app_notify_title))
                    .setContentText(getString(R.string.app_notify_content))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .build();
            startForeground(notiID, notification);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            // Same notification as above, built without a channel for versions before API 26.
            Notification notification = new Notification.Builder(this)
                    .setShowWhen(false)
                    .setAutoCancel(false)
                    .setContentTitle(getString(R.string.app_notify_title))
                    .setContentText(getString(R.string.app_notify_content))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .build();
            startForeground(notiID, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns retries off and drops any retries already posted to the handler, then unregisters.
        autoConnect = false;
        handler.removeCallbacksAndMessages(null);
        // Null when no start path ever registered a listener.
        if (listener != null)
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
    }

    /**
     * Called when a scan sees the saved MAC. It creates the listener only if none exists (its
     * callbacks match registerConnectListener's), then asks DeviceOptManager to connect to the
     * scanned device with it.
     */
    private void connectDevice(DeviceInfoBean bean) {
        Logger.i(tag, "connectDevice");
        if (listener == null) {
            listener = new ConnectListener() {
                @Override
                public void onConnectFail() {
                    Logger.i(tag, "connect fail");
                    if (autoConnect) {
                        // The retry rechecks state when it runs, not when posted, because the band
                        // may have connected during the 5000 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (myDevices != null && !myDevices.isConnect() && !myDevices.getMac().isEmpty()) {
                                    scanDevice(myDevices.getMac());
                                }
                            }
                        }, 5000);
                    }
                }

                @Override
                public void onConnectSuccess() {
                    Logger.i(tag, "connect success");
                    if (myDevices != null) {
                        // Marking the device connected makes any retry already posted skip its
                        // scan.
                        myDevices.setConnect(true);
                        boolean is24Hour = PhoneSystemUtil.is24Hour(getApplicationContext());
                        String pwd = SpUtil.getDevicePwd(getApplicationContext());
                        // Sends the saved device password along with the phone's 12/24-hour
                        // setting; the reply is handled in confirmPwd.
                        confirmPwd(pwd, is24Hour);
                    }
                    // Set before stopScan so the scan stop callback it may trigger does not
                    // schedule a retry.
                    BlueToothConnectService.this.findedFlag = true;
                    stopScan();
                }

                @Override
                public void onDisconnect() {
                    Logger.i(tag, "onDisConnect");
                    // Cached band data is cleared on every disconnect, whether or not a reconnect
                    // follows.
                    DeviceDataManager.getInstance().clearDeviceData();
                    if (myDevices != null) {
                        myDevices.setConnect(false);
                    }
                    Logger.i(tag, "autoConnect = " + autoConnect);
                    if (autoConnect) {
                        // Same delayed, state-checked rescan as after a failed connection.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (myDevices != null && !myDevices.isConnect() && !myDevices.getMac().isEmpty()) {
                                    Logger.i(tag, "myDevices = " + myDevices.toString());
                                    scanDevice(myDevices.getMac());
                                } else {
                                    Logger.i(tag, "myDevices is null ");
                                }
                            }
                        }, 5000);
                    }

                }
            };
        }
        DeviceOptManager.getInstance(this).connectDevice(bean, listener);
    }

    /**
     * Starts a scan with a new listener that captures the target MAC. findedFlag is reset so a
     * scan without a match leads to a retry.
     */
    private void scanDevice(final String mac) {
        findedFlag = false;
        DeviceOptManager.getInstance(this).startScan(new DeviceScanListener() {
            @Override
            public void onScanStart() {
                Logger.i(tag, "scan start");
            }

            @Override
            public void onDeviceFond(BleDevice device) {
                if (device != null) {
                    // Exact, case-sensitive string comparison with the saved MAC; any other device
                    // is ignored and the scan continues.
                    if (device.getMac().equals(mac)) {
                        Logger.i(tag, "scan find");
                        // Set before stopScan so the onScanStop it may cause sees a match and
                        // posts no retry.
                        findedFlag = true;
                        stopScan();
                        DeviceInfoBean bean = new DeviceInfoBean(device.getName(), device.getRssi(), device.getMac());
                        // Connects using the name and RSSI from the scan result, not the saved
                        // values.
                        connectDevice(bean);
                    }
                }
            }

            @Override
            public void onScanCancel() {
                Logger.i(tag, "scan cancel");
                // Retries only when no match was found and auto-connect is still on; the posted
                // task rechecks the device state.
                if (!findedFlag) {
                    if (autoConnect) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (myDevices != null && !myDevices.isConnect() && !myDevices.getMac().isEmpty()) {
                                    scanDevice(myDevices.getMac());
                                }
                            }
                        }, 5000);
                    }
                }
            }

            @Override
            public void onScanStop() {
                Logger.i(tag, "scan stop");
                // Same retry rule as a cancelled scan.
                if (!findedFlag) {
                    if (autoConnect) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (myDevices != null && !myDevices.isConnect() && !myDevices.getMac().isEmpty()) {
                                    scanDevice(myDevices.getMac());
                                }
                            }
                        }, 5000);
                    }
                }

            }
        });
    }

    /**
     * stop scan
     */
    private void stopScan() {
        DeviceOptManager.getInstance(this).stopScan();
    }

    /**
     * Creates the shared listener if needed, with the same callbacks as in connectDevice, and
     * registers it with DeviceOptManager for the given device. The "connect" command and the
     * no-command branch both use this.
     */
    private void registerConnectListener(final DeviceInfoBean bean) {
        if (listener == null) {
            listener = new ConnectListener() {
                @Override
                public void onConnectFail() {
                    Logger.i(tag, "connect fail");
                    if (autoConnect) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (myDevices != null && !myDevices.isConnect() && !myDevices.getMac().isEmpty()) {
                                    scanDevice(myDevices.getMac());
                                }
                            }
                        }, 5000);
                    }
                }

                @Override
                public void onConnectSuccess() {
                    Logger.i(tag, "connect success");
                    if (myDevices != null) {
                        myDevices.setConnect(true);
                        boolean is24Hour = PhoneSystemUtil.is24Hour(getApplicationContext());
                        String pwd = SpUtil.getDevicePwd(getApplicationContext());
                        confirmPwd(pwd, is24Hour);
                    }
                    BlueToothConnectService.this.findedFlag = true;
                    stopScan();
                }

                @Override
                public void onDisconnect() {
                    Logger.i(tag, "onDisConnect");
                    DeviceDataManager.getInstance().clearDeviceData();
                    if (myDevices != null) {
                        myDevices.setConnect(false);
                    }
                    Logger.i(tag, "autoConnect = " + autoConnect);
                    if (autoConnect) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (myDevices != null && !myDevices.isConnect() && !myDevices.getMac().isEmpty()) {
                                    Logger.i(tag, "myDevices = " + myDevices.toString());
                                    scanDevice(myDevices.getMac());
                                } else {
                                    Logger.i(tag, "myDevices is null ");
                                }
                            }
                        }, 5000);
                    }

                }
            };
        }
        // Registration alone, with no scan, is what the "connect" command does.
        DeviceOptManager.getInstance(this).addConnectListener(bean, this.listener);
    }

    @Override
    public void onResponse(int i) {
        // Write results are only logged; no retry or state change depends on them.
        Logger.i(tag, "write status = " + i);
    }

    /**
     * Confirm current password
     */
    private void confirmPwd(String pwd, boolean is24Hour) {
        // Asks the band to check the password; the four callbacks below store what it reports in
        // DeviceDataManager.
        DeviceOptManager.getInstance(this).checkPwd(pwd, is24Hour, new CheckPwdListener() {
            @Override
            public void onPwd(PwdInfo pwdInfo) {
                if (pwdInfo != null) {
                    EPwdStatus status = pwdInfo.getmStatus();
                    // Only the two success statuses are handled; any other status leaves the
                    // connection and cached data unchanged.
                    if (status == EPwdStatus.CHECK_SUCCESS || status == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                        int deviceNumber = pwdInfo.getDeviceNumber();
                        // The band is accepted only if its device number is in
                        // AppConstants.deviceNums. For example, a number not in that list leads to
                        // the else branch and a disconnect.
                        if (Arrays.asList(AppConstants.deviceNums).contains(deviceNumber)) {
                            DeviceDataManager.getInstance().setConfirmed(true);
                            DeviceDataManager.getInstance().setPwdData(pwdInfo);
                        } else {
                            // Retries are turned off first so an unaccepted band is not
                            // reconnected by the onDisconnect callback.
                            autoConnect = false;
                            disconnect();
                        }
                    }
                }
            }

            @Override
            public void onDeviceFunction(DeviceFunction function) {
                if (function != null) {
                    // Saves which functions the band reports as supported.
                    DeviceDataManager.getInstance().setFunctionDeviceSupportData(function);
                }
            }

            @Override
            public void onSocial(SocialMsg socialMsg) {
                if (socialMsg != null) {
                    // Saves the social message settings. Then the phone listener in MyApplication
                    // is registered only for SUPPORT_OPEN, and every other status unregisters it.
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(socialMsg);
                    if (socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) { //支持了来电提醒
                        ((MyApplication) getApplication()).regiestPhoneListener();
                    } else { //来电关
                        ((MyApplication) getApplication()).unRegiestPhoneListener();
                    }
                }


            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting != null) {
                    // Saves the band's switch settings.
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }
        });
    }

    /**
     * Removes the bond with an empty completion callback, then stops any scan in progress.
     */
    private void disconnect() {
        DeviceOptManager.getInstance(this).removeBond(new DisconnectListener() {
            @Override
            public void onDisconnected() {
            }
        });
        stopScan();
    }

    private void removeConnectListener(ConnectListener listener) {
        // Passes the given listener to DeviceOptManager without clearing the field.
        DeviceOptManager.getInstance(this).removeConnectListener(listener);
    }
}
