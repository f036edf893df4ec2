/*
 * Fetches more hotel feeds when the user scrolls near the end of the list. The id of the last
 * loaded feed is used as the cursor.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class HotelFeedScrollListener implements AbsListView.OnScrollListener {

	final HotelFeedListActivity activity;

	HotelFeedScrollListener(HotelFeedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads only when rows exist, the previous request has finished and hasMore is set. Within
		// five rows of the end (for example 30 + 6 + 5 ≥ 40), it continues after the adapter's
		// last id.
		if (activity.adapter != null
				&& activity.adapter.getCount() != 0 && activity.request != null
				&& !activity.request.isRunning()&& activity.hasMore)
			if (totalItemCount > firstVisibleItem) {
				if ((firstVisibleItem + visibleItemCount + 5) >= totalItemCount) {
					activity.loadFeeds(null, activity.adapter.getLastId());
				}
			}
	}

}
