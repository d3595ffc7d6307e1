/*
 * Single-method IListener callback that delivers a BreathBreakRemindData object to the implementer
 * on change.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BreathBreakRemindData;

public interface ISpo2hBreathBreakRemainListener extends IListener {

    void onSpo2hBreathBreakRemainDataChange(BreathBreakRemindData breathBreakRemindData);
}
