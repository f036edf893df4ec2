/*
 * Shows or masks the auth activity's password as the toggle changes. It sets both the input type
 * and the transformation method, then redraws the field and moves the cursor to the end.
 */
package com.quaveren.quaveren.activity;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

	final AuthMembershipActivity activity;

	PasswordToggleListener(AuthMembershipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		if (isChecked) {
			// 设置输入框密码可见
			activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			// 设置输入框密码不可见
			activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Changing the input type and the transformation method can move the cursor. Setting the
		// selection to the text length puts it back after the last character, for example at 8 for
		// an eight-character password.
		activity.passwordEdit.postInvalidate();
		CharSequence text = activity.passwordEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

	}

}
