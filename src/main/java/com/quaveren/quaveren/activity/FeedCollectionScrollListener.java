/*
 * Scroll handler that requests the next collections page near the end of the list. It loads only
 * once a request exists, none is running and hasMore holds.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class FeedCollectionScrollListener implements AbsListView.OnScrollListener {
	final FeedCollectionListActivity activity;

	FeedCollectionScrollListener(FeedCollectionListActivity act) {
		activity = act;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.adapter == null || activity.adapter.getCount() == 0)
			return;
		if (activity.request == null || activity.request.isRunning() || !activity.hasMore)
			return;

		// Needs the total to exceed the first visible index, with at most five rows past the
		// visible ones. For example, 30 + 6 + 5 = 41 >= 40 triggers a load.
		if (totalItemCount > firstVisibleItem && firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
			activity.loadCollections(null, activity.adapter.getLastId());
		}
	}

}
