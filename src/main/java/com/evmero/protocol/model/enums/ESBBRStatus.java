/*
 * Set and read outcomes, each either success or fail, plus UNKONW.
 */
package com.evmero.protocol.model.enums;

public enum ESBBRStatus {
    SETTING_SUCCESS,SETTING_FAIL,READ_SUCCESS,READ_FAIL,UNKONW
}
