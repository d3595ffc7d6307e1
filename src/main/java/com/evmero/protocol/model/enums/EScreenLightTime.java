/*
 * Holds result states only, not a time value: set or read outcomes, plus UNKONW.
 */
package com.evmero.protocol.model.enums;

/**
 * 亮屏时间
 */
public enum EScreenLightTime {
    SETTING_SUCCESS,SETTING_FAIL,READ_SUCCESS,READ_FAIL,UNKONW
}
