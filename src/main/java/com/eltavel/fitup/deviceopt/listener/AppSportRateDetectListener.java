/*
 * Single-method callback that reports an operation's outcome as a boolean.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface AppSportRateDetectListener {
    void onOptResult(boolean isSuc);
}
