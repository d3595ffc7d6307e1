// Stand-in for the com.evmero.protocol band SDK (not available here): command frames written to the band.
package com.evmero.protocol.command;

public class BleCommands {
    public static final byte[] READ_ALARM = {(byte) 0xAB, 0x00};
    public static final byte[] READ_HEART_WARNING = {(byte) 0xAC, 0x00, 0x00, 0x02};
    public static final byte[] START_HEART_DETECT = {(byte) 0xD0, 0x01};
    public static final byte[] STOP_HEART_DETECT = {(byte) 0xD0, 0x00};
}
