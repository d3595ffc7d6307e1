/*
 * Single callback carrying two ints, dfuModeData and battData, in one call.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface EarStatusListener {
    void onEarStatus(int dfuModeData, int battData);
}
