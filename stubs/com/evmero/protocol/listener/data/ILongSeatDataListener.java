// Stand-in for the com.evmero.protocol band SDK (not available here): long-sit reminder.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.LongSeatData;

public interface ILongSeatDataListener extends IListener {
    void onLongSeatDataChange(LongSeatData longSeatData);
}
