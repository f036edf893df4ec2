package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.OrderFillActivity;

/**
 * The action button of a benefit row. Without a jump url (ProfitListAdapter, type 1) it books a
 * table at the shop online; with one (LatestPublishProfitListAdapter) the month's benefit is
 * received on its page, opened with the shop id.
 */
class ProfitBookClickListener implements View.OnClickListener {

    final String jumpUrl;
    final String shopId;

    ProfitBookClickListener(ProfitListAdapter adapter, String shopId) {
        this.jumpUrl = null;
        this.shopId = shopId;
    }

    /**
     * holder: the row of LatestPublishProfitListAdapter (any object; only the url and shop id count).
     */
    ProfitBookClickListener(Object holder, String jumpUrl, String shopId) {
        this.jumpUrl = jumpUrl;
        this.shopId = shopId;
    }

    @Override
    public void onClick(View v) {
        if (jumpUrl == null) {
            OrderFillActivity.start(v.getContext(), shopId);
        } else {
            BrowserActivity.open(v.getContext(), jumpUrl + "&shop_id=" + shopId, "", 1);
        }
    }
}
