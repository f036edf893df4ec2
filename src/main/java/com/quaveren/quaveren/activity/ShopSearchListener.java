package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.lib.server.model.IModel;

/**
 * Answer of the catering form's nearby /api/search/shops: the shops become the nearby list,
 * shown from its first three; it opens while no restaurant is chosen yet.
 */
class ShopSearchListener extends ApiCallback {
    final AddCateringScheduleActivity activity;

    ShopSearchListener(AddCateringScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel data) {
        FeedShopRightModel model = (FeedShopRightModel) data;
        activity.nearbyShops.clear();
        if (model.getDataResult() != null && model.getDataResult().getItems() != null) {
            activity.nearbyShops.addAll(model.getDataResult().getItems());
        }
        activity.showNearbyShops = !activity.nearbyShops.isEmpty();
        activity.shopOffset = 0;
        activity.refreshNearbyShops();
        if (activity.selectedShop == null) {
            activity.expandRightOption();
        } else {
            activity.collapseRightOption();
        }
    }
}
