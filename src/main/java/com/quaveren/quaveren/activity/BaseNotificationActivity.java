/*
 * Tracks whether the activity was opened from a notification and keeps that flag across recreation
 * through the saved state. When the flag is set, releasing the back key runs exitToSplash instead
 * of the default handling. exitToSplash starts the splash screen in a new, cleared task when
 * MainActivity is not among the recent tasks, then finishes this activity.
 */
package com.quaveren.quaveren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quaveren.quaveren.util.DeviceInfo;

public class BaseNotificationActivity extends BaseActivity {

    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromNotification = getIntent().getBooleanExtra("KEY_FROM_NOTIFICATION", false);
        // After recreation the saved value replaces the one read from the intent extra.
        if (savedInstanceState != null) {
            fromNotification = savedInstanceState.getBoolean("KEY_FROM_NOTIFICATION");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_FROM_NOTIFICATION", fromNotification);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here only for notification launches; any other key, or back without
            // the flag, goes to the superclass.
            if (fromNotification) {
                exitToSplash();
                handled = true;
            }
        }
        if (!handled) {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    protected void exitToSplash() {
        if (fromNotification && !DeviceInfo.isActivityInRecentTasks(this, MainActivity.class)) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // The guard avoids a second finish call when the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }
}
