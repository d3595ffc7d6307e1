/*
 * Holds one scan result: device name, signal strength and address, with a toString for logging.
 * Nothing checks the address format or the name for null.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * A Bluetooth device found by a scan: name, signal strength and address.
 */
public class BleDevice {
    private String name;
    private int rssi;
    private String mac;

    /**
     * Leaves name and mac null and rssi at 0 until the setters fill them.
     */
    public BleDevice() {
    }

    public BleDevice(String name, int rssi, String mac) {
        this.name = name;
        this.rssi = rssi;
        this.mac = mac;
    }

    /**
     * Name and mac are printed inside single quotes, so a null value appears as 'null' in the
     * text.
     */
    @Override
    public String toString() {
        return "BleDevice{" +
                "name='" + name + '\'' +
                ", rssi=" + rssi +
                ", mac='" + mac + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
