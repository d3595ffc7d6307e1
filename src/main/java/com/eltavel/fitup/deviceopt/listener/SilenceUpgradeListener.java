/*
 * Success passes an int status and failure nothing, like SilenceOtaStatusListener.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface SilenceUpgradeListener {
    void onSuccess(int status);

    void onFail();
}
