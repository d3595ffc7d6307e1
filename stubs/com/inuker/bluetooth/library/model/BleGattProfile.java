// Stand-in for the BluetoothKit library com.inuker.bluetooth.library (not available here): the services of a connected device,
// handed to connection callbacks.
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
