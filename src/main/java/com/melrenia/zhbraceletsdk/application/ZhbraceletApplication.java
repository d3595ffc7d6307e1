/*
 * Keeps one static, process-wide reference to the bracelet service, filled by the connection
 * callback below and cleared on disconnect, so readers of the field must expect null before a
 * connection and after one drops.
 */
package com.melrenia.zhbraceletsdk.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

//蓝牙服务
public class ZhbraceletApplication extends Application {

    private static ZhBraceletService service;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Throws ClassCastException unless the bound binder is the service's LocalBinder.
            ZhbraceletApplication.service = ((ZhBraceletService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ZhbraceletApplication.service = null;
        }
    };


}
