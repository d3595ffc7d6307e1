/*
 * Two argument-less callbacks, one for a successful clear and one for failure.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface ClearDeviceListener {
    void onClearSuccess();

    void onClearFail();
}
