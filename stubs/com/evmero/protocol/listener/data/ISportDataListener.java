// Stand-in for the com.evmero.protocol band SDK (not available here): today's steps.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportData;

public interface ISportDataListener extends IListener {
    void onSportDataChange(SportData sportData);
}
