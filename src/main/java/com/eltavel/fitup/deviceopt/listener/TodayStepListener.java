package com.eltavel.fitup.deviceopt.listener;

import com.evmero.protocol.model.datas.SportData;

/**
 * 返回的是今日步数相关数据监听
 * */
public interface TodayStepListener {

    /**
     * 当前设备返回今日步数回调
     * @param sportData 步数
     */
    void onTodayStep(SportData sportData);
}
