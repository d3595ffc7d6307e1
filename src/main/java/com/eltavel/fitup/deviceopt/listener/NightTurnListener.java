/*
 * Single-method callback that receives one NightTurn object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.NightTurn;

public interface NightTurnListener {
    void onNightTurn(NightTurn nightTurn);
}
