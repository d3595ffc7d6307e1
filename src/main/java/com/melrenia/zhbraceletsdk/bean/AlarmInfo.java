/*
 * Models one alarm: id, hour, minute, repeat flag and an 8-bit weekday mask. The full constructor
 * and setAlarmtData both pass the mask through handleData, so getAlarmtData returns the remapped
 * value, not the one supplied. toString decodes the stored mask into per-day flags with
 * BinstrToIntArray, which relies on the unsigned binary helper.
 */
package com.melrenia.zhbraceletsdk.bean;

import java.math.BigInteger;

//闹钟信息
public class AlarmInfo {
    /**
     * Alarm settings; the week field is stored in remapped bit order (see handleData).
     */
    private boolean isRepeat;//是否重复
    private int AlarmId;//闹钟编号
    private int AlarmtHour;//小时
    private int AlarmtMin;//分钟
    private int AlarmtData;//周期

    public AlarmInfo() {
    }

    public AlarmInfo(int alarmId, int alarmtHour, int alarmtMin, int alarmtData, boolean isRepeat) {

        setAlarmId(alarmId);//闹钟编号
        setAlarmtHour(alarmtHour);//闹钟小时
        setAlarmtMin(alarmtMin);//闹钟分钟
        setAlarmtData(alarmtData);//闹钟周几
        setRepeat(isRepeat);//闹钟是否重复

    }

    /**
     * Index 0 gets bit 7 and index 7 gets bit 0 of the low byte; the unpadded string is
     * right-aligned and the leading slots stay 0, e.g. 5 gives 101 in slots 5 to 7.
     */
    public int[] BinstrToIntArray(int data) {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) data;

        String binstr = binary(bytes, 2);
        int[] binValue = new int[8];
        int i = 0;
        for (i = binstr.length() - 1; i >= 0; i--) {
            binValue[8 - binstr.length() + i] = Integer.valueOf(binstr.substring(i, i + 1));
        }
        return binValue;
    }

    /**
     * Signum 1 reads the bytes as unsigned, so (byte) 0xFF yields 11111111, not a negative value.
     */
    static String binary(byte[] bytes, int radix) {
        return new BigInteger(1, bytes).toString(radix);
    }

    public int getAlarmId() {
        return AlarmId;
    }

    public void setAlarmId(int alarmId) {
        AlarmId = alarmId;
    }

    public int getAlarmtHour() {
        return AlarmtHour;
    }

    public void setAlarmtHour(int alarmtHour) {
        AlarmtHour = alarmtHour;
    }

    public int getAlarmtMin() {
        return AlarmtMin;
    }

    public void setAlarmtMin(int alarmtMin) {
        AlarmtMin = alarmtMin;
    }

    public int getAlarmtData() {
        return AlarmtData;
    }

    /**
     * Passing back a value read from getAlarmtData restores the original input, since the remap is
     * its own inverse: 0x01 is stored as 0x40, and 0x40 is stored as 0x01.
     */
    public void setAlarmtData(int alarmtData) {
        AlarmtData = handleData(alarmtData);
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    /**
     * Keeps bit 7 in place and reverses bits 0 to 6: string index i holds bit 7-i and adds
     * 2^(i-1). Only the low byte counts because of the byte cast. Example: 0x81 pads to 10000001,
     * giving 128 + 64 = 192.
     */
    public int handleData(int data) {
        int week_sum = 0;
        byte[] bytes = new byte[1];
        bytes[0] = (byte) data;
        String binstr = new BigInteger(1, bytes).toString(2);
        // 左侧补零到 8 位
        if (binstr.length() < 8) {
            int num = 8 - binstr.length();
            for (int i = 0; i < num; i++) {
                binstr = "0" + binstr;
            }
        }

        for (int i = 0; i < binstr.length(); i++) {
            int status = Integer.valueOf(binstr.substring(i, i + 1));
            if (status == 1) {
                if (i == 0) {
                    week_sum += (int) Math.pow(2, 7);
                } else {
                    week_sum += (int) Math.pow(2, i - 1);
                }
            }
        }
        return week_sum;
    }

    @Override
    public String toString() {
        // The cast is a no-op here, since AlarmtData already fits in 8 bits after handleData.
        int[] dayAarry = BinstrToIntArray((byte) AlarmtData);//获取天
        // Stored bit 7 prints as Wwitch, and stored bits 0 to 6 print as Monday to Sunday, read
        // from index 7 down to index 1.
        return "TestAlarmInfo{" +
                "AlarmId=" + AlarmId +
                ", AlarmtHour=" + AlarmtHour +
                ", AlarmtMin=" + AlarmtMin +
                ", AlarmtData=" + AlarmtData +
                ", Wwitch=" + dayAarry[0] +
                ", Monday=" + dayAarry[7] +
                ", Tuesday=" + dayAarry[6] +
                ", Wednesday=" + dayAarry[5] +
                ", Thursday=" + dayAarry[4] +
                ", Friday=" + dayAarry[3] +
                ", Saturday=" + dayAarry[2] +
                ", Sunday=" + dayAarry[1] +
                '}';
    }
}
