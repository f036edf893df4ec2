package com.quaveren.quaveren.view;

import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.model.FeedShopRightModel;

/**
 * A shop of NearbyProfitsView tapped: its benefit page opens in the browser.
 */
class NearbyProfitItemClickListener implements AdapterView.OnItemClickListener {

    final NearbyProfitsView view;

    NearbyProfitItemClickListener(NearbyProfitsView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        FeedShopRightModel.FeedShopRight shop = (FeedShopRightModel.FeedShopRight) parent.getAdapter().getItem(position);
        BrowserActivity.open(view.getContext(), shop.getJumpUrl(), shop.getName(), 1);
    }
}
