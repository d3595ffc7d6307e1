/*
 * Groups the integer codes used with the bracelet into three sets. They are notification message
 * sources, acknowledgement identifiers named after the service's setting calls, and language
 * indices. The sets reuse the same small numbers, so a value only has meaning together with the
 * group it came from.
 */
package com.melrenia.zhbraceletsdk.service;

public class BleConstant {

    //通知消息板块
    public static final int NotifaceMsgPhone = 0x01;
    /**
     * Message-source codes run from 0x01 to 0x0b with no gaps; 0x00 is not used in this group.
     */
    public static final int NotifaceMsgQq = 0x02;
    public static final int NotifaceMsgWx = 0x03;
    public static final int NotifaceMsgMsg = 0x04;
    public static final int NotifaceMsgSkype = 0x05;
    public static final int NotifaceMsgWhatsapp = 0x06;
    public static final int NotifaceMsgFacebook = 0x07;
    public static final int NotifaceMsgLink = 0x08;
    public static final int NotifaceMsgTwitter = 0x09;
    public static final int NotifaceMsgViber = 0X0a;
    public static final int NotifaceMsgLine = 0x0b;


    //通知消息Ack板块
    public static final int AcksetAlarmData = 0x00;
    /**
     * Ack codes run from 0x00 to 0x12 in one unbroken sequence, and each is named after the setter
     * or send call it matches, such as AcksetUnit for setUnit.
     */
    public static final int AcksetUserTargetStep = 0x01;
    public static final int AcksetUserInfo = 0x02;
    public static final int AcksetSitInfo = 0x03;
    public static final int AcksetUnit = 0x04;
    public static final int AcksetTimeFormat = 0x05;
    public static final int AcksetTaiWan = 0x06;
    public static final int AcksetMedicalInfo = 0x07;
    public static final int AcksetDrinkInfo = 0x08;
    public static final int AcksetMeetingInfo = 0x09;
    public static final int AcksetMeasureInfo = 0x0a;
    public static final int AcksetLanguagen = 0x0b;
    public static final int AcksetSwitchState = 0x0c;
    public static final int AcksetUserCalibration = 0x0d;
    public static final int AcksetNotDisturb = 0x0e;
    public static final int AcksetContinuousHr = 0x0f;
    public static final int AcksendCloseCall = 0x10;
    public static final int AcksetDeviceScreensaverInfo = 0x11;
    public static final int AcksetSleepTarget = 0x12;


    //语言板块
    public final static int values_en = 0;
    public final static int values_zh_rCN = 1;
    public final static int values_zh_rTW = 2;
    /**
     * values_zh_rTW and values_zh_rHK both equal 2, so Taiwan and Hong Kong Chinese select the
     * same value, and 2 cannot be mapped back to just one of them.
     */
    public final static int values_zh_rHK = 2;
    public final static int values_ja = 3;
    public final static int values_fr = 4;
    public final static int values_de = 5;
    public final static int values_it = 6;
    public final static int values_ru = 8;
    public final static int values_pt = 9;
    public final static int values_ms = 10; //马来语
    public final static int values_ko = 11; //韩语
    public final static int values_pl = 12; //波兰语
    /**
     * values_es is declared last but takes 7, filling the gap between values_it (6) and values_ru
     * (8). Across the group, 0 to 12 each appear once, except 2, which is shared.
     */
    public final static int values_es = 7; //西班牙语
}
