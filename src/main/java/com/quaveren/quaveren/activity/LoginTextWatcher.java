/*
 * Clears the phone field the first time the watched text changes after an old-number login.
 */
package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.isOldNumberLogin) {
			// The flag is cleared before setText, so the text change that setText causes does not
			// clear the field again.
			activity.isOldNumberLogin = false;
			activity.phoneInput.setText("");
		}
	}
	
}
