// Stand-in for the com.evmero.protocol band SDK (not available here): heart rate warning setting.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HeartWaringData;

public interface IHeartWaringDataListener extends IListener {
    void onHeartWaringDataChange(HeartWaringData heartWaringData);
}
