/*
 * Receives the outcome of a MoveUnclockView drag: reached the end, or released short.
 */
package com.eltavel.fitup.widget;

public interface MoveUnclockViewListener {
    void onUnclockSuccess();

    void onUnclockFail();
}
