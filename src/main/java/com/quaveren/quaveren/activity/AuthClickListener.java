/*
 * Sends a click on the membership screen to the shared MembershipManager, which runs its update
 * with the activity passed in.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.membership.MembershipManager;

class AuthClickListener implements View.OnClickListener {
    final AuthMembershipActivity activity;

    AuthClickListener(AuthMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity is passed through so the manager can work against it.
        MembershipManager.getInstance().autoUpdate(activity);
    }
}
