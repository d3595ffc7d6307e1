/*
 * No-argument callback; the sos call carries no data, so implementers react to the event alone.
 */
package com.evmero.protocol.listener.data;

public interface ISOSListener {
    void sos();
}
