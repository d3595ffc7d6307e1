/*
 * Callbacks for battery readings (level, voltage, temperature ints) and a charge-state int.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface BatteryListener {
    void onBatteryChange(int level, int voltageValue, int temperature);

    void onBatteryChargeState(int state);
}
