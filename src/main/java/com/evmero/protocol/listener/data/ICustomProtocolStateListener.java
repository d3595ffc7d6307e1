/*
 * IListener callback with one method that hands the implementer an AutoDetectStateData object when
 * that state changes.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AutoDetectStateData;

public interface ICustomProtocolStateListener extends IListener {
    /**
     * S22项目 自动检测状态监听
     */
   void onS22AutoDetectStateChangeListener( AutoDetectStateData autoDetectStateData);
}
