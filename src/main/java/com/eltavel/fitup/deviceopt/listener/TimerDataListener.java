/*
 * Single callback fired with the new TimerData whenever it changes.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.TimerData;

public interface TimerDataListener {
    void onTimerDataChanged(TimerData data);
}
