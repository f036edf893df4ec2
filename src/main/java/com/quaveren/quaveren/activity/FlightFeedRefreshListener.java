/*
 * Loads the next page of flight feeds when the list is pulled up, asking for the items after the
 * id of the last feed the adapter holds.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class FlightFeedRefreshListener implements PullLayout.OnPullUpListener {
    final FlightFeedListActivity activity;

    FlightFeedRefreshListener(FlightFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUp(PullLayout realtimeContentView) {
        activity.loadFeeds(null, this.activity.feedAdapter.getLastId());
    }
}
