/*
 * Success passes an int status and failure carries nothing, the same shape as
 * SilenceUpgradeListener.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface SilenceOtaStatusListener {
    void onSuccess(int status);

    void onFail();
}
