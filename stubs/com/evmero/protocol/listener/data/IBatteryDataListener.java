// Stand-in for the com.evmero.protocol band SDK (not available here): battery level.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BatteryData;

public interface IBatteryDataListener extends IListener {
    void onDataChange(BatteryData batteryData);
}
