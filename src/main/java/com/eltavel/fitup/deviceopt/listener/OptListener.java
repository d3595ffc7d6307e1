/*
 * Generic pair of argument-less callbacks for an operation's success or failure.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface OptListener {
    void onSuccess();

    void onFail();
}
