/*
 * Five result states: setting or reading succeeded or failed, or UNKONW.
 */
package com.evmero.protocol.model.enums;

public enum EAalarmStatus {
    SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW
}
