/*
 * Single-method callback that hands one DeviceLanguage object to its implementer.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceLanguage;

public interface DeviceLanguageListener {
    void onLanguage(DeviceLanguage deviceLanguage);
}
