/*
 * Single callback receiving a PwdInfo; CheckPwdListener and ConnectListener declare the same
 * onPwd.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.PwdInfo;

public interface PwdListener {
    void onPwd(PwdInfo pwdInfo);
}
