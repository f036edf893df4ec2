package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;

import com.quaveren.quaveren.adapter.SearchShopAdapter;
import com.quaveren.quaveren.model.FeedShopRightModel;

/**
 * A shop picked in FeedShopSelectActivity goes back to the caller under "intentkey_shopitem".
 */
class ShopAdapterListener implements SearchShopAdapter.SearchShopListener {
    final FeedShopSelectActivity activity;

    ShopAdapterListener(FeedShopSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShopSelected(FeedShopRightModel.FeedShopRight shop) {
        Intent data = new Intent();
        data.putExtra("intentkey_shopitem", shop);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
