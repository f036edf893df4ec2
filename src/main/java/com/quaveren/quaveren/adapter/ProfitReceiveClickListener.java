package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.BrowserActivity;

/**
 * "Get this month's benefit" on a row of ProfitListAdapter: the benefit's page opens in the
 * browser with the shop id.
 */
class ProfitReceiveClickListener implements View.OnClickListener {

    final String jumpUrl;
    final String shopId;

    ProfitReceiveClickListener(ProfitListAdapter adapter, String jumpUrl, String shopId) {
        this.jumpUrl = jumpUrl;
        this.shopId = shopId;
    }

    @Override
    public void onClick(View v) {
        BrowserActivity.open(v.getContext(), jumpUrl + "&shop_id=" + shopId, "", 1);
    }
}
