// Stand-in for the com.evmero.protocol band SDK (not available here): result of enabling notifications (code 0 is success).
package com.evmero.protocol.listener.base;

public interface INotifyResponse {
    void notifyState(int code);
}
