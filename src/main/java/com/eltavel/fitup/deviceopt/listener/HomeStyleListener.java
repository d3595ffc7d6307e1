/*
 * Single-method callback that receives one HomeStyle object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HomeStyle;

public interface HomeStyleListener {
    void onHomeStyle(HomeStyle homeStyle);
}
