/*
 * Single-method callback that receives one LongSeat object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.LongSeat;

public interface LongSeatListener {
    void onLongSeat(LongSeat longSeat);
}
