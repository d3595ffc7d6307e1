/*
 * Same eight constants as EHeartWaringStatus, but a distinct type that cannot be used in its
 * place.
 */
package com.evmero.protocol.model.enums;

public enum ELongSeatStatus {
    OPEN_SUCCESS,OPEN_FAIL,CLOSE_SUCCESS,CLOSE_FAIL,READ_SUCCESS,READ_FAIL,UNSUPPORT,UNKONW
}
