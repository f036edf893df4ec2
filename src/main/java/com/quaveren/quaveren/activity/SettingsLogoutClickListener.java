/*
 * Logout button listener for the settings screen; a click calls AccountManager's logout and does
 * nothing else with the activity it holds.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.user.AccountManager;

class SettingsLogoutClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsLogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AccountManager.getInstance().logout();
    }
}
