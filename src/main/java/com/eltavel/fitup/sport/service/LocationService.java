/*
 * The two clients are created lazily and kept in fields so that repeated start commands reuse
 * them, and onDestroy stops and releases whichever exist. The flow runs from onStartCommand, to
 * one start method, to the client's callback, and then through sendLocation to a package-scoped
 * broadcast. The close receiver is registered in onCreate and unregistered in onDestroy, so it
 * lives exactly as long as the service.
 */
package com.eltavel.fitup.sport.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.eltavel.fitup.sport.activity.SportActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.Utils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Runs the location client during an outdoor sport so fixes keep coming while the sport screen
 * is in the background. The "type" extra picks the client: 0 AMap, 1 Google fused location (the
 * sport screen's mapType). Every fix is broadcast in the "result" extra under
 * SportActivity.RECEIVER_AMAP_ACTION or RECEIVER_GOOGLE_ACTION. The service stops itself on the
 * close broadcast (Utils.getCloseBrodecastIntent()).
 */
public class LocationService extends Service {

    private static final String tag = "LocationService";

    /**
     * Null until the first type 0 start; it is created once and then restarted on each later type
     * 0 start.
     */
    private AMapLocationClient client;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Doubles as the flag that Google updates are running: non-null from registration until
     * removal in onDestroy.
     */
    private LocationCallback locationCallback;

    private final AMapLocationListener amapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix is dropped, so receivers never see a broadcast without a "result" extra.
            if (aMapLocation == null) {
                return;
            }
            sendLocation(SportActivity.RECEIVER_AMAP_ACTION, aMapLocation);
        }
    };

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already matches only this action; the check guards against any other
            // intent reaching onReceive. stopSelf leads to onDestroy, which releases the clients.
            if (Utils.ACTION_CLOSE_LOCATION_SERVICE.equals(intent.getAction())) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Utils.ACTION_CLOSE_LOCATION_SERVICE);
        // On Android 13 and above, the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the "type" extra only keeps the service up.
        int type = intent == null ? -1 : intent.getIntExtra("type", -1);
        if (type == 0) {
            startAmapLocation();
        } else if (type == 1) {
            startGoogleLocation();
        }
        // With START_STICKY, the system recreates the service after killing it and may call this
        // with a null intent; type then becomes -1 and no client is started.
        return START_STICKY;
    }

    private void startAmapLocation() {
        if (client == null) {
            client = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            client.setLocationOption(option);
            client.setLocationListener(amapListener);
        }
        // Stopping before starting makes a repeated type 0 start restart the running client rather
        // than call startLocation on it twice.
        client.stopLocation();
        client.startLocation();
        Logger.i(tag, "start amap location");
    }

    private void startGoogleLocation() {
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        }
        // A second type 1 start returns here, so only one callback is ever registered with the
        // fused client.
        if (locationCallback != null) {
            return;
        }
        LocationRequest locationRequest = new LocationRequest();
        // The interval asks for a fix about every 2000 ms; callbacks run on the main looper.
        locationRequest.setInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                sendLocation(SportActivity.RECEIVER_GOOGLE_ACTION, locationResult);
            }
        };
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        Logger.i(tag, "start google location");
    }

    private void sendLocation(String action, android.os.Parcelable result) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first, matching its registration in onCreate; the clients
        // are then stopped and nulled.
        unregisterReceiver(closeReceiver);
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
        if (fusedLocationProviderClient != null && locationCallback != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only; binding returns no interface.
        return null;
    }
}
