package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.OrderFillActivity;

/**
 * "Book online" on a row of LatestPublishProfitListAdapter: books a table at the shop.
 */
class OnlineBookClickListener implements View.OnClickListener {

    final String shopId;

    OnlineBookClickListener(LatestPublishProfitListAdapter.LatestPublishProfitItemViewHolder holder, String shopId) {
        this.shopId = shopId;
    }

    @Override
    public void onClick(View v) {
        OrderFillActivity.start(v.getContext(), shopId);
    }
}
