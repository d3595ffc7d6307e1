/*
 * Single-method IListener callback that delivers a LowPowerData object to the implementer on
 * change.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.LowPowerData;

public interface ILowPowerListener extends IListener {
 void  onLowpowerDataDataChange(LowPowerData lowPowerData);
}
