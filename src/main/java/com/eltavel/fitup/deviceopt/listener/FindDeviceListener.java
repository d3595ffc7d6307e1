/*
 * Two argument-less callbacks for whether a find-device send succeeded or failed.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface FindDeviceListener {
    void onSendSuccess();

    void onSendFail();
}
