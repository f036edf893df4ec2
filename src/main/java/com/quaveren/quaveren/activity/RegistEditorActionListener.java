/*
 * Moves on to the next register step when the keyboard's Next action is pressed in the field.
 */
package com.quaveren.quaveren.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegistEditorActionListener implements TextView.OnEditorActionListener {
    final RegistActivity activity;

    RegistEditorActionListener(RegistActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_NEXT) // 点虚拟键盘的next也需要触发
            activity.onNextClick();
        // Returns false even after handling Next, so the action is not reported as consumed and
        // default handling still applies.
        return false;
    }
}
