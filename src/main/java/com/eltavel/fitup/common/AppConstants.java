/*
 * Holds app-wide constants: a login-skip switch, version values taken from BuildConfig, a chart
 * long-press delay, the language-change event key, Integer code arrays grouped by watch model, and
 * model-name lists. None of it computes anything; the arrays are plain data that other code reads.
 * The one mutable field, showSubEarDialog, is a static int that starts at 0 and is shared by the
 * whole process.
 */
package com.eltavel.fitup.common;

import com.eltavel.fitup.BuildConfig;

/**
 * Every array field here is public static final, which fixes only the reference, so any caller can
 * still overwrite an element and change it for the whole process. Several arrays share codes: 834
 * and 855 appear in the V16, V17 and V18 arrays alike, so a code need not map to a single model.
 */
public class AppConstants {
    /**
     * This is a compile-time constant, so javac copies its value into each place that reads it.
     * Changing it means recompiling those classes, not just this one.
     */
    public final static boolean AVOID_LOGIN = false; //跳过登入

    /**
     * BuildConfig.VERSION_CODE is itself a compile-time constant, so this is one too and resolves
     * to 369 in this build. The name field below follows BuildConfig.VERSION_NAME the same way.
     */
    public final static int VERSIONCODE = BuildConfig.VERSION_CODE; //版本code
    public final static String VERSIONNAME =BuildConfig.VERSION_NAME; //版本name

    /**
     * This is also inlined at compile time. The 500 is a plain count, and this class fixes no unit
     * for it.
     */
    public final static int CHARTTOUCHDELAY = 500; //图表长安多长时间后弹出考试框

    /**
     * BaseActivity.onEventMessage switches on this string, which works only because it is a
     * constant. Posting exactly this value to the default EventBus makes every registered
     * BaseActivity reapply its locale and recreate itself.
     */
    public final static String EVENT_CHANGE_LANGUAGE = "event_change_language"; //切换语言的event key


    //V05C类型
    //手表显示
    public final static Integer[] V05CNum = {201};


    //V06S类型
    //手表显示
    public final static Integer[] V06SNum = {221,234,163};


    //V06Pro类型
    //手表显示
    public final static Integer[] V06ProNum = {502};


    //V06C类型
    //手表显示
    public final static Integer[] V06CNum = {860,948,3256,3288};


    //V07类型
    //手表显示
    public final static Integer[] V07Num = {151,187};


    //V07S类型
    //手表显示
    public final static Integer[] V07SNum = {169,184,222};


    //V08类型
    //手表显示
    public final static Integer[] V08Num = {501,505};


    //V08S类型
    //手表显示
    public final static Integer[] V08SNum = {507};


    //V09类型
    //手表显示
    public final static Integer[] V09Num = {301};


    //V09S系列
    //手表显示
    public final static Integer[] V09SNum = {309, 323, 332, 335};


    //V09S全天侯血氧
    //手表显示
    public final static Integer[] FullHourSpo2 = {323, 332};


    //V10类型
    //手表显示
    public final static Integer[] V10Num = {350,362,369,408,802,883};


    //V11类型
    //手表显示
    public final static Integer[] V11Num = {374,404,884,832,3066};

    //V12类型
    //手表显示
    public final static Integer[] V12Num = {318,315};


    //V12C类型
    //手表显示
    public final static Integer[] V12CNum = {407, 933,3031,3204,3251};


    //V15
    //手表显示
    public final static Integer[] V15Num = {95, 14, 45,166, 165, 237};


    //V16类型
    //手表显示
    public final static Integer[] V16Num = {834,855};


    //V17类型
    //手表显示
    public final static Integer[] V17Num = {834,855};


    //V18类型
    //手表显示
    public final static Integer[] V18Num = {834, 855};


    //V19类型
    //手表显示
    public final static Integer[] V19Num = {1011,1034,1039,1070,1080,1084};


    //gt1类型
    //手表显示
    public final static Integer[] GT1Num = {121};


    //gt1pro类型
    //手表显示
    public final static Integer[] GT1ProNum = {20145,20149};


    //v08pro类型
    //手表显示
    public final static Integer[] V08ProNum = {124,20130,20138,20139};


    //BK1
    //手表显示
    public final static Integer[] BKNum = {125};


    //V15C
    //手表显示
    public final static Integer[] V15CNum = {126,20129,20146};


    //V100
    //手表显示
    public final static Integer[] V100Num = {127};


    //V200
    //手表显示
    public final static Integer[] V200Num = {20127,20154};


    //V200Pro
    //手表显示
    public final static Integer[] V200ProNum = {20128};


    //GT5
    //手表显示
    public final static Integer[] GT5Num = {20152};


    //GT2
    //手表显示
    public final static Integer[] GT2Num = {1057,1081,1090};


    //V10S
    //手表显示
    public final static Integer[] V10SNum = {20131};


    //V11S
    //手表显示
    public final static Integer[] V11SNum = {20132};


    //V16S
    //手表显示
    public final static Integer[] V16SNum = {20133};


    //V17S
    //手表显示
    public final static Integer[] V17SNum = {20134,20153};


    //V18S
    //手表显示
    public final static Integer[] V18SNum = {20135};


    //V100S
    //手表显示
    public final static Integer[] V100SNum = {20136,20141,20142,20143,20147,20148,20150};


    //GT3
    //手表显示
    public final static Integer[] GT3Num = {20137};


    //V101
    //手表显示
    public final static Integer[] V101Num = {20140,20151,20155};


    //中文名前缀
    public final static String[] zhNamePre = {"V15","WK03","SW51V"};


    //英文名
    public final static String[] ukNames = {"GT1","Turu GT1","W1Pro","V08Pro",
            "Turu W18 Pro","V08pro","贝刻手环",
            "V15C","V100","Turu S10","V200","V200Pro",
            "T1","dido F3","dido F6","V10S","V11S",
            "V16S","V17S","V18S","V100S","SW001S","GT3","LANGCO Band","SW80V",
            "V101","GT1Pro"};


    //英文对应后台的数字
    public final static Integer[] ukNums = {121,124,20130,125,126,20129,20146,127,20127,20128,
                                            20131,20132,20133,20134,20135,20136,20141,20142,20143,
                                            20137,20138,20139,20140,20145};
    /**
     * This is a separate hand-kept list, not built from the per-model arrays above, so its
     * contents differ from their union. It holds 326, which none of them contains, and it lacks
     * codes such as 20150 or 20152. A code added to a model array is not in this list unless it is
     * added here too.
     */
    public final static Integer[] deviceNums = {201,221,234,163,502,860,948,151,187,169,184,222,501,505,
                                            507, 301,
                                            309, 323, 332, 335,
                                            350, 362, 369, 408, 802, 883,
                                            374, 404, 884,832,3066,
                                            315,318,
                                            407, 933,3031,3204,3251,
                                            95, 14, 45,166, 165, 237,
                                            834, 855,
                                            1011,1034,1039,1070,1080,1084,
                                            121,
                                            124,20130,
                                            125,
                                            126,
                                            127,
                                            20127,
                                            20128,
                                            20129,20146,
                                            326,
                                            1057,1081,1090,
                                            20131,
                                            20132,
                                            20133,
                                            20134,
                                            20135,
                                            20136,20141,20142,20143,
                                            20137,
                                            20138,20139,
                                            20140,
                                            20145};


    //是否展示副耳机的提醒
    public static int showSubEarDialog = 0;
}
