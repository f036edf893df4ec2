package com.quaveren.quaveren.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quaveren.quaveren.util.AppUtils;

/**
 * The shop picker's Search key: the shops are searched for the typed words from the first page.
 */
class SearchEditorListener implements TextView.OnEditorActionListener {
    final FeedShopSelectActivity activity;

    SearchEditorListener(FeedShopSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtils.hideSoftKeyboard(v);
            activity.searchShops(activity, v.getText().toString().trim(), 1);
            return true;
        }
        return false;
    }
}
