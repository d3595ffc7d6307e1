/*
 * Extends DfuBaseService only to return NotificationActivity as the notification target class the
 * base service asks for.
 */
package com.eltavel.fitup.oad.service;

import android.app.Activity;

import com.eltavel.fitup.oad.activity.NotificationActivity;

import vpno.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
