/*
 * Points the DFU base service's notifications at NotificationActivity by overriding
 * getNotificationTarget, its only customization.
 */
package com.eltavel.fitup.device.oad.service;

import android.app.Activity;

import com.eltavel.fitup.device.oad.activity.NotificationActivity;

import vpno.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
