/*
 * Single argument-less callback named for a completed disconnection.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface DisconnectListener {
    void onDisconnected();
}
