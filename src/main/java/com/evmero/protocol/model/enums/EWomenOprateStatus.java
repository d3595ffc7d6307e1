/*
 * Set and read success or failure states, plus UNKONW.
 */
package com.evmero.protocol.model.enums;

public enum EWomenOprateStatus {
    SETTING_SUCCESS,SETTING_FAIL,READ_SUCCESS,READ_FAIL,UNKONW
}
