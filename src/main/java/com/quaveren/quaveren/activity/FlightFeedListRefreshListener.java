/*
 * Pull-down handler that reloads the flight feed list from its first page by calling loadFeeds
 * with two nulls.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class FlightFeedListRefreshListener implements PullLayout.OnPullDownListener {

	final FlightFeedListActivity activity;
	FlightFeedListRefreshListener(FlightFeedListActivity act) {
		activity = act;
	}

	@Override
	public void onPullDown(PullLayout layout) {
		activity.loadFeeds(null, null);
	}

}
