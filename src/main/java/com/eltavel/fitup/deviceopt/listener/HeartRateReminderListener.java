/*
 * Single-method callback that receives one HeartRateReminder object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HeartRateReminder;

public interface HeartRateReminderListener {
    void onHeartRateReminder(HeartRateReminder heartRateReminder);
}
