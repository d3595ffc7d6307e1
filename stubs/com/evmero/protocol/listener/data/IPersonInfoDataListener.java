// Stand-in for the com.evmero.protocol band SDK (not available here): user profile sync.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.EOprateStauts;

public interface IPersonInfoDataListener extends IListener {
    void OnPersoninfoDataChange(EOprateStauts eOprateStauts);
}
