/*
 * Callbacks for starting a temperature measurement: onSuccess only confirms the start, readings
 * arrive later through onTemperatureData, and onCharging reports a blocked start.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.TemperatureData;

/**
 * 开始体温测量只表示已经开始测量，需要等待一段时间再获取数据
 * */
public interface StartTemperatureMeasureListener {

    /**
     * 表示已经开始了测量流程
     */
    void onSuccess();
    void onFail();

    /**
     * 表示当前设备正在充电，要停止充电才能开始测量体温
     */
    void onCharging();

    /**
     * 体温数据
     * @param temperatureData 体温数据
     */
    void onTemperatureData(TemperatureData temperatureData);
}
