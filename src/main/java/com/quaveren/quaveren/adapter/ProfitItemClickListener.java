package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.BrowserActivity;

/**
 * A row of LatestPublishProfitListAdapter tapped: the benefit's page opens in the browser with the
 * shop id.
 */
class ProfitItemClickListener implements View.OnClickListener {

    final String jumpUrl;
    final String shopId;

    ProfitItemClickListener(LatestPublishProfitListAdapter.LatestPublishProfitItemViewHolder holder, String jumpUrl, String shopId) {
        this.jumpUrl = jumpUrl;
        this.shopId = shopId;
    }

    @Override
    public void onClick(View v) {
        BrowserActivity.open(v.getContext(), jumpUrl + "&shop_id=" + shopId, "", 1);
    }
}
