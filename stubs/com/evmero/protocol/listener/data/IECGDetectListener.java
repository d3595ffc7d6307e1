// Stand-in for the com.evmero.protocol band SDK (not available here): ECG measurement.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;

public interface IECGDetectListener extends IListener {
    void onEcgDetectInfoChange(EcgDetectInfo ecgDetectInfo);
    void onEcgDetectStateChange(EcgDetectState ecgDetectState);
    void onEcgDetectResultChange(EcgDetectResult ecgDetectResult);
    void onEcgADCChange(int[] ecgData);
}
