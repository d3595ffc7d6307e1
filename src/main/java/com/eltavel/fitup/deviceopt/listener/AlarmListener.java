/*
 * Single-method callback that hands one Alarm object to its implementer.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.Alarm;

public interface AlarmListener {
    void onAlarm(Alarm alarm);
}
