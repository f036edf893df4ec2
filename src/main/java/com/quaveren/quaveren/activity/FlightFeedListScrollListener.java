/*
 * Scroll handler that loads the next flight feed page after the adapter's last id when five or
 * fewer rows remain past the visible ones.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class FlightFeedListScrollListener implements AbsListView.OnScrollListener {
	final FlightFeedListActivity activity;

	FlightFeedListScrollListener(FlightFeedListActivity act) {
		activity = act;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.feedAdapter == null || activity.feedAdapter.getCount() == 0) {
			return;
		}

		// No load happens before a request object exists, while one is running, or after a short
		// page has cleared canLoadMore.
		if (activity.feedRequest == null || activity.feedRequest.isRunning() || !activity.canLoadMore)
			return;

		if (totalItemCount > firstVisibleItem && firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
			activity.loadFeeds(null, activity.feedAdapter.getLastId());
		}
	}
}
