/*
 * Callback delivering an ApplicationLayerCustomUiPacket on success, or calling onFail with no
 * data.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;

public interface CustomUiListener {
    void onSuccess(ApplicationLayerCustomUiPacket packet);

    void onFail();
}
