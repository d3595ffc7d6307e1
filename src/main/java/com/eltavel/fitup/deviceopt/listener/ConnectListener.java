/*
 * Callbacks for connection outcomes (success, failure, disconnect, bind error). It also declares
 * the four data callbacks found in CheckPwdListener, so one implementation can receive both kinds.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;

public interface ConnectListener {
    void onConnectSuccess();

    void onConnectFail();

    void onDisconnect();

    void onBindError();

    void onPwd(PwdInfo pwdInfo);

    void onSocial(SocialMsg socialMsg);

    void onDeviceFunction(DeviceFunction deviceFunction);

    void onSwitchSetting(SwitchSetting switchSetting);
}
