/*
 * Click handler that logs the current account out through the AccountManager singleton, whichever
 * view was clicked.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.user.AccountManager;

class AccountLockedClickListener2 implements View.OnClickListener {
	final AccountLockedActivity activity;

	AccountLockedClickListener2(AccountLockedActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		AccountManager mgr = AccountManager.getInstance();
		mgr.logout();
	}

}
