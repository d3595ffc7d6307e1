/*
 * Four switch states, NOT_SUPPORT, CLOSE, OPEN and UNKONW, with ordinals running 0 to 3.
 */
package com.evmero.protocol.model.enums;

public enum ESPO2HStatus {
    NOT_SUPPORT,

    CLOSE,

    OPEN,
    UNKONW
}
