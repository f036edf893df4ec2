package com.quaveren.quaveren.widgets;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon of a ClearableEditText as its text changes.
 */
class ClearTextWatcher implements TextWatcher {
	final ClearableEditText editText;

	ClearTextWatcher(ClearableEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.updateClearIcon();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
