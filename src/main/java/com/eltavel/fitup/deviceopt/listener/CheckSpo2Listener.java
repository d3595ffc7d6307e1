/*
 * Callbacks for an int status, plus argument-less success and failure signals.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface CheckSpo2Listener {

    void onStatus(int status);

    void onSuccess();

    void onFail();

}
