// Stand-in for the com.evmero.protocol band SDK (not available here): private blood pressure setting.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BpSettingData;

public interface IBPSettingDataListener extends IListener {
    void onDataChange(BpSettingData bpSettingData);
}
