/*
 * Two argument-less callbacks for whether a sleep adjust send succeeded or failed.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface SleepAdjustListener {
    void onSendSuccess();

    void onSendFail();
}
