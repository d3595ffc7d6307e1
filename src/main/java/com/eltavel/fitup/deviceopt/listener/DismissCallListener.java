/*
 * Two argument-less callbacks for the success or failure of a dismiss.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface DismissCallListener {
    void onDismissSuccess();

    void onDismissFail();
}
