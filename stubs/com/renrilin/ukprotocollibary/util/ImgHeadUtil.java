// Stand-in for the renrilin UK band SDK (not available here): the headers put before a watch-face
// image sent to the band. Image header: length (4 bytes, little-endian) and CRC-32 (4 bytes) of the
// data; package header: the length of image header plus data (4 bytes, little-endian).
package com.renrilin.ukprotocollibary.util;

import java.util.zip.CRC32;

public final class ImgHeadUtil {
    private ImgHeadUtil() {
    }

    private static void putInt(byte[] b, int off, long v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    public static byte[] getImgHeader(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        byte[] h = new byte[8];
        putInt(h, 0, data.length);
        putInt(h, 4, crc.getValue());
        return h;
    }

    public static byte[] getMpHeader(byte[] data) {
        byte[] h = new byte[4];
        putInt(h, 0, data.length + 8);
        return h;
    }
}
