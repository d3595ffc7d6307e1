/*
 * Two argument-less callbacks for whether a message send succeeded or failed.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface SendMessageListener {
    void onSendSuccess();

    void onSendFail();
}
