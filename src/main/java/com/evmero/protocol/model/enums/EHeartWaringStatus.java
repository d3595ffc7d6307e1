/*
 * Open, close and read results, plus UNSUPPORT and UNKONW, for eight constants in all.
 */
package com.evmero.protocol.model.enums;

public enum EHeartWaringStatus {
    OPEN_SUCCESS,OPEN_FAIL,CLOSE_SUCCESS,CLOSE_FAIL,READ_SUCCESS,READ_FAIL,UNSUPPORT,UNKONW
}
