package com.eltavel.fitup.deviceopt.model;

/**
 * 操作状态标识
 * */
public enum OptStatus {
    SETTING_SUCCESS,    //设置成功
    SETTING_FAIL,       //设置失败
    READ_SUCCESS,       //读取成功
    READ_FAIL,          //读取失败
    /**
     * Marks an outcome that fits none of the four read or set results above.
     */
    UNKONW,             //未知
}
