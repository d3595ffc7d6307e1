/*
 * Single-method IListener callback that delivers one BpFunctionData object to the implementer on
 * change.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BpFunctionData;

public interface IBPFunctionListener extends IListener {
    void onDataChange(BpFunctionData data);
}
