// Stand-in for the com.evmero.protocol band SDK (not available here): result of a connect (code 0 is success).
package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface IConnectResponse {
    void connectState(int code, BleGattProfile profile, boolean isOadModel);
}
