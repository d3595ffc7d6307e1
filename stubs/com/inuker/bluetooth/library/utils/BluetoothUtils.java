// Stand-in for the BluetoothKit library com.inuker.bluetooth.library (not available here): Bluetooth helpers.
package com.inuker.bluetooth.library.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The device with this address, or null when there is no adapter or the address is not a MAC.
     * On a phone its name comes from the system; under Robolectric (no radio) the found device is
     * given the name the scan saw through the Robolectric shadow, when that is present.
     */
    public static BluetoothDevice getRemoteDevice(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadow.api.Shadow");
            Object s = shadow.getMethod("extract", Object.class).invoke(null, device);
            s.getClass().getMethod("setName", String.class).invoke(s, name);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // not under Robolectric: the system knows the name
        }
        return device;
    }
}
