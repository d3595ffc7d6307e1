/*
 * Two argument-less callbacks, one for success and one for failure.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface MusicStatusListener {
    void onSuccess();

    void onFail();
}
