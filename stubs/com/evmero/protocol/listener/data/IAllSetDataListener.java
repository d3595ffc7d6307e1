// Stand-in for the com.evmero.protocol band SDK (not available here): answers of the "all set" switches.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AllSetData;

public interface IAllSetDataListener extends IListener {
    void onAllSetDataChangeListener(AllSetData allSetData);
}
