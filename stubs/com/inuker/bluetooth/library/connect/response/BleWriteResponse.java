// Stand-in for the BluetoothKit library com.inuker.bluetooth.library (not available here): the result of a write to a device (0 = success).
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
