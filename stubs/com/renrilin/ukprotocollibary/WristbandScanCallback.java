// Stand-in for the renrilin UK band SDK (not available here): what a band scan reports, with empty
// bodies to override. WristbandManager.startScan calls them.
package com.renrilin.ukprotocollibary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

public abstract class WristbandScanCallback {
    public void onWristbandDeviceFind(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onWristbandDeviceFind(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
    }

    public void onLeScanEnable(boolean enable) {
    }

    public void onWristbandLoginStateChange(boolean state) {
    }

    public void onStartLeScan() {
    }

    public void onStopLeScan() {
    }

    public void onCancelLeScan() {
    }
}
