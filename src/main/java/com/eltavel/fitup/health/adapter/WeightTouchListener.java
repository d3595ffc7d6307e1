/*
 * Receives a chart touch with its page position, touched point index and coordinates.
 */
package com.eltavel.fitup.health.adapter;

public interface WeightTouchListener {
    void onTouch(int viewPos,int next, float x, float y);
}
