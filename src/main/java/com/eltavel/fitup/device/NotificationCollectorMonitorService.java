/*
 * Started service that, when created, checks whether NotifycationService is running in this app's
 * process. If it is not, the service disables and then re-enables that component. onStartCommand
 * only returns START_STICKY, so the system recreates the service after killing it, and the check
 * runs again in onCreate.
 */
package com.eltavel.fitup.device;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Process;

import java.util.List;

public class NotificationCollectorMonitorService extends Service {

    public NotificationCollectorMonitorService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        ensureCollectorRunning();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }


    private void ensureCollectorRunning() {
        ComponentName collectorComponent = new ComponentName(this, NotifycationService.class);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean collectorRunning = false;

        // Integer.MAX_VALUE asks for every running service; a null list skips the check and the
        // toggle.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                // A match requires both the same component and this process's pid.
                if (service.pid == Process.myPid()) {
                    collectorRunning = true;
                }
            }
        }
        if (collectorRunning) {
            return;
        }
        toggleNotificationListenerService();
    }

    // disabling and re-enabling the component makes the system rebind the listener
    private void toggleNotificationListenerService() {
        ComponentName thisComponent = new ComponentName(this, NotifycationService.class);
        PackageManager pm = getPackageManager();
        // Disable must come before enable, or the component would be left disabled; DONT_KILL_APP
        // keeps the app's process alive while the state changes.
        pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }



}
