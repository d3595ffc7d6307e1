// Stand-in for the com.evmero.protocol band SDK (not available here): byte helpers for the band's command frames.
package com.evmero.protocol.util;

public class VpBleByteUtil {
    /** Big-endian bytes of the value: index 3 is the low byte. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** Each byte as an unsigned value 0..255. */
    public static int[] byte2HexToIntArr(byte[] data) {
        int[] values = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = data[i] & 0xFF;
        }
        return values;
    }
}
