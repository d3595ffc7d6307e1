// Stand-in for the com.evmero.protocol band SDK (not available here): answer to a command written to the band.
package com.evmero.protocol.listener.base;

public interface IBleWriteResponse {
    void onResponse(int code);
}
