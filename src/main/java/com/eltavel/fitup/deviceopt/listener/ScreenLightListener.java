/*
 * Single-method callback that receives one ScreenLight object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.ScreenLight;

public interface ScreenLightListener {
    void onScreenLight(ScreenLight screenLight);
}
