// Stand-in for the com.evmero.protocol band SDK (not available here): night wrist-turn setting.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;

public interface INightTurnWristeDataListener extends IListener {
    void onNightTurnWristeDataChange(NightTurnWristeData nightTurnWristeData);
}
