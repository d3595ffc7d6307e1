/*
 * Single-method IListener callback delivering a BreathData object to the implementer through
 * onDataChange.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BreathData;

public interface IBreathDataListener extends IListener {
    void onDataChange(BreathData data);
}
