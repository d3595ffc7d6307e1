/*
 * Callbacks for a blood-pressure test: each reading, then the stop outcome.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.BpTest;

public interface TestBpListener {
    void onTestBp(BpTest bp);
    void onStopSuccess();
    void onStopFail();
}
