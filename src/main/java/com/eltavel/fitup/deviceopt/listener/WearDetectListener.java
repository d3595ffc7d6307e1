package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.WearDetect;

/**
 * 佩戴检测监听
 * */
public interface WearDetectListener {
    /**
     * 佩戴检测数据
     * @param wearDetect 佩戴检测
     */
    void onWearDetect(WearDetect wearDetect);
}
