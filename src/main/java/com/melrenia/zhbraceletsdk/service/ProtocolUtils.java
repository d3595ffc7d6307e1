/*
 * Stateless static helpers for the bracelet's binary protocol and data. Two CRC-8 variants are
 * folded over a packet's payload by verifyChecksum and verifyChecksumAlt. parseDate unpacks a date
 * from bytes 13 and 14 and otherwise returns a fixed fallback that isValidDate rejects. A Bitmap
 * becomes big-endian RGB565 bytes through bitmapToRgb565, and calcPacketCount and lastPacketLength
 * size those bytes for 20-byte packets. The remaining helpers do calorie and energy arithmetic,
 * minute spans, averages, and date and version strings.
 */
package com.melrenia.zhbraceletsdk.service;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ProtocolUtils {
    //  CRC-8 单步计算，多项式 0x97
    static byte crc8Update(byte value, byte crc){
        int current = (value ^ crc) & 255;

        for(int bit = 0; bit < 8; ++bit) {
            boolean highBitSet;
            if ((current & 128) != 0) {
                highBitSet = true;
            } else {
                highBitSet = false;
            }

            current = current << 1 & 255;
            if (highBitSet) {
                // Shift out the top bit and XOR the polynomial when it was 1; e.g.
                // crc8Update(0x01, 0x00) reaches bit 7 after seven shifts, and the eighth gives
                // 0x97, returned as byte -105.
                current ^= 151;
            }
        }

        return (byte)current;
    }

    static float calcEnergyByHeightWeight(float height, float weight, int rate) {
        return (float)(weight * 1.036d * height * 0.41d * rate * 0.00001d);
    }

    static float calcEnergyBySteps(float weight, int steps) {
        // Equals weight × steps × 41 × 1e-7, so weight 60 and 10000 steps give 2.46.
        return (float)(( weight* 41L * steps) * 0.00001D * 10 * 0.001D);
    }

    static int calcCalorieDiff(int value1, int value2, int step2CalorieRate){
        if (value1 == 0) {
            return 0;
        }
        // Each count maps through (n × 0.0318 + 5.12) / 0.05852, truncated, before subtracting;
        // 1000 and 0 give 630 − 87 = 543, plus step2CalorieRate.
        return (((int)((value1 * 0.0318d + 5.12d) / 0.05852d) - (((int)((value2 * 0.0318d + 5.12d) / 0.05852d)))) + step2CalorieRate);
    }

    static int calcMinutesBetween(String time1, String time2) {
        int hour1, minute1;
        // Expects H:mm with numeric parts; a missing colon throws ArrayIndexOutOfBoundsException
        // and non-digits throw NumberFormatException.
        String[] arr1 = time1.split(":");
        // Hours outside 20..24 gain 24, so an evening start and a morning end compare across
        // midnight: 22:30 to 06:15 is 1350 to 1815, or 465 minutes.
        if (Integer.valueOf(arr1[0]) < 20 || Integer.valueOf(arr1[0]) > 24) {
            hour1 = Integer.valueOf(arr1[0]) + 24;
        } else {
            hour1 = Integer.valueOf(arr1[0]);
        }
        minute1 = Integer.valueOf(arr1[1]);

        int hour2, minute2;
        String[] arr2 = time2.split(":");
        if (Integer.valueOf(arr2[0]) < 20 || Integer.valueOf(arr2[0]) > 24) {
            hour2 = Integer.valueOf(arr2[0]) + 24;
        } else {
            hour2 = Integer.valueOf(arr2[0]);
        }
        minute2 = Integer.valueOf(arr2[1]);

        int minutes = hour2 * 60 + minute2 - (hour1 * 60 + minute1);
        if (minutes < 0){
            minutes = 0;
        }
        return minutes;
    }

    static int average(List<Integer> list) {
        int sum = 0;

        // An empty list returns 0 instead of dividing by zero; otherwise integer division
        // truncates the mean.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sum += list.get(i);
            }
            return sum / list.size();
        } else {
            return 0;
        }
    }

    static String formatVersion(int versionVal, int version){
        // For example, (2, 35) gives 2.4.5.
        return String.valueOf(versionVal) + "." +
                String.valueOf(version / 10 + 1) + "." +
                String.valueOf(version % 10);
    }

    static String nextDay(String today){
        SimpleDateFormat shortSdf = new SimpleDateFormat("yyyy-MM-dd");
        String nextDay = "";

        try {
            Date curDate = shortSdf.parse(today);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            // Calendar.add rolls the month and year over, so 2019-12-31 becomes 2020-01-01; a
            // parse failure returns an empty string.
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            nextDay  = shortSdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return nextDay;
    }

    //  解析第13、14字节中打包的年月日
    public static String parseDate(byte[] bytes) {
        // Year is bits 6..1 of byte 13, month is bit 0 of byte 13 over bits 7..5 of byte 14, and
        // day is bits 4..0 of byte 14; 0x26, 0xA5 gives 2019-05-05.
        byte year = (byte) ((bytes[13] & 0x7e) >> 1);
        byte month = (byte) (((bytes[13] & 0x01) << 3) | ((bytes[14] & 0xe0) >> 5));
        byte day = (byte) (bytes[14] & 0x1f);
        System.out.println("数据解析 = Ayear = " + year + "  Amon = " + month+"  Aday = "+day);
        if (year >= 17 && month > 0 && day > 0) {
            return "20" + year + "-" + ((month >= 10 ? "" : "0") + month) + "-" + ((day >= 10 ? "" : "0") + day);
        }
        return "2018-08-08";
    }

    //  将字节数组按指定进制转换为字符串
    static String toRadixString(byte[] bytes, int radix) {
        // Signum 1 reads the bytes as an unsigned big-endian number, so leading zero digits
        // vanish.
        return new BigInteger(1, bytes).toString(radix);
    }

    static byte[] packRgb565Bytes(byte rByte, byte gByte, byte bByte) {
        byte[] rgb565 = new byte[2];
        int red = (rByte >> 3) & 0x1F;
        int green = (gByte >> 2) & 0x3F;
        int blue = (bByte >> 3) & 0x1F;

        // The first byte holds five red bits and the top three green bits; the second holds the
        // low three green bits and five blue bits; red (255,0,0) gives 0xF8, 0x00.
        rgb565[0] = (byte)(((red << 3) & 0xF8) | ((green >> 3) & 0x1F));
        rgb565[1] = (byte)(((green << 5) & 0xE0) | blue);
        return rgb565;
    }

    static byte[] bitmapToRgb565(Bitmap bp) {
        int w = bp.getWidth();
        int h = bp.getHeight();

        byte[] rgbData = new byte[w*h*3];
        int index = 0;
        int pixel;

        // Pixels are read row by row from the top, and alpha is dropped.
        for(int y = 0; y < h; ++y) {
            for(int x = 0; x < w; ++x) {
                pixel = bp.getPixel(x, y);
                rgbData[(index++)] = (byte)Color.red(pixel);
                rgbData[(index++)] = (byte)Color.green(pixel);
                rgbData[(index++)] = (byte)Color.blue(pixel);
            }
        }

        return packRgb888ToRgb565Array(rgbData);
    }

    static int[] toBitArray(byte value) {
        int[] bits = new int[8];
        String binary = toRadixString(new byte[] {value}, 2);

        // Digits are right-aligned into 8 slots, so bits[0] is the most significant: 5 gives
        // 0,0,0,0,0,1,0,1.
        for (int i = binary.length() - 1; ; i--) {
            if (i < 0) {
                return bits;
            }

            String digit = binary.substring(i, i + 1);
            bits[(i + 8 - binary.length())] = Integer.valueOf(digit);
        }
    }

    //  CRC-8 单步计算，多项式 0x92
    static byte crc8UpdateAlt(byte value, byte crc) {
        // Same loop as crc8Update with polynomial 0x92, so a packet must be checked with the
        // matching verify method.
        int current = (value ^ crc) & 255;

        for (int bit = 0; bit < 8; ++bit) {
            boolean highBitSet;
            if ((current & 128) != 0) {
                highBitSet = true;
            } else {
                highBitSet =false;
            }

            current = current << 1 & 255;
            if (highBitSet) {
                current ^= 146;
            }
        }

        return (byte)current;
    }

    static int calcCalorieDiffScaled(int mStepCurrent, int mStep2TotalAmbient, int mCaloryAmbientValue) {
        if (mStepCurrent==0){
            return 0;
        }
        int mCalorieKcal=((int)((mStepCurrent*0.0318d+5.12d)/0.05852d))-((int)((mStep2TotalAmbient*0.0318d+5.12d)/0.05852d))+mCaloryAmbientValue;
        // Same difference as calcCalorieDiff, scaled by 0.4 / 0.62 and truncated; 543 becomes 350.
        return (int) (0.4d*mCalorieKcal/0.62d);
    }

    static String truncateToBytes(String str) {
        char[] tempChar = str.toCharArray();
        // Starts with 14 bytes counted and stops before passing 250, so at most 236 bytes remain:
        // 236 ASCII or 78 three-byte UTF-8 characters.
        int count  = 4 * 3 + 2;
        String result="";
        for (int i = 0; i < tempChar.length; i++){
            String s1 = String.valueOf(tempChar[i]);
            byte[] b = s1.getBytes();
            count = count + b.length;
            if (count > 250){
                break;
            }
            result = result+ String.valueOf(tempChar[i]);
        }
        return result;
    }

    static boolean verifyChecksum(byte[] data) {
        int checkByte = data[4];
        // Byte 3, unsigned, minus 5 is how many bytes from index 13 are hashed against byte 4; a
        // byte 3 of 10 covers bytes 13 to 17.
        int i = (data[3] & 0xff) - 5;
        byte checksum = 0x00;
        for (int j = 13; j < 13 + i; j++) {
            checksum = crc8Update(data[j], checksum);
        }
        return checkByte == checksum;
    }

    static boolean verifyChecksumAlt(byte[] data) {
        int checkByte = data[4];
        int i = (data[3] & 0xff) - 5;
        byte checksum = 0x00;
        for (int j = 13; j < 13 + i; j++) {
            checksum = crc8UpdateAlt(data[j], checksum);
        }
        return checkByte == checksum;
    }

    static boolean isValidDate(String date) {
        // Rejects null and the fallback date that parseDate returns.
        return (date != null) && (!date.equals("2018-08-08"));
    }

    static boolean isValidDateTime(String dateTime) {
        return (dateTime != null) && (!dateTime.equals("2018-08-08 12:00:00"));
    }

    static byte[] packRgb888ToRgb565Array(byte[] rgbData) {
        // Input length must be a multiple of 3, or the last partial pixel reads past the end.
        byte[] rgb565Data = new byte[rgbData.length / 3 * 2];
        int index = 0;

        for (int i = 0; i < rgbData.length; i += 3) {
            byte[] rgb565_bytes = packRgb565Bytes(rgbData[i], rgbData[i + 1], rgbData[i + 2]);
            rgb565Data[(index++)] = rgb565_bytes[0];
            rgb565Data[(index++)] = rgb565_bytes[1];
        }
        return rgb565Data;
    }

    static int calcPacketCount(byte[] rgb565Data){
        // For 45 bytes this gives 3 packets, the last with 5 bytes; for 40 bytes it also gives 3,
        // with lastPacketLength 0.
        return rgb565Data.length / 20 + 1;
    }

    static int lastPacketLength(byte[] rgb565Data){
        return rgb565Data.length % 20;
    }
}
