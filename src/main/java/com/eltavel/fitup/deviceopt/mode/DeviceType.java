/*
 * Names three device type constants; UK stands for an unknown device.
 */
package com.eltavel.fitup.deviceopt.mode;

/**
 * 设备类型
 */
public enum DeviceType {
    VEP,
    ZH,
    UK // 未知设备
}
