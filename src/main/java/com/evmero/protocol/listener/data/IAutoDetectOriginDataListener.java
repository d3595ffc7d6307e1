/*
 * Callback handing the implementer a list of AutoDetectOriginData items through one change method.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AutoDetectOriginData;

import java.util.List;

public interface IAutoDetectOriginDataListener extends IListener {
	 void onAutoDetectOriginDataChangeListener(List<AutoDetectOriginData>sourceProtocolData);
}
