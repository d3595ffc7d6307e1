package com.eltavel.fitup.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hidden Bluetooth calls (bonding, profile connect) made through reflection.
 */
public class ClsUtils {

    /** Starts bonding with device; true if the call was accepted. */
    public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod finds public methods only. If the method is missing, NoSuchMethodException
        // goes to the caller.
        Method m = btClass.getMethod("createBond");
        return (Boolean) m.invoke(device);
    }

    /** Connects device on the headset or A2DP profile proxy. */
    public static boolean connectProfile(BluetoothProfile proxy, BluetoothDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The connect method is looked up on the proxy's runtime class, so it must take exactly
        // one BluetoothDevice.
        Method m = proxy.getClass().getMethod("connect", BluetoothDevice.class);
        m.setAccessible(true);
        return (Boolean) m.invoke(proxy, device);
    }
}
