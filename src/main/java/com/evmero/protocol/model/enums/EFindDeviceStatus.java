/*
 * Success and failure results for opening, closing or reading, plus UNKONW.
 */
package com.evmero.protocol.model.enums;

public enum EFindDeviceStatus {
    OPEN_SUCCESS,OPEN_FAIL,CLOSE_SUCCESS,CLOSE_FAIL,READ_SUCCESS,READ_FAIL,UNKONW
}
