/*
 * Today's sleep callbacks: success and failure of the request, and onResult with the raw sleep
 * packet.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;

/**
 * 今日睡眠的相应回调函数
 * */
public interface TodaySleepListener {
     void onSuccess();
     void onFail();

     void onResult(ApplicationLayerTodaySleepPacket data);
}
