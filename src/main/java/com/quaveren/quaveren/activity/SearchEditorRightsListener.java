package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quaveren.quaveren.model.FeedShopRightModel;

/**
 * The Done key of the shop picker opened from a meal plan: a restaurant that is not in the list
 * is taken by the typed name alone (no id, no address) and goes back to the caller.
 */
class SearchEditorRightsListener implements TextView.OnEditorActionListener {
    final FeedShopSelectActivity activity;

    SearchEditorRightsListener(FeedShopSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        String name = v.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            FeedShopRightModel.FeedShopRight shop = new FeedShopRightModel.FeedShopRight();
            shop.setName(name);
            Intent data = new Intent();
            data.putExtra("intentkey_shopitem", shop);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        return true;
    }
}
