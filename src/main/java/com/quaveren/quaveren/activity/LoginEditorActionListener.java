/*
 * Starts a login when the keyboard's done action fires in the login form.
 */
package com.quaveren.quaveren.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.doLogin();
			// Returning false even after doLogin lets the TextView still apply its default
			// handling for the done action.
			return false;
		}
		return false;
	}

}
