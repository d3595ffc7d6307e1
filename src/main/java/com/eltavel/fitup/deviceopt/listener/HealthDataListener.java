/*
 * Callbacks through which health sync results arrive: sport, heart rate, HRV, SpO2, sleep and
 * temperature data, each as a single record or as a list. Per-kind and overall completion, failure
 * and data-loss signals come through it as well.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

import java.util.List;

public interface HealthDataListener {
    /**
     * 运动数据
     */
    void onSportData(SportInfoBean sportInfoBean);

    /**
     * 5分钟心率数据
     */
    void onFiveMinuteData(OriginData heartStart);

    /**
     * 整体的HRV指数
     */
    void onHrvIndex(int index, String deviceNumber, int status);

    /**
     * 整体的HRV数据
     */
    void onHrvData(HomeHrvBean homeHrvBean);

    /**
     * 30分钟数据
     */
    void onHalfHourData(OriginHalfHourData heartStart);

    /**
     * hrv days
     */
    void onHrvDataList(List<HRVOriginData> hrvList);

    /**
     * spo2 days
     */
    void onSpo2DataList(List<Spo2hOriginData> spo2hOriginDataList);

    /**
     * Heart rate days
     */
    void onRateDataList(List<OriginData> heartRateDataList);


    /**
     * 整体的血氧数据结果
     */
    void onSpo2hData(HomeSpo2Bean homeSpo2Bean);


    /**
     * 每小时数据
     */
    void onHourData(OneHourData heartStart);


    /**
     * 睡眠数据
     */
    void onSleepDataChange(Sleep oneDayData);


    /**
     * 当处理完了所有的睡眠历史数据以后将会收到该回调
     */
    void onSleepDataComplete();


    /**
     * Per-kind completion flags. onHealthDataComplete and onBaseDataComplete report separately, so
     * one kind finishing says nothing about the others.
     */
    void onHrComplete(boolean isComplete);

    void onSpo2Complete(boolean isComplete);

    void onHrvComplete(boolean isComplete);

    /**
     * This pairs with onTemperatureData and onTemperatureList below, which both carry
     * TemperatureBean values.
     */
    void onTemperatureComplete(boolean isComplete);

    /**
     * 实时的体温数据
     */
    void onTemperatureData(TemperatureBean temperatureBean);

    /**
     * 实时体温的天数据
     */
    void onTemperatureList(List<TemperatureBean> temperatureBeans);

    /**
     * Raw SpO2 packets from ukprotocollibary, a different type from the Spo2hOriginData list in
     * onSpo2DataList and the HomeSpo2Bean in onSpo2hData.
     */
    void onSpo2List(List<ApplicationLayerSpo2Packet> applicationLayerSpo2Packets);


    /**
     * One overall result flag, whereas onHealthDataFail below signals failure with no argument.
     */
    void onHealthDataComplete(boolean syncResult);

    //基础数据同步结果
    void onBaseDataComplete(int maxCount, boolean isComplete);

    //健康数据同步失败
    void onHealthDataFail();

    //数据丢失
    void onDataLost();
}
