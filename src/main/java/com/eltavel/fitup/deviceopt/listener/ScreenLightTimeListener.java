/*
 * Single-method callback that receives one ScreenLightTime object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.ScreenLightTime;

public interface ScreenLightTimeListener {
    void onScreenLightTime(ScreenLightTime screenLightTime);
}
