/*
 * Same three callbacks as CheckSpo2Listener: int status, success and failure.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface CheckTemperatureListener {

    void onStatus(int status);

    void onSuccess();

    void onFail();

}
