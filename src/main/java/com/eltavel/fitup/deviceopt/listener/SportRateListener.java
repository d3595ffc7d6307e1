/*
 * Callbacks for a live heart-rate session: onRateValue delivers each raw protocol packet, and the
 * other methods report session state and outcome.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;

/**
 * 实时心率
 * */
public interface SportRateListener {
    /**
     * 运动心率
     * @param rate 心率
     */
    void onRateValue(ApplicationLayerHrpItemPacket rate);
    void onStart();
    void onStop();
    void onNormal();
    void onNotResponse();
    void onBusy();
    void onResult(boolean result);

}
