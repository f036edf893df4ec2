package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.lib.server.model.IModel;

import java.util.List;

/**
 * Answer of the shop picker's /api/search/shops: the page is added to the list (a first page was
 * cleared before asking); an empty page ends the paging.
 */
class ShopSearchCallback extends ApiCallback {
    final FeedShopSelectActivity activity;

    ShopSearchCallback(FeedShopSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel data) {
        FeedShopRightModel model = (FeedShopRightModel) data;
        List<FeedShopRightModel.FeedShopRight> shops =
                model.getDataResult() == null ? null : model.getDataResult().getItems();
        activity.canLoadMore = shops != null && !shops.isEmpty();
        activity.shopAdapter.addData(shops);
        activity.updateEmptyView();
    }
}
