package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.model.FeedRecomendRightModel;

/**
 * A shop row of BrandShopListActivity: its benefit page opens in the browser, as in
 * ProfitSearchActivity (the row's jump url with its id as shop_id).
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final BrandShopListActivity activity;

    ListItemClickListener(BrandShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the list's own adapter, which counts any header rows.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof FeedRecomendRightModel.FeedRecomendRightItem) {
            FeedRecomendRightModel.FeedRecomendRightItem right = (FeedRecomendRightModel.FeedRecomendRightItem) item;
            BrowserActivity.open(activity, right.getJumpurl() + "&shop_id=" + right.getId(), "", 1);
        }
    }
}
