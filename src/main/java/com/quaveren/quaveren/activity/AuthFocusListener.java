/*
 * Switches the password field between the system soft keyboard and a shuffled on-screen keyboard
 * as focus changes. Gaining focus hides the system keyboard for the account and extra fields and
 * shows the custom keyboard; losing focus hides the custom keyboard if it is showing.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.ShuffledKeyboardController;

/**
 * 密码输入框获得焦点监听器
 */
class AuthFocusListener implements View.OnFocusChangeListener {

	final AuthMembershipActivity activity;

	AuthFocusListener(AuthMembershipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {// 弹出虚拟键盘
			KeyboardUtil.hideSoftInput(activity.accountEdit);
			KeyboardUtil.hideSoftInput(activity.extraEdit);

			// A new controller is built only when none exists or the current one is hidden, so
			// repeated focus events do not stack keyboards.
			if (activity.keyboardPopup == null || !(activity.keyboardPopup.isShowing())) {
				activity.keyboardPopup = new ShuffledKeyboardController(activity,activity.keyboardView,activity.passwordEdit);
				activity.keyboardPopup.showKeyboard();
			}
		} else {

			if (activity.keyboardPopup != null && activity.keyboardPopup.isShowing()) {
				activity.keyboardPopup.hideKeyboard();
			}

		}

	}

}
