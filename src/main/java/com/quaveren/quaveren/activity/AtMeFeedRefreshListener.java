/*
 * Starts a first-page reload of the mention feed when the list is pulled down.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class AtMeFeedRefreshListener implements PullLayout.OnPullDownListener {
    final AtMeFeedActivity activity;

    AtMeFeedRefreshListener(AtMeFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullLayout pullLayout) {
        // Passing null for both arguments requests the first page. The callback then clears the
        // adapter before adding the new items.
        activity.loadAtMeFeed(null, null);
        // The footer may have been removed after an earlier short page, so it is restored here for
        // the new paging run.
        if (activity.listView.getFooterViewsCount() < 1) {
            activity.listView.addFooterView(activity.loadingView);
        }
    }
}
