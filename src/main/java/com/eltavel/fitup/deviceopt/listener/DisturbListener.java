/*
 * Single-method callback that receives one Disturb object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.Disturb;

public interface DisturbListener {
    void onDisturb(Disturb disturb);
}
