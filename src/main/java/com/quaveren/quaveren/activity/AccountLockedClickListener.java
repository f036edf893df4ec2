/*
 * Opens the feedback screen from the stored account-locked activity each time the attached view is
 * clicked.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

class AccountLockedClickListener implements View.OnClickListener {
	
	final AccountLockedActivity activity;
	
	AccountLockedClickListener(AccountLockedActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		FeedbackActivity.start(activity);
	}
}
