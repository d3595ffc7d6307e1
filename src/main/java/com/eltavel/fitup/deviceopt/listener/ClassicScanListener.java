/*
 * Scan lifecycle callbacks that report each found device as an Android BluetoothDevice.
 */
package com.eltavel.fitup.deviceopt.listener;

import android.bluetooth.BluetoothDevice;

public interface ClassicScanListener {
    void onScanStart();

    void onScanStop();

    void onScanCancel();

    void onDeviceFond(BluetoothDevice device);
}
