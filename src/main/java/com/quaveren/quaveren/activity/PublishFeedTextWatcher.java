/*
 * Caps the feed content at 10000 characters. When the text grows past the cap, it shows a tip,
 * truncates the text and puts the cursor at the end.
 */
package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class PublishFeedTextWatcher implements TextWatcher {
    final PublishFeedActivity activity;

    PublishFeedTextWatcher(PublishFeedActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }


    @Override
    public void afterTextChanged(Editable editable) {
        // Example: pasting to 10005 characters keeps the first 10000 and shows the tip once.
        if (editable != null && editable.length() > 10000) {
            String string = activity.getString(R.string.comment_length_limit_tip, 10000);
            ToastUtil.show(string);

            // setText fires this watcher again, but the text is now exactly 10000 characters and
            // fails the > test, so it does not loop.
            activity.contentEdit.setText(editable.subSequence(0, 10000));
            activity.contentEdit.setSelection(10000);
        }
    }

}
