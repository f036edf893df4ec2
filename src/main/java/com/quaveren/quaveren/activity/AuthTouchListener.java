/*
 * On any touch of the password field, hides the system soft keyboard for the account and extra
 * fields and shows the activity's shuffled on-screen keyboard instead. The controller is stored on
 * the activity so later touches can tell whether it is already visible.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.ShuffledKeyboardController;

class AuthTouchListener implements View.OnTouchListener {
    final AuthMembershipActivity activity;

    AuthTouchListener(AuthMembershipActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtil.hideSoftInput(activity.accountEdit);
        KeyboardUtil.hideSoftInput(activity.extraEdit);
        // A fresh controller is built only when none exists or the last one is hidden, so repeated
        // touches while it is open do not stack keyboards.
        if (activity.keyboardPopup == null || !activity.keyboardPopup.isShowing()) {
            activity.keyboardPopup = new ShuffledKeyboardController(activity, activity.keyboardView, activity.passwordEdit);
            activity.keyboardPopup.showKeyboard();
        }
        // Returning false leaves the touch unconsumed, so the field still gets its normal handling
        // such as focus.
        return false;
    }
}
