package com.quaveren.quaveren.view;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of NearbyProfitsView's /api/search/shops: as setData does, the first three shops are
 * shown, and the view hides when there are none.
 */
class NearbyProfitsLoadCallback extends ApiCallback {

    final NearbyProfitsView view;

    NearbyProfitsLoadCallback(NearbyProfitsView view) {
        this.view = view;
    }

    @Override
    public void onDownload(IModel data) {
        FeedShopRightModel model = (FeedShopRightModel) data;
        ArrayList<FeedShopRightModel.FeedShopRight> shops = model.getDataResult() == null ? null : model.getDataResult().getItems();
        if (shops == null || shops.isEmpty()) {
            view.setVisibility(NearbyProfitsView.GONE);
        } else {
            List<FeedShopRightModel.FeedShopRight> shown = shops.size() > 3 ? shops.subList(0, 3) : shops;
            view.adapter.replaceAll(new ArrayList<FeedShopRightModel.FeedShopRight>(shown));
            view.setVisibility(NearbyProfitsView.VISIBLE);
        }
    }

    @Override
    public void onError(int code, String error) {
        view.setVisibility(NearbyProfitsView.GONE);
    }
}
