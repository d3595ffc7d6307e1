/*
 * Success passes one int dfuMode value; failure carries no data.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface EarStateListener {
    void onSuccess(int dfuMode);

    void onFail();
}
