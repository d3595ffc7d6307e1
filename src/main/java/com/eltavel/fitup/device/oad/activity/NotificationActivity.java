package com.eltavel.fitup.device.oad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltavel.fitup.device.activity.UpgradeActivity;

/**
 * Opened from the firmware upgrade (DFU) notification. When the app's task is still running it
 * only finishes, which brings the task with the upgrade screen back to the front; otherwise it
 * starts the upgrade screen first.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTaskRoot() is true when this is the first activity in its task, meaning no other
        // screen of the app is below it.
        if (isTaskRoot()) {
            // No other activity of the app is alive: start the upgrade screen in this task.
            Intent intent = new Intent(this, UpgradeActivity.class);
            // Needed because the start comes from a notification context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Passes on the notification's extras so the upgrade screen gets its parameters.
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        // Always finishes, so this screen never stays visible.
        finish();
    }
}
