/*
 * Callbacks for temperature settings: success and failure outcomes, plus onSetting carrying the
 * raw protocol control packet.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

public interface TemperatureSettingListener {
    void onSuccess();
    void onFail();
    void onSetting(ApplicationLayerTemperatureControlPacket packet);
}
