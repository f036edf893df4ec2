package com.quaveren.quaveren.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.model.FeedShopRightModel;

/**
 * A shop row of ShopSelectAdapter tapped (the collected shops of DietCollectionListFragment): the shop's
 * page opens in the browser.
 */
class ShopItemClickListener implements AdapterView.OnItemClickListener {

    ShopItemClickListener(DietCollectionListFragment fragment) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the list's own adapter, which counts any header rows.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof FeedShopRightModel.FeedShopRight) {
            FeedShopRightModel.FeedShopRight shop = (FeedShopRightModel.FeedShopRight) item;
            BrowserActivity.open(parent.getContext(), shop.getJumpUrl(), shop.getName());
        }
    }
}
