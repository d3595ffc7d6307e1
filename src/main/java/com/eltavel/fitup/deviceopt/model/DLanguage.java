package com.eltavel.fitup.deviceopt.model;

/**
 * 语言类型
 * */
public enum DLanguage {
    CHINA,      //简体文字
    CHINA_TRADITIONAL,      //繁体文字
    ENGLISH,    //英文
    JAPAN,      //日语
    KOREA,      //韩文
    DEUTSCH,    //德语
    RUSSIA,     //俄罗斯语
    SPANISH,    //西班牙语
    ITALIA,    //意大利文
    FRENCH,  //法国文字
    VIETNAM, //越南语
    PORTUGUESA, //葡萄牙语
    SWEDISH, //瑞典语
    TURKISH,  //土耳其语
    UYGHUR,    //维吾尔语
    /**
     * Ordinals follow declaration order, so adding new languages at the end keeps existing
     * ordinals.
     */
    UNKONW,
}
