package com.eltavel.fitup.deviceopt.listener;

import com.evmero.protocol.model.datas.BreathData;

/**
 * Uses the evmero BreathData type directly; stop callbacks carry no detail.
 */
public interface TestBreatheListener {
    void onTestBreathe(BreathData breathData);
    void onStopSuccess();
    void onStopFail();

}
