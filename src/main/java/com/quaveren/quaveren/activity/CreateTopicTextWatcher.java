/*
 * Updates the create-topic length counter after each edit. The counter uses TextFormatter's
 * display width of the text rather than its character count.
 */
package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextFormatter;

class CreateTopicTextWatcher implements TextWatcher {

	final CreateTopicActivity activity;
	
	CreateTopicTextWatcher(CreateTopicActivity activity){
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
		int length = TextFormatter.getDisplayWidth(s.toString());
		// Widths above 20 are shown in red: a width of 21 turns red, while 20 stays in the default
		// color.
		if (length > 20) {
			activity.lengthView.setText(TextFormatter.colorWhole(length + "", activity.getResources().getColor(R.color.red)));
		} else {
			activity.lengthView.setText(length + "");
		}
	}
}
