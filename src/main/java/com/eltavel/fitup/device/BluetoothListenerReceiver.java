/*
 * Listens for Bluetooth adapter state broadcasts. When the adapter reaches the fully off state, it
 * tells the DeviceOptManager singleton that Bluetooth has closed; the three other adapter states
 * are only logged.
 */
package com.eltavel.fitup.device;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.utils.Logger;

public class BluetoothListenerReceiver extends BroadcastReceiver {

    private String tag = "BluetoothListenerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action){
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing EXTRA_STATE yields 0, which matches none of the four adapter state
                // constants below, so such an intent is neither logged nor acted on.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger.i(tag, "onReceive------" + "---蓝牙已经关闭");
                        // Only the fully off state triggers device cleanup. The turning-off phase
                        // before it is just logged, so the manager is notified only after the
                        // adapter has finished turning off.
                        DeviceOptManager.getInstance(context).bluetoothClose();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.i(tag, "onReceive------" + "---蓝牙已经打开");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.i(tag, "onReceive------" + "---蓝牙正在关闭中");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.i(tag, "onReceive--------" + " - 蓝牙正在打开中");
                        break;
                }
                break;
        }
    }
}
