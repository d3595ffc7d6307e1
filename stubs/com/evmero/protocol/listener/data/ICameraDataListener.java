// Stand-in for the com.evmero.protocol band SDK (not available here): camera (take photo) state.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.ECameraStatus;

public interface ICameraDataListener extends IListener {
    void OnCameraDataChange(ECameraStatus eCameraStatus);
}
