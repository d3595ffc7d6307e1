/*
 * Single argument-less callback that carries no data beyond being invoked.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface FindPhoneListener {

    void onFindPhone();
}
