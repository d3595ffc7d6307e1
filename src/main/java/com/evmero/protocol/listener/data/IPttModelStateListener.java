/*
 * Paired no-argument callbacks, inPttModel and outPttModel, signalling entry to and exit from that
 * state.
 */
package com.evmero.protocol.listener.data;

public interface IPttModelStateListener {
    void inPttModel();
    void outPttModel();
}
