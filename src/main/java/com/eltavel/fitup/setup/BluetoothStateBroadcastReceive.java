/*
 * Handles Bluetooth adapter state broadcasts. When the adapter turns off, it clears the cached
 * device data held in the DeviceDataManager singleton; turning on is only logged, and the
 * transitional states are ignored.
 */
package com.eltavel.fitup.setup;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.Logger;

public class BluetoothStateBroadcastReceive extends BroadcastReceiver {
    private String tag = "BluetoothStateBroadcastReceive";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action){
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Defaults to 0 when the extra is absent, which matches neither case below, so
                // nothing happens.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        Logger.i(tag,"bt open");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Logger.i(tag,"bt close");
                        DeviceDataManager.getInstance().clearDeviceData();
                        break;
                }
                break;
        }

    }
}
