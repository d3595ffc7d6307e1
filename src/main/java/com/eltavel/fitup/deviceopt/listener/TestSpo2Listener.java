/*
 * Blood-oxygen test callbacks; onTestSpo2 is overloaded with one form for each of the two packet
 * types, and stop reports success or failure.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.evmero.protocol.model.datas.Spo2hData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

/**
 * 测量血氧监听事件
 * */
public interface TestSpo2Listener {
      void onTestSpo2(Spo2hData spo2hData);
      void onTestSpo2(ApplicationLayerSpo2Packet spo2hData);
      void onStopSuccess();
      void onStopFail();
}
