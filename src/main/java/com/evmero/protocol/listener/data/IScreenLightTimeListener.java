/*
 * Single-method IListener callback that delivers a ScreenLightTimeData object to the implementer
 * on change.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ScreenLightTimeData;

public interface IScreenLightTimeListener extends IListener {
 void  onScreenLightTimeDataChange( ScreenLightTimeData screenLightTimeData);
}
