/*
 * Text watcher for the extra-nickname screen: after each edit it trims the text and passes it to
 * updateLengthHint; the other two callbacks are empty.
 */
package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameTextWatcher implements TextWatcher {
    private final SetExtraNicknameActivity activity;

    NicknameTextWatcher(SetExtraNicknameActivity activity) {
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
        // Trimming means leading and trailing spaces are not counted, so "  ab " is passed as
        // "ab".
        String nick = s.toString().trim();
        activity.updateLengthHint(nick);
    }
}
