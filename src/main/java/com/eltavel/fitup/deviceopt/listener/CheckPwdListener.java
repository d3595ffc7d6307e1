/*
 * Callbacks delivering four separate result objects: PwdInfo, SocialMsg, DeviceFunction and
 * SwitchSetting. ConnectListener declares the same four methods with identical signatures next to
 * its connection callbacks.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;

public interface CheckPwdListener {
    void onPwd(PwdInfo pwdInfo);

    void onSocial(SocialMsg socialMsg);

    void onDeviceFunction(DeviceFunction deviceFunction);

    void onSwitchSetting(SwitchSetting switchSetting);

}
