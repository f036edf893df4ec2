/*
 * After every edit, recomputes the signature length from the input's display width and shows it in
 * lengthText.
 */
package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextFormatter;

class ModifySignatureWatcher implements TextWatcher {
	
	final ModifySignatureActivity activity;

	ModifySignatureWatcher(ModifySignatureActivity activity) {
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
		int textLength;
		
		// The width is read from activity.signatureInput, not from the Editable passed in.
		int count = TextFormatter.getDisplayWidth(activity.signatureInput.getText().toString());
		// Width is halved rounding up: a width of 7 gives 4, and a width of 8 also gives 4.
		if (count % 2 == 0) {
			textLength = count / 2;
		} else {
			textLength = (count + 1) / 2;
		}
		
		// A length of 51 is shown all red; 50 or less is shown plain.
		if (textLength > 50) {
			// 使用颜色
			String text = textLength + "";
			activity.lengthText.setText(TextFormatter.colorRange(text, 0, text.length(), activity.getResources().getColor(R.color.red)));
		} else {
			activity.lengthText.setText(textLength + "");
		}
	}
	
	
}
