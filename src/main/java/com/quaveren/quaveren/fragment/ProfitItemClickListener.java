package com.quaveren.quaveren.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.model.FeedRecomendRightModel;

/**
 * A benefit row of ProfitListFragment or ProfitTabFragment tapped: its page opens in the browser,
 * as in ProfitSearchActivity (the row's jump url with its id as shop_id). Other rows (the tab's
 * feed cells) handle their own taps.
 */
class ProfitItemClickListener implements AdapterView.OnItemClickListener {

    final Fragment fragment;

    /**
     * fragment: the ProfitListFragment or ProfitTabFragment whose list this is.
     */
    ProfitItemClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the list's own adapter, which counts the header rows.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof FeedRecomendRightModel.FeedRecomendRightItem) {
            FeedRecomendRightModel.FeedRecomendRightItem right = (FeedRecomendRightModel.FeedRecomendRightItem) item;
            BrowserActivity.open(fragment.getActivity(), right.getJumpurl() + "&shop_id=" + right.getId(), "", 1);
        }
    }
}
