// Stand-in for the Realtek (realsil) OTA SDK (not available here): byte helpers.
package com.realsil.realteksdk.utility;

public final class DataConverter {
    private DataConverter() {
    }

    /** The bytes as upper-case hex, two digits a byte, no separators; "" for null. */
    public static String bytes2Hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }
}
