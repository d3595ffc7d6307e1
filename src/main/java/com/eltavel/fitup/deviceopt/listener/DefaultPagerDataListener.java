/*
 * Callbacks for a DefaultPagerData send: the data itself, an int progress and a boolean result.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DefaultPagerData;

public interface DefaultPagerDataListener {
    void onSendData(DefaultPagerData defaultPagerData);
    void onSendResult(boolean success);
    void onProgress(int progress);
}
