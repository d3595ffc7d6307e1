/*
 * Single callback that reports a pair state as a bare int.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface EarPairStatusListener {
    void onStatusChange(int state);
}
