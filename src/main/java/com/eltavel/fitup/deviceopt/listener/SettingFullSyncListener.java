/*
 * Two argument-less callbacks for success or failure of a full settings sync.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface SettingFullSyncListener {
    void onSuccess();

    void onFail();
}
