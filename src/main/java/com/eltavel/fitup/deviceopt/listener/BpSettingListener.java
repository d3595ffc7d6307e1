/*
 * Single-method callback that receives one PrivateBpSetting object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;

public interface BpSettingListener {
    void onBpSetting(PrivateBpSetting bpSetting);
}
