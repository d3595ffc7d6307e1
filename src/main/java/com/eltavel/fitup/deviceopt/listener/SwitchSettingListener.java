package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.SwitchSetting;

/**
 * 开关监听
 * */
public interface SwitchSettingListener {
    /**
     * 有开关的反馈
     * @param switchSetting 开关状态
     */
    void onSwitchSetting(SwitchSetting switchSetting);
}
