/*
 * Success passes the left address string and two int values; failure passes nothing.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface EarAddressListener {
    void onSuccess(String leftAddr, int leftBt, int rightBt);

    void onFail();
}
