/*
 * Reloads hotel feeds from the first page on pull-down, by passing no last id.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class HotelFeedRefreshListener implements PullLayout.OnPullDownListener {
    final HotelFeedListActivity activity;

    HotelFeedRefreshListener(HotelFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullLayout realtimeContentView) {
        activity.loadFeeds(null, null);
    }
}
