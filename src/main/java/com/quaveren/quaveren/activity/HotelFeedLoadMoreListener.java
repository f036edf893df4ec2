/*
 * Loads more hotel feeds on pull-up, continuing after the id of the last feed the adapter holds.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class HotelFeedLoadMoreListener implements PullLayout.OnPullUpListener {
    final HotelFeedListActivity activity;

    HotelFeedLoadMoreListener(HotelFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUp(PullLayout realtimeContentView) {
        activity.loadFeeds(null, this.activity.adapter.getLastId());
    }
}
