// Stand-in for the com.evmero.protocol band SDK (not available here): link state reports (16 connected, 32 disconnected).
package com.evmero.protocol.listener.base;

public interface IABleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
