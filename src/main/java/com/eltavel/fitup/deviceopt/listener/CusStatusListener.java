/*
 * Callbacks for an int status, plus argument-less success and failure.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface CusStatusListener {
    void onSuccess();

    void onStatus(int status);

    void onFail();
}
