/*
 * Single-method callback that receives one DrinkWater object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DrinkWater;

public interface DrinkWaterListener {
    void onDrinkWater(DrinkWater drinkWater);
}
