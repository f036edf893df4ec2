package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedRecomendRightModel;
import com.quaveren.quaveren.model.ProfitListSearchResultModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

/**
 * Answer of ProfitSearchActivity's /api/search/shops: a first page replaces the shops, a next page
 * is added below them; the "no benefits in this city" tip shows while the list is empty.
 */
class ShopSearchCallback2 extends ApiCallback {

    final ProfitSearchActivity activity;

    ShopSearchCallback2(ProfitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel data) {
        ProfitListSearchResultModel model = (ProfitListSearchResultModel) data;
        ArrayList<FeedRecomendRightModel.FeedRecomendRightItem> items =
                model.getDataResult() == null ? null : model.getDataResult().getItems();
        if (activity.loadMore) {
            activity.adapter.addItems(items);
        } else {
            activity.adapter.replaceAll(items);
        }
        activity.noProfitsTipView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
