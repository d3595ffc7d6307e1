/*
 * Single-method callback that receives one DeviceUserInfo object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;

public interface DeviceUserInfoListener {
    void onDeviceUserInfo(DeviceUserInfo deviceUserInfo);
}
