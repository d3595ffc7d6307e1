/*
 * Two argument-less callbacks reporting whether entering DFU mode succeeded or failed.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface DfuListener {
    void enterDfuSuccess();

    void enterDfuFail();
}
