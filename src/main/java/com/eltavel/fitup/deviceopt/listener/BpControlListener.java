/*
 * Callback that delivers an ApplicationLayerBp2ControlPacket on success, or calls an argument-less
 * onFail.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;

public interface BpControlListener {
    void onSuccess(ApplicationLayerBp2ControlPacket applicationLayerBp2ControlPacket);

    void onFail();
}
