/*
 * Two-outcome callback for a request to stop temperature measurement.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface StopTemperatureMeasureListener {
    void onSuccess();
    void onFail();
}
