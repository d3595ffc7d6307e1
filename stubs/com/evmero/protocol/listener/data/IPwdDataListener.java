// Stand-in for the com.evmero.protocol band SDK (not available here): password check or change.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.PwdData;

public interface IPwdDataListener extends IListener {
    void onPwdDataChange(PwdData pwdData);
}
