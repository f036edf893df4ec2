/*
 * After each edit, passes the input trimmed of leading and trailing whitespace to
 * activity.updateLengthHint; the other two TextWatcher hooks do nothing.
 */
package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ModifyUserNameWatcher implements TextWatcher {

	final ModifyUserNameActivity activity;
	
	ModifyUserNameWatcher(ModifyUserNameActivity activity) {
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
		String input = s.toString().trim();
		activity.updateLengthHint(input);
	}
	
	
}
