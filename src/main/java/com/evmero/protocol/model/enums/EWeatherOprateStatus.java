/*
 * Separate success and fail results for setting status, setting content and reading, plus UNKONW.
 */
package com.evmero.protocol.model.enums;

public enum EWeatherOprateStatus {
    SETTING_STATUS_SUCCESS,SETTING_STATUS_FAIL,SETTING_CONTENT_SUCCESS,SETTING_CONTENT_FAIL,READ_SUCCESS,READ_FAIL,UNKONW
}
